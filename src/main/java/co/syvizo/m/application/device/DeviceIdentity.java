/*
 * Reads the device's Android ID once, keeps it in a static field, and checks it against a
 * PrefixMap to decide whether the device counts as a development device and which label to attach
 * to the ID. Each public getter that takes a Context calls initCache first, so Settings.Secure is
 * read only on the first such call. tryGetAndroidId skips that step and returns null until one of
 * those getters has run. The development check and prefixWithUser lowercase the ID before the
 * lookup. The two map-name methods pass the ID to the map as given.
 */
package co.syvizo.m.application.device;

import android.content.Context;
import android.provider.Settings;

import co.syvizo.m.application.environment.PrefixMap;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.DevLogUtils;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.Locale;

/**
 * Represents the identity of the current device
 */
public class DeviceIdentity {

    private static final LLog LOG = LLogImpl.getLogger(DeviceIdentity.class, true);
    /**
     * Null until initAndroidId runs. After that it is never null, because a missing system value
     * is replaced with a placeholder string.
     */
    private static String cachedAndroidId;
    private static final PrefixMap prefixMap = new PrefixMap();


    public static void initCache(Context context) {
        initAndroidId(context);
    }

    /**
     * Check if current device is known as development device, if yes then note it
     */
    public static void checkForDevelopmentDevices(Context context, InitCallOrigin callOrigin) {

        // isDevelopmentDevice fills the cache, so cachedAndroidId is already set when either
        // branch logs it or passes it on.
        if (isDevelopmentDevice(context)) {
            LOG.i("isDevelopmentDevice == true");
            DevLogUtils.noteIsDevDevice(cachedAndroidId, callOrigin, context);
        } else {
            LOG.w("isDevelopmentDevice() == false, for ID: " + cachedAndroidId);
        }

    }


    private static void initTestAndroidId() {
        cachedAndroidId = "SemperTest";
    }


    private static void initAndroidId(Context context) {
        // Only the first call reads the setting. Later calls keep whatever is cached, including
        // the placeholder.
        if (cachedAndroidId == null) {
            cachedAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The placeholder replaces null here so that the later lowercasing and prefixing never
            // receive null.
            if (cachedAndroidId == null) {
                LOG.w("cachedAndroidId == null");
                cachedAndroidId = "AndroidID_Null";
            }
            else {
                LOG.v("initAndroidId == " + cachedAndroidId);
            }
        }
    }



    public static boolean isDevelopmentDevice(Context context) {

        String deviceId = getAndroidId(context);
        return evalAndroidId(deviceId);

    }


    public static String getAndroidId(Context context) {
        initCache(context);
        return cachedAndroidId;
    }

    public static String tryGetAndroidId() {
        return cachedAndroidId;
    }

    public static String getPrefixedAndroidId(Context context) {
        initCache(context);
        return getPrefixedAndroidId();
    }

    private static String getPrefixedAndroidId() {
        return prefixWithUser(cachedAndroidId);
    }

    private static String prefixWithUser(String id) {
        if (null == id) throw new IllegalArgumentException();

        // The lowercased ID serves only as the lookup key, and the result keeps the original case.
        // For example, ID "AbC" with a map entry "abc" to "P" gives "P_AbC". An ID with no entry
        // comes back unchanged.
        String idLower = id.toLowerCase(Locale.US);
        String user = id;
        if (prefixMap.containsKey(idLower)) {
            user = prefixMap.get(idLower) + "_" + id;
        }
        return user;
    }

    private static boolean evalAndroidId(String id) {
        String idLower = id.toLowerCase(Locale.ENGLISH);
        boolean result  = prefixMap.containsKey(idLower);
        return result;
    }


    /**
     * The argument goes to the map as given, without the lowercasing that evalAndroidId and
     * prefixWithUser apply.
     */
    public static String tryGetDeviceMapName(String backendAndroidId) {
        return prefixMap.get(backendAndroidId);
    }

    public static String getDeviceMapName(Context context) {
        String androidId = getAndroidId(context);
        if (androidId == null) {
            return "NULL";
        }
        else {
            // On no match the raw ID is returned. On a match only the mapped value is returned,
            // not the "value_id" form that prefixWithUser builds.
            String prefixedId = prefixMap.get(androidId);

            if (prefixedId == null) {
                return androidId;
            }
            else {
                return prefixedId;
            }

        }
    }
}
