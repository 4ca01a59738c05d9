/*
 * Defines the contract for readers that pick one vocabulary item by a fixed set of criteria, plus
 * a factory that builds them. The factory returns either a reader over a list of packs or a reader
 * bound to a single known item. getFromGoal chooses the pack list at random: it maps the packs to
 * sections, gives each section that has due items a weight from its necessary learning speed,
 * replaces zero weights, and draws one section with probability proportional to its weight. The
 * helpers must run in that order, because each one reads or mutates the SectionLearningSpeed list
 * the previous one produced.
 */
package co.syvizo.alg;

import android.content.Intent;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.learnometer.data.LearningGoal;
import co.syvizo.m.learnometer.data.LearningGoalDao;
import co.syvizo.m.learnometer.util.SpeedCalculatorUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * In the list-of-packs implementation a finder returns whatever the built query yields, and
 * isSeenItemNotAmongLastRounds treats a null result as no match.
 */
public interface VocabularyKnowledgeDbReader {

    VocabularyKnowledge find_Seen_NotLearned_PassedDisplayTime_LowestPriority(long lastRoundsToExclude) throws SQLException;
    VocabularyKnowledge find_Seen_PassedDisplayTime_LowestPriority(long lastRoundsToExclude) throws SQLException;
    VocabularyKnowledge findSeenItemWithLowestDisplayTime(long lastRoundsToExclude) throws SQLException;
    VocabularyKnowledge findItemWithLowestPriorityWithPassedDisplayTime(long lastRoundsToExclude) throws SQLException;
    VocabularyKnowledge findItemWithLowestLastTimeSeen() throws SQLException;
    boolean isSeenItemNotAmongLastRounds(long lastRoundsToExclude) throws SQLException;

    /**
     * Each implementation delegates to its own source data, so the Intent carries either the pack
     * ids or the single item.
     */
    void putInto(Intent intent);

    public static class Factory {

        private static final LLog LOG = LLogImpl.getLogger(VocabularyKnowledgeDbReader.Factory.class);

        public static VocabularyKnowledgeDbReader getFor(PuzzleMode puzzleMode) {
            return new VocabularyKnowledgeDbReaderListOfPacks(puzzleMode);
        }

        public static VocabularyKnowledgeDbReader getFor(PackIdList packIdList) {
            return new VocabularyKnowledgeDbReaderListOfPacks(packIdList);
        }

        public static VocabularyKnowledgeDbReader forKnowledge(VocabularyKnowledge vocabularyKnowledge) {
            return new VocabularyKnowledgeDbReaderSingleWord(vocabularyKnowledge);
        }

        /**
         * The learning goal is only checked for presence; beyond throwing when there is none, it
         * plays no further part in the selection.
         */
        public static VocabularyKnowledgeDbReader getFromGoal(PackIdList packIdList, PuzzleMode puzzleMode) {
            LearningGoal learningGoal = LearningGoalDao.tryGetNextGoal();
            if (learningGoal == null) {
                throw new IllegalStateException("LearningGoal should not be null at that point.");
            }
            SectionIdList sectionIdListFromPackIdList = packIdList.toSectionIdList();
            // Sections with no items whose display time has passed are left out here, so they can
            // never be drawn below.
            List<SectionLearningSpeed> sectionLearningSpeeds = calcSectionLearningSpeeds(sectionIdListFromPackIdList, puzzleMode);
            // Only positive speeds count toward the minimum; Double.MAX_VALUE comes back when
            // there is none, including for an empty list.
            double minNecessaryLearningSpeed = calcMinNecessaryLearningSpeed(sectionLearningSpeeds);
            updateLearningSpeedsWithSpeedEqualsZero(sectionLearningSpeeds, minNecessaryLearningSpeed);
            // With an empty list the sum is 0 and the loop in the next method never runs, so the
            // fallback reader over the puzzle mode's active packs is used.
            return getGeneratorForRandomSectionWeightedByLearningSpeed(sectionLearningSpeeds, puzzleMode);
        }

