/*
 * Estimates learning speed from stored puzzle rounds: the median seconds per round, how many
 * solves are needed per learned term, and their product as seconds to learn a term. prepare
 * computes the three values once and stores them as floats. The getters return them as strings
 * with at most one decimal, and show "0" until prepare has run. The seconds-to-learn value calls
 * the other two calculations again, so prepare runs each of them twice.
 */
package co.syvizo.modules.success.objects;

import co.syvizo.database.dao.PackDao;
import co.syvizo.database.dao.PuzzleMathRoundDao;
import co.syvizo.database.dao.PuzzleVocabularyRoundDao;
import co.syvizo.database.dao.VocabularySectionItemDao;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.PuzzleVocabularyRound;
import co.syvizo.database.model.VocabularySectionItem;
import co.syvizo.modules.support.time.TimeValueUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LearningSpeed
{
    // #####################################################
    // <editor-fold desc="class members">

    private float timesToLearnItem = 0;
    private float secondsToLearnItem = 0;
    private float secondsToSolveRounds = 0;
    private boolean isPrepared = false;
    // </editor-fold>
    // #####################################################

    public LearningSpeed()
    {
    }


    // #####################################################
    // <editor-fold desc="Public methods">

    public void prepare()
    {
        if (!isPrepared)
        {
            this.secondsToLearnItem = calculateSecondsToLearnItem();
            this.secondsToSolveRounds = calculateSecondsToSolveRound();
            this.timesToLearnItem = calculateTimesSolveToLearnItem();
            isPrepared = true;
        }
    }

    public boolean isPrepared()
    {
        return isPrepared;
    }

    public String getTimesSolveToLearnItem()
    {
        return convertFloat(timesToLearnItem);
    }

    public String getSecondsToLearnItem()
    {
        return convertFloat(secondsToLearnItem);
    }

    public String getSecondsToSolveRounds()
    {
        return convertFloat(secondsToSolveRounds);
    }

    private float calculateTimesSolveToLearnItem()
    {
        List<VocabularySectionItem> learnedItems = VocabularySectionItemDao.findLearnedItems();
        // Without learned items the ratio is reported as zero, and the round and pack queries are
        // skipped.
        if (learnedItems.isEmpty()) return 0;
        final List<Integer> learnedItemIds = new ArrayList<Integer>();
        long solvesBeforeLearned = 0;

        for (VocabularySectionItem item : learnedItems)
        {
            long learnedSince = item.getVocabularyItem().getLearnedSince();
            learnedItemIds.add(item.getVocabularyItemId());
            // For each learned item, only rounds solved from time 0 up to the moment it was
            // learned are counted; later rounds of learned items are left out.
            List<PuzzleVocabularyRound> rounds = PuzzleVocabularyRoundDao.findAllSolvedWithItemId(0L,
                    learnedSince, item.getVocabularyItemId());
            for (PuzzleVocabularyRound round : rounds)
            {
                solvesBeforeLearned += 1;
            }
        }

        // Every round of an item that is not yet learned is added, counting as work toward terms
        // still in progress.
        List<PuzzleVocabularyRound> rounds = PuzzleVocabularyRoundDao.
                findAllExceptItemIds(learnedItemIds);
        for (PuzzleVocabularyRound round : rounds)
        {
            solvesBeforeLearned += 1;
        }
        List<Pack> allPacks = PackDao.getVocabPacks();
        float progress = 0;
        for (Pack pack : allPacks)
        {
            // Progress is treated as a percentage, so a pack of 200 terms at 25 progress adds 50
            // term equivalents to the divisor.
            progress += pack.getProgressAsFloat() * pack.getNumberOfTerms() / 100.0;
        }
        // For example, 300 counted solves over a progress of 50 gives 6 solves per term. Zero
        // progress yields zero instead of a division by zero.
        return (progress > 0) ? solvesBeforeLearned / progress : 0;
    }

    private float calculateSecondsToLearnItem()
    {
        Float timeToSolveRound = calculateSecondsToSolveRound();
        Float solvesToLearnItem = calculateTimesSolveToLearnItem();
        return timeToSolveRound * solvesToLearnItem;
    }

    private float calculateSecondsToSolveRound()
    {
        List<Integer> timesList = PuzzleVocabularyRoundDao.getTimesOfAllNonePracticeNorTutorialRounds();
        List<Integer> mathRoundTimes = PuzzleMathRoundDao.getAllUnlockNotSkippedTimes();
        timesList.addAll(mathRoundTimes);
        // Vocabulary and math round times are pooled into one list; an empty pool gives zero.
        if (timesList.isEmpty()) return 0;

        Collections.sort(timesList);

        int median = 0;
        // For an even count, the two middle values are averaged with integer division, so [10, 21]
        // gives 15. For an odd count, the middle element is taken.
        if (timesList.size() % 2 == 0)
        {
            median = (timesList.get(timesList.size() / 2) + timesList.get(timesList.size() / 2 - 1)) / 2;
        }
        else
        {
            median = timesList.get(timesList.size() / 2);
        }
        return TimeValueUtils.inExactSeconds(Math.round(median));
    }

    /**
     * Formats the given float to a String
     *
     * @param value
     *      the value
     *
     * @return
     *      the converted String
     */
    private static String convertFloat(float value)
    {
        // The pattern keeps one decimal digit and drops a zero decimal, so 3.14 becomes "3.1" and
        // 2.0 becomes "2".
        NumberFormat format = new DecimalFormat("#.#");
        return  format.format(value);
    }

    //</editor-fold>
    // #####################################################

}
