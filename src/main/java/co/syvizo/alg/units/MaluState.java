/*
 * Declares three constants, Created, InOperation and Finishing, with no behavior.
 */
package co.syvizo.alg.units;

public enum MaluState {
    Created,
    InOperation,
    Finishing,
}
