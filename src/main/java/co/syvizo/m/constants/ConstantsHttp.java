/*
 * Builds the request URLs the app uses against its marketplace, user, sync and creator server
 * APIs, and holds the shared HTTP header names, timeouts and store and website links. Each builder
 * joins a root URL with a route constant, and marketplace routes also get query arguments from
 * appendArguments: UI language, optionally the selected source languages, then screen density.
 * Every root URL passes through serverUrl, so one system property can point all traffic at another
 * base. getFullUrl maps a RouteIdentifier to its REST URL, and getApiFullUrl picks the root from a
 * RequestIdentifier. incTimeouts changes static timeout fields held in ConstantsGetPacks, so it
 * affects every later get-packs request.
 */
package co.syvizo.m.constants;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;

import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.util.ScreenUtils;
import co.syvizo.m.comm.rest.api.RequestIdentifier;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.exceptions.NullTargetInGetPacksException;
import co.syvizo.m.languages.SourceLanguageController;
import co.syvizo.m.languages.UiLanguageController;

import com.google.api.client.http.GenericUrl;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/**
 * Constants regarding communications
 */
public final class ConstantsHttp
{
    private static final LLog LOG = LLogImpl.getLogger(ConstantsHttp.class, true);
    private ConstantsHttp() {}

    /**
     * A SimpleDateFormat pattern giving a day name, day, month name, year, 24-hour time and a
     * numeric zone offset such as +0100, the shape used by HTTP date headers.
     */
    public static final String HTTP_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss Z";
    /**
     * A custom request header name, unlike the standard ETag and Content-Length names below.
     */
    public static final String HTTP_HEADER_LOCALE = "Locale";
    public static final String HTTP_HEADER_ETAG = "ETag";
    public static final String HTTP_HEADER_CONTENT_LENGTH = "Content-Length";
    public static final int HTTP_CONNECTION_TIMEOUT_REST = 5000;
    public static final int HTTP_SOCKET_TIMEOUT_REST = 30000;
    /**
     * Upper bound for incTimeouts: a timeout at or above this value is no longer raised.
     */
    public static final int MAX_TIMEOUT_GLOBAL = 30000;

    public static final String PLAY_STORE_LINK = "market://details?id=co.syvizo";
    public static final String UYB_PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=co.syvizo&referrer=utm_source%3Dgcm";
    public static final String UYB_FORUM_LINK = "https://forum.packcreator.example/";
    public static final String SUCCESS_STORIES_LINK = "https://www.packcreator.example/";
    public static final String URL_PAPER = "https://www.packcreator.example/validation";

    public static final String MOBILE_KEYWORD = "MOBILE";
    public static final String WIFI_KEYWORD = "WIFI";

    /**
     * Chooses whether appendArguments adds the selected source languages to a route. The enum
     * implements IntentPackable, so a mode can travel inside an Intent between components.
     */
    public enum UrlAppendMode implements IntentPackable {
        Default,
        NoSelectedLanguages;

        /**
         * Reads a mode back from an Intent. The anonymous TolerantFactory only forwards to
         * IntentPackableHelper for this enum class.
         */
        public static UrlAppendMode tryExtractFrom(Intent intent) {
            return new TolerantFactory<UrlAppendMode>() {
                @Override
                public UrlAppendMode tryExtractFrom(Intent intent) {
                    return IntentPackableHelper.tryExtractFrom(intent, UrlAppendMode.class);
                }
            }.tryExtractFrom(intent);
        }

        @Override
        public Intent putInto(Intent intent) {
            // Stores this constant in the given Intent and returns what the helper returns, so
            // calls can be chained.
            return IntentPackableHelper.putInto(intent, this);
        }
    }

