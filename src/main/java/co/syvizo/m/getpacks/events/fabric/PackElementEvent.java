/*
 * Analytics event that names which field of a JSON pack element was empty, Author or Title,
 * together with the element id. A null element is recorded as Id NULL. Otherwise the id gets an
 * Id_ prefix, so 5 becomes "Id_5". emptyType must not be null, because its name() is read before
 * anything else.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.getpacks.data.api.json.PackElement;

/**
 * Sent on a malformed JSON pack element.
 */
public class PackElementEvent extends AnswersEventBase
{

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Constructor
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    public PackElementEvent(PackElement element, EmptyType emptyType)
    {
        super(PackElementEvent.class);
        this.putCustomAttribute("Type", emptyType.name());

        if (element == null)
        {
            this.putCustomAttribute("Id", "NULL");
        }
        else
        {
            this.putCustomAttribute("Id", "Id_" + element.getId());
        }
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Private Classes
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    public enum EmptyType
    {
        Author,
        Title,
    }

}
