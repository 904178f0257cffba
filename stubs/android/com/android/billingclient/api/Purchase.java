// Stand-in for Google Play Billing's purchase. Only a test makes one, to hand to
// BillingClient.setTestPurchase.
package com.android.billingclient.api;

public final class Purchase {
    private final String orderId;
    private final String sku;
    private final String purchaseToken;
    private final int purchaseState;

    public Purchase(String orderId, String sku, String purchaseToken, int purchaseState) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }
}
