/*
 * Holds checkpoint timing offsets and fixed tuning constants, plus an operation mode set through
 * disableFeature or enableTimeLapse. initSync turns the mode into concrete offsets. Time-lapse
 * mode selects short offsets, and any other mode selects release offsets; an Internal build then
 * forces the short offsets regardless of mode. The offsets keep their release values until
 * initSync runs, so the mode must be set before it.
 */
package co.syvizo.a.dev.switches;

import android.content.Context;

import co.syvizo.a.dev.DevSwitchBase;
import co.syvizo.a.dev.builds.BuildHelper;
import co.syvizo.a.dev.builds.BuildType;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public class DevSwitchCheckpoints extends DevSwitchBase
{
    private static final LLog LOG = LLogImpl.getLogger(DevSwitchCheckpoints.class);

    /**
     * These products are computed in int arithmetic and then widened to long. The largest,
     * 86,400,000 ms for 24 hours, fits below the int limit of about 2.1 billion, but an offset of
     * roughly 25 days or more would overflow before widening.
     */
    private static final long OFFSET_CHECKPOINT_AVAILABLE_SPEEDUP = 1000 * 30;             // 30 Seconds
    private static final long OFFSET_CHECKPOINT_AVAILABLE_RELEASE = 1000 * 60 * 60 * 22;    // 22 hours
    private static final long OFFSET_DISPLAY_TIME_SPEEDUP = 1000 * 60 * 10;                 // 10 Minutes
    private static final long OFFSET_DISPLAY_TIME_RELEASE = 1000 * 60 * 60 * 24;            // 24 hours

    /**
     * These are public mutable fields that callers read directly. Their values change only in
     * initSync.
     */
    public long OFFSET_CHECKPOINT_AVAILABLE = OFFSET_CHECKPOINT_AVAILABLE_RELEASE;
    public long OFFSET_DISPLAY_TIME = OFFSET_DISPLAY_TIME_RELEASE;

    public final int MAX_CHARACTERS = 48;
    public final int SKIP_START_COUNT = 2;
    public final int ITEM_SKIP_COUNT = 3;
    public final int PACK_SKIP_COUNT = 5;
    public final double CORRECT_ANSWER_INCREMENT = 2.5;

    private enum OperationMode
    {
        Disabled,
        TimeLapse,
        Normal
    }

    /**
     * The mode starts as Normal. The Disabled mode still receives release offsets in initSync,
     * because it falls to the default branch.
     */
    private OperationMode operationMode;

    public DevSwitchCheckpoints()
    {
        super("Checkpoints", "Allows adjustments in checkpoint logic", false);
        this.operationMode = OperationMode.Normal;
    }

    /**
     * The build-type check runs after the switch, so it overrides whatever the mode chose. For
     * example, in Normal mode on an Internal build, the offsets end at 30,000 ms and 600,000 ms.
     */
    @Override
    public void initSync(Context activity)
    {
        switch (operationMode)
        {
            case TimeLapse:
            {
                LOG.i("Activate time lapse mode by developer request");
                OFFSET_CHECKPOINT_AVAILABLE = OFFSET_CHECKPOINT_AVAILABLE_SPEEDUP;
                OFFSET_DISPLAY_TIME = OFFSET_DISPLAY_TIME_SPEEDUP;
                break;
            }
            default:
            {
                OFFSET_CHECKPOINT_AVAILABLE = OFFSET_CHECKPOINT_AVAILABLE_RELEASE;
                OFFSET_DISPLAY_TIME = OFFSET_DISPLAY_TIME_RELEASE;
                break;
            }

        }

        BuildType buildType = BuildHelper.getBuildType();
        if (buildType == BuildType.Internal)
        {
            LOG.w("Activate time lapse mode by build configuration. Todo: Put this on UI based toggle");
            OFFSET_CHECKPOINT_AVAILABLE = OFFSET_CHECKPOINT_AVAILABLE_SPEEDUP;
            OFFSET_DISPLAY_TIME = OFFSET_DISPLAY_TIME_SPEEDUP;
        }
    }

    /**
     * This returns true for both Normal and TimeLapse modes.
     */
    public boolean isFeatureEnabled()
    {
        return this.operationMode != OperationMode.Disabled;
    }

    public void disableFeature()
    {
        this.operationMode = OperationMode.Disabled;
    }

    public void enableTimeLapse()
    {
        this.operationMode = OperationMode.TimeLapse;
    }
}
