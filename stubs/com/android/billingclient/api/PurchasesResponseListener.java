// Stand-in for Google Play Billing (the billing library talks to the Play Store, which is not here):
// answer of an owned-purchases query.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
