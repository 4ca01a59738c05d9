/*
 * Gathers a diagnostic record of an entry activity's startup. Callers report events through the
 * methods, which either store a value (the startup intent's class, an enabled add-on, timestamps,
 * migration versions) or set a boolean. Every boolean method only ever sets true, so each flag
 * shows whether its event happened at least once. boardingFinished and logBoardingType keep
 * nothing. toString renders the fields as name=value pairs through UybStringBuilder.autoNewlines.
 */
package co.syvizo.m.home.entry;

import android.content.Intent;

import co.syvizo.a.intents.simple.BoardingType;
import co.syvizo.m.application.log.data.helper.NullClass;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.addons.data.AddOnIdentifier;

import java.util.ArrayList;

public class EntryActivityLog {

    /**
     * Stays null until logBoardingIntent runs.
     */
    private Class startupIntentClass;
    private AddOnIdentifier enabledAddOn;
    /**
     * Holds one wall-clock timestamp per getNextIntent call, in call order, so three calls give
     * three entries.
     */
    private ArrayList<Long> callsToGetNextIntent = new ArrayList<Long>();
    /**
     * Stays 0 until onCreate runs. A second call overwrites the first time.
     */
    private long onCreateTimestamp;
    /**
     * Holds versions in the order requiresMigration was called. Duplicates are kept.
     */
    private ArrayList<Integer> requiresMigrationList = new ArrayList<Integer>();

    private boolean hasCustomStartBehavior;
    private boolean stillNeedsMigration;
    private boolean tryGetStartActivityForDevice;
    private boolean isShowDevSwitchActivity;
    private boolean isSkipAllBoarding;
    private boolean hasAsyncSwitches;

    /**
     * Both arguments are ignored, so they never appear in toString.
     */
    public void boardingFinished(boolean oldOnBoardingFinished, boolean bubblesBoardingFinished) {
    }

    public void logBoardingType(BoardingType boardingType) {
    }

    public void logBoardingIntent(Intent startupIntent) {
        if(startupIntent == null) {
            // Storing NullClass for a null intent separates "logged a null intent" from "never
            // logged", where the field stays null.
            this.startupIntentClass = NullClass.class;
        }
        else
        {
            this.startupIntentClass = startupIntent.getClass();
        }

    }

    public void enabled(AddOnIdentifier addOnIdentifier) {
        // Each call overwrites the previous value, so only the last add-on is kept.
        this.enabledAddOn = addOnIdentifier;
    }

    public void onCreate() {
        this.onCreateTimestamp = System.currentTimeMillis();
    }

    public void getNextIntent() {
        this.callsToGetNextIntent.add(System.currentTimeMillis());
    }

    public void hasCustomStartBehavior() {
        this.hasCustomStartBehavior = true;
    }

    public void stillNeedsMigration() {
        this.stillNeedsMigration = true;
    }

    @SuppressWarnings("unused")
    public void tryGetStartActivityForDevice() {
        this.tryGetStartActivityForDevice = true;
    }

    public void isShowDevSwitchActivity() {
        this.isShowDevSwitchActivity = true;
    }

    public void requiresMigration(int currentMigrationVersion) {
        this.requiresMigrationList.add(currentMigrationVersion);
    }

    public void isSkipAllBoarding() {
        this.isSkipAllBoarding = true;
    }

    public void hasAsynchronousSwitches() {
        this.hasAsyncSwitches = true;
    }

    @Override
    public String toString() {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();

        sb.append("EntryActivityLog");
        sb.append("startupIntentClass=").append(startupIntentClass);
        sb.append("enabledAddOn=").append(enabledAddOn);
        sb.append("callsToGetNextIntent=").append(callsToGetNextIntent);
        sb.append("onCreateTimestamp=").append(onCreateTimestamp);
        sb.append("requiresMigrationList=").append(requiresMigrationList);
        sb.append("hasCustomStartBehavior=").append(hasCustomStartBehavior);
        sb.append("stillNeedsMigration=").append(stillNeedsMigration);
        // The label differs from the field name tryGetStartActivityForDevice, so the output shows
        // this value as tryGetDeviceSpecificIntent.
        sb.append("tryGetDeviceSpecificIntent=").append(tryGetStartActivityForDevice);
        sb.append("isShowDevSwitchActivity=").append(isShowDevSwitchActivity);
        sb.append("isSkipAllBoarding=").append(isSkipAllBoarding);
        sb.append("hasAsyncSwitches=").append(hasAsyncSwitches);

        return sb.toString();
    }
}