    /**
     * Adds the common query arguments to a marketplace route in a fixed order: UI language first,
     * then, in Default mode only, the selected source languages, and always the screen density
     * last.
     */
    public static String appendArguments(String route, UrlAppendMode appendMode, Context context) {
        // A null route is reported as an exception but does not stop the request: the call falls
        // back to the root node route, so the caller still gets a usable URL.
        if (route == null) {
            ExceptionHandler.logAndSendException(new NullTargetInGetPacksException());
            route = ConstantsGetPacks.getRootNode();
        }

        // Runs before the mode switch, so the UI language is present in both modes.
        String route_uili18n = UiLanguageController.appendUiLanguage(route);

        String routeWithArgs = null;
        // Default also passes the context and true to the language controller. NoSelectedLanguages
        // keeps only the UI-language result.
        switch (appendMode) {
            case Default:
                routeWithArgs = SourceLanguageController.appendSelectedLanguages(route_uili18n, context, true);
                break;

            case NoSelectedLanguages:
                routeWithArgs = route_uili18n;
                break;

            default:
                ExceptionHandler.logAndSendException(new MissedCaseException("Missed case: " + appendMode));
        }

        // The density value is the enum constant name from ScreenUtils, read through the context's
        // WindowManager, so context must be able to supply the window service.
        String densityDpi = ScreenUtils.getDensityDpi((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).name();
        routeWithArgs += "&densityDpi=" + densityDpi;
        return routeWithArgs;
    }

    /**
     * get-packs - node by reference
     */
    public static String getNodeByReference(String urlEncodedReference) {
        // The reference is passed through the one-argument URLEncoder.encode, which uses the
        // platform default charset and turns spaces into "+".
        return getMarketplaceApiFullUrl("/nodeReference/") + URLEncoder.encode(urlEncodedReference);
    }

    /**
     * downsync - packs
     */
    public static GenericUrl getDetailsUrl(int packId, UrlAppendMode appendMode, Context context) {
        // The numeric pack id is placed in the path. For example, id 42 gives the route /packs/42
        // before appendArguments adds the query.
        String route = getMarketplaceApiFullUrl("/packs/" + packId);
        String routeWithArgs = ConstantsHttp.appendArguments(route, appendMode, context);
        return logAndReturn(new GenericUrl(routeWithArgs), RouteIdentifier.PackDetails);
    }

    /**
     * downsync - packs (recommended)
     */
    public static GenericUrl getRecommendUrl(Context context,
                                             List<Pack> basePacks,
                                             List<Pack> installedPacks,
                                             List<Integer> relatedNodeTargetIds) {
        String route = getMarketplaceApiFullUrl("/packs/");

        // Joins the base pack ids with commas and no trailing comma. For example, ids 3 and 7
        // produce /packs/3,7, and then /recommended/one is added.
        for (int i = 0; i < basePacks.size(); ++i) {
            Pack pack = basePacks.get(i);
            route += pack.getId();

            if (i < basePacks.size() - 1) {
                route += ",";
            }
        }

        // The suffix is added before appendArguments, so the query arguments follow the full path.
        route += RECOMMENDED_ONE;
        String routeWithArgs = ConstantsHttp.appendArguments(route, UrlAppendMode.Default, context);
        // Installed pack ids go last, after the language and density arguments, under the single
        // "installed" parameter.
        routeWithArgs += "&installed=";

        for (int i = 0; i < installedPacks.size(); ++i) {
            Pack pack = installedPacks.get(i);
            routeWithArgs += pack.getId();

            if (i < installedPacks.size() - 1) {
                routeWithArgs += ",";
            }
        }

        // Each related node target id gets a leading comma and joins the same installed list. For
        // example, installed id 5 and related id 9 give installed=5,9.
        for (Integer id : relatedNodeTargetIds) {
            routeWithArgs += "," + id;
        }

        return logAndReturn(new GenericUrl(routeWithArgs), RouteIdentifier.Recommend);
    }

    /**
     * downsync - languages
     */
    public static String getFullLanguageUrl(Locale deviceLanguage) {
        String route = getMarketplaceApiFullUrl(LANGUAGES);
        // The Locale is appended through its toString form, so a Locale for English in the US is
        // sent as en_US.
        route += "?language=" + deviceLanguage;
        return ConstantsGetPacks.logAndReturn(route, RouteIdentifier.Language);
    }

    /**
     * downsync - guessed languages
     */
    public static String getFullGuessedLanguagesRoute(List<String> localeList) {
        String route = getMarketplaceApiFullUrl(LOCALES);

        route += "/";
        // The locales are joined with semicolons into one path part. For example, en and de give
        // /locales/en;de/languages.
        String localeListJoined = TextUtils.join(";", localeList);
        route += localeListJoined;

        route += "/languages";
        return ConstantsGetPacks.logAndReturn(route, RouteIdentifier.GuessLanguage);
    }

    /**
     * downsync - search
     */
    public static String getSearchUrl(String from, Context context) {
        String route = getMarketplaceApiFullUrl(SEARCH);
        String routeWithArgs = ConstantsHttp.appendArguments(route, UrlAppendMode.Default, context);

        // The query is appended after all other arguments and is URL-encoded.
        routeWithArgs += "&query=" + URLEncoder.encode(from);
        // The plain String is logged through ConstantsGetPacks.logAndReturn. The GenericUrl
        // overload in this class is used only by the pack and recommendation builders.
        return ConstantsGetPacks.logAndReturn(routeWithArgs, RouteIdentifier.Search);
    }

    /**
     * REST - class list
     */
    private static String getClassListUrl() {
        // Each REST getter here and below pairs a path constant with a RequestIdentifier, which
        // picks the root in getApiFullUrl, and a RouteIdentifier, which only labels the log line.
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(CLASS_LIST, RequestIdentifier.Class_List), RouteIdentifier.Class_List);
    }

