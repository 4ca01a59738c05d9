/*
 * Computes learning-speed figures from round, knowledge and pack data. These are the median time
 * per round, the average number of solves needed to learn one vocabulary item, and their product
 * as the seconds to learn one item. prepare() fills the three fields once, guarded by isPrepared.
 * Until then the string getters format zeros. calculateSecondsToLearnItem reruns both underlying
 * calculations, so a single prepare() queries each source twice.
 */
package co.syvizo.m.success.objects;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.analytics.exceptions.ExcessiveTimingException;
import co.syvizo.m.getpacks.data.core.Pack;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the learning speed statistics
 */
public class LearningSpeed {

    private static final LLog LOG = LLogImpl.getLogger(LearningSpeed.class);

    private float timesToLearnItem;
    private float secondsToLearnItem;
    private float secondsToSolveRounds;

    private boolean isPrepared = false;

    /**
     * All three values start at 0, so the getters return "0" before prepare().
     */
    public LearningSpeed() {
        timesToLearnItem = 0;
        secondsToLearnItem = 0;
        secondsToSolveRounds = 0;
    }

    public void prepare() {

        if (!isPrepared) {

            // Both helpers also run inside calculateSecondsToLearnItem, so each is computed twice
            // here.
            secondsToLearnItem = calculateSecondsToLearnItem();
            secondsToSolveRounds = calculateSecondsToSolveRound();
            timesToLearnItem = calculateNumberOfSolvesNeededToLearnItem();

            isPrepared = true;
        }

    }

    private float calculateSecondsToLearnItem() {

        float timeToSolveRound = calculateSecondsToSolveRound();
        float solvesToLearnItem = calculateNumberOfSolvesNeededToLearnItem();

        // Median seconds per round times average solves per item; e.g. 4.0 seconds and 2.5 solves
        // give 10.0 seconds.
        return (timeToSolveRound * solvesToLearnItem);

    }

    /**
     * Calculates the number of rounds needed to learn one item
     * 1. sum the solves needed for all already learned items
     * 2. count the rounds of all items that are not learned yet
     * 3. add results of 1. and 2.
     * 4. sum the learned terms of all installed vocabulary packs (progress in percent * number of terms / 100)
     * 5. divide the result of 3. by the result of 4.
     * @return average number of solves needed to learn one vocabulary item of all installed packs, 0 if nothing is learned yet
     */
    public static float calculateNumberOfSolvesNeededToLearnItem() {

        try {
            long startTime = System.currentTimeMillis();

            List<VocabularyPackItem> learnedItems = VocabularyPackItemDao.findLearnedItems();

            LOG.v("VocabularyPackItemDao.findLearnedItems() took " + TimeValueUtils.startToNowDuration(startTime));

            // The ids of learned items let step 2 exclude their rounds, so those items are not
            // counted twice.
            List<Integer> learnedItemIds = new ArrayList<>();

            /** get the ids of already learned items */
            for (VocabularyPackItem item : learnedItems) {
                learnedItemIds.add(item.getVocabularyItemId());
            }

            long startTimeCalculation = System.currentTimeMillis();

            long solvesBeforeLearned = VocabularyKnowledgeDao.calculateSumOfSolvesNeededForLearningForAllLearnedItems();
            // Step 1's sum from knowledge records is extended by the rounds of every item whose id
            // is not in learnedItemIds.
            solvesBeforeLearned += PuzzleVocabularyRoundDao.countAllExceptItemIds(learnedItemIds);

            long durationCalculation = System.currentTimeMillis() - startTimeCalculation;
            String warnOrErrorString = "item calculation took " + TimeValueUtils.durationToLogString(durationCalculation) + " for " + learnedItemIds.size();

            // Durations over 5000 ms are reported as an ExcessiveTimingException, those over 1000
            // ms are logged as a warning, and shorter ones are logged at verbose level.
            if (durationCalculation > 1000)
            {
                if (durationCalculation > 5000) {
                    ExceptionHandler.logAndSendException(new ExcessiveTimingException(warnOrErrorString));
                } else
                {
                    LOG.w(warnOrErrorString);
                }
            }
            else {
                LOG.v(warnOrErrorString);
            }

            LOG.i("calculateNumberOfSolvesNeededToLearnItem() 2. It took " + (System.currentTimeMillis() - startTime) + "ms until it computed 'solvesBeforeLearned'");

            // step 4
            List<Pack> allPacks = PackDao.getInstalledVocabPacks();
            float progressOfAllPacks = 0f;

            for (Pack pack : allPacks) {

                float progressOfPack = pack.getProgressAsFloat();
                // Estimated learned terms of a pack: progress percent times term count over 100;
                // e.g. 40 percent of 250 terms adds 100.
                progressOfAllPacks += (progressOfPack * pack.getNumberOfTerms() / 100.0);
            }

            // step 5
            float averageSolvesForLearning = 0;
            // Skips the division when no pack shows progress, so the result stays 0. For example,
            // 300 solves over 100 learned terms give 3.0.
            if (progressOfAllPacks > 0) {
                averageSolvesForLearning = (float) (solvesBeforeLearned / progressOfAllPacks);
            }
            LOG.i("calculateNumberOfSolvesNeededToLearnItem() 3 (final). It took " + (System.currentTimeMillis() - startTime) + "ms to compute 'averageSolvesForLearning'.");

            return averageSolvesForLearning;
        } catch (SQLException e) {
            // A database failure is reported, and the method falls through to return 0.
            ExceptionHandler.logAndSendException(e);
        }

        return 0;
    }

    private float calculateSecondsToSolveRound() {

        /** calculate the median of all times of solving a round */
        List<Integer> timesList = PuzzleVocabularyRoundDao.getTimesOfAllNonePracticeNorTutorial();
        List<Integer> mathRoundTimes = PuzzleMathRoundDao.getAllUnlockNotSkippedTimes();
        // The vocabulary round times and the math round times are merged into one list, so a
        // single median covers both kinds.
        timesList.addAll(mathRoundTimes);
        float secondsPerRound;

        int medianValue;

        // With no rounds the result is 0, which also keeps the median step from indexing an empty
        // list.
        if (timesList.isEmpty()) {
            return 0;
        }

        // Calc Median
        Collections.sort(timesList);

        // An even count takes the integer mean of the two middle values, truncated; e.g. sorted
        // [3000, 4000, 5001, 6000] gives (4000+5001)/2 = 4500. An odd count takes the middle
        // element.
        if (timesList.size() % 2 == 0) {
            medianValue = (timesList.get(timesList.size() / 2) + timesList.get(timesList.size() / 2 - 1)) / 2;
        } else {
            medianValue = timesList.get(timesList.size() / 2);
        }

        secondsPerRound = TimeValueUtils.inExactSeconds(medianValue);

        return secondsPerRound;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public String getTimesSolveToLearnItem() {
        return convertFloat(timesToLearnItem);
    }

    private static String convertFloat(float floatValue)
    {
        // Rounds to at most one decimal and drops a trailing zero; e.g. 3.0 gives "3".
        NumberFormat formatter = new DecimalFormat("#.#");
        return formatter.format(floatValue);
    }

    public String getSecondsToLearnItem() {
        return convertFloat(secondsToLearnItem);
    }

    public String getSecondsToSolveRounds() {
        return convertFloat(secondsToSolveRounds);
    }
}
