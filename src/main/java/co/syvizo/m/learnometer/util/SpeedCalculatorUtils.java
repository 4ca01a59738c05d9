/*
 * Estimates how many items per week the learner currently learns and how many per week the active
 * learning goals demand, and compares the two. calcCurrentLearningSpeed reads per-day counts of
 * rounds solved with unlearned items. It blends a weighted mean of earlier days with a projection
 * of today scaled by the time of day, then converts solves per day into items per week.
 * calcOverallNecessaryLearningSpeed sums, over all sections, the highest weekly term rate that any
 * active goal in the section needs, and calcOnTrackQuotient divides the first figure by the
 * second. Days are counted from 04:00, and the class holds no state beyond its logger.
 */
package co.syvizo.m.learnometer.util;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.alg.SectionDao;
import co.syvizo.m.application.database.model.DayNumberAndPlayedRoundPerDay;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.learnometer.data.LearningGoal;
import co.syvizo.m.learnometer.data.LearningGoalDao;
import co.syvizo.m.success.objects.LearningSpeed;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

public class SpeedCalculatorUtils {

    private static final LLog LOG = LLogImpl.getLogger(SpeedCalculatorUtils.class);

    private SpeedCalculatorUtils() {}

    /**
     * Returns 0 when no round with unlearned items exists; otherwise the result is in items per
     * week, as produced by calcLearningSpeed from the blended daily solve rate.
     */
    public static double calcCurrentLearningSpeed() throws SQLException {
        long startTime = System.currentTimeMillis();

        double currentLearningSpeed;

        if(PuzzleVocabularyRoundDao.countOfRoundsSolvedWithUnlearnedItems() ==  0) { // exclude the case when nothing has been learned yet
            LOG.i("Nothing learned yet. Learning speed = 0");
            LOG.i("calcCurrentLearningSpeed() took " + (System.currentTimeMillis() - startTime) + "ms to compute.");
            currentLearningSpeed = 0;
        } else {
            int dayNumberOfToday = calcDayNumberToday();

            LinkedList<DayNumberAndPlayedRoundPerDay> listOfDaysAndNumberOfRoundsPerDay = PuzzleVocabularyRoundDao.getDaysAndNumberOfRoundsWithUnlearnedItemsPerDay();
            // The first entry's day number is taken as the start of learning and the last entry as
            // today, so the list is read as ordered oldest day first; a start day equal to today
            // gives 0 here.
            int numberOfDaysSinceLearningStarted = dayNumberOfToday - listOfDaysAndNumberOfRoundsPerDay.get(0).getDayNumber();
            LOG.d("learning since " + numberOfDaysSinceLearningStarted + " days");

            double averageWeightedShortTermLearningSolveRateUntilYesterday = calcAverageWeighedMeanRoundsPlayedUntilYesterday(listOfDaysAndNumberOfRoundsPerDay, numberOfDaysSinceLearningStarted);
            LOG.d("averageWeightedShortTermLearningSolveRateUntilYesterday " + averageWeightedShortTermLearningSolveRateUntilYesterday);

            double currentRateOfShortTermSolvesPerDay = calcCurrentRateOfShortTermSolvesPerDay(averageWeightedShortTermLearningSolveRateUntilYesterday, numberOfDaysSinceLearningStarted, listOfDaysAndNumberOfRoundsPerDay);
            LOG.d("currentRateOfShortTermSolvesPerDay " + currentRateOfShortTermSolvesPerDay);

            currentLearningSpeed = calcLearningSpeed(currentRateOfShortTermSolvesPerDay);
            LOG.d("currentLearningSpeed:" + currentLearningSpeed);

            LOG.i("calcCurrentLearningSpeed() took " + (System.currentTimeMillis() - startTime) + "ms to compute.");
        }

        return currentLearningSpeed;
    }

