/*
 * Bundles the settings for generating a puzzle round (option-count calculators for math and
 * vocabulary, an optional vocabulary item, section, pack and class id filters, and an optional
 * forced manner) and moves them to and from an Android Intent. Reading starts at the static
 * extractFrom, which hands the intent to the private Factory; after the helper's check passes, the
 * private constructor pulls each part through its own tryExtractFrom. The two calculators fall
 * back to defaults when the intent lacks them, while the other parts keep whatever their extractor
 * returns. Writing goes through putInto, where each non-null part writes itself into the same
 * intent.
 */
package co.syvizo.m.alg.generators;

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
import co.syvizo.m.getpacks.data.section.SemperClassIdList;

import java.util.ArrayList;

/**
 * This class is used to pass information to generate a puzzle round
 */
public class PuzzleArguments implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleArguments.class, true);

    /**
     * Decides how many options a math round offers; never null after either constructor runs.
     */
    public final OptAmCalculatorMath math;
    /**
     * Decides how many options a vocabulary round offers; when absent from the intent it is
     * derived from the number of known vocabulary items.
     */
    public final OptAmCalculatorVocab vocabularyOptionCalculator;
    public final VocabularyItem item;

    //Section filtering
    public final SemperClassIdList semperClassIdList;
    /**
     * The three id lists filter which content a round may draw from; each stays as its extractor
     * returned it, so it may be null.
     */
    public final PackIdList packIdList;
    public final SectionIdList sectionIdList;

    public final Manner forcePackManner;

    /**
     * Reports an IllegalStateException whenever it runs, then still gives a usable object with
     * normal calculators and no item, filters or forced manner.
     */
    public PuzzleArguments() {
        LOG.e("Error Instance");
        ExceptionHandler.logAndSendException(new IllegalStateException());
        math = OptAmCalculatorMath.Factory.normal();
        vocabularyOptionCalculator = OptAmCalculatorVocab.Factory.normal();
        item = null;
        semperClassIdList = null;
        packIdList = null;
        sectionIdList = null;
        forcePackManner = null;
    }

    /**
     * Each part is read independently from the same intent, so a missing extra for one part
     * doesn't affect the others.
     */
    private PuzzleArguments(Intent intent) {
        LOG.v("PuzzleArguments() - ctor");

        //*** MATH COUNT
        OptAmCalculatorMath extractedMath = OptAmCalculatorMath.Factory.tryExtractFrom(intent);
        if (extractedMath != null) {
            this.math = extractedMath;
        } else {
            this.math = OptAmCalculatorMath.Factory.normal();
        }
        LOG.d("math = " + this.math);

        //*** VOCAB COUNT
        OptAmCalculatorVocab extractedVocab = OptAmCalculatorVocab.Factory.tryExtractFrom(intent);
        if (extractedVocab != null) {
            this.vocabularyOptionCalculator = extractedVocab;
        } else {
            // Counts vocabulary items with an empty exclusion list, so no item is left out; the
            // long result is cast to int before choosing a calculator.
            int knownVocabTerms = (int) PuzzleVocabularyRoundDao.countAllExceptItemIds(new ArrayList<Integer>());
            // Small counts get a fixed calculator: 1 or 3 known terms give fixed(3), 2 gives
            // fixed(1) and 4 gives fixed(4); 0 and anything from 5 up use normal(). For example, 7
            // known terms reaches the default branch.
            switch (knownVocabTerms) {
                case 1:
                    vocabularyOptionCalculator = OptAmCalculatorVocab.Factory.fixed(3);
                    break;
                case 2:
                    vocabularyOptionCalculator = OptAmCalculatorVocab.Factory.fixed(1);
                    break;
                case 3:
                    vocabularyOptionCalculator = OptAmCalculatorVocab.Factory.fixed(3);
                    break;
                case 4:
                    vocabularyOptionCalculator = OptAmCalculatorVocab.Factory.fixed(4);
                    break;
                default:
                    vocabularyOptionCalculator = OptAmCalculatorVocab.Factory.normal();
                    break;
            }
        }
        LOG.d("vocabularyOptionCalculator = " + this.vocabularyOptionCalculator);

        //*** VOCAB ITEM

        this.item = VocabularyItem.tryExtractFrom(intent);
        LOG.d("item = " + this.item);

        //*** SECTION FILTER
        sectionIdList = SectionIdList.tryExtractFrom(intent);
        LOG.d("sectionIdList = " + this.sectionIdList);

        packIdList = PackIdList.tryExtractFrom(intent);
        LOG.d("packIdList = " + this.packIdList);

        semperClassIdList = SemperClassIdList.tryExtractFrom(intent);
        LOG.d("semperClassIdList = " + this.semperClassIdList);

        //*** FORCE MANNER
        forcePackManner = Manner.tryExtractFrom(intent);
        LOG.d("forceManner = " + this.forcePackManner);
    }

    /**
     * Static entry point; builds a new Factory per call and delegates to it.
     */
    public static PuzzleArguments extractFrom(Intent fromIntent) {
        LOG.v("extractFrom()");
        return new Factory().extractFrom(fromIntent);
    }

    @Override
    public Intent putInto(Intent intent) {
        // Nothing is written unless the helper's check on the intent and this object passes; each
        // non-null component then adds its own extras to the same intent.
        if (PackableHelper.isNotNull_ForPackage(intent, this)) {

            if (math != null) math.putInto(intent);

            if (vocabularyOptionCalculator != null) vocabularyOptionCalculator.putInto(intent);

            if (item != null) {
                item.putInto(intent);
            }

            if (this.sectionIdList != null ) this.sectionIdList.putInto(intent);
            if (this.semperClassIdList != null) this.semperClassIdList.putInto(intent);
            if (this.packIdList != null) this.packIdList.putInto(intent);
        }

        return null;
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder("[ " + getClass().getSimpleName());
        builder.append(" | math = ").append(math);
        builder.append(" | vocabularyOptionCalculator = ").append(vocabularyOptionCalculator);
        builder.append(" | item = ").append(item).append(" ]");
        return builder.toString();
    }

    /**
     * Private factory that keeps the Intent constructor reachable only after the intent check.
     */
    private static class Factory implements IntentPackable.Factory<PuzzleArguments> {

        @Override
        public PuzzleArguments extractFrom(Intent fromIntent) {
            // A passing check builds the object from the intent; otherwise the result comes from
            // throwForExtract.
            if (PackableHelper.isNotNull_ForExtract(fromIntent, PuzzleArguments.class)) {
                return new PuzzleArguments(fromIntent);
            } else {
                return PackableHelper.throwForExtract(PuzzleArguments.class);
            }
        }
    }

}
