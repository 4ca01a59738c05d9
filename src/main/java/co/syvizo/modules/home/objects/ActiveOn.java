/*
 * Places where something can be active, each carrying a fixed integer id. The id is reported for
 * analytics and converted back with fromInt.
 */
package co.syvizo.modules.home.objects;

import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

public enum ActiveOn implements IAnalyticsEnumToInt
{
    LOCKSCREEN(1),
    PRACTICE(2),
    PRE_APP(3);

    /**
     * getValue and getEnumId both return this id, so fromInt reverses either one.
     */
    private int value;

    ActiveOn(int i)
    {
        value = i;
    }

    public int getValue()
    {
        return value;
    }

    @Override
    public int getEnumId()
    {
        return value;
    }

    /**
     * Scans every constant linearly. An unknown id, such as 0 or 4, throws
     * IllegalArgumentException instead of returning null.
     */
    public static ActiveOn fromInt(int actionEnumId)
    {
        for (ActiveOn action : ActiveOn.values())
        {
            if (action.getValue() == actionEnumId)
            {
                return action;
            }
        }
        throw new IllegalArgumentException("unknown id: " + actionEnumId);
    }

}
