/*
 * A named ArrayList type for vocabulary rounds, whose fromList factory accepts a null list without
 * throwing.
 */
package co.syvizo.m.alg.rounds;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

public class VocabRoundList extends ArrayList<PuzzleVocabularyRound>
{
    private final static LLog LOG = LLogImpl.getLogger(VocabRoundList.class);

    public VocabRoundList()
    {
    }

    public VocabRoundList(List<PuzzleVocabularyRound> list)
    {
        super(list);
    }

    /**
     * A null argument is reported and yields a new empty list; otherwise the elements are copied
     * into a new list, so later changes to the argument do not affect the result.
     */
    public static VocabRoundList fromList(List<PuzzleVocabularyRound> list)
    {
        if (list == null)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("NULL arg"));
            return new VocabRoundList();
        }
        else
        {
            return new VocabRoundList(list);
        }
    }
}
