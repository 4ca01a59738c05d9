package co.syvizo.a.gcm;

/**
 * All Gcm messages used by the app:
 * Each [GCMMessage] contains a type: [GcmMessageType]
 */
public enum GcmMessageType {

    /**
     * Names must match the uppercase type strings in each message exactly.
     */
    PACK_DOWNLOAD,
    CHANGE_SETTINGS,
    FORCE_UPDATE,
    NOTIFICATION,
    SET_FLOW,
    SET_TARGET_TIME,
    UPDATE_PURCHASES,
    UPDATE_TARGET_TIME

}
