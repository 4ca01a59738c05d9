// Stand-in for Google Analytics v2's com.google.analytics.tracking.android.Item (SDK not served).
package com.google.analytics.tracking.android;

public final class Item {

    private final String sku;
    private final String name;
    private final long priceInMicros;
    private final long quantity;

    private Item(Builder builder) {
        sku = builder.sku;
        name = builder.name;
        priceInMicros = builder.priceInMicros;
        quantity = builder.quantity;
    }

    public String getSku() {
        return sku;
    }

    public static final class Builder {
        private final String sku;
        private final String name;
        private final long priceInMicros;
        private final long quantity;

        public Builder(String sku, String name, long priceInMicros, long quantity) {
            this.sku = sku;
            this.name = name;
            this.priceInMicros = priceInMicros;
            this.quantity = quantity;
        }

        public Item build() {
            return new Item(this);
        }
    }
}
