package co.syvizo.database.model;

import android.content.Context;
import android.text.format.DateUtils;

import co.syvizo.R;

/**
 * Whether and for how long the lock screen is paused. The mode is the stored preference value and
 * the index of its option in the pause dialog; the time is the pause in milliseconds (0 where the
 * pause has no fixed length).
 */
public enum LOCKSCREEN_DISABLE_MODE {
    ENABLED(0, 0L),
    DISABLED_1H(1, 3600000L),
    DISABLED_24H(2, 86400000L),
    DISABLED(3, 0L),
    DISABLED_PICKER(4, 0L);

    private final int mode;
    private final long time;

    LOCKSCREEN_DISABLE_MODE(int mode, long time) {
        this.mode = mode;
        this.time = time;
    }

    public int getMode() {
        return mode;
    }

    public long getTime() {
        return time;
    }

    /**
     * An unknown id gives ENABLED.
     */
    public static LOCKSCREEN_DISABLE_MODE getLockscreenDisableModeByID(int mode) {
        for (LOCKSCREEN_DISABLE_MODE disableMode : values()) {
            if (disableMode.mode == mode) {
                return disableMode;
            }
        }
        return ENABLED;
    }

    /**
     * The fixed pause of the given length; a time of 0 or less is the pause without end (DISABLED),
     * any other length one picked by date (DISABLED_PICKER).
     */
    public static LOCKSCREEN_DISABLE_MODE getLockscreenDisableModeByTime(long time) {
        if (time <= 0) {
            return DISABLED;
        }
        for (LOCKSCREEN_DISABLE_MODE disableMode : values()) {
            if (disableMode.time == time) {
                return disableMode;
            }
        }
        return DISABLED_PICKER;
    }

    /**
     * The text for the preference summary: on, paused for good, or the time left until the end time.
     */
    public String getLeftTimeString(Long endTime, Context context) {
        switch (this) {
            case ENABLED:
                return context.getString(R.string.lockscreen_disable_mode_enabled);
            case DISABLED:
                return context.getString(R.string.pref_forever);
            default:
                long leftMillis = Math.max(0L, endTime - System.currentTimeMillis());
                return context.getString(R.string.lockscreen_disable_mode_left_time,
                        DateUtils.formatElapsedTime(leftMillis / 1000L));
        }
    }
}
