/*
 * Possible origins of a Wish; only User makes isUserSource true.
 */
package co.syvizo.m.application.misc;

public enum WishSource
{
    User,
    Schedule,
    ScheduleNowWorkaround,
    Other,
    DevCode;

}
