package co.syvizo.m.classroom.sync.requests;

/**
 * Outcome carried by the class request finish events. The shown posts use only Success and Failed.
 */
public enum ClassRequestResult {
    Success,
    Failed,
    Timeout;
}