    /**
     * Converts a daily solve rate into items learned per week, e.g. 21 solves per day with 3
     * solves needed per item gives 7 * 21 / 3 = 49.
     */
    private static double calcLearningSpeed(double currentRateOfShortTermSolvesPerDay) {

        double solvesNeededToLearnItem = LearningSpeed.calculateNumberOfSolvesNeededToLearnItem();
        LOG.d("solvesNeededToLearnItem " + solvesNeededToLearnItem);

        return 7 * currentRateOfShortTermSolvesPerDay / solvesNeededToLearnItem;
    }

    /**
     * Today's projection enters only through the product relativeWeight * currentDayElapseImpact,
     * so early in the day the mean of earlier days dominates and today's share grows as the hours
     * pass.
     */
    private static double calcCurrentRateOfShortTermSolvesPerDay(double averageWeightedMeanUntilYesterday,
                                                                 int numberOfDaysSinceLearningStarted,
                                                                 LinkedList<DayNumberAndPlayedRoundPerDay> listOfDaysAndNumberOfRoundsPerDay) {

        double currentDayElapseImpact = calcCurrentDayElapseImpact();
        LOG.d("currentDayElapseImpact " + currentDayElapseImpact);

        double currentDaySolvesEstimate = calcCurrentDaySolvesEstimate(listOfDaysAndNumberOfRoundsPerDay, currentDayElapseImpact);
        LOG.d("currentDaySolvesEstimate " + currentDaySolvesEstimate);

        // On the first day calcRelativeWeight would divide by 1.17^0 - 1 = 0 and there is no
        // earlier mean, so today's projection is used alone.
        if (numberOfDaysSinceLearningStarted == 0) {
            return currentDaySolvesEstimate;
        }

        double relativeWeight = calcRelativeWeight(numberOfDaysSinceLearningStarted);

        // E.g. after 10 days relativeWeight is about 0.215 and at noon the impact is about 0.478,
        // so today gets about 0.103 and the earlier mean about 0.897: an earlier mean of 20 and a
        // projection of 30 give about 21.0.
        return (1-relativeWeight*currentDayElapseImpact) * averageWeightedMeanUntilYesterday +
                relativeWeight*currentDayElapseImpact*currentDaySolvesEstimate;
    }

    private static double calcRelativeWeight(int numberOfDaysSinceLearningStarted) {
        // Equals 0.17 / (1 - 1.17^-n), falling from 1.17 at n = 1 to about 0.63 at n = 2 and
        // toward 0.17 for large n; n = 0 would divide by zero.
        return 0.17 * Math.pow(1.17, numberOfDaysSinceLearningStarted)
                / (Math.pow(1.17, numberOfDaysSinceLearningStarted)-1);
    }

    /**
     * With h started hours, the curve is 0.5 at h = 12.3, about 0.024 at h = 0 and about 0.961 at
     * h = 23; it stays strictly between 0 and 1, so the division in calcCurrentDaySolvesEstimate
     * stays finite.
     */
    private static double calcCurrentDayElapseImpact() {
        // currentDayElapseImpact is a sigmoid function that increases from 0 to 1 in 24h and returns with hourElapsed
        // as variable for the hours elapsed of this day
        return 1.0 / (Math.exp(((-1.0) * 0.3 * (calcStartedHoursOfThisDayElapsedSince4am() - 12.3))) + 1);
    }

    private static double calcCurrentDaySolvesEstimate(LinkedList<DayNumberAndPlayedRoundPerDay> listOfDaysAndNumberOfRoundsPerDay, double currentDayElapseImpact) {
        // The count of the last list entry is taken as today's solves so far.
        int numberOfShortTermSolvesSince4am = listOfDaysAndNumberOfRoundsPerDay.getLast().getRoundsPlayedWithUnlearnedItems();
        // Scales today's partial count up to a full-day projection, e.g. 5 solves at an impact of
        // 0.5 project to 10.
        double currentDaySolvesEstimate = (double) numberOfShortTermSolvesSince4am/ currentDayElapseImpact;
        return currentDaySolvesEstimate;
    }

    private static int calcStartedHoursOfThisDayElapsedSince4am() {
        final DateTime now = DateTime.now();
        // Uses the device's default time zone; 4:xx gives 1, 15:xx gives 12, 2:xx gives 23 and
        // 3:xx wraps to 0.
        int currentDayElapseHours = ((now.getHourOfDay() + 24 - 4) + 1) % 24;
        return currentDayElapseHours;
    }

