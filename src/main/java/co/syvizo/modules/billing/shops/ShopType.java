/*
 * Identifies which shop a purchase or requester belongs to.
 */
package co.syvizo.modules.billing.shops;

public enum ShopType {
    GOOGLE_PLAY, UYB, TEST;
}
