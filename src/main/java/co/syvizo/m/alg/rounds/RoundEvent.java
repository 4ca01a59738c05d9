/*
 * Builds an analytics event from a vocabulary round. A null round gives a single ERROR attribute;
 * otherwise the mode, id, learned flag, correctness and end long-term proficiency are added as
 * attributes. Each is guarded by a non-null mode. getExpireDate returns a fixed millisecond
 * constant.
 */
package co.syvizo.m.alg.rounds;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class RoundEvent extends AnswersEventBase
{

    public RoundEvent(PuzzleVocabularyRound round)
    {
        super(RoundEvent.class);

        if (round == null)
        {
            putCustomAttribute("ERROR", "NULL_ROUND");
            return;
        }

        // Writing the same "mode" key again on a later line stores the same value a second time.
        if (round.getMode() != null) putCustomAttribute("mode", round.getMode().name());
        
        
        if (round.getMode() != null) putCustomAttribute("mode", round.getMode().name());
        if (round.getMode() != null) putCustomAttribute("id", round.getId());
        if (round.getMode() != null) putCustomAttribute("wasLearned", "" + round.wasLearned());
        if (round.getMode() != null) putCustomAttribute("wasSolvedCorrectly", "" + round.wasSolvedCorrectly());
        if (round.getMode() != null) putCustomAttribute("getEndLongTermProficiency", "" + round.getEndLongTermProficiency());
    }

    @Override
    protected long getExpireDate()
    {
        return 1465483169604L;
    }
}
