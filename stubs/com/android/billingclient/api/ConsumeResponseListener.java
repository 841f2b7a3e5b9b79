// Stand-in for Google Play Billing (the billing library talks to the Play Store, which is not here):
// answer of a consume call.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
