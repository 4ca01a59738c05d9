/*
 * Enumerates request routes, giving each a padded name for aligned log columns and a yes or no
 * answer from throwOnSignEx.
 */
package co.syvizo.m.application.log.loggers.dedicated;

import co.syvizo.m.application.util.StringUtils;

public enum RouteIdentifier {

    None,

    DevelopmentTest,

    Class_Create,
    Class_Update,
    Class_List,
    Class_Details,
    Class_Membership,
    Class_Mates,
    Search,
    NodeForId, RootNode,

    PackDetails, PackTerms,
    Target,

    Register, RegisterAnon,
    RemadLogs,
    Login,
    ResetPassword,

    Batch, Sync, Activations, Voucher, Purchases,
    Knowledge, GuessLanguage, Language, Recommend,
    RemadPull, ClassUserName, Creator_GetChildNodes, Creator_GetLanguages,
    Creator_CheckPackName, Creator_GetUserPacks, Creator_CreatePack, Creator_UpdatePack,;

    public String getNameWithPadding() {
        // Passes the constant name and a width of 15 to StringUtils.padLeft.
        return StringUtils.padLeft(this.name(), 15);
    }

    public boolean throwOnSignEx() {
        // Only RegisterAnon returns false; every other constant, including None, returns true.
        switch (this) {

            case RegisterAnon:
                return false;

            default:
                return true;
        }

    }
}
