/*
 * Converts integer ids to content kinds. fromInt reports an unknown id and falls back to Language,
 * while fromIntForToString quietly returns UNKNOWN.
 */
package co.syvizo.m.getpacks.data.core;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public enum  ContentKind implements IntEnum
{
    /**
     * -1 maps to UNKNOWN, so fromInt(-1, x) returns UNKNOWN without reporting anything.
     */
    UNKNOWN(-1), Language(1), Knowledge(2);

    private final int value;

    ContentKind(int value)
    {
        this.value = value;
    }

    /**
     * Enum value to Enum object
     * @param enumAsInt The given value
     * @return The matching enum object
     */
    public static ContentKind fromInt(int enumAsInt, Object sender)
    {
        for (ContentKind authorKindEnum : ContentKind.values())
        {
            if (authorKindEnum.getEnumId() == enumAsInt)
            {
                return authorKindEnum;
            }
        }

        // For example, fromInt(3, x) reports this and returns Language. A null sender throws
        // NullPointerException while the message is built.
        ExceptionHandler.logAndSendException(new IllegalArgumentException("No ContentKind for " + enumAsInt + " within " + sender.getClass().getSimpleName()));
        return Language; // backup value
    }

    public static ContentKind fromIntForToString(int enumAsInt)
    {
        // Same lookup as fromInt, but an unmatched id such as 0 gives UNKNOWN and nothing is
        // reported.
        for (ContentKind authorKindEnum : ContentKind.values())
        {
            if (authorKindEnum.getEnumId() == enumAsInt)
            {
                return authorKindEnum;
            }
        }

        return UNKNOWN;
    }

    /**
     * @return An int based on the enum
     */
    @Override
    public int getEnumId()
    {
        return value;
    }
}
