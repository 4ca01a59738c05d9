package co.syvizo.m.application.database.model;

/**
 * Only Immediately makes shouldUpdateImmediately return true.
 */
public enum DbUpdateModeEnum {
    Immediately,
    NoAutoUpdate
}
