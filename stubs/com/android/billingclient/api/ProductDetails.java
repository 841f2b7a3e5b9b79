// Stand-in for Google Play Billing (the billing library talks to the Play Store, which is not here):
// a store product as the stand-in's catalogue describes it (see BillingClient.putProductForTest).
package com.android.billingclient.api;

public class ProductDetails {
    private final String mProductId;
    private final String mProductType;
    private final String mName;
    private final OneTimePurchaseOfferDetails mOneTimePurchaseOfferDetails;

    ProductDetails(String productId, String productType, String name, long priceAmountMicros, String priceCurrencyCode) {
        mProductId = productId;
        mProductType = productType;
        mName = name;
        mOneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails(priceAmountMicros, priceCurrencyCode);
    }

    public String getProductId() {
        return mProductId;
    }

    String getProductType() {
        return mProductType;
    }

    public String getName() {
        return mName;
    }

    /**
     * The catalogue keeps only a name, so the description repeats it.
     */
    public String getDescription() {
        return mName;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return mOneTimePurchaseOfferDetails;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long mPriceAmountMicros;
        private final String mPriceCurrencyCode;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode) {
            mPriceAmountMicros = priceAmountMicros;
            mPriceCurrencyCode = priceCurrencyCode;
        }

        public long getPriceAmountMicros() {
            return mPriceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return mPriceCurrencyCode;
        }
    }
}