        /**
         * Roulette-wheel pick over cumulative weights: with speeds 2, 1, 1 the sum is 4; a draw of
         * 2.5 passes the first section (running total 2 < 2.5) and stops at the second (3 >= 2.5).
         */
        private static VocabularyKnowledgeDbReader getGeneratorForRandomSectionWeightedByLearningSpeed(List<SectionLearningSpeed> sectionLearningSpeeds, final PuzzleMode puzzleMode) {
            double sumNecessaryLearningSpeed = addUpNecessaryLearningSpeed(sectionLearningSpeeds);
            // nextDouble is in [0, 1), so for a positive sum the draw is strictly below the sum
            // and the final running total always reaches it.
            double generatedRandomValue = (new Random()).nextDouble() * sumNecessaryLearningSpeed;
            double currentValue = 0.0;
            for (SectionLearningSpeed sectionLearningSpeedCurrent : sectionLearningSpeeds) {
                currentValue += sectionLearningSpeedCurrent.getNecessaryLearningSpeed();
                if (currentValue >= generatedRandomValue) {
                    Section selectedSection = sectionLearningSpeedCurrent.getSection();
                    // Only the chosen section's active packs for this puzzle mode make up the
                    // returned reader's pack list.
                    PackList activeVocabPacks = selectedSection.getActivePacks(puzzleMode);
                    PackIdList packIdList = activeVocabPacks.toPackIdList();
                    return new VocabularyKnowledgeDbReaderListOfPacks(packIdList);
                }
            }
            return new VocabularyKnowledgeDbReaderListOfPacks(puzzleMode);
        }

        private static double addUpNecessaryLearningSpeed(List<SectionLearningSpeed> sectionLearningSpeeds) {
            double necessaryLearningSpeed = 0.0;
            for(SectionLearningSpeed sectionLearningSpeedCurrent : sectionLearningSpeeds) {
                necessaryLearningSpeed += sectionLearningSpeedCurrent.getNecessaryLearningSpeed();
            }
            return necessaryLearningSpeed;
        }

        /**
         * Mutates the list entries in place. Example: smallest positive speed 0.4 and quotient 1.5
         * give 0.4 * 1.5 / 2 = 0.3; with no positive speed each zero entry becomes 1.0 / 2 = 0.5.
         */
        private static void updateLearningSpeedsWithSpeedEqualsZero(List<SectionLearningSpeed> sectionLearningSpeeds, double minNecessaryLearningSpeed) {
            // sections with a speed of 0 get half the smallest positive speed, scaled by the on-track quotient, or equal weights when no speed is positive
            final double onTrackQuotient = SpeedCalculatorUtils.calcOnTrackQuotient();
            for(SectionLearningSpeed sectionLearningSpeedCurrent : sectionLearningSpeeds) {
                if (sectionLearningSpeedCurrent.getNecessaryLearningSpeed() == 0.0) {
                    // Double.MAX_VALUE is the sentinel from calcMinNecessaryLearningSpeed, so this
                    // must run after that method and before any weights are summed.
                    double necessaryLearningSpeed = minNecessaryLearningSpeed == Double.MAX_VALUE ? 1.0 : minNecessaryLearningSpeed * onTrackQuotient;
                    sectionLearningSpeedCurrent.setNecessaryLearningSpeed(necessaryLearningSpeed / 2);
                }
            }
        }

        private static double calcMinNecessaryLearningSpeed(List<SectionLearningSpeed> sectionLearningSpeeds) {
            double minNecessaryLearningSpeed = Double.MAX_VALUE;
            for (SectionLearningSpeed sectionLearningSpeed : sectionLearningSpeeds) {
                final double necessaryLearningSpeed = sectionLearningSpeed.getNecessaryLearningSpeed();
                if (necessaryLearningSpeed > 0) {
                    if (minNecessaryLearningSpeed > necessaryLearningSpeed) {
                        minNecessaryLearningSpeed = necessaryLearningSpeed;
                    }
                }
            }
            return minNecessaryLearningSpeed;
        }

        /**
         * Any exception during the loop is logged and sent, and the sections collected before it
         * are still returned, so the list can be partial or empty.
         */
        private static List<SectionLearningSpeed> calcSectionLearningSpeeds(SectionIdList sectionIdListFromPackIdList, PuzzleMode puzzleMode) {
            List<SectionLearningSpeed> sectionLearningSpeeds = new ArrayList<>();
            try {
                for (Section section : sectionIdListFromPackIdList.toSectionList()) {
                    // Counts the section's items whose display time is already before now for this
                    // puzzle mode; this count decides inclusion, not the weight.
                    long countDisplayTime = SectionDao.countItemsWithDisplayTimeLowerThanNow(section, puzzleMode);
                    if (countDisplayTime > 0) {
                        LOG.d("calculate learning speed for section: " + section.getTitle());
                        final double necessaryLearningSpeed = SpeedCalculatorUtils.calcNecessaryLearningSpeedForSection(section);
                        LOG.d("section: " + section.getTitle() + " necessaryLearningSpeed: " + necessaryLearningSpeed + " displaytime < now: " + countDisplayTime);
                        sectionLearningSpeeds.add(new SectionLearningSpeed(section, necessaryLearningSpeed));
                    }
                }
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
            return sectionLearningSpeeds;
        }
    }
}
