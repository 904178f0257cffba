// Stand-in for Google Play Billing's client: it connects at once, answers SKU details for the ids asked
// and answers unpaid (no purchase, no history) unless a test has set a purchase with setTestPurchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;
    private static final int SERVICE_DISCONNECTED = -1;

    private static volatile Purchase testPurchase;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * For tests only: the purchase that a billing flow for its SKU completes with, and that the
     * purchase history then holds. Null takes it out again.
     */
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onSkuDetailsResponse(new BillingResult(SERVICE_DISCONNECTED), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(OK), details);
    }

    /** Nobody pays here: the flow ends cancelled unless a test has set a purchase of this SKU. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(SERVICE_DISCONNECTED);
        }
        Purchase purchase = testPurchase;
        if (purchase != null && purchase.getSku().equals(params.skuDetails.getSku())) {
            listener.onPurchasesUpdated(new BillingResult(OK), Collections.singletonList(purchase));
        } else {
            listener.onPurchasesUpdated(new BillingResult(USER_CANCELED), null);
        }
        return new BillingResult(OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = testPurchase;
        int code = !ready ? SERVICE_DISCONNECTED
                : purchase != null && purchase.getPurchaseToken().equals(params.purchaseToken) ? OK : ITEM_NOT_OWNED;
        responseListener.onConsumeResponse(new BillingResult(code), params.purchaseToken);
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        if (!ready) {
            responseListener.onPurchaseHistoryResponse(new BillingResult(SERVICE_DISCONNECTED), null);
            return;
        }
        Purchase purchase = testPurchase;
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        if (purchase != null) {
            records.add(new PurchaseHistoryRecord(purchase.getSku(), purchase.getPurchaseToken()));
        }
        responseListener.onPurchaseHistoryResponse(new BillingResult(OK), records);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
