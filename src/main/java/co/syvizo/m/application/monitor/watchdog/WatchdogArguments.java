/*
 * Lets watchdog arguments travel inside an Intent and be read back. The only constant, Default,
 * has id 1, which getEnumId returns. putInto hands the constant to IntentPackableHelper.
 * tryExtractFrom asks the same helper to find a WatchdogArguments value in an Intent.
 */
package co.syvizo.m.application.monitor.watchdog;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum WatchdogArguments implements IntEnum, IntentPackable {
    Default(1);

    private static final LLog LOG = LLogImpl.getLogger(WatchdogArguments.class, true);

    /**
     * Numeric id that getEnumId returns; Default sets it to 1.
     */
    private final int enumId;

    private WatchdogArguments(int enumId) {
        this.enumId = enumId;
    }

    @Override
    public String toString() {
        // Returns the constant's name, for example "Default", and not its numeric id.
        return this.name();
    }

    @Override
    public int getEnumId() {
        return enumId;
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    public static WatchdogArguments tryExtractFrom(Intent intent) {
        // The helper call sits inside an anonymous TolerantFactory, whose tryExtractFrom is called
        // at once with the same intent.
        return new TolerantFactory<WatchdogArguments>() {
            @Override
            public WatchdogArguments tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, WatchdogArguments.class);
            };
        }.tryExtractFrom(intent);
    }

    /**
     * The context is never read, so every call returns Default.
     */
    public static WatchdogArguments create(Context context) {
        return WatchdogArguments.Default;
    }
}
