/*
 * Lists the kinds of REST request, grouped by area such as login, registration, purchases and
 * classes; the constants carry no behaviour.
 */
package co.syvizo.m.comm.rest.api;

public enum RequestIdentifier {
    DevelopmentTest,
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
    ResetPassword,

    Purchases,
    Activations,

    Class_List,
    Class_Details,
    Class_Create,
    Class_Update,
    Class_Membership,
    Class_Mates,
    UserName,
    Creator,
}
