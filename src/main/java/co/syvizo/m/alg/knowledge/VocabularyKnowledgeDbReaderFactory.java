/*
 * Builds the reader that decides which packs an item search covers. getForGoals collects the
 * sections and classes that hold the active packs. For each group with an item whose display time
 * has passed, it computes the learning speed its active goals require. Zero speeds are then raised
 * using the on-track quotient, and one group is drawn at random, weighted by speed. The result is
 * a reader limited to that group's active pack ids. When no group qualifies, the reader covers all
 * active packs, and errors fall back to every installed pack. getFor and forKnowledge build
 * readers with no weighting.
 */
package co.syvizo.m.alg.knowledge;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.knowledge.events.WeirdLearningSpeedEvent;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.Pack_ClassDao;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.PacksLearningSpeed;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.learnometer.LearningSpeedCalculatorUtils;
import co.syvizo.m.learnometer.OnTrackQuotient;
import co.syvizo.m.learnometer.goal.database.Goal_ClassDao;
import co.syvizo.m.learnometer.goal.database.Goal_SectionDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VocabularyKnowledgeDbReaderFactory {

    ///////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////

    private static final LLog LOG = LLogImpl.getLogger(VocabularyKnowledgeDbReaderFactory.class, true);

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////

    private static double addUpNecessaryLearningSpeed(List<PacksLearningSpeed> pactsLearningSpeeds) {
        // Sums every entry's speed, including any still zero, giving the range that the weighted
        // random draw is scaled to.
        double sumNecessaryLearningSpeed = 0.0;
        for (PacksLearningSpeed pactsLearningSpeed : pactsLearningSpeeds) {
            sumNecessaryLearningSpeed += pactsLearningSpeed.getNecessaryLearningSpeed();
        }
        return sumNecessaryLearningSpeed;
    }

    /**
     * Adds an entry only for a class with an item whose display time is past now, so classes with
     * none get no chance in the draw. The entry holds the class's active pack ids in this mode and
     * the speed its packs need for its active goals. A SQLException ends the loop, but entries
     * already added stay in the list, and the exception is logged and reported rather than thrown.
     */
    private static void calcAndAddNecessaryClassLearningSpeeds(List<SemperClass> activeClasses, PuzzleMode puzzleMode, List<PacksLearningSpeed> packsLearningSpeeds) {
        LOG.v("calcNecessarySectionLearningSpeeds");
        try {
            for (SemperClass singleClass : activeClasses) {
                long itemsWithDisplayTimeLowerNow = Pack_ClassDao.countItemsWithDisplayTimeLowerThanNow(singleClass, puzzleMode);
                if (itemsWithDisplayTimeLowerNow > 0) {
                    LOG.v("itemsWithDisplayTimeLowerNow == " + itemsWithDisplayTimeLowerNow);
                    final double sectionLearningSpeed = LearningSpeedCalculatorUtils.getRequiredLearningSpeedFor(singleClass.getPacks(), Goal_ClassDao.getActiveGoalsFor(singleClass));
                    LOG.v("sectionLearningSpeed == " + itemsWithDisplayTimeLowerNow);
                    LOG.v("section == " + singleClass.getTitle());
                    packsLearningSpeeds.add(new PacksLearningSpeed(singleClass.getActivePackIds(puzzleMode), sectionLearningSpeed));
                } else {
                    LOG.v("no items with passed display time, ignoring section: " + singleClass);
                }
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }


    /**
     * Works like the class variant but uses sections and their goals. Both methods append to one
     * shared list, so section entries come before class entries in the draw.
     */
    private static void calcAndAddNecessarySectionLearningSpeeds(List<Section> activeSections, PuzzleMode puzzleMode, List<PacksLearningSpeed> packsLearningSpeeds) {
        LOG.v("calcNecessarySectionLearningSpeeds");
        try {
            for (Section section : activeSections) {
                long itemsWithDisplayTimeLowerNow = SectionDao.countItemsWithDisplayTimeLowerThanNow(section, puzzleMode);
                if (itemsWithDisplayTimeLowerNow > 0) {
                    LOG.v("itemsWithDisplayTimeLowerNow == " + itemsWithDisplayTimeLowerNow);
                    final double sectionLearningSpeed = LearningSpeedCalculatorUtils.getRequiredLearningSpeedFor(section.getPacks(), Goal_SectionDao.getActiveGoalsFor(section));
                    LOG.v("sectionLearningSpeed == " + itemsWithDisplayTimeLowerNow);
                    LOG.v("section == " + section.getTitle());
                    packsLearningSpeeds.add(new PacksLearningSpeed(section.getActivePackIds(puzzleMode), sectionLearningSpeed));
                } else {
                    LOG.v("no items with passed display time, ignoring section: " + section);
                }
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Zero and negative speeds are skipped; if no speed is positive the result stays
     * Double.MAX_VALUE, which getForGoals checks for.
     */
    private static double calcMinNecessaryLearningSpeed(List<PacksLearningSpeed> pactsLearningSpeeds) {
        LOG.v("calcMinNecessaryLearningSpeed");
        double min = Double.MAX_VALUE;
        for (PacksLearningSpeed pactsLearningSpeed : pactsLearningSpeeds) {
            double necessaryLearningSpeed = pactsLearningSpeed.getNecessaryLearningSpeed();
            if (necessaryLearningSpeed > 0) {
                min = Math.min(min, necessaryLearningSpeed);
            }
        }
        return min;
    }

    /*
     * Factories
     */

    /**
     * Returns a <b>Fallback</b> queryBuilder.
     * This fallback queryBuilder should return all items every time.
     */
    private static VocabularyKnowledgeDbReader createFallback() {
        // Reaching the fallback is treated as an error and reported, yet a reader over every
        // installed pack is still returned so the search has items.
        LOG.e("createFallbackLocale() called, investigate, this should not happen");
        ExceptionHandler.logAndSendException(new IllegalStateException());
        List<Integer> packIds = PackDao.getAllInstalledPackIds();
        return new VocabularyKnowledgeDbReaderListOfPacks(packIds);
    }

    public static VocabularyKnowledgeDbReader forKnowledge(VocabularyKnowledge vocabularyKnowledge) {
        // The reader ignores every filter and hands back this one knowledge object.
        return new VocabularyKnowledgeDbReaderSingleWord(vocabularyKnowledge);
    }

    /**
     * Returns a DatabaseQueryBuilder that can be used to search for items in the box of all [container].
     */
    public static VocabularyKnowledgeDbReader getFor(List<Pack> packs) {
        // Keeps the ids in list order; no speeds or goals are involved, so the reader searches all
        // given packs together.
        List<Integer> packIds = new ArrayList<>(packs.size());
        for (Pack pack : packs) {
            packIds.add(pack.getId());
        }

        return new VocabularyKnowledgeDbReaderListOfPacks(packIds);
    }


    public static VocabularyKnowledgeDbReader getForGoals(List<Pack> activePacks, PuzzleMode puzzleMode) {
        // An empty pack list is reported as an illegal argument and answered with the
        // all-installed-packs fallback.
        if (activePacks.isEmpty()) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            LOG.e("activeSections.isEmpty() - this should never be the case, returning default db reader");
            return createFallback();
        }

        List<Section> activeSections = Pack_SectionDao.queryFor(activePacks);
        List<SemperClass> activeClasses = Pack_ClassDao.queryFor(activePacks);

        List<PacksLearningSpeed> packsLearningSpeeds = new ArrayList<PacksLearningSpeed>();
        calcAndAddNecessarySectionLearningSpeeds(activeSections, puzzleMode, packsLearningSpeeds);
        calcAndAddNecessaryClassLearningSpeeds(activeClasses, puzzleMode, packsLearningSpeeds);

        // No group has an item with passed display time, so weighting is skipped and the reader
        // covers all active packs.
        if (packsLearningSpeeds.isEmpty()) {
            LOG.w("sectionLearningSpeeds.isEmpty() - ok and likely if few goals set and activation prevention kicked in " +
                    "Which could result in an empty list, if all goals are in sections without items with passed display time");
            List<Integer> allPackIds = new ArrayList<Integer>(activePacks.size());
            for (Pack activePack : activePacks) {
                allPackIds.add(activePack.getId());
            }
            return new VocabularyKnowledgeDbReaderListOfPacks(allPackIds);
        }

        double minNecessaryLearningSpeed = calcMinNecessaryLearningSpeed(packsLearningSpeeds);
        // No positive speed: every entry is zero and gets the same weight, so any positive base works.
        if (minNecessaryLearningSpeed == Double.MAX_VALUE) {
            minNecessaryLearningSpeed = 1.0;
        }
        updateLearningSpeedsWhereSpeedEqualsZero(packsLearningSpeeds, minNecessaryLearningSpeed);

        return getGeneratorForRandomSectionWeightedByLearningSpeed(packsLearningSpeeds);
    }


    private static VocabularyKnowledgeDbReader getGeneratorForRandomSectionWeightedByLearningSpeed(List<PacksLearningSpeed> packsLearningSpeeds) {
        if (packsLearningSpeeds.isEmpty()) {
            return createFallback();
        }

        double sumNecessaryLearningSpeed = addUpNecessaryLearningSpeed(packsLearningSpeeds);
        // Example: speeds 2, 1, 3 sum to 6; a draw of 2.5 passes the running sum 2 and stops at 3,
        // selecting the second entry. Each entry thus wins with probability speed / sum.
        double random = (new Random().nextDouble()) * sumNecessaryLearningSpeed;
        LOG.d("sumNecessaryLearningSpeed: " + sumNecessaryLearningSpeed);
        LOG.d("random: " + random);

        double checkSum = 0.0;
        for (PacksLearningSpeed packsLearningSpeed : packsLearningSpeeds) {
            double necessaryLearningSpeed = packsLearningSpeed.getNecessaryLearningSpeed();
            checkSum += necessaryLearningSpeed;
            // Because of >=, a draw of exactly 0 picks the first entry even when its speed is
            // zero. Other zero-speed entries never win, since they leave the running sum
            // unchanged.
            if (checkSum >= random) {
                return new VocabularyKnowledgeDbReaderListOfPacks(packsLearningSpeed.activePackIdsInMode);
            }
        }

        // nextDouble is below 1, so the draw is below the sum and the loop normally returns.
        // Falling through is logged, reported, and answered with the fallback.
        LOG.e("Unreachable code. Check probability calculation: sumNecessaryLearningSpeed: " + sumNecessaryLearningSpeed + " random: " + random);
        ExceptionHandler.logAndSendException(new IllegalStateException());

        return createFallback();
    }

    private static void updateLearningSpeedsWhereSpeedEqualsZero(List<PacksLearningSpeed> packsLearningSpeeds, double minNecessaryLearningSpeed) {
        LOG.v("updateLearningSpeedsWhereSpeedEqualsZero");
        // The quotient is computed once and shared by every zero entry.
        OnTrackQuotient onTrackQuotient = LearningSpeedCalculatorUtils.calcOnTrackQuotient();
        for (PacksLearningSpeed packsLearningSpeed : packsLearningSpeeds) {
            if (packsLearningSpeed.getNecessaryLearningSpeed() == 0) {
               if (onTrackQuotient.hasValue()) {
                   // Example: with quotient 0.5 and smallest positive speed 4, a zero entry gets
                   // 0.5 * 4 / 2 = 1.0. When all speeds were zero the base is 1.0, so each entry
                   // gets quotient / 2.
                   packsLearningSpeed.setNecessaryLearningSpeed(onTrackQuotient.getValue() * minNecessaryLearningSpeed / 2.0);
               } else {
                   // Without a quotient the entry keeps speed zero, so it can only be picked by a
                   // draw of exactly 0 when nothing before it has weight.
                   LOG.e("onTrackQuotient for " + packsLearningSpeed + " has no Value! Will not set NecessaryLearningSpeed.");
                   new WeirdLearningSpeedEvent().send();
               }
            }
        }
    }
}
