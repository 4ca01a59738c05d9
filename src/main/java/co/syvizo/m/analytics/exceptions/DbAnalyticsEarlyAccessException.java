/*
 * Checked exception for an analytics entry that arrives before the database is ready; its message
 * embeds the entry.
 */
package co.syvizo.m.analytics.exceptions;

import co.syvizo.m.application.database.model.AnalyticsEntry;

public class DbAnalyticsEarlyAccessException extends Exception
{
    public DbAnalyticsEarlyAccessException(AnalyticsEntry analyticsEntry)
    {
        super("CauseEntry: " + analyticsEntry);
    }
}
