/*
 * Maps devices to start Intents, so that a chosen activity can open at startup on particular
 * devices. One shared IntentPackableSet is written into whichever Intent is handed out. The
 * factories build an instance with no intents, a context-less empty one, or one with a single
 * activity registered for every device in LogDevice.getAll(). tryGetDeviceSpecificIntent resolves
 * the local device, looks it up in the map and applies the packables. cycleFill copies existing
 * intents round-robin onto devices that lack one.
 */
package co.syvizo.m.application.dev.behavior.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.device.DeviceIdentifier;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableSet;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.storage.model.LogDevice;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Allows to set a specific activity to be the start activity of the app for a specific device.
 * If "deviceSpecificStartupIntents" contain a {@link android.content.Intent} for a particular
 * device, then this will be the start activity.
 */
public class CustomStartActivity {

    private final LLog LOG = LLogImpl.getLogger(CustomStartActivity.class, false);

    /**
     * Null only for empty(). In that case every add is refused with an error log.
     */
    private final Context context;

    /** Map of Intents keyed by 'LogDevice' */
    private final HashMap<LogDevice, Intent> deviceSpecificStartupIntents = new HashMap<LogDevice, Intent>();

    /** Objects stored in the 'extra' for all intents for this device */
    private final IntentPackableSet intentPackableSet;

    /**
     * Only use in subclasses. Doesn't add any intents
     */
    protected CustomStartActivity(Context context) {
        this.context = context;
        this.intentPackableSet = new IntentPackableSet();
    }

    /**
     * Gives an instance with a context but no entries; callers chain add methods on it.
     */
    public static CustomStartActivity create(Context context) {
        return new CustomStartActivity(context);
    }

    /**
     * Registers specificClass for every device from LogDevice.getAll(), so the returned instance
     * applies on all of them.
     */
    public static <T extends Activity> CustomStartActivity create(Context context, Class<T> specificClass) {
        CustomStartActivity customStartActivity = new CustomStartActivity(context);
        customStartActivity.addSpecificIntent(specificClass);
        return customStartActivity;
    }

    /**
     * With no context nothing can ever be added, so hasAnyEntries() stays false and
     * tryGetDeviceSpecificIntent returns null.
     */
    public static CustomStartActivity empty() {
        return new CustomStartActivity(null);
    }

    /**
     * Converts the identifier with LogDevice.get and delegates, returning this for chaining.
     */
    public CustomStartActivity addDeviceSpecificIntent(DeviceIdentifier deviceIdentifier, Class aClass) {
        LogDevice logDevice = LogDevice.get(deviceIdentifier);
        this.addDeviceSpecificIntent(logDevice, aClass);
        return this;
    }

    /**
     * Adds an {@link android.content.Intent} which will be performed as start activity,
     * for {@link co.syvizo.m.application.log.data.storage.model.LogDevice} device.
     */
    protected void addDeviceSpecificIntent(LogDevice logDevice, Class activityClass) {
        // A context is needed to build the Intent below, so without one the call is refused.
        if(this.context == null) {
            LOG.e("addDeviceSpecificIntent(...) - You need to use the constructor with context argument to use this function.");
            return;
        }

        // Only Activity subclasses are stored. Any other class is logged at info level and
        // otherwise ignored.
        if(Activity.class.isAssignableFrom(activityClass)) {
            // An existing entry is reported as an error, but the put still runs, so the last call
            // wins.
            if(this.deviceSpecificStartupIntents.get(logDevice) != null) {
                LOG.e("You are overwriting another set intent, which was: " + StringUtils.from(this.deviceSpecificStartupIntents.get(logDevice)));
                LOG.e("Intent you want to set for " + logDevice + " is for class: " + activityClass);
            }

            // Each call creates a new Intent, so devices registered through addSpecificIntent each
            // get their own Intent object.
            this.deviceSpecificStartupIntents.put(logDevice, new Intent(context, activityClass));
        } else {
            LOG.i("addDeviceSpecificIntent( " + logDevice + " , " + activityClass.getSimpleName() + " )");
        }
    }

