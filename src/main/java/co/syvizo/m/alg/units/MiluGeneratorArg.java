/*
 * Carries the arguments for the Milu generator from one Android component to another inside an
 * Intent. The static extractFrom checks the intent and then runs the private constructor, which
 * reads each part from the intent. Both calculators fall back to defaults when they are absent,
 * while the other fields stay null. putInto writes the parts back onto an intent. The public
 * no-arg constructor reports an exception and builds only the default calculators.
 */
package co.syvizo.m.alg.units;

import android.content.Intent;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.options.amount.OptAmCalculatorMath;
import co.syvizo.m.alg.options.amount.OptAmCalculatorVocab;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.section.SectionIdList;

import java.util.ArrayList;

/**
 * Encapsulates the arguments for the Milu generator
 */
public class MiluGeneratorArg implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(MiluGeneratorArg.class, true);

    public final OptAmCalculatorMath math;
    public final OptAmCalculatorVocab vocabularyOptionCalculator;
    public final VocabularyItem item;
    public final SectionIdList sectionIdList;
    public final PackIdList packIdList;
    public final Manner forcePackManner;

    /**
     * Builds a one-off Factory and calls it at once: an intent that passes isNotNull_ForExtract
     * goes to the private constructor, and any other goes to throwForExtract.
     */
    public static MiluGeneratorArg extractFrom(Intent intent) {
        LOG.v("extractFrom()");
        return new IntentPackable.Factory<MiluGeneratorArg>() {
            @Override
            public MiluGeneratorArg extractFrom(Intent intent) {
                return IntentPackable.PackableHelper.isNotNull_ForExtract(intent, MiluGeneratorArg.class)
                            ? new MiluGeneratorArg(intent)
                            : IntentPackable.PackableHelper.throwForExtract(MiluGeneratorArg.class);
            }
        }.extractFrom(intent);
    }

    /**
     * Calling this reports an IllegalStateException but still gives a usable object, with normal
     * calculators and null for the item, lists and manner.
     */
    public MiluGeneratorArg() {
        LOG.e("Error Instance");
        ExceptionHandler.logAndSendException(new IllegalStateException());
        this.math = OptAmCalculatorMath.Factory.normal();
        this.vocabularyOptionCalculator = OptAmCalculatorVocab.Factory.normal();
        this.item = null;
        this.sectionIdList = null;
        this.packIdList = null;
        this.forcePackManner = null;
    }


    private MiluGeneratorArg(Intent intent) {
        LOG.v("constr");

        // tryExtractFrom yields null when the intent holds no math calculator, and the normal one
        // is used instead.
        OptAmCalculatorMath mathFromIntent = OptAmCalculatorMath.Factory.tryExtractFrom(intent);
        if  (mathFromIntent != null) {
            this.math = mathFromIntent;
        } else {
            this.math = OptAmCalculatorMath.Factory.normal();
        }
        LOG.d("math = " + this.math);

        OptAmCalculatorVocab vocabFromIntent = OptAmCalculatorVocab.Factory.tryExtractFrom(intent);
        if (vocabFromIntent != null) {
            this.vocabularyOptionCalculator = vocabFromIntent;
        } else {
            // fixed option amount for small numbers of available puzzles
            int numberOfPuzzles = (int) PuzzleVocabularyRoundDao.countAllExceptItemIds(new ArrayList<>());
            // Counts 1 to 4 each pick a fixed amount: for example, 1 or 3 puzzles give fixed(3), 2
            // gives fixed(1) and 4 gives fixed(4). Zero, five or more puzzles use normal().
            switch (numberOfPuzzles) {
                case 1:
                    this.vocabularyOptionCalculator = OptAmCalculatorVocab.Factory.fixed(3);
                    break;
                case 2:
                    this.vocabularyOptionCalculator = OptAmCalculatorVocab.Factory.fixed(1);
                    break;
                case 3:
                    this.vocabularyOptionCalculator = OptAmCalculatorVocab.Factory.fixed(3);
                    break;
                case 4:
                    this.vocabularyOptionCalculator = OptAmCalculatorVocab.Factory.fixed(4);
                    break;
                default:
                    this.vocabularyOptionCalculator = OptAmCalculatorVocab.Factory.normal();
                    break;
            }
        }
        LOG.d("vocabularyOptionCalculator = " + this.vocabularyOptionCalculator);

        // These four have no fallback, so each stays null when the intent lacks it.
        this.item = VocabularyItem.tryExtractFrom(intent);
        LOG.d("item = " + this.item);

        this.sectionIdList = SectionIdList.tryExtractFrom(intent);
        LOG.d("sectionIdList = " + this.sectionIdList);

        this.packIdList = PackIdList.tryExtractFrom(intent);
        LOG.d("packIdList = " + this.packIdList);

        this.forcePackManner = Manner.tryExtractFrom(intent);
        LOG.d("forceManner = " + this.forcePackManner);

    }

    /**
     * Writes only when isNotNull_ForPackage passes, and then math, the vocabulary calculator, the
     * item and the section and pack id lists, each skipped when null.
     */
    @Override
    public Intent putInto(Intent intent) {

        if (IntentPackable.PackableHelper.isNotNull_ForPackage(intent, this)) {

            if (math != null) {
                this.math.putInto(intent);
            }

            if (vocabularyOptionCalculator != null) {
                this.vocabularyOptionCalculator.putInto(intent);
            }

            if (item != null) {
                this.item.putInto(intent);
            }

            if (sectionIdList != null) {
                this.sectionIdList.putInto(intent);
            }

            if (packIdList != null) {
                this.packIdList.putInto(intent);
            }

        }

        // The same intent comes back, so calls can be chained; it comes back unchanged when the
        // check fails.
        return intent;
    }

    /**
     * Only math, the vocabulary calculator and the item go into the text.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("[ " + this.getClass().getSimpleName());
        b.append(" | math = " + math);
        b.append(" | vocabularyOptionCalculator = " + vocabularyOptionCalculator);
        b.append(" | item = " + item);
        b.append(" ]");
        return b.toString();
    }
}
