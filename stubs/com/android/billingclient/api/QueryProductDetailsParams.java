// Stand-in: Play Billing, not served here.
package com.android.billingclient.api;

import java.util.List;

/**
 * Setters drop their arguments, so product IDs and types go nowhere.
 */
public class QueryProductDetailsParams {
    public static QueryProductDetailsParams newBuilder() {
        return new QueryProductDetailsParams();
    }

    public QueryProductDetailsParams setProductList(List<Product> products) {
        return this;
    }

    public QueryProductDetailsParams build() {
        return this;
    }

    public static class Product {
        public static Product newBuilder() {
            return new Product();
        }

        public Product setProductId(String productId) {
            return this;
        }

        public Product setProductType(String productType) {
            return this;
        }

        public Product build() {
            return this;
        }
    }
}
