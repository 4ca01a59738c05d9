package co.syvizo.m.alg;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.AuthorKind;
import co.syvizo.m.getpacks.data.core.ContentKind;
import co.syvizo.m.vocab.ProficiencyConverterUtil;

public class FlipCalculatorNormal implements FlipCalculator {

    private static final float FLIPMAX = 0.9F;

    private static final float FLIP_ALWAYS = 1.0F;

    private static final float FLIPAIM = 0.8F;

    private static final float FLIPINT = 0.286F;

    private static final float FLIPFAC = -9.0F;

    private static final LLog LOG = LLogImpl.getLogger(FlipCalculatorNormal.class, true);

    /**
     * Calculates the chance that an item gets flipped, based on its proficiency.
     *
     * @param vocabularyKnowledge vocabKnowledge to get proficiency
     * @return chance value as double
     */
    private double calculateFlipChance(VocabularyKnowledge vocabularyKnowledge) {
        // Items without a knowledge record yet are always flipped.
        if (vocabularyKnowledge == null) {
            return 1.0;
        }
        double proficiency = vocabularyKnowledge.getProficiency();

        // If proficiency is at most 2, always flip
        if (proficiency <= 2.0) {
            // A chance of 1.0 always flips, because Math.random() never reaches 1.
            return 1.0f;
        }

        // The converted value is scaled by 0.9 / 1.286, about 0.7. A converted value of 1.286
        // gives a chance of 0.1, and 0 gives 1.0.
        double chance = 1.0 - (ProficiencyConverterUtil.convertProficiencyWithFactor(proficiency, FLIPFAC, 0.8571110963821411, FLIPINT)
                * (double) FLIPMAX / (1.0 + FLIPINT));

        LOG.d("flip chance: " + chance + " for r: " + proficiency);

        return chance;
    }

    /**
     * Used only for non-flippable items, with content kind checked first. Knowledge content and
     * Creator-authored items never flip; all others always flip.
     */
    private boolean determineOnAuthorAndContentKind(VocabularyItem item) {
        if (item.getContentKind().equals(ContentKind.Knowledge)) {
            LOG.d("Returning false because: ContentKind == Knowledge");
            return false;
        } else if (item.getAuthorKind().equals(AuthorKind.Creator)) {
            LOG.d("Returning false because: AuthorKind == Creator");
            return false;
        } else {
            LOG.d("Return true");
            return true;
        }
    }

    private boolean isFlipItem(VocabularyKnowledge knowledge) {
        double chance = calculateFlipChance(knowledge);
        double random = Math.random();
        // Math.random() is in [0, 1). A chance of 1 or more always flips, and a chance of 0 or
        // less flips only on an exact 0 draw.
        boolean doFlip = random <= chance;

        LOG.v("chance: " + chance);
        LOG.v("random: " + random);
        LOG.i("isFlipItem");

        return doFlip;
    }

    /**
     * Items that are not flippable are decided by their content and author kind,
     * flippable items by a chance based on their knowledge.
     *
     * @param vocabularyItem Item to decide
     * @return True, if item should be flipped
     */
    @Override
    public boolean determineIfItemShouldBeFlipped(VocabularyItem vocabularyItem) {

        VocabularyKnowledge knowledge = VocabularyKnowledgeDao.tryFindKnowledgeForItemById(vocabularyItem.getId());
        boolean isFlippable = vocabularyItem.isFlippable();

        LOG.d("isFlippable: " + isFlippable);

        // Non-flippable items are decided with no randomness. Only flippable ones depend on
        // proficiency, which makes the result vary between calls.
        if (isFlippable == false) {
            return determineOnAuthorAndContentKind(vocabularyItem);
        } else {
            boolean determinedFlip = isFlipItem(knowledge);
            LOG.d("determinedFlip: " + determinedFlip);
            return determinedFlip;
        }
    }

}
