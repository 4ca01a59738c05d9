package co.syvizo.m.addons.impl.place.data;

/**
 * Defines possible Map-Screen states
 */
public enum MapLifecycleState {

    /**
     * Initializing Map (e.g. in <code>onCreate</code>)
     */
    INITIALIZATION,

    /**
     * Acquire last known location
     */
    ACQUIRE_LOCATION,

    /**
     * Map-Movement or changing of Zoom (e.g. <code>onCameraChange</code>).
     * Or user has taped on an marker
     */
    CHANGE_LOCATION,

    /**
     * FINISH-State / Location is loaded (and ready for using)
     */
    LOADED_LOCATION,


    /**
     * User has clicked on textbox or has started a request
     */
    USER_TEXT_SEARCH
}
