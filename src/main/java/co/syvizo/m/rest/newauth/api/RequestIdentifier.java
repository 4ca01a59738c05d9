/*
 * Lists identifiers for REST request kinds, grouped by content, login, registration, sync and
 * purchase areas.
 */
package co.syvizo.m.rest.newauth.api;

public enum RequestIdentifier {
    Basic,

    Activations,
    Batch,
    Knowledge,
    Language,

    Error,

    LoginCustom,
    LoginGoogle,
    LoginFacebook,

    Sync,

    RegisterAnon,
    RegisterCustom,

    Voucher,
    Purchases,

    Locales,

    Login,
    Register,
    ResetPassword,
}
