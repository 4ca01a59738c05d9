/*
 * Caches the device's Android ID in a static field and looks it up in a PrefixMap keyed by
 * lower-cased ids. getAndroidId and getPrefixedAndroidId refresh the cache from the secure
 * settings on every call. tryGetAndroidId and isDevelopmentDevice only read what an earlier call
 * left in the cache. An id found in the map gets that map value and an underscore put in front of
 * it.
 */
package co.syvizo.m.environment;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

public class DeviceIdentity {

    /**
     * Null until one of the getters that take a Context has run. After that it is never null,
     * because a missing setting is replaced with a fixed placeholder.
     */
    private static String cachedAndroidId = null;

    private static final PrefixMap prefixMap = new PrefixMap();

    // ------------------------------------------------------------------------------------------
    // Cache
    // ------------------------------------------------------------------------------------------

    private static void initCache(Context c) {
        initAndroidId(c);
    }

    private static void initTestAndroidId() {
        cachedAndroidId = "SemperTest";
    }


    private static void initAndroidId(Context c) {
        cachedAndroidId = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Settings.Secure.getString returns null when the value is absent. The placeholder keeps
        // the later equals and toLowerCase calls from receiving null.
        if (cachedAndroidId == null) {
            cachedAndroidId = "AndroidID_Null";
        }
    }

    // ------------------------------------------------------------------------------------------
    // Getter
    // ------------------------------------------------------------------------------------------

    public static String getAndroidId(Context context) {
        initCache(context);

        return cachedAndroidId;
    }

    /**
     * Returns null when no getter that takes a Context has run yet.
     */
    public static String tryGetAndroidId() {
        return cachedAndroidId;
    }

    // ------------------------------------------------------------------------------------------
    // Simple check for development AndroidId
    // ------------------------------------------------------------------------------------------

    public static boolean isDevelopmentDevice() {
        // Needs the cache filled first. While it is still null, toLowerCase in evalAndroidId
        // throws NullPointerException.
        return evalAndroidId(cachedAndroidId);
    }

    // ------------------------------------------------------------------------------------------
    // Prefix with human readable identifier put into the front of the string
    // ------------------------------------------------------------------------------------------

    public static String getPrefixedAndroidId(Context context) {

        initCache(context);
        return getPrefixedAndroidId();

    }

    private static String getPrefixedAndroidId() {
        return prefixWithUser(cachedAndroidId);
    }

    private static String prefixWithUser(String androidId) {

        if(androidId == null) {
            throw new IllegalArgumentException();
        }

        String withPrefix = androidId;
        // The lookup uses the lower-cased id but keeps the original casing after the prefix. If
        // the key "abc" maps to X, the id AbC becomes X_AbC.
        String lower = androidId.toLowerCase(Locale.US);

        if(prefixMap.containsKey(lower)) {
            withPrefix = prefixMap.get(lower) + "_" + androidId;
        }

        return withPrefix;
    }


    private static boolean evalAndroidId(String androidId) {
        String s = androidId.toLowerCase(Locale.ENGLISH);
        return prefixMap.containsKey(s);
    }

    /**
     * The key is used as given, without the lower-casing that the other lookups apply.
     */
    public static String tryGetDeviceMapName(String mapKey) {
        return prefixMap.get(mapKey);
    }
}
