/*
 * Single-method callback; implementers receive onAlarm with no arguments.
 */
package co.syvizo.service;

public interface AlarmListener {
    public void onAlarm();
}
