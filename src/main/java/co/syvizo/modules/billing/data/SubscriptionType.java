/*
 * Four subscription categories with no data or behaviour of their own.
 */
package co.syvizo.modules.billing.data;

public enum SubscriptionType
{
    BONUS,
    PURCHASED,
    REFERRAL,
    TEST,
}
