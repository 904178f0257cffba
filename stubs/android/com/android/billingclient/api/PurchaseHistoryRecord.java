// Stand-in for Google Play Billing's purchase history record: the product and the purchase token.
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {
    private final String sku;
    private final String purchaseToken;

    PurchaseHistoryRecord(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
