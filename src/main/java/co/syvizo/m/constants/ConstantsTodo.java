/*
 * Groups boolean flags that switch low-priority features off and select whether short log tags are
 * used.
 */
package co.syvizo.m.constants;

public class ConstantsTodo {

    public static final boolean LOW_PRIO_BucketClearCommand_DISABLED = true;

    public static final boolean LOW_PRIO_WatchdogTimer_DISABLED = true;

    public static final boolean LOW_PRIO_CustomFlags_NOT_Replaced_YET_ButDeleted = true;

    public static final boolean USE_SHORT_LOG_TAGS = false;
}
