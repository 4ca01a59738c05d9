/*
 * Kinds of database call a timing is tagged with; MonitorDevImpl counts stored entries per kind
 * when it logs.
 */
package co.syvizo.database.misc;

public enum DbQueryIdent {

    Raw,
    Count,
    QueryForAll,
    QueryForId,
    QueryForFirst,
    QueryForList,
    CountOfPrep, QueryRaw, CallBatch,
}
