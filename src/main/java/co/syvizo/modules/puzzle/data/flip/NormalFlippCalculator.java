/*
 * Decides at random whether a vocabulary item is flipped, with a chance derived from its stored
 * proficiency. Only items that report themselves flippable can flip. For those, the knowledge
 * record fetched by item id is turned into a probability and compared with a uniform random draw.
 */
package co.syvizo.modules.puzzle.data.flip;

import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.vocab.ProficiencyConverterUtil;
import co.syvizo.m.application.log.LLogImpl;

public class NormalFlippCalculator implements FlippCalculator {

    private static final LLog LOG = LLogImpl.getLogger(NormalFlippCalculator.class);

    private static final float FLIPAIM = 0.8f;
    private static final float FLIPMAX = 0.9f;
    private static final float FLIPINT = 0.286f;
    private static final float FLIPFAC = -9f;

    @Override
    public boolean determineIfItemShouldBeFlipped(VocabularyItem solutionItem) {
        final VocabularyKnowledge knowledge = VocabularyKnowledgeDao.tryFindKnowledgeForItemById(solutionItem.getId());
        final boolean isFlippable = solutionItem.isFlippable();
        LOG.d("isFlippable: " + isFlippable);
        // The && short-circuits, so non-flippable items skip both the chance calculation and the
        // random draw.
        return isFlippable && this.determineIfFlippableItemShouldBeFlipped(knowledge);
    }

    private boolean determineIfFlippableItemShouldBeFlipped(VocabularyKnowledge knowledge) {
        final double chance = calculateFlipChance(knowledge);
        double rdm = Math.random();
        // The item flips when the draw is at or below the chance, so a chance of 0.3 flips about
        // three calls in ten.
        return rdm <= chance;
    }

    private double calculateFlipChance(VocabularyKnowledge knowledge) {
        final double proficiency = knowledge.getProficiency();
        // A proficiency of 2 or below gets a chance of 0 and skips the conversion.
        if (proficiency <= 2.0f) {
            return 0.0d;
        } else {
            // precomputed scaling factor for the conversion
            double maxc = 0.8571110963821411;
            double flipprob = ProficiencyConverterUtil.convertProficiencyWithFactor(proficiency, FLIPFAC, maxc, FLIPINT);
            // Scales by 0.9 and divides by 1.286, so the chance stays below 0.9 as long as the
            // converted value stays below 1.286.
            double flipchance = FLIPMAX * flipprob / (1 + FLIPINT);
            LOG.d("flip chance: " + flipchance + " for r: " + proficiency);
            return flipchance;
        }
    }
}
