/*
 * Lists the kinds of REST requests, from sync and purchases to the login and registration
 * variants.
 */
package co.syvizo.modules.rest.newauth.api;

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
    Locales, Login, Register, ResetPassword

}
