// Stand-in for Google Play Billing, which needs the Play Store: see README.md.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Connects at once and holds no purchase unless a test's own call adds one. The purchase flow
 * answers that the user cancelled, unless a test's own call lets purchases go through.
 */
public class BillingClient {
    private static final List<Purchase> purchases = new ArrayList<>();
    private static boolean purchasesGoThrough;
    private final PurchasesUpdatedListener listener;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests: the account now holds this purchase. */
    public static synchronized void holdPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /** For tests: the purchase flow buys instead of being cancelled. */
    public static synchronized void letPurchasesGoThrough(boolean goThrough) {
        purchasesGoThrough = goThrough;
    }

    /** For tests: no purchases, and the purchase flow is cancelled. */
    public static synchronized void reset() {
        purchases.clear();
        purchasesGoThrough = false;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // This reports success at once on the caller's thread, while Play Billing connects
        // asynchronously and calls back later.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /**
     * The answer comes before this returns, on the caller's thread, while Play Billing's query
     * answers asynchronously.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : purchases) {
                if (purchase.productType.equals(params.productType)) {
                    found.add(purchase);
                }
            }
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /**
     * The listener is called before this returns, and a cancel is both returned and reported. Play
     * Billing returns once the flow opens and reports the buyer's choice to the listener later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!purchasesGoThrough) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            return new BillingResult(BillingResponseCode.USER_CANCELED);
        }
        List<Purchase> bought = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams product : params.products) {
            bought.add(new Purchase(product.productDetails.productId, product.productDetails.productType, false));
        }
        synchronized (BillingClient.class) {
            purchases.addAll(bought);
        }
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.unmodifiableList(bought));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        synchronized (BillingClient.class) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                }
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }
}
