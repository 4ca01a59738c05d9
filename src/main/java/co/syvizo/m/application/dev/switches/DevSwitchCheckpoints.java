/*
 * Developer switch that holds checkpoint timing and count settings as public fields for other code
 * to read. The two offsets start at their release values. initSync rewrites them from the current
 * operation mode, so enableTimeLapse only changes timings after the next initSync call.
 */
package co.syvizo.m.application.dev.switches;

import android.content.Context;

import co.syvizo.m.application.dev.BuildType;
import co.syvizo.m.application.dev.DevSwitchBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Dev switch for all kinds of checkpoints
 *
 */
public class DevSwitchCheckpoints extends DevSwitchBase {

    // -------------------------------------------
                                                    // Constant values
    // -------------------------------------------

    private static final long OFFSET_CHECKPOINT_AVAILABLE_SPEEDUP = 30000L;
    /**
     * Offsets are in milliseconds: 30000 is 30 seconds in time-lapse mode and 79200000 is 22 hours
     * in release mode.
     */
    private static final long OFFSET_CHECKPOINT_AVAILABLE_RELEASE = 79200000L;

    private static final long OFFSET_DISPLAY_TIME_SPEEDUP = 600000L;
    /**
     * Display time is 10 minutes in time-lapse mode and 24 hours in release mode.
     */
    private static final long OFFSET_DISPLAY_TIME_RELEASE = 86400000L;

    public final int MAX_RESCHEDULE_CHECKPOINT_COUNT = 50;



    // -------------------------------------------
                                                    // Common Code
    // -------------------------------------------

    private static final LLog LOG = LLogImpl.getLogger(DevSwitchCheckpoints.class, true);

    /**
     * These are not final, so initSync can switch them between the speed-up and release values at
     * runtime.
     */
    public long OFFSET_CHECKPOINT_AVAILABLE = OFFSET_CHECKPOINT_AVAILABLE_RELEASE;
    public long OFFSET_DISPLAY_TIME = OFFSET_DISPLAY_TIME_RELEASE;

    public final int  MAX_CHARACTERS = 48;
    public final int  SKIP_START_COUNT = 2;
    public final int  ITEM_SKIP_COUNT = 3;
    public final int  PACK_SKIP_COUNT = 5;

    public final double CORRECT_ANSWER_INCREMENT = 2.5;


    // -------------------------------------------
                                                    // Enum stuff
    // -------------------------------------------

    private enum OperationMode {
        Disabled,
        TimeLapse,
        Normal
    }

    private OperationMode operationMode;

    public DevSwitchCheckpoints() {
        super("Checkpoints",
                "Allows adjustments in checkpoint logic",
                false);

        // Normal keeps the release timings until enableTimeLapse is called.
        operationMode = OperationMode.Normal;
    }

    @Override
    public void initSync(Context activity) {

            switch (operationMode) {

                case TimeLapse:
                    LOG.i("Activate time lapse mode by developer request");
                    OFFSET_CHECKPOINT_AVAILABLE = OFFSET_CHECKPOINT_AVAILABLE_SPEEDUP;
                    OFFSET_DISPLAY_TIME = OFFSET_DISPLAY_TIME_SPEEDUP;
                    break;

                // Disabled is handled the same as Normal, so both restore the release offsets and
                // undo an earlier time-lapse setting.
                case Disabled:
                case Normal:
                default:
                    OFFSET_CHECKPOINT_AVAILABLE = OFFSET_CHECKPOINT_AVAILABLE_RELEASE;
                    OFFSET_DISPLAY_TIME = OFFSET_DISPLAY_TIME_RELEASE;
                    break;
            }

        BuildType.getBuildType();
    }

    public void enableTimeLapse() {
        this.operationMode = OperationMode.TimeLapse;
    }
}
