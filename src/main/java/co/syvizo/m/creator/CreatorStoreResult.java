/*
 * Outcomes of a pack store: success, failure, or a title problem.
 */
package co.syvizo.m.creator;

public enum CreatorStoreResult {

    Done,
    Error,

    EmptyTitle,
    InvalidTitle

}
