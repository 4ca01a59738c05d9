/*
 * A process-wide singleton that starts Crashlytics through Fabric once and tags reports with a
 * prefixed device id. It also turns exceptions into analytics events with a shortened stack trace.
 * init or getInitializedInstance must run before setKey, because setKey uses the Crashlytics
 * instance directly. store goes through the analytics event instead.
 */
package co.syvizo.a.bugtracking;

import android.content.Context;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.ConstantsLogging;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.events.BugtrackingAnalyticsEvent;
import co.syvizo.m.analytics.tracers.misc.actions.ExceptionsAction;
import co.syvizo.m.environment.DeviceIdentity;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.concurrent.atomic.AtomicBoolean;

public class UybBugTracking
{

    private static UybBugTracking instance = new UybBugTracking();
    /**
     * Set to true only after Fabric has started, so later initInstance calls return immediately.
     */
    private AtomicBoolean initDone = new AtomicBoolean(false);

    public static UybBugTracking getInstance()
    {
        return instance;
    }

    public static UybBugTracking getInitializedInstance(Context context)
    {
        return getInstance().initInstance(context);
    }

    public static void init(Context context)
    {
        getInitializedInstance(context);
    }

    public static void disableDueToDesignView()
    {
        ViewGetterUtils.setCurrentlyInAndroidStudioDesigner();
    }

    public void store(Exception e)
    {
        if(e == null)
        {
            ConstantsLogging.error("NULL exception, cant store");
        }
        else
        {
            String exType = e.getClass().getSimpleName();

            String exMessage = e.getMessage();

            String exStacktrace = ExceptionHandler.getStackTrace(e);
            // Caps the trace at 1022 characters. A 1500-character trace becomes its first 1022
            // characters, while a trace of exactly 1023 characters is kept whole.
            if(exStacktrace.length() > 1023)
            {
                exStacktrace = exStacktrace.substring(0, 1022);
            }

            BugtrackingAnalyticsEvent.get().createAndStore(EventCategory.EXCEPTIONS, ExceptionsAction.NOT_SET, EventLabel.ERROR, exType, exMessage, exStacktrace);
        }
    }

    private UybBugTracking initInstance(Context context)
    {
        if(initDone.get() == false)
        {
            ConstantsLogging.verbose("initInstance");
            Fabric.with(context, new Crashlytics());

            String prefixedId = DeviceIdentity.getPrefixedAndroidId(context);
            // A null id leaves the user identifier unset instead of passing null to Crashlytics.
            if(prefixedId != null)
            {
                Crashlytics.getInstance().core.setUserIdentifier(prefixedId);
            }

            initDone.set(true);
        }

        return this;
    }

    public void setKey(FabricCustomKey key)
    {
        // Sends whatever value setValue last stored on that shared constant, which may be null if
        // it was never set.
        Crashlytics.getInstance().core.setString(key.getKey(), key.getValue());
    }

}
