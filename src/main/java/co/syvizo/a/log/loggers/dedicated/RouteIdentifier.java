/*
 * Names the request routes as enum constants. Its one method, throwOnSignEx, returns a value that
 * depends only on which constant it is called on.
 */
package co.syvizo.a.log.loggers.dedicated;

public enum RouteIdentifier {
    None,
    Search,
    NodeForId,
    RootNode,
    PackDetailsUrl,
    PackTermsRequest,
    TargetUrl,
    Register,
    RegisterAnon,
    RemadPushExecutionLogs,
    Login,
    ResetPassword,
    Batch,
    Sync,
    Activations,
    Voucher,
    Purchases,
    Knowledge,
    GuessLanguage,
    Language,
    Recommend,
    RemadPullCommands;

    // every route except the anonymous registration throws on signing errors
    public boolean throwOnSignEx() {
        // Identity comparison is enough here because each enum constant exists as a single
        // instance.
        if (this == RegisterAnon) {
            return false;
        } else {
            return true;
        }
    }



}
