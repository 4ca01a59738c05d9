/*
 * Contract for JSON page elements: report their type, take a marketplace bundle, and repair
 * missing targets.
 */
package co.syvizo.modules.getpacks.data.api;

import co.syvizo.modules.getpacks.data.MarketplaceBundle;

public interface JsonElement {

    JsonElementType getObjectType();
    void attachMarketplaceBundle(MarketplaceBundle bundle);
    void checkAndFixNullTarget(String parentNodeUrl);
}
