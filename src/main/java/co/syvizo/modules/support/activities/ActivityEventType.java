package co.syvizo.modules.support.activities;

/**
 * All events that are possible
 */
public enum ActivityEventType {
    /**
     * Values passed as the type argument of ILifecycleCallback.execute.
     */
    onCreate,
    onStart,
    onResume,
    onPause,
    onStop,
    onSavedInstanceState,
    onDestroy
}
