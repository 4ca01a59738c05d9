/*
 * Builds the request addresses the app uses for its user, sync and marketplace services, and keeps
 * fixed timeouts, links and header names next to them. Marketplace routes for search,
 * recommendation and pack details pass through appendArguments, which adds the UI language, the
 * selected source languages and a screen density. That density is static state written by
 * updateDensity, and hdpi stands in for it until updateDensity has run. Account-style routes go
 * through getAndroidApiFullUrl, which picks the root by request type. Each public route getter
 * passes its result to RouteLogger.logAndReturn before returning it.
 */
package co.syvizo.constants;

import android.app.Activity;
import android.text.TextUtils;
import android.view.WindowManager;

import co.syvizo.database.model.Pack;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.NullTargetInGetPacksException;
import co.syvizo.modules.environment.data.DensityDpi;
import co.syvizo.modules.environment.misc.EnvironmentUtils;
import co.syvizo.modules.languages.ApplicationLanguageController;
import co.syvizo.modules.languages.SourceLanguageController;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.log.RouteLogger;
import co.syvizo.modules.rest.newauth.api.RequestIdentifier;

import com.google.api.client.http.GenericUrl;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/**
 * Contains the API url's. It can also be defined here that only the production server can be contacted.
 */
@SuppressWarnings("unused")
public final class ConstantsHttp {

    /**
     * Only appendArguments writes to this logger, to warn that the density has not been set yet.
     */
    static private final LLog LOG = LLog.getLogger(ConstantsHttp.class);

    public static final boolean FORCE_PRODUCTION_SERVER = true;

    public static final int HTTP_READ_TIMEOUT = 5000;
    public static final int HTTP_CONNECTION_TIMEOUT = 5000;
    public static final int HTTP_SOCKET_TIMEOUT = 5000;

    public static final boolean LOG_ROUTES = true;

    public static final int MAX_RETRY = 5;

    public static final String PACK_CREATOR_FORWARD_LINK = "https://create.learnapp.example/";

    public static final String HOW_IT_WORKS_LINK = "https://www.learnapp.example/how-it-works.html";
    public static final String SUCCESS_STORIES_LINK = "https://www.learnapp.example/user_stories.html";
    public static final String UYB_FORUM_LINK = "https://forum.learnapp.example/";
    /**
     * The market scheme opens the store app directly. The https variants below open in a browser,
     * and their referrer value is itself URL-encoded (%3D stands for '='), so the store receives
     * it as one parameter that holds a utm_source pair.
     */
    public static final String PLAY_STORE_LINK = "market://details?id=co.syvizo";
    public static final String UYB_PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=co.syvizo&referrer=utm_source%3Dgcm";
    public static final String UYB_PLAY_STORE_LINK_UTM_FRIEND ="https://play.google.com/store/apps/details?id=co.syvizo&referrer=utm_source%3Dfriend";

    public static final String URL_PAPER = "https://learnapp.example/validation";

    public static final String WIFI_KEYWORD = "WIFI";
    public static final String MOBILE_KEYWORD = "MOBILE";

    /**
     * SimpleDateFormat pattern: abbreviated weekday, day, abbreviated month, four-digit year,
     * 24-hour time and a numeric zone offset such as +0100.
     */
    public static final String HTTP_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss Z";


    public static final String HTTP_HEADER_LOCALE = "Locale";

    /**
     * Route suffixes start with a slash because the root constants at the bottom of the class end
     * without one, so root plus route joins directly.
     */
    private static final String KNOWLEDGE_URL = "/knowledges";
    private static final String REGISTER_URL = "/register";
    private static final String LOGIN_URL = "/login";
    private static final String RESET_URL = "/resets";
    /**
     * Public, unlike the other route suffixes, so code outside this class can use the bare sync
     * path.
     */
    public static final String SYNC_URL = "/synchronizations";
    private static final String ACTIVATIONS_URL = "/activations";
    private static final String VOUCHERS_URL = "/vouchers";
    private static final String PURCHASES_URL = "/purchases";
    private static final String BATCH_URL = "/batch";
    private static final String PACKS = "/packs";
    private static final String SEARCH = "/search";
    private static final String RECOMMENDED_ONE = "/recommended/one";
    private static final String RECOMMENDED = "/recommended";
    private static final String LANGUAGES = "/languages";
    private static final String LOCALES = "/locales";


