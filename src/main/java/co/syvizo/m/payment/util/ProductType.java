package co.syvizo.m.payment.util;

/**
 * Kind of a store product: a one-time in-app item or a subscription.
 */
public enum ProductType {
    UNKNOWN,
    IN_APP,
    SUBSCRIPTION
}
