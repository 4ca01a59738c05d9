/*
 * Jackson-bound activation holding a product id and a validUntil value, which it turns into a
 * PurchasedItem for the UYB shop.
 */
package co.syvizo.modules.billing.shops.uyb;

import co.syvizo.database.model.PurchasedItem;
import co.syvizo.modules.billing.data.PurchaseState;
import co.syvizo.modules.billing.data.SubscriptionType;
import co.syvizo.modules.billing.shops.ShopType;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Activation {

    /**
     * The no-argument constructor lets Jackson create the object before filling the annotated
     * private fields.
     */
    public Activation() { }

    @JsonProperty("productId")
    private String productId;

    @JsonProperty("validUntil")
    private long validUntil;

    /**
     * Only productId and validUntil come from the JSON; every other field gets a fixed value or an
     * empty string.
     */
    public PurchasedItem toPurchasedItem() {
        PurchasedItem item = new PurchasedItem();
        item.setShop(ShopType.UYB);
        item.setSubscriptionType(SubscriptionType.PURCHASED);
        item.setPurchaseToken("");
        item.setPurchaseState(PurchaseState.PURCHASED);
        item.setOrderId("");
        item.setDeletable(true);
        item.setDeveloperPayload("");
        item.setProductId(productId);
        item.setValidUntil(validUntil);
        return item;
    }

}
