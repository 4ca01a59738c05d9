/*
 * Holds the inputs used to generate a puzzle round and moves them to and from an Intent. Reading
 * from an intent fills math and vocab with their normal() defaults when absent; the other three
 * parts stay null when absent. putInto writes back only the parts that are non-null.
 */
package co.syvizo.alg.units;

import android.content.Intent;

import co.syvizo.a.intents.IntentPackable;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.PackIdList;
import co.syvizo.alg.SectionIdList;
import co.syvizo.alg.VocabularyItem;
import co.syvizo.alg.options.amount.OptAmCalcMath;
import co.syvizo.alg.options.amount.OptAmCalcVocab;

/**
 * The arguments for creating a {@link co.syvizo.alg.PuzzleRound}
 */
public class MiluGeneratorArg implements IntentPackable {
    private static final LLog LOG = LLogImpl.getLogger(MiluGeneratorArg.class);
    public final OptAmCalcMath math;
    public final OptAmCalcVocab vocab;
    public final VocabularyItem item;

    /**
     * sectionIdList and packIdList may be null when the intent lacks them; putInto skips null
     * parts.
     */
    public final SectionIdList sectionIdList;
    public final PackIdList packIdList;

    /**
     * Uses a one-off IntentPackable.Factory. When the helper's check on the intent fails, it
     * returns PackableHelper.throwForExtract's result instead of building an object.
     */
    public static MiluGeneratorArg extractFrom(Intent intent) {
        return new IntentPackable.Factory<MiluGeneratorArg>() {
            @Override
            public MiluGeneratorArg extractFrom(Intent intent) {
                if (PackableHelper.isNotNull_ForExtract(intent, MiluGeneratorArg.class)) {
                    return new MiluGeneratorArg(intent);
                } else {
                    return PackableHelper.throwForExtract(MiluGeneratorArg.class);
                }
            }
        }.extractFrom(intent);
    }

    private MiluGeneratorArg(Intent intent) {
        // Falls back to normal() amount settings, so math and vocab are never null after
        // construction.
        OptAmCalcMath mathFromIntent = OptAmCalcMath.Factory.tryExtractFrom(intent);
        if (mathFromIntent != null) {
            this.math = mathFromIntent;
        } else {
            this.math = OptAmCalcMath.Factory.normal();
        }
        LOG.d("this.math = " + this.math);

        OptAmCalcVocab vocabFromIntent = OptAmCalcVocab.Factory.tryExtractFrom(intent);
        if (vocabFromIntent != null) {
            this.vocab = vocabFromIntent;
        } else {
            this.vocab = OptAmCalcVocab.Factory.normal();
        }
        LOG.d("this.vocab = " + this.vocab);

        // item, sectionIdList and packIdList have no defaults and keep the null from
        // tryExtractFrom when absent.
        this.item = VocabularyItem.tryExtractFrom(intent);
        LOG.d("this.item = " + this.item);

        this.sectionIdList = SectionIdList.tryExtractFrom(intent);
        LOG.d("this.sectionIdList = " + this.sectionIdList);

        this.packIdList = PackIdList.tryExtractFrom(intent);
        LOG.d("this.packIdList = " + this.packIdList);

    }

    @Override
    public Intent putInto(Intent intent) {
        // Writes only when the helper check on the intent and this object passes. It returns the
        // same intent either way.
        if (PackableHelper.isNotNull_ForPackage(intent, this)) {

            // math and vocab are never null after construction; the null checks only matter for
            // the other three fields.
            if (this.math != null) {
                this.math.putInto(intent);
            }

            if (this.vocab != null) {
                this.vocab.putInto(intent);
            }

            if (this.item != null) {
                this.item.putInto(intent);
            }

            if (this.sectionIdList != null) {
                this.sectionIdList.putInto(intent);
            }

            if (this.packIdList != null) {
                this.packIdList.putInto(intent);
            }
        }

        return intent;
    }

    @Override
    public String toString() {
        // The section and pack id lists are left out of this text.
        StringBuilder b = new StringBuilder("[ " + this.getClass().getSimpleName());
        b.append(" | math = ").append(this.math);
        b.append(" | vocab = ").append(this.vocab);
        b.append(" | item = ").append(this.item);
        b.append(" ]");
        return b.toString();
    }
}
