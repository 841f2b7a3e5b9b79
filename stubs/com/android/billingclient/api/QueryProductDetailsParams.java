// Stand-in for Google Play Billing (the billing library talks to the Play Store, which is not here):
// the products (id and type) a product details query asks for.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the products a details query names; unlike Play Billing, whose build() throws on an
 * empty product list, this stub's build() accepts any list, including an empty one.
 */
public class QueryProductDetailsParams {
    final List<Product> mProductList;

    private QueryProductDetailsParams(List<Product> productList) {
        mProductList = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<Product> mProductList = new ArrayList<>();

        private Builder() {
        }

        public Builder setProductList(List<Product> productList) {
            mProductList = new ArrayList<>(productList);
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(mProductList);
        }
    }

    public static class Product {
        final String mProductId;
        final String mProductType;

        private Product(String productId, String productType) {
            mProductId = productId;
            mProductType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String mProductId;
            private String mProductType;

            private Builder() {
            }

            public Builder setProductId(String productId) {
                mProductId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                mProductType = productType;
                return this;
            }

            /**
             * Unlike Play Billing, which throws when the id or type was never set, this stub
             * builds a Product holding nulls.
             */
            public Product build() {
                return new Product(mProductId, mProductType);
            }
        }
    }
}
