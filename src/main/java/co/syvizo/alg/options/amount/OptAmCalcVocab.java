/*
 * Works out how many answer options a vocabulary puzzle shows, either from the learner's recorded
 * knowledge of one item or as a fixed count, and packs that choice into an Intent so it can be
 * restored elsewhere. Factory creates ProficiencyBased as the normal choice and VocabFixed on
 * request. Factory.tryExtractFrom restores whichever one an Intent carries, checking VocabFixed
 * before ProficiencyBased.
 */
package co.syvizo.alg.options.amount;

import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.intents.IntentPackableHelper;

import com.fasterxml.jackson.annotation.JsonProperty;

public interface OptAmCalcVocab extends OptAmCalc {

    /**
     * Returns the option count for one vocabulary item, based on what is known about the learner's
     * performance on it.
     */
    public int calculate(VocabularyKnowledge knowledge);


    public static class VocabFixed implements OptAmCalcVocab {

        @JsonProperty
        private int numberOfOptions;

        /**
         * Reads a VocabFixed back from the Intent through IntentPackableHelper; a null result lets
         * Factory.tryExtractFrom move on to the next type.
         */
        public static VocabFixed tryExtractFrom(Intent intent) {
            return new TolerantFactory<VocabFixed>() {
                @Override
                public VocabFixed tryExtractFrom(Intent intent) {
                    return IntentPackableHelper.tryExtractFrom(intent, VocabFixed.class);
                }
            }.tryExtractFrom(intent);
        }

        /**
         * Use OptAmCalcVocab.Factory to instantiate this class!
         */
        private VocabFixed(int numberOfOptions) {
            // Only the lower bound is enforced here, unlike the math variant, which also caps at
            // 3: fixed(6) keeps 6, while fixed(0) or a negative value becomes 1 after an
            // IllegalArgumentException is reported rather than thrown.
            if (numberOfOptions <= 0) {
                numberOfOptions = 1;
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Negative options count"));
            }

            this.numberOfOptions = numberOfOptions;
        }

        /**
         * Jackson-Serialize enabled constructor
         */
        private VocabFixed() {
        }

        @Override
        public int calculate(VocabularyKnowledge knowledge) {
            return this.numberOfOptions;
        }

        @Override
        public Intent putInto(Intent modelIntent) {
            return IntentPackableHelper.putInto(modelIntent, this);
        }

        @Override
        public String toString() {
            return "Vocab.Fixed.numberOfOptions = " + this.numberOfOptions;
        }
    }

    public static class ProficiencyBased implements OptAmCalcVocab {

        private static final LLog LOG = LLogImpl.getLogger(ProficiencyBased.class);

        public static ProficiencyBased tryExtractFrom(Intent intent) {
            return new TolerantFactory<ProficiencyBased>() {
                @Override
                public ProficiencyBased tryExtractFrom(Intent intent) {
                    return IntentPackableHelper.tryExtractFrom(intent, ProficiencyBased.class);
                }
            }.tryExtractFrom(intent);
        }

        /**
         * Package-private and without fields, so every instance calculates the same way;
         * Factory.normal creates it.
         */
        ProficiencyBased() {  }

        @Override
        public int calculate(VocabularyKnowledge knowledge) {
            final double r = knowledge.getProficiency();

            int count;

            // An item never solved correctly gets a single option, whatever its proficiency.
            // Otherwise proficiency picks 2, 3 or 4: 2.0 gives 2, 5.0 gives 3, and 6.0 or more
            // gives 4.
            if (knowledge.getSolvedCorrectlyCount() == 0) {
                count = 1;
            }
            else if (r <= 3.6f) {
                count = 2;
            }
            else if (r < 6.0f) {
                count = 3;
            }
            else {
                count = 4;
            }

            // Debug trace of the item id, the proficiency and the chosen count for each
            // calculation.
            LOG.d("#NAA# " + knowledge.getVocabularyItemId() + "r: " + r + " #options:" + count);
            return count;
        }

        @Override
        public Intent putInto(Intent modelIntent) {
            return IntentPackableHelper.putInto(modelIntent, this);
        }

        @Override
        public String toString() {
            return "Vocab.ProficiencyBased";
        }
    }

    public static class Factory {

        private static final LLog LOG = LLogImpl.getLogger(OptAmCalcVocab.Factory.class);

        public static OptAmCalcVocab normal() {
            return new ProficiencyBased();
        }

        public static OptAmCalcVocab fixed(int numberOfOptions) {
            return new VocabFixed(numberOfOptions);
        }

        /**
         * The first non-null match wins: a fixed calculator is looked for before the
         * proficiency-based one, and PackableHelper.nullForTryExtract supplies the result when
         * neither is present.
         */
        public static OptAmCalcVocab tryExtractFrom(Intent intent) {
            return new IntentPackable.TolerantFactory<OptAmCalcVocab>() {
                @Override
                public OptAmCalcVocab tryExtractFrom(Intent intent) {
                    OptAmCalcVocab packable = VocabFixed.tryExtractFrom(intent);
                    if (packable == null) {
                        packable = ProficiencyBased.tryExtractFrom(intent);
                        if (packable == null) {
                            packable = PackableHelper.nullForTryExtract(OptAmCalcVocab.class);
                        }
                    }
                    return packable;
                }
            }.tryExtractFrom(intent);
        }

    }

}