    /**
     * getRootNode builds its address from this id through getNodeForId.
     */
    private static final long ROOT_NODE_ID = 1;

    private static final int DEBUG_TIMEOUT = 5000;
    private static final int PRODUCTION_TIMEOUT = 5000;

    /**
     * Ends with a slash so that getNodeForId can append the id straight after it. It is a complete
     * address, not built from MARKETPLACE_ROOT_URL, and node addresses never go through
     * appendArguments.
     */
    private static final String ROOT_NODE = "https://marketplace-api.learnapp.example/v2/nodes/";

    private ConstantsHttp() {
    }

    // ############################## -> >>> With arguments >>> <- ##############################

    public static String getSearchUrl(String searchTerm) {
        // After appendArguments the string already carries a query, because the method ends by
        // adding an &densityDpi pair. That is why the term joins with '&'. For example, the term
        // big cat ends as &query=big+cat.
        String searchUrl = MARKETPLACE_ROOT_URL + SEARCH;
        searchUrl = appendArguments(searchUrl);

        // The term is URL-encoded, so callers pass it as the user typed it.
        String fullSearchUrl = searchUrl + "&query=" + URLEncoder.encode(searchTerm);

        return RouteLogger.logAndReturn(fullSearchUrl, RouteLogger.RouteIdentifier.Search);
    }

    /**
     * @param sourcePacks
     *     List of Pack's from which the recommendation is done.
     *
     * @param installedPacks
     *     List of Pack's that are installed and should be considered for recommendation.
     *
     * @param rejectedPackIDs
     *     PackIDs that should be considered as installed, but should not be returned e.g. because the user clicked on 'Not Interested' before
     */
    public static GenericUrl getRecommendUrl(List<Pack> sourcePacks, List<Pack> installedPacks, List<Integer> rejectedPackIDs) {
        // The source pack ids are joined into the path, the recommendation suffix follows, then
        // the shared arguments and then an installed list. For example, sources [3, 7], installed
        // [5, 9] and rejected [12] give
        // …/packs/3,7/recommended/one?…&densityDpi=…&installed=5,9,12.
        String url = MARKETPLACE_ROOT_URL + PACKS + "/";

        // A comma goes only between elements, so the last id has none. An empty sourcePacks leaves
        // nothing between the two slashes.
        for (int pos = 0; pos < sourcePacks.size(); pos++) {
            Pack pack = sourcePacks.get(pos);
            url += pack.getId();

            if (pos < (sourcePacks.size() -1)) {
                url += ",";
            }
        }


        // The suffix is added before appendArguments, so the whole path comes ahead of the query
        // string.
        url += RECOMMENDED_ONE;
        url = appendArguments(url);

        // The installed ids come after the density argument. Rejected ids are appended to this
        // same comma list, so the server sees them as installed.
        url += "&installed=";
        for (int pos = 0; pos < installedPacks.size(); pos++) {
            Pack pack = installedPacks.get(pos);
            url += pack.getId();

            if (pos < (installedPacks.size() -1)) {
                url += ",";
            }
        }

        /*
           Each rejected ID gets a leading comma, which assumes installedPacks was not empty.
         */
        for (Integer packID : rejectedPackIDs) {
            url += ",";
            url += packID;
        }

        // GenericUrl parses the finished string into its scheme, host, path and query parts.
        GenericUrl genericUrl = new GenericUrl(url);
        return RouteLogger.logAndReturn(genericUrl, RouteLogger.RouteIdentifier.Recommend);
    }

    /**
     * For example, id 42 gives ROOT_NODE followed by 42, with no language or density arguments.
     */
    public static String getNodeForId(long nodeId) {
        String uri = ROOT_NODE;

        uri += nodeId;
        return RouteLogger.logAndReturn(uri, RouteLogger.RouteIdentifier.NodeForId);
    }