    /**
     * Packables apply to the Intent returned for any device, not to one device.
     */
    public CustomStartActivity addIntentPackables(IntentPackable packable) {
        this.intentPackableSet.add(packable);
        return this;
    }

    /**
     * Loops through {@link co.syvizo.m.application.log.data.storage.model.LogDevice#getAll}
     * and adds the intent for each device.
     */
    public CustomStartActivity addSpecificIntent(Class specificClass) {
        for (LogDevice logDevice : LogDevice.getAll()) {
            addDeviceSpecificIntent(logDevice, specificClass);
        }

        return this;
    }

    /**
     * Empties both the device map and the packables, leaving the context in place so the instance
     * can be filled again.
     */
    public void clear() {
        this.deviceSpecificStartupIntents.clear();
        this.intentPackableSet.clear();
    }

    /**
     * Sets an Intent to all user Devices which have no intent set yet
     */
    protected void cycleFill(ArrayList<LogDevice> devices) {

        // With no existing intent there is nothing to copy, so the method returns.
        if(this.deviceSpecificStartupIntents.size() == 0) {
            LOG.e("Empty deviceSpecificStartupIntents, nothing to use as fill source");
            return;
        }

        // Only logged; the loop below then simply does nothing.
        if(devices.isEmpty()) {
            LOG.e("devices is empty, nothing to do");
        }

        // The source is a snapshot of map values taken before filling. Its order follows HashMap
        // iteration, so which device gets which intent is not defined.
        ArrayList<Intent> sourceList = new ArrayList<Intent>();
        for (Intent intent : this.deviceSpecificStartupIntents.values()) {
            sourceList.add(intent);
        }

        LOG.v("sourceList.size() == " + sourceList.size());

        // i advances for every device, including ones already set, and wraps at sourceList.size().
        // Example: sources [A, B] and devices d1 (already set), d2, d3. d1 is skipped and i
        // becomes 1; d2 gets B and i wraps to 0; d3 gets A. Filled devices share the source Intent
        // object.
        int i = 0;
        for (LogDevice device : devices) {
            if(this.deviceSpecificStartupIntents.containsKey(device)) {
                // Already set, do nothing
            } else {
                this.deviceSpecificStartupIntents.put(device, sourceList.get(i));
            }

            i++;
            if(i == sourceList.size()) {
                LOG.v("Starting from start again");
                i = 0;
            }
        }
    }

    public boolean hasAnyEntries() {
        return deviceSpecificStartupIntents.size() > 0;
    }

    /**
     * "Kind of bound to a device"
     */
    public boolean hasCustomStartBehavior(Context context) {

        // Uses the context argument, not the field, to resolve the local device, so it also works
        // on an empty() instance.
        LOG.v("hasCustomStartBehavior(Context)");

        LogDevice localDevice = LogDevice.getLocalDevice(context);
        LOG.v("localDevice == " + localDevice);

        boolean containsKey = this.deviceSpecificStartupIntents.containsKey(localDevice);
        LOG.d("deviceSpecificStartupIntents.containsKey( " + localDevice + " ) == " + containsKey);

        LOG.v("deviceSpecificStartupIntents == " + this.deviceSpecificStartupIntents);

        return containsKey;
    }

    public Intent tryGetDeviceSpecificIntent(Context context) {

        LogDevice localDevice = LogDevice.getLocalDevice(context);

        // Returns null when the local device has no entry.
        if(!this.hasCustomStartBehavior(context)) {
            return null;
        }

        Intent intent = this.deviceSpecificStartupIntents.get(localDevice);
        // putInto gets the Intent object stored in the map, not a copy, and it does so on every
        // call.
        this.intentPackableSet.putInto(intent);

        LOG.v("tryGetStartupIntent() == " + StringUtils.from(intent) + " | for " + localDevice);

        return intent;
    }
}
