/*
 * Converts integer ids to author kinds. fromInt reports an unknown id and falls back to Semper,
 * while fromIntForToString quietly returns UNKNOWN.
 */
package co.syvizo.m.getpacks.data.core;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public enum  AuthorKind implements IntEnum
{
    /**
     * -1 maps to UNKNOWN, so fromInt(-1, x) returns UNKNOWN without any report.
     */
    UNKNOWN(-1), Semper(1), User(2), Creator(3);

    private final int value;

    AuthorKind(int value)
    {
        this.value = value;
    }

    /**
     * Enum value to Enum object
     * @param enumAsInt The given value
     * @return The matching enum object
     */
    public static AuthorKind fromInt(int enumAsInt, Object sender)
    {
        for (AuthorKind authorKindEnum : AuthorKind.values())
        {
            if (authorKindEnum.getEnumId() == enumAsInt)
            {
                return authorKindEnum;
            }
        }

        // For example, fromInt(5, x) reports this and returns Semper. The message reads sender's
        // class name, so a null sender throws NullPointerException here.
        ExceptionHandler.logAndSendException(new IllegalArgumentException("No AuthorKind for " + enumAsInt + " within " + sender.getClass().getSimpleName()));
        return Semper; // backup value
    }

    /**
     * For display use: an unmatched id such as 0 yields UNKNOWN and nothing is reported.
     */
    public static AuthorKind fromIntForToString(int enumAsInt)
    {
        for (AuthorKind authorKindEnum : AuthorKind.values())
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

    @Override
    public String toString()
    {
        // Gives the constant name, such as "Creator", not the integer id.
        return name();
    }


}
