/*
 * Sells the ProStudent subscription. A btn_sub tap connects the billing client, queries the
 * prostudent subscription and launches the purchase flow with its first offer. The purchases
 * listener then acknowledges each bought item, and only a successful acknowledge sets
 * DataClass.premium. Every failure on that chain ends in the same not-purchased toast.
 */
package com.galvinix.cetexamrajasthan;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * ProStudent subscription screen. btn_sub buys the subscription; once the purchase is acknowledged,
 * DataClass.premium turns ads off.
 */
public class SubsActivity extends AppCompatActivity {
    /**
     * Queried with the SUBS type; a product not listed under this id and type yields an empty
     * result.
     */
    private static final String PRODUCT_ID = "prostudent";
    private BillingClient billingClient;

    /**
     * An OK result with a list acknowledges each purchase; any other code, such as a user cancel,
     * or an OK with a null list, shows the not-purchased toast.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                acknowledge(purchase);
            }
        } else {
            notPurchased();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subs);
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // Each tap starts a new connection, and only a successful setup goes on to the query; a
        // lost connection is ignored until the next tap.
        findViewById(R.id.btn_sub).setOnClickListener(v -> billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    launchPurchaseFlow();
                } else {
                    notPurchased();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        }));
    }

    private void launchPurchaseFlow() {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()))
                .build();
        billingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
            // Stopping here on a failed or empty query keeps get(0) below from running on an empty
            // list.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
                notPurchased();
                return;
            }
            ProductDetails productDetails = productDetailsList.get(0);
            // A subscription purchase needs an offer token, taken here from the first offer of the
            // first product.
            List<BillingFlowParams.ProductDetailsParams> productDetailsParams = Collections.singletonList(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                            .build());
            // Posted to the main thread because the flow opens UI over this activity and the query
            // callback's thread isn't assumed.
            runOnUiThread(() -> billingClient.launchBillingFlow(SubsActivity.this,
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParams).build()));
        });
    }

    /**
     * Only an acknowledged subscription counts, as in MainActivity's queryPurchase.
     */
    private void acknowledge(Purchase purchase) {
        // Success sets the shared premium flag and shows the welcome toast; any other response
        // leaves premium unchanged and toasts the failure.
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, billingResult -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                DataClass.premium = true;
                runOnUiThread(() -> Toast.makeText(SubsActivity.this, "You Are Now ProStudent", Toast.LENGTH_SHORT).show());
            } else {
                notPurchased();
            }
        });
    }

    /**
     * Posted with runOnUiThread since its callers include billing callbacks that can run off the
     * main thread.
     */
    private void notPurchased() {
        runOnUiThread(() -> Toast.makeText(SubsActivity.this, "ProStudent not purchased", Toast.LENGTH_SHORT).show());
    }
}
