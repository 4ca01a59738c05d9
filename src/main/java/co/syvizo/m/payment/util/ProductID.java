/*
 * Lists the known product ids with their product type and a test flag, and maps store id strings
 * back to these constants.
 */
package co.syvizo.m.payment.util;

import java.util.ArrayList;
import java.util.List;

public enum ProductID {

    UNKNOWN("notAKnownProduct, ", ProductType.UNKNOWN, false),
    TEST_ANDROID_PURCHASED("android.test.purchased", ProductType.IN_APP, true),
    TEST_ANDROID_CANCELED("android.test.canceled", ProductType.IN_APP, true),
    TEST_ANDROID_REFUND("android.test.refunded", ProductType.IN_APP, true),
    TEST_ANDROID_UNAVAILABLE("android.test.item_unavailable", ProductType.IN_APP, true),
    SEMPER_PREMIUM_12MONTH("semper_premium.12_months", ProductType.IN_APP, false),
    SEMPER_PREMIUM_DISCOUNT_12MONTH("semper_premium_discount.12_months", ProductType.IN_APP, false);

    private final String id;
    private final ProductType type;
    private final boolean isTest;

    private ProductID(String id, ProductType type, boolean isTest) {
        this.id = id;
        this.type = type;
        this.isTest = isTest;
    }

    /**
     * Compares each stored id with the argument in declaration order; any id not listed, including
     * null, gives UNKNOWN.
     */
    public static ProductID fromString(String productString) {
        ProductID[] values = ProductID.values();
        for(ProductID value : values) {
            if(value.getProductId().equals(productString)) {
                return value;
            }
        }

        return UNKNOWN;
    }

    /**
     * Keeps every constant whose test flag is false. UNKNOWN is flagged false, so the result holds
     * it together with the two premium products.
     */
    public static List<ProductID> getAllNoneTestProducts() {
        ArrayList<ProductID> result = new ArrayList<>();

        for(ProductID id : ProductID.values()) {
            if(id.isTest == false) {
                result.add(id);
            }
        }

        return result;
    }

    public String getProductId() {
        return id;
    }

    public ProductType getType() {
        return type;
    }
}
