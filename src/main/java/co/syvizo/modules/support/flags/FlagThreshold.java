/*
 * Two named threshold levels, TEN and HUNDERT.
 */
package co.syvizo.modules.support.flags;

public enum FlagThreshold {
    TEN, HUNDERT
}
