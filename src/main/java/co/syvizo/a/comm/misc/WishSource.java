/*
 * Possible origins stored in a wish's source field, where Other is the default.
 */
package co.syvizo.a.comm.misc;

public enum WishSource
{
    User,
    Schedule,

    Other,

    DevCode
}