    /**
     * REST - class membership
     */
    private static String getClassMembershipUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(CLASS_MEMBERSHIP, RequestIdentifier.Class_Membership), RouteIdentifier.Class_Membership);
    }

    /**
     * REST - class mates
     */
    private static String getClassMatesUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(CLASS_CLASSMATES, RequestIdentifier.Class_Mates), RouteIdentifier.Class_Mates);
    }

    /**
     * REST - class details
     */
    public static String getClassDetailsUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(CLASS_DETAILS, RequestIdentifier.Class_Details), RouteIdentifier.Class_Details);
    }

    /**
     * REST - class create
     */
    private static String getClassCreateUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(CLASS_CREATE, RequestIdentifier.Class_Create), RouteIdentifier.Class_Create);
    }

    /**
     * REST - class update
     */
    private static String getClassUpdateUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(CLASS_UPDATE, RequestIdentifier.Class_Update), RouteIdentifier.Class_Update);
    }

    /**
     * REST - register
     */
    private static String getRegisterUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(REGISTER_URL, RequestIdentifier.Register), RouteIdentifier.Register);
    }

    /**
     * REST - login
     */
    private static String getLoginUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(LOGIN_URL, RequestIdentifier.Login), RouteIdentifier.Login);
    }

    /**
     * REST - username
     */
    private static String getUserNameUrl() {
        // The RequestIdentifier and the RouteIdentifier differ here (UserName vs ClassUserName).
        // Only the RequestIdentifier affects the URL, and it falls to the user API root.
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(USER_NAME, RequestIdentifier.UserName), RouteIdentifier.ClassUserName);
    }

    /**
     * REST - password reset
     */
    private static String getResetUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(RESET_URL, RequestIdentifier.ResetPassword), RouteIdentifier.ResetPassword);
    }

    /**
     * REST - Vouchers upsync
     */
    private static String getVouchersUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(VOUCHERS_URL, RequestIdentifier.Voucher), RouteIdentifier.Voucher);
    }

    /**
     * REST - Purchases upsync
     */
    private static String getPurchaseUpsyncUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(PURCHASES_URL, RequestIdentifier.Purchases), RouteIdentifier.Purchases);
    }

    /**
     * REST - sync
     */
    public static String getFullSyncUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(SYNC_URL, RequestIdentifier.Sync), RouteIdentifier.Sync);
    }

    /**
     * Knowledge and Activations use the default branch of getApiFullUrl, so they go to the user
     * API root, not the sync root.
     */
    private static String getKnowledgeUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(KNOWLEDGE_URL, RequestIdentifier.Knowledge), RouteIdentifier.Knowledge);
    }

    private static String getActivationsDownsyncUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(ACTIVATIONS_URL, RequestIdentifier.Activations), RouteIdentifier.Activations);
    }

    /**
     * Batch is one of the two identifiers that getApiFullUrl sends to the sync API root.
     */
    private static String getBatchUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(BATCH_URL, RequestIdentifier.Batch), RouteIdentifier.Batch);
    }

    /**
     * The creator getters return their routes with placeholders such as :lang, :name, :packId and
     * :nodeId still in the text.
     */
    private static String getCreatorLanguagesUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(CREATOR_LANGUAGES, RequestIdentifier.Creator), RouteIdentifier.Creator_GetLanguages);
    }

    private static String getCreatorCheckPackNameUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(CREATOR_CHECK_PACK_NAME, RequestIdentifier.Creator), RouteIdentifier.Creator_CheckPackName);
    }

    private static String getCreatorCreatePackUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(CREATOR_CREATE_PACK, RequestIdentifier.Creator), RouteIdentifier.Creator_CreatePack);
    }

    private static String getCreatorGetUserPacksUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(CREATOR_GET_USER_PACKS, RequestIdentifier.Creator), RouteIdentifier.Creator_GetUserPacks);
    }

    private static String getCreatorUpdatePackUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(CREATOR_UPDATE_PACK, RequestIdentifier.Creator), RouteIdentifier.Creator_UpdatePack);
    }

    private static String getChildNodeUrl() {
        return ConstantsGetPacks.logAndReturn(getApiFullUrl(CREATOR_CHILD_NODES, RequestIdentifier.Creator), RouteIdentifier.Creator_GetChildNodes);
    }


    /**
     * The marketplace root goes through serverUrl on every call, so it follows the system
     * property's current value. The static root fields below read it only once, when the class is
     * initialised.
     */
    private static String getMarketplaceApiFullUrl(String route) {
        return serverUrl("https://marketplace-api.studyservice.example/v2") + route;
    }

    /**
     * Points a server URL of the app at the base named by the system property co.syvizo.server (e.g.
     * http://127.0.0.1:8642, stubs/server), each server under its own path part: user-api.studyservice.example/v2
     * becomes BASE/user-api/v2, www.packcreator.example/android-api BASE/packcreator/android-api,
     * api.quizlet.com/3.1/ BASE/quizlet/3.1/. Without the property the URL stays as given.
     */
    public static String serverUrl(String url) {
        // Any null or empty property leaves the URL unchanged, which is the normal case.
        String base = System.getProperty("co.syvizo.server");
        if (base == null || base.isEmpty()) return url;
        java.net.URI uri = java.net.URI.create(url);
        String host = uri.getHost().replaceFirst("^(www|api)\\.", "");
        // Keeps only the label before the first dot and the raw path. The scheme, port and any
        // query or fragment of url are not carried over, and percent-escapes in the path stay as
        // written.
        return base + "/" + host.substring(0, host.indexOf('.')) + uri.getRawPath();
    }

    // --------------------------------------------------------------------------------
    // REST
    // --------------------------------------------------------------------------------

    public static final String ANDROID_API_ROOT_URL = serverUrl("https://user-api.studyservice.example/v2");
    /**
     * These roots are computed when the class is initialised, so the server property must be set
     * before ConstantsHttp is first used for it to have any effect.
     */
    public static final String SYNC_API_ROOT_URL = serverUrl("https://sync-api.studyservice.example/v2");
    public static final String CREATOR_API_ROOT_URL = serverUrl("https://www.packcreator.example/android-api");

    /**
     * These production and staging roots are fixed strings and do not pass through serverUrl.
     */
    private static final String ANDROID_API_ROOT_PRODUCTION = "https://user-api.studyservice.example/v2";
    private static final String ANDROID_API_ROOT_STAGING = "https://android-api.staging.studyservice.example/v2";

    private static final String SYNC_API_ROOT_PRODUCTION = "https://sync-api.studyservice.example/v2";
    private static final String SYNC_API_ROOT_STAGING = "https://android-api.staging.studyservice.example/v2";

    private static final String CREATOR_API_ROOT_PRODUCTION = "https://www.packcreator.example/android-api";
    private static final String CREATOR_API_ROOT_STAGING = "https://www.staging.packcreator.example/android-api";

    private static final String CLASS_LIST = "/class/list";

    private static final String CLASS_MEMBERSHIP = "/class/membership";

    private static final String CLASS_CLASSMATES = "/class/membership";

    private static final String CLASS_DETAILS = "/class/details";

    private static final String CLASS_CREATE = "/class/create";

    private static final String CLASS_UPDATE = "/class/update";

    private static final String PURCHASES_URL = "/purchases";

    private static final String VOUCHERS_URL = "/vouchers";

    private static final String REGISTER_URL = "/register";

    private static final String RESET_URL = "/resets";

    private static final String USER_NAME = "/username";

    private static final String LOGIN_URL = "/login";

    public static final String SYNC_URL = "/synchronizations";

    private static final String KNOWLEDGE_URL = "/knowledges";

    private static final String BATCH_URL = "/batch";

    private static final String ACTIVATIONS_URL = "/activations";

    private static final String RECOMMENDED = "/recommended";

    private static final String RECOMMENDED_ONE = "/recommended/one";

    private static final String SEARCH = "/search";

    private static final String LANGUAGES = "/languages";

    private static final String LOCALES = "/locales";

    /**
     * The placeholder segments are part of the route text, and getApiFullUrl adds them to the
     * creator root unchanged.
     */
    private static final String CREATOR_LANGUAGES = "/languages?lang=:lang";

    private static final String CREATOR_CHECK_PACK_NAME = "/packs/checkName?name=:name";

    private static final String CREATOR_CREATE_PACK = "/createpack";

    private static final String CREATOR_GET_USER_PACKS = "/packs/author/me?lang=:lang";

    private static final String CREATOR_UPDATE_PACK = "/packs/:packId";

    private static final String CREATOR_CHILD_NODES = "/nodes/:nodeId/children?sourceLanguageId=:sourceLangId&lang=:lang";


    /**
     * Sync and Batch go to the sync root, Creator goes to the creator root, and every other
     * RequestIdentifier falls to the user API root.
     */
    private static String getApiFullUrl(String route, RequestIdentifier identifier) {

        switch (identifier) {
            case Sync:
            case Batch:
                return SYNC_API_ROOT_URL + route;

            case Creator:
                return CREATOR_API_ROOT_URL + route;

            default:
                return ANDROID_API_ROOT_URL + route;
        }
    }

    /**
     * Resolves a RouteIdentifier to its REST URL through the private getters, which also log it.
     * Routes built elsewhere in this class, such as search or recommendations, have no case here
     * and end in the default branch.
     */
    public static String getFullUrl(RouteIdentifier identifier) {

        switch (identifier) {

            case Register:
                return getRegisterUrl();

            // An anonymous registration uses the same URL as Register. Any difference must come
            // from the request itself.
            case RegisterAnon:
                return getRegisterUrl();

            case Login:
                return getLoginUrl();

            case ClassUserName:
                return getUserNameUrl();

            case ResetPassword:
                return getResetUrl();

            case Purchases:
                return getPurchaseUpsyncUrl();

            case Voucher:
                return getVouchersUrl();

            case Class_List:
                return getClassListUrl();

            case Class_Membership:
                return getClassMembershipUrl();

            case Class_Mates:
                return getClassMatesUrl();

            case Class_Details:
                return getClassDetailsUrl();

            case Class_Create:
                return getClassCreateUrl();

            case Class_Update:
                return getClassUpdateUrl();

            case Knowledge:
                return getKnowledgeUrl();

            case Batch:
                return getBatchUrl();

            case Activations:
                return getActivationsDownsyncUrl();

            case Creator_GetLanguages:
                return getCreatorLanguagesUrl();

            case Creator_CheckPackName:
                return getCreatorCheckPackNameUrl();

            case Creator_CreatePack:
                return getCreatorCreatePackUrl();

            case Creator_GetUserPacks:
                return getCreatorGetUserPacksUrl();

            case Creator_UpdatePack:
                return getCreatorUpdatePackUrl();

            case Creator_GetChildNodes:
                return getChildNodeUrl();

            // The development test route has no URL and returns an empty string without logging or
            // reporting.
            case DevelopmentTest:
                return "";

            // An unmapped identifier is logged at error level and reported as an
            // IllegalArgumentException, but nothing is thrown. The method falls through to the
            // empty-string return.
            default:
                LOG.e("\n\n### => No mapping for: " + identifier + "\n\n###");
                ExceptionHandler.logAndSendException(new IllegalArgumentException("" + identifier));
        }

        // Only the default branch and DevelopmentTest reach an empty result, so callers must
        // handle "" rather than an exception.
        return "";
    }

    /**
     * Logs the route at verbose level and returns the same GenericUrl instance, so it can wrap a
     * builder's return expression.
     */
    public static GenericUrl logAndReturn(GenericUrl genericUrl, RouteIdentifier identifier) {
        LOG.v("ROUTE: " + identifier + " | " + genericUrl);
        return genericUrl;
    }

    // --------------------------------------------------------------------------------
    // Timeout Logic
    // --------------------------------------------------------------------------------

    public static void incTimeouts() {
        // Each timeout rises by 5000 per call while it is below MAX_TIMEOUT_GLOBAL. For example,
        // 25000 becomes 30000, and later calls leave it unchanged.
        if (ConstantsGetPacks.HTTP_CONNECTION_TIMEOUT_GET_PACKS < MAX_TIMEOUT_GLOBAL) {
            // This writes the static field in ConstantsGetPacks, so the larger value lasts for the
            // rest of the process and applies to every later get-packs request.
            ConstantsGetPacks.HTTP_CONNECTION_TIMEOUT_GET_PACKS += 5000;
            LOG.i("incTimeout: HTTP_CONNECTION_TIMEOUT_GET_PACKS == " + ConstantsGetPacks.HTTP_CONNECTION_TIMEOUT_GET_PACKS);
        }

        if (ConstantsGetPacks.HTTP_READ_TIMEOUT_GET_PACKS < MAX_TIMEOUT_GLOBAL) {
            ConstantsGetPacks.HTTP_READ_TIMEOUT_GET_PACKS += 5000;
            LOG.i("incTimeout: HTTP_READ_TIMEOUT_GET_PACKS == " + ConstantsGetPacks.HTTP_READ_TIMEOUT_GET_PACKS);
        }

    }


}
