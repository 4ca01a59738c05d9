/*
 * Two threshold levels, TEN and HUNDERT, with no attached values or behaviour.
 */
package co.syvizo.a.flags;

public enum FlagThreshold {

    TEN,
    HUNDERT,

}
