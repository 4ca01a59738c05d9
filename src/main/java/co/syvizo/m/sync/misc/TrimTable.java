package co.syvizo.m.sync.misc;

/**
 * Indicates if a "not synced" flagged table will be trimmed after a successful sync operation
 *
 */
public enum TrimTable {

    /**
     * Never trim this table (i.e. kind of cache)
     */
    NO_TRIM,

    /**
     * Trim this table after successful sync
     */
    TRIM_AFTER_SYNC;
}
