/*
 * One CountAll constant for each of the six value types that buckets store.
 */
package co.syvizo.m.application.buckets;

public enum BucketInsight
{
    // Count
    SubEnum_CountAll_Long,
    SubEnum_CountAll_String,
    SubEnum_CountAll_Int,
    SubEnum_CountAll_Bool,
    SubEnum_CountAll_Double,
    SubEnum_CountAll_Float,
}
