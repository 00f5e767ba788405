// Stand-in: Play Billing, not served here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Built from the purchase's JSON; a purchaseState of 4 there is pending, anything else purchased. */
public class Purchase {
    private final JSONObject json;

    /**
     * The signature is dropped, whereas Play Billing keeps it for getSignature.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        json = new JSONObject(jsonPurchaseInfo);
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState") == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }
}
