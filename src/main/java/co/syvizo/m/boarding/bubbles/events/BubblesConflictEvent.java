/*
 * Records which of four decision kinds conflicted, as the name of a Type constant, and writes a
 * matching log line.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class BubblesConflictEvent extends AnswersEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(BubblesConflictEvent.class, true);

    /**
     * Constant names are sent verbatim as the "type" attribute, so renaming a constant changes the
     * reported value.
     */
    public static enum Type
    {
        PupilOrNot,
        Gender,
        InformParents,
        ParentsMail,
    }


    public BubblesConflictEvent(Type conflictType) {
        super(BubblesConflictEvent.class);


        // Null is reported via ExceptionHandler rather than thrown, and in that case neither the
        // attribute nor the log line is produced.
        if (null == conflictType)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }
        else
        {
            putCustomAttribute("type", conflictType.name());
            LOG.w("Conflicting decision in " + conflictType);
        }

    }


}
