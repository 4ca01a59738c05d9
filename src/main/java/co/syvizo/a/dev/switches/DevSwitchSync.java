/*
 * Holds three sync settings, each with a default, which callers change through chained adjust
 * overloads and read through getters. The overload that runs is picked by the enum type passed,
 * and each one returns this so several settings can be set in one expression. doInit does not
 * apply the settings. It only logs an error when packs are never updated while etag values are
 * always ignored, a combination its message calls conflicting, and it leaves both values as they
 * are.
 */
package co.syvizo.a.dev.switches;

import android.content.Context;

import co.syvizo.m.application.dev.DevSwitchExecutableBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class DevSwitchSync extends DevSwitchExecutableBase {
    private static final LLog LOG = LLogImpl.getLogger(DevSwitchSync.class);

    private PackUpdateInterval packUpdateInterval = PackUpdateInterval.Default_Interval;
    private EtagUpdateMode etagUpdateMode = EtagUpdateMode.Default_IfEtagDiffer;
    private SyncServiceMode syncServiceMode = SyncServiceMode.Default_NormalOperation;


    public DevSwitchSync() {
        super("SyncSwitch", "Adjusts things like PackUpdates, SyncInterval, etc", false);
    }

    public DevSwitchSync adjust(SyncServiceMode syncServiceMode) {
        this.syncServiceMode = syncServiceMode;
        return this;
    }

    public DevSwitchSync adjust(EtagUpdateMode etagUpdateMode) {
        this.etagUpdateMode = etagUpdateMode;
        return this;
    }

    public DevSwitchSync adjust(PackUpdateInterval packUpdateInterval) {
        this.packUpdateInterval = packUpdateInterval;
        return this;
    }

    @Override
    public void doInit(Context context) {

        // Only this one pair is checked, so Never_DoNotUpdatePacks combined with
        // Never_SkipEvenIfDiffer passes without a log.
        if (packUpdateInterval == PackUpdateInterval.Never_DoNotUpdatePacks &&
                etagUpdateMode == EtagUpdateMode.Always_IgnoreEtagValues) {
            LOG.e("Inconsistent setting, check dev switch. You have set conflicting flag values");
        }
    }

    public PackUpdateInterval getPackUpdateInterval() {
        return packUpdateInterval;
    }

    public EtagUpdateMode getEtagUpdateMode() {
        return etagUpdateMode;
    }

    public SyncServiceMode getSyncServiceMode() {
        return syncServiceMode;
    }

    public enum SyncServiceMode {
        Default_NormalOperation,
        Disabled
    }

    /**
     * Default_IfEtagDiffer stays in effect until adjust is called with one of the other two modes.
     */
    public enum EtagUpdateMode {
        Default_IfEtagDiffer,
        Always_IgnoreEtagValues,
        Never_SkipEvenIfDiffer
    }

    public enum PackUpdateInterval {
        Default_Interval,
        Always_OnEverySync,
        Never_DoNotUpdatePacks
    }
}
