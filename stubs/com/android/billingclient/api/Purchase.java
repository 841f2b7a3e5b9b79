// Stand-in for Google Play Billing (the billing library talks to the Play Store, which is not here):
// a purchase made through the stand-in's flow. Its original JSON carries orderId, packageName,
// productId, purchaseTime, purchaseState (this class's PurchaseState value), purchaseToken,
// quantity and the obfuscated account/profile ids given in the flow params (each only when set);
// the signature is the Base64 SHA-256 digest of that JSON (nothing here holds a store key).
package com.android.billingclient.api;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final int mPurchaseState;
    private final String mPurchaseToken;
    private final String mOriginalJson;
    private final String mSignature;

    Purchase(String orderId, String packageName, String productId, long purchaseTime, int purchaseState,
             String purchaseToken, String obfuscatedAccountId, String obfuscatedProfileId) {
        mPurchaseState = purchaseState;
        mPurchaseToken = purchaseToken;
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("packageName", packageName);
            json.put("productId", productId);
            json.put("purchaseTime", purchaseTime);
            json.put("purchaseState", purchaseState);
            json.put("purchaseToken", purchaseToken);
            json.put("quantity", 1);
            // put() leaves a null value out, so a flow without a profile id gives no such key.
            json.put("obfuscatedAccountId", obfuscatedAccountId);
            json.put("obfuscatedProfileId", obfuscatedProfileId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mOriginalJson = json.toString();
        mSignature = digest(mOriginalJson);
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