    public static String getRootNode() {
        // This route is logged twice: once as NodeForId inside getNodeForId and again here as
        // RootNode.
        return RouteLogger.logAndReturn(getNodeForId(ROOT_NODE_ID), RouteLogger.RouteIdentifier.RootNode);
    }

    /**
     * For example, packId 15 gives …/packs/15 followed by the language and density arguments.
     */
    public static GenericUrl getDetailsUrl(int packId) {
        String url = MARKETPLACE_ROOT_URL + PACKS + "/";
        url += packId;

        GenericUrl genericUrl =  new GenericUrl(appendArguments(url));
        return RouteLogger.logAndReturn(genericUrl, RouteLogger.RouteIdentifier.PackDetailsUrl);
    }


    /**
     * Adds language and density arguments to a URL string.
     * @param uri URI in string representation.
     * @return URL with arguments added.
     */
    public static String appendArguments(String uri) {
        // A null target is reported through ExceptionHandler instead of being thrown. The root
        // node address then takes its place, so the method always returns a string.
        if (uri == null) {
            ExceptionHandler.logAndSendException(new NullTargetInGetPacksException());
            uri = getRootNode();
        }

        // The UI language is applied first and the selected source languages second. The density
        // is added last with a leading '&'.
        String urlWithArguments = ApplicationLanguageController.appendUiLanguage(uri);
        urlWithArguments = SourceLanguageController.appendSelectedLanguages(urlWithArguments);

        // Falls back to hdpi as long as no density has been set
        DensityDpi currentDensityLocal;
        // currentDensity stays null until updateDensity has run with an activity whose window
        // manager is not null.
        if(currentDensity == null) {
            LOG.w("Please set the current density at least once, e.g. in activity on create, using the static setter");
            currentDensityLocal = DensityDpi.hdpi;
        } else {
            currentDensityLocal = currentDensity;
        }

        // name() gives the enum constant's name, so the fallback yields &densityDpi=hdpi.
        urlWithArguments +=  "&densityDpi=" + currentDensityLocal.name();

        return urlWithArguments;
    }

    // ############################## -> >>> With arguments >>> No arguments >>> <- ##############################

    public static String getFullRegisterUrl() {
        // Every getFull…Url method except the two language ones resolves through
        // getAndroidApiFullUrl. Only the Sync and Batch getters reach the sync root.
        String registerUrl = getAndroidApiFullUrl(REGISTER_URL, RequestIdentifier.Register);
        return RouteLogger.logAndReturn(registerUrl, RouteLogger.RouteIdentifier.Register);
    }

    public static String getFullLoginUrl() {
        String loginUrl = getAndroidApiFullUrl(LOGIN_URL, RequestIdentifier.Login);
        return RouteLogger.logAndReturn(loginUrl, RouteLogger.RouteIdentifier.Login);
    }

    public static String getFullResetUrl() {
        String resetUrl = getAndroidApiFullUrl(RESET_URL, RequestIdentifier.ResetPassword);
        return RouteLogger.logAndReturn(resetUrl, RouteLogger.RouteIdentifier.ResetPassword);
    }

    public static String getFullBatchUrl() {
        String batchUrl = getAndroidApiFullUrl(BATCH_URL, RequestIdentifier.Batch);
        return RouteLogger.logAndReturn(batchUrl, RouteLogger.RouteIdentifier.Batch);
    }

    public static String getFullSyncUrl() {
        String syncUrl = getAndroidApiFullUrl(SYNC_URL, RequestIdentifier.Sync);
        return RouteLogger.logAndReturn(syncUrl, RouteLogger.RouteIdentifier.Sync);
    }

    public static String getFullActivationsUrl() {
        String activationUrl = getAndroidApiFullUrl(ACTIVATIONS_URL, RequestIdentifier.Activations);
        return RouteLogger.logAndReturn(activationUrl, RouteLogger.RouteIdentifier.Activations);
    }

    public static String getFullVouchersUrl() {
        String vouchersUrl = getAndroidApiFullUrl(VOUCHERS_URL, RequestIdentifier.Voucher);
        return RouteLogger.logAndReturn(vouchersUrl, RouteLogger.RouteIdentifier.Voucher);
    }

