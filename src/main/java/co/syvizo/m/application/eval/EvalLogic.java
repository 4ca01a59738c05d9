/*
 * Picks, once in the constructor, which EvalType an EvalParent uses: the highest-scoring type that
 * the parent does not exclude. The choice is fixed afterwards and only read through getEvalType
 * and toString.
 */
package co.syvizo.m.application.eval;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;

import java.util.EnumSet;
import java.util.Set;

public class EvalLogic
{
    private static final LLog LOG = LLogImpl.getLogger(EvalLogic.class, true);
    private EvalType evalTypeToUse = EvalType.None;

    public EvalLogic(EvalParent parent)
    {
        Set<EvalType> excludedTypes = EnumSet.noneOf(EvalType.class);
        // Starting from None, whose score is Long.MIN_VALUE, any non-excluded type beats it
        // because stored scores come from ints; None survives only if every other type is
        // excluded.
        long currentScore = evalTypeToUse.getScore(parent);

        for (EvalType evalType : EvalType.values())
        {
            if(parent.isExcluded(evalType))
            {
                LOG.i(parent.name() + ".isExcluded(" + evalType.name() + ") == true");
                // Recorded before scoring so the check below already sees this type as excluded.
                excludedTypes.add(evalType);
            }

            long score = evalType.getScore(parent);
            // Strictly greater keeps the earlier-declared type on ties: with all others below 5,
            // Rotate 5 and Weight 5 gives Rotate, and an excluded Priority 9 is skipped.
            if (score > currentScore)
            {
                if (excludedTypes.contains(evalType))
                {
                    LOG.v("Ignore excluded in score comparison: " + evalType + " | score: " + score);
                }
                else
                {
                    LOG.d("Setting evalTypeToUse to: " + evalType + " | score: " + score);
                    evalTypeToUse = evalType;
                    currentScore = score;
                }
            }
            else
            {
                LOG.d("score < currentScore | " + score + " < " + currentScore + " for " + evalType);
            }
        }

        LOG.i("Finished, evalTypeToUse = " + String.valueOf(evalTypeToUse) + " for " + parent);
    }

    public EvalType getEvalType()
    {
        LOG.i("getEvalType");
        return this.evalTypeToUse;
    }

    @Override
    public String toString()
    {
        UybStringBuilder builder = UybStringBuilder.autoNewlines();
        builder.first("EvalLogic");
        builder.append("evalTypeToUse", evalTypeToUse);
        return builder.toString();
    }
}
