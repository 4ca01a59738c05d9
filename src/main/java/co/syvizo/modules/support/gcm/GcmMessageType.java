/*
 * Push message kinds a GCMMessage can carry in its type field.
 */
package co.syvizo.modules.support.gcm;

public enum GcmMessageType {
    PACK_DOWNLOAD,
    CHANGE_SETTINGS,
    FORCE_UPDATE,
    NOTIFICATION,
    SET_FLOW,
    SET_TARGET_TIME,
    UPDATE_PURCHASES,
    UPDATE_TARGET_TIME
}
