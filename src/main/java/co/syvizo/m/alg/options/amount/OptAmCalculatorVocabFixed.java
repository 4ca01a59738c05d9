/*
 * Vocabulary calculator that returns one constant option count whatever knowledge it receives.
 * Unlike the math fixed variant, it has no upper limit, and it throws on non-positive counts
 * instead of correcting them.
 */
package co.syvizo.m.alg.options.amount;

import android.content.Intent;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OptAmCalculatorVocabFixed implements OptAmCalculatorVocab {

    @JsonProperty
    private int numberOfOptions;

    /**
     * Leaves the count at 0 without validation; only the int constructor checks it.
     */
    OptAmCalculatorVocabFixed() {  }

    OptAmCalculatorVocabFixed(int numberOfOptions) {
        // A count of 0 or below throws IllegalArgumentException, so 1 is the smallest accepted
        // value; a count such as 7 is kept unchanged.
        if (numberOfOptions <= 0) {
            throw new IllegalArgumentException("Negative options count");
        }
        this.numberOfOptions = numberOfOptions;
    }

    public static OptAmCalculatorVocabFixed tryExtractFrom(Intent intent) {
        return new IntentPackable.TolerantFactory<OptAmCalculatorVocabFixed>() {
            @Override
            public OptAmCalculatorVocabFixed tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, OptAmCalculatorVocabFixed.class);
            }
        }.tryExtractFrom(intent);
    }

    //region Interface Methods
    @Override
    public int calculate(VocabularyKnowledge vocabularyKnowledge) {
        // The argument is never read, so even null returns the stored count.
        return numberOfOptions;
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }
    //endregion

    @Override
    public String toString() {
        return "Vocab.Fixed.numberOfOptions = " + numberOfOptions;
    }
}
