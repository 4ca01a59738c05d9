/*
 * A vocabulary generator that takes items one at a time from a ScopeItemIterator, so each
 * generateRound call consumes the next scope item and builds its round through the base class.
 * When the scope is exhausted, or an SQL error occurs while building the round, it returns a
 * no-content round tagged Fallback or SqlException instead of throwing.
 */
package co.syvizo.m.alg.generators;

import android.content.Context;
import android.support.annotation.Nullable;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.events.NoContentEvent;
import co.syvizo.m.alg.options.amount.OptAmCalculatorVocab;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.scope.ScopeItemIterator;

import java.sql.SQLException;

public class PuzzleGeneratorVocabViaScopeIterator extends PuzzleGeneratorVocabBase
{
    //<editor-fold desc="Field">
    private static final LLog LOG = LLogImpl.getLogger(PuzzleGeneratorVocabViaScopeIterator.class);
    /**
     * Each generated round advances this iterator by one item, so rounds follow the iterator's
     * order.
     */
    private final ScopeItemIterator scopeItemIterator;
    //</editor-fold>

    public PuzzleGeneratorVocabViaScopeIterator(PuzzleMode mode, OptAmCalculatorVocab optionsCalculator, @Nullable Manner forcePackManner, ScopeItemIterator scopeItemIterator) {
        super(mode, optionsCalculator, forcePackManner);
        this.scopeItemIterator = scopeItemIterator;
    }

    public static PuzzleGeneratorVocabViaScopeIterator createFor(PuzzleMode mode, OptAmCalculatorVocab optionsCalculator, @Nullable Manner forcePackManner, ScopeItemIterator scopeItemIterator) {
        return new PuzzleGeneratorVocabViaScopeIterator(mode, optionsCalculator, forcePackManner, scopeItemIterator);
    }

    @Override
    public PuzzleRound generateRound(Context context) {
        try {
            // Once the scope is empty, every further call yields a Fallback no-content round
            // rather than an exception.
            if(scopeItemIterator.hasNext()) {
                LOG.i("generateRoundForScope");
                VocabularyItem theItem = scopeItemIterator.next().loadVocabularyItem();
                return this.generateRoundForItem(theItem, context);
            } else {
                LOG.w("Found empty scope");
                // TODO: Implement and use Fallback mechanism
                return generateNoContentRound(NoContentEvent.Source.Fallback);
            }

        } catch (SQLException e) {
            // The SQL error is reported and turned into a no-content round, so the caller still
            // receives a round.
            ExceptionHandler.logAndSendException(e);
            return generateNoContentRound(NoContentEvent.Source.SqlException);
        }
    }
}
