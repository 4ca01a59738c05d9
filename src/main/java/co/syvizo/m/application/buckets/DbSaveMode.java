package co.syvizo.m.application.buckets;

/**
 * Chosen on each write call; Manual lets several changes go to the database in one later saveNow.
 */
public enum DbSaveMode
{
    /**
     * Persist immediately to db
     */
    Immediately,

    /**
     * Logic will handle db saving manually
     */
    Manual;
}
