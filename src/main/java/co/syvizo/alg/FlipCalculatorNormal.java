/*
 * Decides whether a solution item is shown flipped. Items not marked flippable are decided by
 * content kind and author kind alone. Flippable items follow the developer flip switch, and by
 * default are flipped at random with a chance that falls as the stored proficiency rises. The
 * chance comes from ProficiencyConverterUtil's curve rescaled by the constants below, and it is
 * drawn against Math.random on each call, so the same item can get different answers.
 */
package co.syvizo.alg;

import co.syvizo.a.dev.DevSwitches;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.vocab.ProficiencyConverterUtil;
import co.syvizo.m.getpacks.data.core.AuthorKind;
import co.syvizo.m.getpacks.data.core.ContentKind;

public class FlipCalculatorNormal implements FlipCalculator
{


    private static final LLog LOG = LLogImpl.getLogger(FlipCalculatorNormal.class);

        private static final float FLIPFAC            = -9.f;      // -9
        private static final float FLIPINT            = 0.286f;
        private static final float FLIPMAX            = 0.9f;      // 0.9
        private static final float FLIPAIM            = 0.8f;
        private static final float FLIP_ALWAYS        = 1.0f;


    @Override
    public boolean determineIfItemShouldBeFlipped(final VocabularyItem solutionItem)
    {

        boolean determinedFlip;
        // May be null for an item with no knowledge record; calculateFlipChance handles that case.
        VocabularyKnowledge knowledge = VocabularyKnowledgeDao.tryFindKnowledgeForItemById(solutionItem.getId());

        boolean isFlippable = solutionItem.isFlippable();
        LOG.d("isFlippable: " + isFlippable);

        if (isFlippable == false)
        {
            determinedFlip = determineOnAuthorAndContentKind(solutionItem);
        }
        else
        {
            determinedFlip = determineIfFlippableItemShouldBeFlipped(knowledge);
            LOG.d("determinedFlip: " + determinedFlip);
        }

        return determinedFlip;
    }

    /**
     * @param solutionItem The item to be checked
     * @return False if the content kind is Knowledge or the author kind is CreatorNew, otherwise true.
     */
    private boolean determineOnAuthorAndContentKind(final VocabularyItem solutionItem)
    {
        boolean result = false;
        if(solutionItem.getContentKind().equals(ContentKind.Knowledge))
        {
            LOG.d("Returning false because: ContentKind == Knowledge");
        }
        else
        {
            if (solutionItem.getAuthorKind().equals(AuthorKind.CreatorNew))
            {
                LOG.d("Returning false because: AuthorKind == CreatorNew");
            }
            else {
                LOG.d("Return true");
               result = true;
            }
        }

        return result;
    }

    private boolean determineIfFlippableItemShouldBeFlipped(VocabularyKnowledge knowledge)
    {
        boolean result = true;

        // Only the two forced settings skip the random draw; every other switch value falls
        // through to the chance calculation.
        switch(DevSwitches.MILU.getFlipConfiguration())
        {
            case Always_FlipAllItems:
                LOG.w("Always_FlipAllItems");

                // Do nothing - just keep result as true
                break;

            case Never_NeverFlipItem:
                LOG.w("Never_NeverFlipItem");

                // Set to false
                result = false;
                break;

            default:
                LOG.v("Default_CalculateFlipChance");

                final double chance = calculateFlipChance(knowledge);
                final double random = Math.random();
                // Math.random lies in [0, 1), so a chance of 1.0 always flips and otherwise the
                // item flips with probability equal to chance.
                if (random <= chance)
                {
                    // Keep result as true
                }
                else
                {
                    result = false;
                }

                break;
        }

        return result;
    }

    /**
         * Calculates the chance that the current item gets flipped
         * @param knowledge Knowledge for current Item
         * @return the flip chance, 1.0 for a proficiency of at most 2.0
         */
        private double calculateFlipChance(final VocabularyKnowledge knowledge) {

            double flipChance = 1.0;
            // Items without a knowledge record yet are always flipped.
            if (knowledge == null) return flipChance;
            double r = knowledge.getProficiency();

            if (r <= 2.0) return flipChance;

            double factor = 0.8571110963821411;
            // Traced with these constants, the converted value rises from about 0.286 just above r
            // = 2 towards 1.286 for large r, reaching factor + FLIPINT = 1.143 at r = 8.
            double flipprob = ProficiencyConverterUtil.convertProficiencyWithFactor(r, FLIPFAC, factor, FLIPINT);

            // Scaling by FLIPMAX / 1.286 maps that range to a no-flip share from 0.2 to 0.9; at r
            // = 8 it is 0.9 * 1.143 / 1.286 = 0.8, giving a flip chance of 0.2.
            double notflipprob = FLIPMAX * flipprob / (FLIP_ALWAYS + FLIPINT);

            flipChance  = 1-notflipprob;

            LOG.d("flip chance: " + flipChance + " for r: " + r);

            return flipChance;
        }
}
