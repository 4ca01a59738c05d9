/*
 * A list of average solve times taken from vocabulary knowledge records; the add method filters
 * them so that only strictly positive averages are appended.
 */
package co.syvizo.m.alg.rounds;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;

public class SolveTimeList extends ArrayList<Long>
{
    private static final LLog LOG = LLogImpl.getLogger(SolveTimeList.class, true);

    public void add(VocabularyKnowledge knowledge)
    {
        if (knowledge == null)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("knowledge to add is NULL"));
            return;
        }

        // A zero average is skipped quietly at verbose level, while a negative one is reported;
        // neither one is added.
        if (knowledge.getAverageSolveTime() == 0)
        {
            LOG.v("knowledge.getAverageSolveTime() == 0, will ignore" + knowledge);
            return;
        }

        if (knowledge.getAverageSolveTime() < 0)
        {
            LOG.e("knowledge: " + knowledge);
            ExceptionHandler.logAndSendException(new IllegalArgumentException("knowledge.getAverageSolveTime() negative, will not add"));
            return;
        }

        // Calls the inherited ArrayList add with the boxed long value, not this overload.
        this.add(knowledge.getAverageSolveTime());
    }
}
