/*
 * Vocabulary calculator that picks between 1 and 4 options from an item's proficiency and its
 * count of correct solves. It keeps no state, so every call depends only on the
 * VocabularyKnowledge it is given.
 */
package co.syvizo.m.alg.options.amount;

import android.content.Intent;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Calculates how many options should be shown from the proficiency of a vocabulary item
 */
public class OptAmCalculatorVocabProficiencyBased implements OptAmCalculatorVocab {

    private final static LLog LOG = LLogImpl.getLogger(OptAmCalculatorVocabProficiencyBased.class, true);

    OptAmCalculatorVocabProficiencyBased() {
        /**
         * No Construction needed:
         * The whole state comes from the {@link VocabularyKnowledge}
         */
    }

    public static OptAmCalculatorVocabProficiencyBased tryExtractFrom(Intent intent) {
        return new IntentPackable.TolerantFactory<OptAmCalculatorVocabProficiencyBased>() {
            @Override
            public OptAmCalculatorVocabProficiencyBased tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, OptAmCalculatorVocabProficiencyBased.class);
            }
        }.tryExtractFrom(intent);
    }

    //region Interface Methods
    @Override
    public int calculate(VocabularyKnowledge vocabularyKnowledge) {
        final int numberOfOptions;
        // A null vocabularyKnowledge throws NullPointerException here, before any count is chosen.
        double rValue = vocabularyKnowledge.getProficiency();
        final int solvedCorrectCount = vocabularyKnowledge.getSolvedCorrectlyCount();

        // An item never solved correctly gets a single option whatever its proficiency; for
        // example, 0 solves with proficiency 9 gives 1.
        if (solvedCorrectCount == 0) {
            numberOfOptions = 1;
        } else if (rValue <= 3.6f) {
            numberOfOptions = 2;
        } else if (rValue < 6.0) {
            // Proficiencies above that threshold and below 6.0 give 3, for example 5.9; 6.0 and
            // above give 4.
            numberOfOptions = 3;
        } else {
            numberOfOptions = 4;
        }

        // Logs the item id, proficiency and chosen count at debug level. The id and "r:" are
        // joined without a space.
        LOG.d("#NAA# " + vocabularyKnowledge.getVocabularyItemId() + "r: " + rValue + " #options:" + numberOfOptions);

        return numberOfOptions;

    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }
    //endregion

    @Override
    public String toString() {
        return "Vocab.ProficiencyBased";
    }
}
