/*
 * Callback pair reporting when something starts moving and when it stops.
 */
package co.syvizo.m.study.data;

public interface StudyModeOptionPositionListener
{
    void moving();
    void stopsMoving();
}
