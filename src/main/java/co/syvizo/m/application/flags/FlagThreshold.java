/*
 * Two threshold levels, with no values or behavior attached.
 */
package co.syvizo.m.application.flags;

public enum FlagThreshold
{

    TEN,
    HUNDERT;

}
