/*
 * Works out how many answer options a math puzzle shows, either from the player's level or as a
 * fixed count, and packs that choice into an Intent so it can be restored elsewhere. Factory
 * builds the two implementations, and each packs itself through IntentPackableHelper.
 * Factory.tryExtractFrom restores whichever one an Intent carries, trying LevelBased first and
 * then MathFixed.
 */
package co.syvizo.alg.options.amount;

import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.intents.IntentPackableHelper;

import com.fasterxml.jackson.annotation.JsonProperty;

public interface OptAmCalcMath extends OptAmCalc {

    public int calculate(int level);

    /**
     * Adjusts nr. of options based on level
     */
    public static class LevelBased implements OptAmCalcMath {

        private LevelBased() {   }

        /**
         * Looks for a LevelBased packed in the Intent via IntentPackableHelper, wrapped in a
         * TolerantFactory; Factory.tryExtractFrom treats a null result as absent.
         */
        public static LevelBased tryExtractFrom(Intent intent) {
            return new IntentPackable.TolerantFactory<LevelBased>() {
                @Override
                public LevelBased tryExtractFrom(Intent intent) {
                    return IntentPackableHelper.tryExtractFrom(intent, LevelBased.class);
                }
            }.tryExtractFrom(intent);
        }

        @Override
        public int calculate(int level) {
            // Grows with the natural log of level + 4 and is capped at 4: level 0 gives floor(2 +
            // 0.7 * ln 4) = floor(2.97) = 2, levels 1 to 13 give 3 (level 13: 2 + 0.7 * ln 17 ≈
            // 3.98), and level 14 onward gives 4 (2 + 0.7 * ln 18 ≈ 4.02).
            return (int) Math.min(Math.floor(2 + 0.7d * Math.log(level + 4)), 4);
        }

        @Override
        public Intent putInto(Intent intent) {
            return IntentPackableHelper.putInto(intent, this);
        }

        @Override
        public String toString() {
            return "Math.LevelBased";
        }
    }

    public static class MathFixed implements OptAmCalcMath {

        /**
         * Serialized by Jackson; an instance restored through the no-argument constructor keeps
         * the stored value without passing the clamping in the other constructor.
         */
        @JsonProperty
        private int numberOfOptions;

        public static MathFixed tryExtractFrom(Intent intent) {
            return new IntentPackable.TolerantFactory<MathFixed>() {
                @Override
                public MathFixed tryExtractFrom(Intent intent) {
                    return IntentPackableHelper.tryExtractFrom(intent, MathFixed.class);
                }
            }.tryExtractFrom(intent);
        }


        /**
         * Use OptAmCalcMath.Factory to instantiate this class!
         */
        private MathFixed(int numberOfOptions) {
            // Clamps the requested count into 1..3: fixed(5) stores 3, and fixed(0) or a negative
            // value stores 1 after reporting an IllegalArgumentException instead of throwing it.
            if (numberOfOptions > 3) numberOfOptions = 3;

            if (numberOfOptions <= 0) {
                numberOfOptions = 1;
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Negative OptionCollectionViewAdapter Count"));
            }

            this.numberOfOptions = numberOfOptions;
        }

        /**
         * Jackson-serialize enabled Constructor
         */
        private MathFixed() {   }

        @Override
        public int calculate(int level) {
            return this.numberOfOptions;
        }

        @Override
        public Intent putInto(Intent intent) {
            return IntentPackableHelper.putInto(intent, this);
        }

        @Override
        public String toString() {
            return "Math.Fixed.numberOfOptions = " + this.numberOfOptions;
        }
    }


    public static class Factory {

        private static final LLog LOG = LLogImpl.getLogger(OptAmCalcVocab.Factory.class);

        /**
         * returns an OptAmCalcMath that will return a fixed number of options
         */
        public static OptAmCalcMath fixed(int numberOfOptions) {
            return new MathFixed(numberOfOptions);
        }

        /**
         * returns an OptAmCalcMath that will return a normal number of options
         */
        public static OptAmCalcMath normal() {
            return new LevelBased();
        }

        /**
         * Restores whichever calculator the Intent holds, and the first non-null match wins. A
         * LevelBased is tried before a MathFixed, and when neither is found the result comes from
         * PackableHelper.nullForTryExtract.
         */
        public static OptAmCalcMath tryExtractFrom(Intent intent) {
            return new IntentPackable.TolerantFactory<OptAmCalcMath>() {
                @Override
                public OptAmCalcMath tryExtractFrom(Intent intent) {
                    OptAmCalcMath packable = LevelBased.tryExtractFrom(intent);
                    if (packable == null) {
                        packable = MathFixed.tryExtractFrom(intent);
                        if (packable == null) {
                            packable = PackableHelper.nullForTryExtract(OptAmCalcMath.class);
                        }
                    }
                    return packable;
                }
            }.tryExtractFrom(intent);
        }
    }

}
