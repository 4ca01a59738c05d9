// Stand-in for Google Analytics v2's com.google.analytics.tracking.android.Transaction (SDK not served).
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public final class Transaction {

    private final String transactionId;
    private final long totalCostInMicros;
    private final String affiliation;
    private final long shippingCostInMicros;
    private final List<Item> items = new ArrayList<Item>();

    private Transaction(Builder builder) {
        transactionId = builder.transactionId;
        totalCostInMicros = builder.totalCostInMicros;
        affiliation = builder.affiliation;
        shippingCostInMicros = builder.shippingCostInMicros;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public String getTransactionId() {
        return transactionId;
    }

    public static final class Builder {
        private final String transactionId;
        private final long totalCostInMicros;
        private String affiliation;
        private long shippingCostInMicros;

        public Builder(String transactionId, long totalCostInMicros) {
            this.transactionId = transactionId;
            this.totalCostInMicros = totalCostInMicros;
        }

        public Builder setAffiliation(String affiliation) {
            this.affiliation = affiliation;
            return this;
        }

        public Builder setShippingCostInMicros(long shippingCostInMicros) {
            this.shippingCostInMicros = shippingCostInMicros;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