    public static String getFullPurchasesUrl() {
        String purchasesURL = getAndroidApiFullUrl(PURCHASES_URL, RequestIdentifier.Purchases);
        return RouteLogger.logAndReturn(purchasesURL, RouteLogger.RouteIdentifier.Purchases);
    }

    public static String getFullKnowledgeUrl() {
        String knowledgeUrl = getAndroidApiFullUrl(KNOWLEDGE_URL, RequestIdentifier.Knowledge);
        return RouteLogger.logAndReturn(knowledgeUrl, RouteLogger.RouteIdentifier.Knowledge);
    }

    public static String getFullLanguageUrl(Locale locale) {
        // Locale.toString supplies the value, so Locale.GERMANY adds ?language=de_DE. The query
        // starts with '?' because this route skips appendArguments.
        String languagesUrl = getMarketplaceApiFullUrl(LANGUAGES, RequestIdentifier.Language) + "?language=" + locale;
        return RouteLogger.logAndReturn(languagesUrl, RouteLogger.RouteIdentifier.Language);
    }

    public static String getFullGuessedLanguagesRoute(List<String> locales) {
        // The locales are joined with ';' into the path, so ["en", "de"] gives
        // …/locales/en;de/languages. An empty list leaves nothing between the two slashes.
        String languagesUrl = getMarketplaceApiFullUrl(LOCALES, RequestIdentifier.Locales) + "/" + TextUtils.join(";", locales) + LANGUAGES;
        return RouteLogger.logAndReturn(languagesUrl, RouteLogger.RouteIdentifier.GuessLanguage);
    }

    //XXX: in which place should this be handled?
    private static String getAndroidApiFullUrl(String route, RequestIdentifier identifier) {
        // Sync and Batch share the sync root. Every other identifier, including any added later,
        // falls to the user API root.
        switch (identifier) {
            case Sync:
            case Batch:
                return SYNC_API_ROOT_URL + route;
            default:
                return ANDROID_API_ROOT_URL + route;
        }
    }

    //TODO: change to URL singular?
    private static String getMarketplaceApiFullUrl(String route, RequestIdentifier identifier) {
        return MARKETPLACE_ROOT_URL + route;
    }

    /**
     * This checks only that the string is non-null and non-empty, so any text such as abc returns
     * true.
     */
    public static boolean isUrl(String urlString) {
        return urlString != null && !urlString.isEmpty();
    }

    // ############################## -> >>> Fields >>> <- ##############################

    private static DensityDpi currentDensity = null;

    /**
     * The roots carry no trailing slash, because each route suffix supplies its own.
     */
    private static final String ANDROID_API_ROOT_URL = "https://user-api.learnapp.example/v2";
    private static final String ANDROID_API_ROOT_PRODUCTION = "https://user-api.learnapp.example/v2";
    private static final String ANDROID_API_ROOT_STAGING = "https://android-api.staging.learnapp.example/v2";
    private static final String SYNC_API_ROOT_URL = "https://sync-api.learnapp.example/v2";
    private static final String SYNC_API_ROOT_PRODUCTION = "https://sync-api.learnapp.example/v2";
    private static final String SYNC_API_ROOT_STAGING = "https://android-api.staging.learnapp.example/v2";
    private static final String MARKETPLACE_ROOT_URL = "https://marketplace-api.learnapp.example/v2";
    private static final String MARKETPLACE_ROOT_PRODUCTION = "https://marketplace-api.learnapp.example/v2";
    private static final String MARKETPLACE_ROOT_STAGING = "https://marketplace-api.staging.learnapp.example/v2";

    /**
     * This should run before URLs are built, for example in an activity's onCreate. If the window
     * manager is null, the density set earlier is kept, which may still be null.
     */
    public static void updateDensity(Activity activityForData) {
        WindowManager windowManager = activityForData.getWindowManager();
        if(windowManager != null) {
            currentDensity = EnvironmentUtils.getDensityDpi(windowManager);
        }
    }
}
