/*
 * Links the app to Crashlytics and the analytics store for bug tracking. A single eagerly created
 * instance stores caught exceptions as analytics events. Static helpers fill two
 * device-identifying preferences and push custom keys and the user identifier to Crashlytics.
 */
package co.syvizo.m.application.bugtracking;

import android.content.Context;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.events.BugtrackingAnalyticsEvent;
import co.syvizo.m.analytics.tracers.misc.actions.ApplicationAction;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.crashlytics.android.Crashlytics;

import java.util.Locale;

public class UybBugTracking
{
    private static final LLog LOG = LLogImpl.getLogger(UybBugTracking.class, false);

    /**
     * Set by setUserIdentifier; the androidId inside initPreferences is a separate local variable
     * that shadows this field and never updates it.
     */
    public static String androidId;

    private static final UybBugTracking instance = new UybBugTracking();

    public static UybBugTracking getInstance()
    {
        return instance;
    }

    /**
     * Stores the exception as an unexpected-behaviour analytics entry: class name, message and
     * stack trace (cut to its first 1022 characters when longer than 1023).
     */
    public void store(Exception e)
    {
        // A null exception is logged and dropped, so no analytics event is created for it.
        if (e == null)
        {
            LOG.e("NULL exception, cant store");
            return;
        }

        String exStacktrace = ExceptionHandler.getStackTrace(e);
        // A trace of exactly 1023 characters is kept whole, while any longer one ends at 1022, one
        // character shorter than the longest untrimmed trace.
        if (exStacktrace.length() > 1023)
        {
            exStacktrace = exStacktrace.substring(0, 1022);
        }

        // The event carries category APPLICATION, action UNEXPECTED_BEHAVIOR and label EXCEPTION,
        // followed by the simple class name, the message (which getMessage may return as null) and
        // the trimmed trace.
        BugtrackingAnalyticsEvent.get().getDbAnalytics().createAndStore(EventCategory.APPLICATION, ApplicationAction.UNEXPECTED_BEHAVIOR,
                EventLabel.EXCEPTION, e.getClass().getSimpleName(), e.getMessage(), exStacktrace);
    }

    public static void initPreferences(Context context)
    {
        LOG.d("initPreferences()");

        // The device-map preference is written only on the first call; once it is present, later
        // calls leave it unchanged even if the id or its mapped name would now differ.
        if (ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.DEBUG_INFO_MintDeviceMap) == false)
        {
            String androidId = DeviceController.getAndroidId(context);

            if (androidId == null)
            {
                // A null ANDROID_ID is stored as a marker string, so the preference counts as
                // present and the lookup is not tried again on later calls.
                ProxyPreferences.setPreferenceString(APP_PREFERENCE.DEBUG_INFO_MintDeviceMap, "Android_ID_NULL");
            }
            else
            {
                // Lowercasing with Locale.US gives the same result whatever the device locale is,
                // for example avoiding the Turkish dotless i. The lowercased id is both the lookup
                // key and the fallback value.
                androidId = androidId.toLowerCase(Locale.US);

                // A mapped name takes priority; without one, the lowercased id itself is stored.
                String name = DeviceController.tryGetDeviceMapName(androidId);

                if (name != null)
                {
                    ProxyPreferences.setPreferenceString(APP_PREFERENCE.DEBUG_INFO_MintDeviceMap, name);
                }
                else
                {
                    ProxyPreferences.setPreferenceString(APP_PREFERENCE.DEBUG_INFO_MintDeviceMap, androidId);
                }
            }
        }
        
        // Unlike the block above, this runs on every call and stores the id as returned, without
        // lowercasing.
        if (DeviceController.isDevelopmentDevice(context))
        {
            ProxyPreferences.setPreferenceString(APP_PREFERENCE.DEV_DEVICE_ID, DeviceController.getAndroidId(context));
        }
    }

    public static void setKey(FabricCustomKey customKey)
    {
        // Sends the constant's current value, which stays null until setValue has been called on
        // that shared constant.
        Crashlytics.setString(customKey.getKey(), customKey.getValue());
    }

    public static void setUserIdentifier(String identifier)
    {
        LOG.d("setUserIdentifier() " + identifier);
        // The static field is updated before the identifier is handed to Crashlytics.
        androidId = identifier;
        Crashlytics.setUserIdentifier(identifier);
    }
}
