/*
 * One constant per activity lifecycle callback, used to name which event occurred.
 */
package co.syvizo.a.activities;

public enum ActivityEventType
{
    onCreate,
    onStart,
    onResume,
    onPause,
    onStop,
    onSavedInstanceState,
    onDestroy;
}
