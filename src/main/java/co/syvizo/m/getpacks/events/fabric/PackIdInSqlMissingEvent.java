package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

/**
 * Raised when the pack metadata
 * contains an id that is not in the SQL database
 */
public class PackIdInSqlMissingEvent extends AnswersEventBase
{
    public PackIdInSqlMissingEvent(int idFromMetadata)
    {
        super(PackIdInSqlMissingEvent.class);
        // Only the id from the metadata is reported, since the database has no matching row to
        // describe.
        this.putCustomAttribute("idFromMetadata", idFromMetadata + "");
    }
}
