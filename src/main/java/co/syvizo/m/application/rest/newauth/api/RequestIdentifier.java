/*
 * Names the kinds of request; the request classes shown here identify themselves through
 * RouteIdentifier instead.
 */
package co.syvizo.m.application.rest.newauth.api;

public enum RequestIdentifier {

    Basic,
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
    Locales,
    Login,
    Register,
    ResetPassword

}
