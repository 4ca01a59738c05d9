/*
 * Sides a study item's cover can sit on, or none when uncovered.
 */
package co.syvizo.m.practice.types.study.data;

public enum Cover {
    LEFT,
    RIGHT,
    NONE;
}