    /**
     * calculates the average weighted short term learning solve rate until yesterday
     */
    private static double calcAverageWeighedMeanRoundsPlayedUntilYesterday(LinkedList<DayNumberAndPlayedRoundPerDay> listOfDaysAndNumberOfRoundsPerDay,
                                                                     int numberOfDaysSinceLearningStarted) {


        double summedWeighedMeanUntilYesterday = calcSummedWeightedMeanRoundsPlayedUntilYesterday(listOfDaysAndNumberOfRoundsPerDay);
        int numberOfDaysSinceLearningStartedUntilYesterday = numberOfDaysSinceLearningStarted - 1;
        // Returns the weighted mean from calcSummedWeightedMeanRoundsPlayedUntilYesterday
        // unchanged.
        double averageWeighedMeanUntilYesterday = summedWeighedMeanUntilYesterday;
        return averageWeighedMeanUntilYesterday;
    }

    private static int calcDayNumberToday() {
        // Hours since the Unix epoch minus 4, divided by 24 and truncated, so the day number
        // changes at 04:00 UTC; e.g. 28 hours after the epoch gives (28 - 4) / 24 = 1.
        int daysSinceEpochStarting4am = (int) (((System.currentTimeMillis() / 1000d) / 60 / 60  - 4) / 24);
        return daysSinceEpochStarting4am;
    }

    private static double calcSummedWeightedMeanRoundsPlayedUntilYesterday(List<DayNumberAndPlayedRoundPerDay> daysAndRoundsPlayedWithUnlearnedItemsPerDay) {
        DayNumberAndPlayedRoundPerDay firstDay = daysAndRoundsPlayedWithUnlearnedItemsPerDay.get(0);

        // Drops the last entry, which the caller treats as today, so only earlier days enter the
        // mean.
        List<DayNumberAndPlayedRoundPerDay> daysAndRoundsPlayedWithUnlearnedItemsPerDayUntilYesterday = daysAndRoundsPlayedWithUnlearnedItemsPerDay.subList(0, daysAndRoundsPlayedWithUnlearnedItemsPerDay.size() - 1);
        double summedWeighedMeanUntilYesterday = 0;
        double summedWeights = 0;
        for(DayNumberAndPlayedRoundPerDay currentDayAndRounds : daysAndRoundsPlayedWithUnlearnedItemsPerDayUntilYesterday) {
            // The weight is 1.17 raised to the count each entry reports relative to the first day,
            // so each unit of that count multiplies an entry's weight by 1.17.
            double weight = Math.pow(1.17, currentDayAndRounds.countOfDaysFromGivenDaysToToday(firstDay));
            summedWeighedMeanUntilYesterday += (double) currentDayAndRounds.getRoundsPlayedWithUnlearnedItems() * weight;
            summedWeights += weight;
        }
        // Weighted mean sum(rounds * weight) / sum(weight); an empty sublist gives 0 / 0, which is
        // NaN in double arithmetic.
        return summedWeighedMeanUntilYesterday / summedWeights;
    }

