/*
 * Names the two horizontal sides, left and right, as constants.
 */
package co.syvizo.m.practice.types.study.data;

public enum ViewPosition
{
    LEFT, RIGHT
}
