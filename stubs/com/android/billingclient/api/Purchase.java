// Stand-in for Google Play Billing, which needs the Play Store: see README.md.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Purchase {
    final String productType;
    private final String product;
    private final String purchaseToken = UUID.randomUUID().toString();
    boolean acknowledged;

    /** productType is BillingClient.ProductType.SUBS or INAPP. */
    public Purchase(String product, String productType, boolean acknowledged) {
        this.product = product;
        this.productType = productType;
        this.acknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return Collections.singletonList(product);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getDeveloperPayload() {
        return "";
    }

    /** No account identifiers are set here. */
    public Object getAccountIdentifiers() {
        return null;
    }
}
