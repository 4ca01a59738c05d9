/*
 * Three constants, declared in the order Created, InOperation, Finishing; their ordinals follow
 * that order.
 */
package co.syvizo.m.alg.units;

public enum MaluState
{
    Created, InOperation, Finishing;
}
