/*
 * Analytics event that names which field of a pack details response was found empty, using
 * EmptyType. The constructor stores the type and the response id as attributes. When a response is
 * given it also writes log lines: a warning for an empty Author, an error for any other field, and
 * then a warning carrying the whole response. emptyType must be non-null, since its name() is read
 * first.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;

public class PackDetailsJsonEvent extends AnswersEventBase
{

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Constants
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~


    private static final LLog LOG = LLogImpl.getLogger(PackDetailsJsonEvent.class, true);

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Members
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    private final EmptyType emptyType;

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Constructor
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    public PackDetailsJsonEvent(GetPacksDetailsResponse response, EmptyType emptyType)
    {
        super(PackDetailsJsonEvent.class);
        this.emptyType = emptyType;

        this.putCustomAttribute("Type", emptyType.name());


        if (response == null)
        {
            // Without a response only the type and ID NULL are recorded, and nothing is logged.
            this.putCustomAttribute("ID", "NULL");
        }
        else
        {
            // The id gets a prefix, e.g. 42 becomes "Id42".
            this.putCustomAttribute("ID", "Id" + response.getId());

            if (emptyType == EmptyType.Author)
            {
                LLogImpl.getLogger(PackDetailsJsonEvent.class).w("WARN for: " + emptyType);
            }
            else
            {
                LLogImpl.getLogger(PackDetailsJsonEvent.class).e("ERROR for: " + emptyType);
            }

            // Logs the full response text through the static LOG, which is created once for the
            // class.
            LOG.w(emptyType + " for " + response);
        }
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Private Classes
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    public enum EmptyType
    {
        Author,
        Title,
        CreatedAt,
        UpdatedAt,
        ContentKind,
        AuthorKind,
        SectionName,
    }

}
