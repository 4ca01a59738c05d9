package co.syvizo.m.sync.misc;

public enum SyncFlag {
    /**
     * Nothing is synced for this entity
     */
    NO_SYNC,

    /**
     * This entity will try to be synced to server
     */
    ENABLED
}
