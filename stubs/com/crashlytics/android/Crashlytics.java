// Stand-in for Fabric's Crashlytics, which no package registry serves: keeps custom keys and the
// user identifier in memory; no report leaves the device.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

import java.util.LinkedHashMap;
import java.util.Map;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    private static Crashlytics instance;

    public final CrashlyticsCore core = new CrashlyticsCore();

    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private volatile String userIdentifier;

    /**
     * The first instance made (normally the one handed to Fabric.with) is the one getInstance
     * returns.
     */
    public Crashlytics() {
        synchronized (Crashlytics.class) {
            if (instance == null) {
                instance = this;
            }
        }
    }

    public static Crashlytics getInstance() {
        synchronized (Crashlytics.class) {
            if (instance == null) {
                instance = new Crashlytics();
            }
            return instance;
        }
    }

    /**
     * A null key is ignored; a null value is kept as null.
     */
    public static void setString(String key, String value) {
        if (key == null) {
            Log.w(TAG, "setString: key must not be null, ignored");
            return;
        }
        Crashlytics crashlytics = getInstance();
        synchronized (crashlytics.customKeys) {
            crashlytics.customKeys.put(key, value);
        }
        Log.d(TAG, "setString " + key + " = " + value);
    }

    public static void setUserIdentifier(String identifier) {
        getInstance().userIdentifier = identifier;
        Log.d(TAG, "setUserIdentifier " + identifier);
    }

    /**
     * Keeps nothing: the line goes to logcat at debug level.
     */
    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