    /**
     * @return the current learning speed in relation to the necessary learning speed. If calculation fails, returns 0.
     */
    public static double calcOnTrackQuotient() {

        double onTrackQuotient = 0;
        try {
            long startTime = System.currentTimeMillis();
            // An SQLException, or a necessary speed of 0 (no active goal requires anything), gives
            // 0. Any other failure propagates to the caller.
            double currentLearningSpeed = calcCurrentLearningSpeed();
            double necessaryLearningSpeed = calcOverallNecessaryLearningSpeed();
            // E.g. a current speed of 10 against a necessary speed of 20 gives 0.5; values above 1
            // mean the current pace exceeds what the goals require.
            onTrackQuotient = necessaryLearningSpeed > 0 ? currentLearningSpeed / necessaryLearningSpeed : 0;
            LOG.i("Computation of calcOnTrackQuotient() took " + (System.currentTimeMillis() - startTime) + "ms. " +
                    "onTrackQuotient = " + onTrackQuotient);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return onTrackQuotient;
    }

    public static double calcOverallNecessaryLearningSpeed() throws SQLException {
        long startTime = System.currentTimeMillis();
        // The overall requirement is the sum of the per-section requirements, so an empty section
        // list gives 0.
        List<Section> sections = SectionDao.queryForAll();

        double necessaryLearningSpeed = 0;
        for(Section section:sections) {
            necessaryLearningSpeed += calcNecessaryLearningSpeedForSection(section);
        }
        LOG.i("Computation of calcOverallNecessaryLearningSpeed() took " + (System.currentTimeMillis() - startTime) + "ms. " +
                "necessaryLearningSpeed = " + necessaryLearningSpeed);
        return necessaryLearningSpeed;
    }

    public static double calcNecessaryLearningSpeedForSection(Section section) throws SQLException {
        long startTime = System.currentTimeMillis();
        List<Pack> packs = section.getPacks();
        List<LearningGoal> goals = LearningGoalDao.getActiveGoalBySection(section);
        LOG.d(section.getTitle() + " has " + goals.size() + " goals");

        // Within a section only the most demanding active goal counts; starting from 0 means a
        // section with no active goals contributes 0.
        double maxNecessaryPackSolveRate = 0;
        for (LearningGoal goal : goals) {
            LOG.d("goal packid: " + goal.getPack().getId());
            double effort = calcTotalEffort(packs, goal);
            LOG.d("effort: " + effort);
            long timeLeft = calcTimeLeftMs(goal);
            LOG.d("timeLeft: " + timeLeft);
            // 6.048E8 ms = one week
            double necessaryPackSolveRate = effort / (timeLeft / 6.048E8);
            // The rate is terms left per week left, e.g. 120 terms with two weeks left (1.2096E9
            // ms) gives 60; a passed deadline makes it negative, and such a value never replaces
            // the starting maximum of 0.
            if(necessaryPackSolveRate > maxNecessaryPackSolveRate) {
                maxNecessaryPackSolveRate = necessaryPackSolveRate;
            }
        }
        LOG.i("Computation of calcNecessaryLearningSpeedForSection() took " + (System.currentTimeMillis() - startTime) + "ms. " +
                "maxNecessaryPackSolveRate = " + maxNecessaryPackSolveRate);

        return maxNecessaryPackSolveRate;
    }

    /**
     * Take all pack of the section into account until the pack reached by then, also get all terms from uncompleted packs before
     * the goal-pack. If a pack is finished, it doesn't contain non-learned items
     * so it is not considered any more
     */
    private static double calcTotalEffort(List<Pack> sectionPacks, LearningGoal goal) {
        double effort = 0.0;
        // Packs are summed in list order up to and including the goal's pack; if the goal's pack
        // is not in the list, every pack of the section is summed.
        for (Pack pack : sectionPacks) {
            effort += calcPackEffort(pack);
            if (pack.getId() == goal.getPack().getId()) {
                break;
            }
        }
        return effort;
    }

    private static double calcPackEffort(Pack pack) {
        // Gives the remaining terms, with progress read as a percentage: 50 terms at 40 gives 50 *
        // 0.6 = 30.
        return (double) pack.getNumberOfTerms() * (1.0 - (((double) pack.getProgressAsFloat()) / 100));
    }

    private static long calcTimeLeftMs(LearningGoal goal) {
        // 86400000 ms = one day
        long timeLeftMs = 86400000L;
        final long deadline = goal.getDeadline();
        final long now = System.currentTimeMillis();
        // A deadline more than four days away keeps a three-day margin (10 days away gives 7
        // days). A deadline within a day, or already passed, uses the exact remainder, which may
        // be negative, and anything in between uses a fixed one day.
        if (deadline > (now + 4 * 86400000L)) {
            timeLeftMs = deadline - now - 3 * 86400000L;
        } else if (deadline <= (now + 86400000L)) {
            timeLeftMs = deadline - now;
        }

        return timeLeftMs;
    }
}
