/*
 * Fixed set of payment-source labels with no data or behavior.
 */
package co.syvizo.m.payment.data;

public enum PaymentSource {

    ExtraPuzzle,
    Languages,
    Type,
    Error,
    Development,
    AccountsActivity,
    HomeWidget,
    ClassJoin,
    Notification,
    LockScreenAddon,
    LoadingScreenAddon;

}
