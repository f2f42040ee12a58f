// Stand-in for Play Billing: a billing service that answers UNPAID; it never reports a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; the library uses it to reach the Play Store billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /**
         * Does nothing here; the library's build refuses a client without pending purchases
         * enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * There is no listener check here; the library's build throws when none was set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    // For tests: the app's listener, so a test can hand it a Purchase it built.
    public PurchasesUpdatedListener getListener() {
        return listener;
    }

    // Posts onBillingSetupFinished(OK) on the main looper.
    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    /**
     * Empty here; the library closes its service connection.
     */
    public void endConnection() {
    }

    // Posts OK with an empty list: no purchase exists.
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(
                result(BillingResponseCode.OK), new ArrayList<>()));
    }

    // Posts OK with one SkuDetails (productId and type, no price) per requested sku.
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        List<String> skus = params.getSkusList() == null ? Collections.emptyList() : params.getSkusList();
        for (String sku : skus) {
            try {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", params.getSkuType());
                details.add(new SkuDetails(json.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(
                result(BillingResponseCode.OK), details));
    }

    // Returns OK, then the flow ends unpaid: posts onPurchasesUpdated(USER_CANCELED, null).
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (listener != null) {
            mainHandler.post(() -> listener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED), null));
        }
        return result(BillingResponseCode.OK);
    }

    // Posts OK.
    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener responseListener) {
        // The token is never read, so every acknowledgement succeeds here.
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(
                result(BillingResponseCode.OK)));
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }
}
