package co.syvizo.m.preferences;

import co.syvizo.m.application.util.TimeValueUtils;

/**
 * Kind of value an APP_PREFERENCE holds. It only affects how a stored value is shown; every
 * value is stored as a string.
 */
public enum PREF_TYPE
{
    /**
     * Declaration order sets each ordinal, so add new entries at the end.
     */
    TIMESTAMP,
    DURATION,
    BOOL,
    ID,
    COUNT,
    STRING,
    OTHER;

    /**
     * Turns a stored value into a readable string. TIMESTAMP gives a date and time, DURATION gives
     * days, hours, minutes, seconds and milliseconds. Every other type, and any value that is
     * null or not a number, is returned unchanged.
     */
    public String fromValue(String value)
    {
        if (this != TIMESTAMP && this != DURATION)
        {
            return value;
        }

        long number;
        try
        {
            number = Long.parseLong(value);
        }
        catch (NumberFormatException e)
        {
            return value;
        }

        if (this == TIMESTAMP)
        {
            return TimeValueUtils.getForTimestamp_ShortDateTimeString(number);
        }
        return TimeValueUtils.createSpacedDurationString(number);
    }
}
