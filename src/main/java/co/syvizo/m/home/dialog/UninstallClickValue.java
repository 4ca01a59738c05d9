/*
 * The two answers UninstallConfirmDialog reports: PROCEED for the positive button and DISCARD for
 * the negative one.
 */
package co.syvizo.m.home.dialog;

public enum UninstallClickValue {

    DISCARD,
    PROCEED;

}
