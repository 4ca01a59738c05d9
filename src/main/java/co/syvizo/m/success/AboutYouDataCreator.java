/*
 * Builds the statistics shown to the user as averages per hour of day and per weekday, each paired
 * with fixed comparison values from VocabularyMassUserData. getAboutYouFragmentArguments first
 * sorts the stored vocabulary and math rounds into 7 weekday and 24 hour buckets, then loads the
 * comparison maps, then counts how often each hour and weekday has occurred during the app
 * lifetime. Only after that do the getters run, because they read the fields those steps fill. For
 * each bucket the getters derive unlocks per occurrence, scaled average wrong selections and mean
 * duration in seconds of rounds under ten seconds.
 */
package co.syvizo.m.success;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.success.data.AboutYouFragmentArguments;
import co.syvizo.m.success.data.StatisticsData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AboutYouDataCreator {

    private static final LLog LOG = LLogImpl.getLogger(AboutYouDataCreator.class);

    private static final String[] LABELS_WEEK = {"Mo", "Tu", "We", "Th", "Fr", "Sa", "Su"};
    private static final String[] LABELS_DAY = createDayLabel();

    private static final long HOUR_IN_MILLIS = 60 * 60 * 1000;
    private static final int HOURS_PER_DAY = 24;
    private static final long DAY_IN_MILLIS = HOUR_IN_MILLIS * HOURS_PER_DAY;
    private static final int DAYS_PER_WEEK = 7;

    private static final long MINUTE_IN_MILLIS = 60 * 1000;

    private static final long SECOND_IN_MILLIS = 1000;
    /**
     * Rounds whose duration is this value or more are left out of the speed averages.
     */
    private static final long MAX_DURATION_PER_ROUND = SECOND_IN_MILLIS * 10;

    /**
     * For each hour of day, how many days of the app lifetime include that hour; used as the
     * divisor for the hourly unlock average.
     */
    private int[] lifetimeAppInDaysForEachHour;
    /**
     * For each weekday, index 0 Monday to 6 Sunday, how many times that weekday has occurred in
     * the app lifetime; divisor for the weekly unlock average.
     */
    private int[] lifetimeAppInWeeksForEachDay;
    /**
     * Comparison values per statistic type, keyed by the same labels as LABELS_WEEK so they line
     * up with the user values.
     */
    private Map<STATISTICS_TYPE, Map<String, Float>> massDataWeekly;
    private Map<STATISTICS_TYPE, Map<String, Float>> massDataDaily;
    /**
     * Seven lists, index 0 Monday to 6 Sunday, filled by initializeUserRoundData; the weekly
     * getters expect exactly this layout.
     */
    private List<List<PuzzleRound>> roundsWeek = new ArrayList<List<PuzzleRound>>();
    /**
     * 24 lists indexed by local hour of day, matching LABELS_DAY.
     */
    private List<List<PuzzleRound>> roundsDay = new ArrayList<List<PuzzleRound>>();

    private static String[] createDayLabel() {

        String[] label = new String[HOURS_PER_DAY];
        for (int i = 0; i < label.length; i++) {
            label[i] = String.valueOf(i);
        }
        return label;
    }

    /**
     * The three initialize calls must come first and in this order is fine, because every getter
     * below reads roundsWeek, roundsDay, the mass maps and the lifetime arrays.
     */
    public AboutYouFragmentArguments getAboutYouFragmentArguments()
    {
        initializeUserRoundData();
        initializeMassRoundData();
        initializeAppLifetimeData();

        AboutYouFragmentArguments arguments = new AboutYouFragmentArguments();

        arguments.setAllOverDayForAllTime(getAllOverDayForAllTime());
        arguments.setAllOverWeekForAllTime(getAllOverWeekForAllTime());

        arguments.setTotalUnlocksHourly(getDailyStatisticsDataUnlocks());
        arguments.setErrorsHourly(getDailyStatisticsDataErrors());
        arguments.setSpeedHourly(getDailyStatisticsDataSpeed());

        arguments.setTotalUnlocksOverWeek(getWeeklyStatisticsDataUnlocks());
        arguments.setErrorsOverWeek(getWeeklyStatisticsDataErrors());
        arguments.setSpeedOverWeek(getWeeklyStatisticsDataSpeed());

        return arguments;
    }

    private Map<STATISTICS_TYPE, StatisticsData> getAllOverWeekForAllTime() {
        Map<STATISTICS_TYPE, StatisticsData> allDataOverWeek = new HashMap<STATISTICS_TYPE, StatisticsData>();

        LOG.v("put STATISTICS_TYPE.UNLOCKS_AVG");
        allDataOverWeek.put(STATISTICS_TYPE.UNLOCKS_AVG, getWeeklyStatisticsDataUnlocks());

        LOG.v("put STATISTICS_TYPE.ERRORS_PERCENT");
        allDataOverWeek.put(STATISTICS_TYPE.ERRORS_PERCENT, getWeeklyStatisticsDataErrors());

        LOG.v("put STATISTICS_TYPE.SPEED_SEC_AVERAGE");
        allDataOverWeek.put(STATISTICS_TYPE.SPEED_SEC_AVERAGE, getWeeklyStatisticsDataSpeed());

        return allDataOverWeek;
    }

    private StatisticsData getWeeklyStatisticsDataUnlocks() {
        Map<String, Float> weeklyAverageUnlocks = new LinkedHashMap<String, Float>();
        float averageCount;
        for (int i = 0; i < DAYS_PER_WEEK; i++) {
            if (roundsWeek.get(i).isEmpty()) {
                averageCount = 0;
            } else {
                // Rounds on that weekday divided by how often the weekday occurred, e.g. 12 Monday
                // rounds over 3 Mondays gives 4.0.
                averageCount = roundsWeek.get(i).size() / (float) lifetimeAppInWeeksForEachDay[i];
            }
            weeklyAverageUnlocks.put(LABELS_WEEK[i], averageCount);
        }
        return new StatisticsData(weeklyAverageUnlocks, massDataWeekly.get(STATISTICS_TYPE.UNLOCKS_AVG), STATISTICS_TYPE.UNLOCKS_AVG);
    }

    private StatisticsData getWeeklyStatisticsDataErrors() {
        Map<String, Float> weeklyErrors = new LinkedHashMap<String, Float>();
        float averageError;
        for (int i = 0; i < DAYS_PER_WEEK; i++) {
            averageError = 0;
            for (PuzzleRound round : roundsWeek.get(i)) {
                // Sums wrongSelections / size * 100 per round, which equals the mean wrong
                // selections times 100; rounds with 0, 1 and 2 wrong give (0+1+2)/3*100 = 100. An
                // empty bucket skips the loop and stays 0.
                averageError += round.getWrongSelections() / (float) roundsWeek.get(i).size() * 100f;
            }
            weeklyErrors.put(LABELS_WEEK[i], averageError);
        }
        return new StatisticsData(weeklyErrors, massDataWeekly.get(STATISTICS_TYPE.ERRORS_PERCENT), STATISTICS_TYPE.ERRORS_PERCENT);
    }

    private StatisticsData getWeeklyStatisticsDataSpeed() {
        Map<String, Float> weeklySpeed = new LinkedHashMap<String, Float>();
        float averageSpeed;
        for (int i = 0; i < DAYS_PER_WEEK; i++) {
            averageSpeed = 0;
            int countedRounds = 0;
            for (PuzzleRound round : roundsWeek.get(i)) {
                // ignore rounds that are slower then 10 seconds
                if(round.getDuration() < MAX_DURATION_PER_ROUND){
                    // The divisor counts only the rounds kept here. For example, 2000, 4000 and
                    // 15000 ms give (2000+4000)/2/1000 = 3.0 s.
                    averageSpeed += round.getDuration() / 1000f;
                    countedRounds++;
                }
            }
            if (countedRounds > 0) {
                averageSpeed /= countedRounds;
            }
            weeklySpeed.put(LABELS_WEEK[i], averageSpeed);
        }
        return new StatisticsData(weeklySpeed, massDataWeekly.get(STATISTICS_TYPE.SPEED_SEC_AVERAGE), STATISTICS_TYPE.SPEED_SEC_AVERAGE);
    }

    private Map<STATISTICS_TYPE, StatisticsData> getAllOverDayForAllTime() {
        Map<STATISTICS_TYPE, StatisticsData> allDataOverDay = new HashMap<STATISTICS_TYPE, StatisticsData>();
        allDataOverDay.put(STATISTICS_TYPE.UNLOCKS_AVG, getDailyStatisticsDataUnlocks());
        allDataOverDay.put(STATISTICS_TYPE.ERRORS_PERCENT, getDailyStatisticsDataErrors());
        allDataOverDay.put(STATISTICS_TYPE.SPEED_SEC_AVERAGE, getDailyStatisticsDataSpeed());
        return allDataOverDay;
    }

    private StatisticsData getDailyStatisticsDataUnlocks() {
            Map<String, Float> dailyUnlocks = new LinkedHashMap<String, Float>();
            float averageCount;
            for (int i = 0; i < HOURS_PER_DAY; i++) {
                if (roundsDay.get(i).isEmpty()) {
                    averageCount = 0;
                } else {
                    // Same scheme as the weekly average, but the divisor is how many days of the
                    // lifetime contain hour i.
                    averageCount = roundsDay.get(i).size() / (float) lifetimeAppInDaysForEachHour[i];
                }
                dailyUnlocks.put(LABELS_DAY[i], averageCount);
            }
            return new StatisticsData(dailyUnlocks, massDataDaily.get(STATISTICS_TYPE.UNLOCKS_AVG), STATISTICS_TYPE.UNLOCKS_AVG);
    }

    private StatisticsData getDailyStatisticsDataErrors() {
        Map<String, Float> dailyErrors = new LinkedHashMap<String, Float>();
        float averageError;
        for (int i = 0; i < HOURS_PER_DAY; i++) {
            averageError = 0;
            for (PuzzleRound round : roundsDay.get(i)) {
                averageError += round.getWrongSelections() / (float) roundsDay.get(i).size() * 100f;
            }
            dailyErrors.put(LABELS_DAY[i], averageError);
        }
        return new StatisticsData(dailyErrors, massDataDaily.get(STATISTICS_TYPE.ERRORS_PERCENT), STATISTICS_TYPE.ERRORS_PERCENT);
    }

    private StatisticsData getDailyStatisticsDataSpeed() {
        Map<String, Float> dailySpeed = new LinkedHashMap<String, Float>();
        float averageSpeed;
        for (int i = 0; i < HOURS_PER_DAY; i++) {
            averageSpeed = 0;
            int countedRounds = 0;
            for (PuzzleRound round : roundsDay.get(i)) {
                // ignore rounds that are slower then 10 seconds
                if(round.getDuration() < MAX_DURATION_PER_ROUND){
                    averageSpeed += round.getDuration() / 1000f;
                    countedRounds++;
                }
            }
            if (countedRounds > 0) {
                averageSpeed /= countedRounds;
            }
            dailySpeed.put(LABELS_DAY[i], averageSpeed);
        }
        return new StatisticsData(dailySpeed, massDataDaily.get(STATISTICS_TYPE.SPEED_SEC_AVERAGE), STATISTICS_TYPE.SPEED_SEC_AVERAGE);
    }

    /**
     * One Calendar instance and one lifetime value feed both counts, so the hourly and weekly
     * arrays describe the same moment.
     */
    private void initializeAppLifetimeData() {
        Calendar calendar = Calendar.getInstance();
        long appLifeTime = ProxyPreferences.getAppLifetimeMillis();

        initializeNumberOfDaysForEachHourOfDay(calendar, appLifeTime);
        initializeNumberOfWeeksForEachDayOfWeek(calendar, appLifeTime);
    }

    /**
     * Gives each weekday one count for today, one for each whole week, one for each leftover whole
     * day before today and one for the partial first day, so the counts add up to full days plus
     * two.
     */
    private void initializeNumberOfWeeksForEachDayOfWeek(Calendar calendar, long appLifeTime) {
        long currentTimeOfDay = calendar.get(Calendar.HOUR_OF_DAY) * HOUR_IN_MILLIS
                + calendar.get(Calendar.MINUTE) * MINUTE_IN_MILLIS
                + calendar.get(Calendar.SECOND) * SECOND_IN_MILLIS
                + calendar.get(Calendar.MILLISECOND);
        // Subtracting the time elapsed since midnight leaves only whole days that ended before
        // today.
        long numberOfFullDays = (appLifeTime - currentTimeOfDay) / DAY_IN_MILLIS;

        // A lifetime shorter than the time elapsed today would give a negative count; clamping
        // keeps the array values from dropping below the whole-week base.
        if (numberOfFullDays < 0) {
            LOG.e("Detected date change, reducing to 0");
            numberOfFullDays = 0;
        }

        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so Monday is 0 and Sunday 6 here, matching the
        // roundsWeek buckets.
        int currentDayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % DAYS_PER_WEEK;
        long numberOfFullWeeks = numberOfFullDays / DAYS_PER_WEEK;
        long remainderOfWeeks = numberOfFullDays % DAYS_PER_WEEK;

        lifetimeAppInWeeksForEachDay = new int[DAYS_PER_WEEK];
        int i;
        for (i = 0; i < DAYS_PER_WEEK; i++) {
            lifetimeAppInWeeksForEachDay[i] = (int) numberOfFullWeeks;
        }
        // Today counts once even though it is only partly over.
        lifetimeAppInWeeksForEachDay[currentDayOfWeek]++;
        // Walks backwards from today over the leftover days, wrapping from Monday (0) to Sunday
        // (6).
        for (i = 1; i <= remainderOfWeeks; i++) {
            int index = currentDayOfWeek - i;
            if(index < 0){
                index = index + DAYS_PER_WEEK;
            }
            lifetimeAppInWeeksForEachDay[index]++;
        }
        // One more count for the partial day when the lifetime began, just before the counted
        // whole days. Example: 9 whole days and today Wednesday (2) gives 1 week and 2 leftover;
        // Mo, Tu, We and Su (index -1 wrapped to 6) get 2, the rest 1, total 11.
        int index = currentDayOfWeek - (int) remainderOfWeeks - 1;
        if(index < 0){
            index += DAYS_PER_WEEK;
        }
        lifetimeAppInWeeksForEachDay[index]++;
    }

    /**
     * Same scheme as the weekly count, with hours in place of days and days in place of weeks.
     */
    private void initializeNumberOfDaysForEachHourOfDay(Calendar calendar, long appLifeTime) {
        long currentTimeOfHour = calendar.get(Calendar.MINUTE) * MINUTE_IN_MILLIS
                + calendar.get(Calendar.SECOND) * SECOND_IN_MILLIS
                + calendar.get(Calendar.MILLISECOND);
        // Subtracting the time elapsed in the current hour leaves only whole hours that ended
        // before it.
        long numberOfFullHours = (appLifeTime - currentTimeOfHour) / HOUR_IN_MILLIS;

        if (numberOfFullHours < 0) {
            LOG.e("Detected date change, reducing to 0");
            numberOfFullHours = 0;
        }

        int currentHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        long numberOfFullDays = numberOfFullHours / HOURS_PER_DAY;
        long remainderOfDays = numberOfFullHours % HOURS_PER_DAY;

        lifetimeAppInDaysForEachHour = new int[HOURS_PER_DAY];
        int i;
        for (i = 0; i < HOURS_PER_DAY; i++) {
            lifetimeAppInDaysForEachHour[i] = (int) numberOfFullDays;
        }
        lifetimeAppInDaysForEachHour[currentHourOfDay]++;
        for (i = 1; i <= remainderOfDays; i++) {
            int index = currentHourOfDay - i;
            if(index < 0){
                index = index + HOURS_PER_DAY;
            }
            lifetimeAppInDaysForEachHour[index]++;
        }
        // Example: hour 10 with 50 whole hours gives 2 days and 2 leftover; hours 10, 9, 8 and 7
        // get 3, the others 2, total 52.
        int index = currentHourOfDay - (int) remainderOfDays - 1;
        if(index < 0){
            index += HOURS_PER_DAY;
        }
        lifetimeAppInDaysForEachHour[index]++;
    }

    /**
     * Both maps are the shared static instances built once by VocabularyMassUserData.
     */
    private void initializeMassRoundData() {
        massDataWeekly = VocabularyMassUserData.getMassDataForWeek();
        massDataDaily = VocabularyMassUserData.getMassDataForDay();
    }

    /**
     * Collects vocabulary rounds, then math rounds, and sorts them into weekday and hour buckets
     * by local start time.
     */
    private void initializeUserRoundData() {
        List<PuzzleRound> allRounds = new ArrayList<PuzzleRound>();

        try {
            allRounds.addAll(PuzzleVocabularyRoundDao.getAllSolvedNonePracticeAndNoneTutorial());
            allRounds.addAll(PuzzleMathRoundDao.getAllUnlockNotSkipped());
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        // The offset of the first round is applied to every round; with no rounds it stays 0.
        int localeTimeOffset = 0;
        if(!allRounds.isEmpty()){
            localeTimeOffset = allRounds.get(0).getLocalTimeOffset();
        }
        // 1970-01-01 was a Thursday, so shifting by 4 days makes bucket 0 start on a Monday.
        long startTimeWeeks = DAY_IN_MILLIS * 4;

        int index;
        for (int i = 0; i < DAYS_PER_WEEK; i++) {
            roundsWeek.add(new ArrayList<PuzzleRound>());
        }
        for (PuzzleRound round : allRounds) {
            if (round.isValidForStatistics()) {
                // Example: a start time exactly 4 days after the epoch plus offset gives (4d -
                // 4d)/1d % 7 = 0, the Monday bucket.
                index = (int) ((round.getStartTime() + localeTimeOffset - startTimeWeeks) / (DAY_IN_MILLIS)) % DAYS_PER_WEEK;
                roundsWeek.get(index).add(round);
            } else {
                LOG.e("Invalid starttime for round! Will skip this round. Starttime : " + round);
            }
        }

        for (int i = 0; i < HOURS_PER_DAY; i++) {
            roundsDay.add(new ArrayList<PuzzleRound>());
        }
        // This pass does not check isValidForStatistics, so every collected round lands in an hour
        // bucket.
        for (PuzzleRound round : allRounds) {
            // Example: a local time of 25.5 hours after the epoch gives 25 % 24 = 1, the label
            // "1".
            index = (int) ((round.getStartTime() + localeTimeOffset) / (HOUR_IN_MILLIS)) % HOURS_PER_DAY;
            // A local time before the epoch gives a negative remainder; adding 24 moves it into
            // 0..23.
            if (index < 0) {
                index += HOURS_PER_DAY;
            }
            roundsDay.get(index).add(round);
        }
    }


}
