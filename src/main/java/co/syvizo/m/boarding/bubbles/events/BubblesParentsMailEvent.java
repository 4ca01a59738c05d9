/*
 * Records the outcome of a parents' mail entry as one of four Type values. The Type name goes
 * under "Type"; ChangedMail and InvalidMail also add the address, while ValidMail and NoMail add
 * nothing more. Send probability is fixed at 100.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class BubblesParentsMailEvent extends BubblesEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(BubblesParentsMailEvent.class, true);

    public static enum Type {
        ValidMail,
        ChangedMail,
        InvalidMail,
        NoMail,
    }

    @Override
    public int getSendProbability() {
        return 100;
    }

    /**
     * The mail argument may be null and is only read for ChangedMail and InvalidMail.
     */
    public BubblesParentsMailEvent(Type type, String mail)
    {
        super(BubblesParentsMailEvent.class);

        // A null type is reported rather than thrown, and the mail argument is then ignored
        // entirely.
        if (null == type)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }
        else
        {
            putCustomAttribute("Type", type.name());

            switch (type)
            {

                // ChangedMail also stores the address under the key "InvalidMail", so both
                // outcomes share one attribute and are told apart only by "Type". A null address
                // becomes the literal string "NULL".
                case ChangedMail:
                {
                    if (null != mail) {
                        putCustomAttribute("InvalidMail", mail);
                    } else {
                        putCustomAttribute("InvalidMail", "NULL");
                    }

                    break;
                }

                case InvalidMail:
                {
                    if (null != mail) {
                        putCustomAttribute("InvalidMail", mail);
                    } else {
                        putCustomAttribute("InvalidMail", "NULL");
                    }

                    break;
                }

                // ValidMail and NoMail add nothing beyond Type; for example, NoMail yields just
                // Type=NoMail.
                case ValidMail:
                    break;

                case NoMail:
                    break;


                default:
                    break;

            }

        }

    }
}
