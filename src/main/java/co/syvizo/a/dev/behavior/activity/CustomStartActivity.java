/*
 * Keeps a map from each LogDevice to a start Intent for an Activity class, plus a set of
 * IntentPackable extras, and hands back the local device's Intent on request. The add methods and
 * cycleFill fill the map, either for all devices or for chosen ones. tryGetDeviceSpecificIntent
 * then looks up the local device and writes the packables into that Intent. Intents can only be
 * built when the instance was created with a context.
 */
package co.syvizo.a.dev.behavior.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.syvizo.a.intents.IntentPackable;
import co.syvizo.a.intents.IntentPackableSet;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.data.storage.model.LogDevice;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.StringUtils;
import co.syvizo.m.environment.KnownDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomStartActivity {
    private final LLog LOG = LLogImpl.getLogger(this.getClass());

    private final Context context;
    private final HashMap<LogDevice, Intent> deviceSpecificStartupIntents = new HashMap<>();
    private final IntentPackableSet intentPackableSet;

    protected CustomStartActivity(Context context) {
        this.context = context;
        this.intentPackableSet = new IntentPackableSet();
    }

    /**
     * Resolves the local device from the passed context, not the field, so it also works on
     * instances made by empty().
     */
    public boolean hasCustomStartBehavior(Context context) {
        LOG.v("hasCustomStartBehavior(Context)");
        LogDevice localDevice = LogDevice.getLocalDevice(context);
        LOG.v("localDevice == " + localDevice);

        boolean foundInSet = this.deviceSpecificStartupIntents.containsKey(localDevice);
        LOG.d("deviceSpecificStartupIntents.containsKey( " + localDevice + " ) == " + foundInSet);
        LOG.v("deviceSpecificStartupIntents == " + deviceSpecificStartupIntents);
        return foundInSet;
    }

    public boolean hasAnyEntries() {
        return deviceSpecificStartupIntents.size() > 0;
    }

    public Intent tryGetDeviceSpecificIntent(Context context) {
        LogDevice logDevice = LogDevice.getLocalDevice(context);
        Intent intent;

        // Returns null when the local device has no entry. Otherwise the stored Intent object
        // itself goes to putInto and the return is ignored, so the packables must land in that
        // same object; each call writes them again.
        if(!hasCustomStartBehavior(context)) {
            intent = null;
        } else {
            intent = deviceSpecificStartupIntents.get(logDevice);
            intentPackableSet.putInto(intent);
            LOG.v("tryGetDeviceSpecificIntent() == " + StringUtils.from(intent) + " | for " + logDevice);
        }

        return intent;
    }

    /**
     * Pairs devices with classes by position and wraps to the first class when devices outnumber
     * classes: 3 devices and 2 classes give class0, class1, class0. Classes beyond the device
     * count are dropped after a warning. classes must be non-empty when devices is not, or
     * classes.get(0) fails.
     */
    protected void addDeviceSpecificIntent(List<KnownDevice> devices, List<Class> classes) {
        if (devices.size() < classes.size()) {
            LOG.w("Not enough devices provided to start all activities, will have to omit " + (classes.size() - devices.size()));
        }

        int index = 0;
        for (KnownDevice device : devices) {
            if (classes.size() > index) {
                addDeviceSpecificIntent(device, classes.get(index));
            } else {
                LOG.i("More devices than startup classes, will cycle now");
                index = 0;
                addDeviceSpecificIntent(device, classes.get(index));
            }
            index++;
        }
    }

    public void clear() {
        this.deviceSpecificStartupIntents.clear();
        this.intentPackableSet.clear();
    }

    /**
     * Gives each device without an entry one of the existing Intents in turn; the counter advances
     * for every device, set or not. With sources S0, S1 and devices A (already set), B, C: A is
     * skipped, B gets S1, the counter wraps, C gets S0. Source order follows HashMap iteration.
     */
    protected void cycleFill(ArrayList<LogDevice> devices) {
        if (deviceSpecificStartupIntents.size() == 0) {
            LOG.e("Empty deviceSpecificStartupIntents, nothing to use as fill source");
            return;
        }

        // Only logged; an empty list just makes the loop below do nothing.
        if (devices.isEmpty()) LOG.e("devices is empty, nothing to do");

        // Copying first gives indexed access and keeps Intents added during filling out of the
        // source.
        ArrayList<Intent> sourceList = new ArrayList<Intent>();
        for (Intent i : deviceSpecificStartupIntents.values()) {
            sourceList.add(i);
        }

        LOG.v("sourceList.size() == " + sourceList.size());

        int cycleCounter = 0;
        for (LogDevice device : devices) {
            if (deviceSpecificStartupIntents.containsKey(device)) {
                // Ok, device is already set up, no filling needed
            } else {
                deviceSpecificStartupIntents.put(device, sourceList.get(cycleCounter));
            }

            cycleCounter++;
            if (cycleCounter == sourceList.size()) {
                LOG.v("Starting from start again");
                cycleCounter = 0;
            }
        }
    }

    public CustomStartActivity addDeviceSpecificIntent(KnownDevice knownDevice, Class forClass) {
        addDeviceSpecificIntent(LogDevice.get(knownDevice), forClass);
        return this;
    }

    public CustomStartActivity addIntentPackables(IntentPackable intentPackable) {
        this.intentPackableSet.add(intentPackable);
        return this;
    }

    /**
     * Stores nothing, beyond a log, when context is null (instances from empty()) or when forClass
     * is not an Activity type. An existing entry is logged as an error but still replaced.
     */
    protected void addDeviceSpecificIntent(LogDevice device, Class forClass) {
        if (context == null) {
            LOG.e("addDeviceSpecificIntent(...) - You need to use the constructor with context argument to use this function.");
            return;
        }

        if (Activity.class.isAssignableFrom(forClass))  {
            if (deviceSpecificStartupIntents.get(device) != null) {
                LOG.e("You are overwriting another set intent, which was: " + StringUtils.from(deviceSpecificStartupIntents.get(device)));
                LOG.e("Intent you want to set for " + device + " is for class: " + forClass);
            }

            deviceSpecificStartupIntents.put(device, new Intent(context, forClass));
        } else {
            LOG.i("addDeviceSpecificIntent( " + device + " , " + forClass.getSimpleName() + " )");
        }
    }

    /**
     * Maps every device from LogDevice.getAll() to the same class, replacing earlier entries.
     */
    public CustomStartActivity addSpecificIntent(Class forClass) {
        for (LogDevice device : LogDevice.getAll()) {
            addDeviceSpecificIntent(device, forClass);
        }

        return this;
    }

    // ==========================================================================================
    // Factory Methods
    // ==========================================================================================
    /**
     * @param context needs valid application context
     * @return A new instance of CustomStartActivity
     */
    public static CustomStartActivity create(Context context) {
        return new CustomStartActivity(context);
    }

    public static <T extends Activity> CustomStartActivity create(Context context, Class<T> tClass) {
        return create(context).addSpecificIntent(tClass);
    }

    /**
     * Use this if you will never use the created instance beyond tryGetDeviceSpecificIntent()
     *
     * @return a new instance of CustomStartActivity
     */
    public static CustomStartActivity empty() {
        // Add methods on this instance store no Intents, so lookups return null.
        return new CustomStartActivity(null);
    }
}
