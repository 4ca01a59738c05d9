/*
 * Enumerates experiment variable names; declares a single constant.
 */
package co.syvizo.modules.abtests;

public enum ExperimentVariables {


    EXP_2015_06_19_Coin2Variant;


}
