/*
 * Builds AboutYouFragmentArguments from stored puzzle rounds, loaded from a vocabulary DAO and a
 * math DAO. Each round is sorted into a weekday bucket and an hour-of-day bucket. For every bucket
 * the code computes an unlock rate, an error figure and a mean solve time.
 * getAboutYouFragmentArguments must run the three initializers first, because every statistics
 * getter reads roundsWeek, roundsDay, the mass-data maps and the lifetime count arrays that they
 * fill. Each resulting series is wrapped in a StatisticsData together with the matching mass-data
 * series for the same type.
 */
package co.syvizo.modules.statistics;

import co.syvizo.database.dao.PuzzleMathRoundDao;
import co.syvizo.database.dao.PuzzleVocabularyRoundDao;
import co.syvizo.database.model.PuzzleRound;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.statistics.data.AboutYouFragmentArguments;
import co.syvizo.modules.statistics.data.StatisticsData;
import co.syvizo.modules.statistics.vocabulary.STATISTICS_TYPE;
import co.syvizo.modules.statistics.vocabulary.VocabularyMassUserData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AboutYouDataCreator {

    private static final LLog LOG = LLog.getLogger(AboutYouDataCreator.class);
    private static final int HOURS_PER_DAY = 24;
    private static final int DAYS_PER_WEEK = 7;

    /**
     * The int products here fit easily (3 600 000), and DAY_IN_MILLIS is computed as a long from
     * the long HOUR_IN_MILLIS.
     */
    private static final long HOUR_IN_MILLIS = 1000 * 60 * 60;
    private static final long MINUTE_IN_MILLIS = 1000 * 60;
    private static final long SECOND_IN_MILLIS = 1000;
    private static final long DAY_IN_MILLIS = HOUR_IN_MILLIS * 24;

    /**
     * Speed averages use only rounds strictly shorter than 10 000 ms, so a round of exactly 10 s
     * is left out.
     */
    private static final long MAX_DURATION_PER_ROUND = 10 * SECOND_IN_MILLIS;
    /**
     * Index 0 is Monday, matching the bucket order of roundsWeek and lifetimeAppInWeeksForEachDay.
     */
    private static final String[] LABELS_WEEK = new String[] {"Mo", "Tu", "We", "Th", "Fr", "Sa", "Su"};
    /**
     * Hour labels "0" through "23", one per roundsDay bucket.
     */
    private static final String[] LABELS_DAY = createDayLabel();

    /**
     * Seven lists, Monday first, while roundsDay holds 24 lists, one per hour; both are filled by
     * initializeUserRoundData.
     */
    private List<List<PuzzleRound>> roundsWeek = new ArrayList<List<PuzzleRound>>();
    private List<List<PuzzleRound>> roundsDay = new ArrayList<List<PuzzleRound>>();

    private Map<STATISTICS_TYPE, Map<String, Float>> massDataWeekly;
    private Map<STATISTICS_TYPE, Map<String, Float>> massDataDaily;
    /**
     * For each hour, how many days of the app lifetime covered that hour; this is the divisor for
     * the hourly unlock rate.
     */
    private int[] lifetimeAppInDaysForEachHour;
    /**
     * For each weekday, how many times it fell within the app lifetime; this is the divisor for
     * the weekly unlock rate.
     */
    private int[] lifetimeAppInWeeksForEachDay;

    public AboutYouDataCreator () {
    }

    public AboutYouFragmentArguments getAboutYouFragmentArguments() {

        initializeUserRoundData();
        initializeMassRoundData();
        initializeAppLifetimeData();

        AboutYouFragmentArguments aboutYouFragmentArguments = new AboutYouFragmentArguments();
        // Each daily and weekly series is computed twice: once inside these all-time maps and once
        // for the individual setters below.
        aboutYouFragmentArguments.setAllOverDayForAllTime(getAllOverDayForAllTime());
        aboutYouFragmentArguments.setAllOverWeekForAllTime(getAllOverWeekForAllTime());

        aboutYouFragmentArguments.setTotalUnlocksHourly(getDailyStatisticsDataUnlocks());
        aboutYouFragmentArguments.setErrorsHourly(getDailyStatisticsDataErrors());
        aboutYouFragmentArguments.setSpeedHourly(getDailyStatisticsDataSpeed());

        aboutYouFragmentArguments.setTotalUnlocksOverWeek(getWeeklyStatisticsDataUnlocks());
        aboutYouFragmentArguments.setErrorsOverWeek(getWeeklyStatisticsDataErrors());
        aboutYouFragmentArguments.setSpeedOverWeek(getWeeklyStatisticsDataSpeed());

        return aboutYouFragmentArguments;
    }

    private Map<STATISTICS_TYPE, StatisticsData> getAllOverWeekForAllTime() {

        Map<STATISTICS_TYPE, StatisticsData> allDaDataOverWeekytForAllTime = new HashMap<STATISTICS_TYPE, StatisticsData>();

        LOG.v("put STATISTICS_TYPE.UNLOCKS_AVG");
        allDaDataOverWeekytForAllTime.put(STATISTICS_TYPE.UNLOCKS_AVG, getWeeklyStatisticsDataUnlocks());
        LOG.v("put STATISTICS_TYPE.ERRORS_PERCENT");
        allDaDataOverWeekytForAllTime.put(STATISTICS_TYPE.ERRORS_PERCENT, getWeeklyStatisticsDataErrors());
        LOG.v("put STATISTICS_TYPE.SPEED_SEC_AVERAGE");
        allDaDataOverWeekytForAllTime.put(STATISTICS_TYPE.SPEED_SEC_AVERAGE, getWeeklyStatisticsDataSpeed());

        return allDaDataOverWeekytForAllTime;
    }

    private Map<STATISTICS_TYPE, StatisticsData> getAllOverDayForAllTime() {

        Map<STATISTICS_TYPE, StatisticsData> allOverDayForAllTime = new HashMap<STATISTICS_TYPE, StatisticsData>();
        allOverDayForAllTime.put(STATISTICS_TYPE.UNLOCKS_AVG, getDailyStatisticsDataUnlocks());
        allOverDayForAllTime.put(STATISTICS_TYPE.ERRORS_PERCENT, getDailyStatisticsDataErrors());
        allOverDayForAllTime.put(STATISTICS_TYPE.SPEED_SEC_AVERAGE, getDailyStatisticsDataSpeed());

        return allOverDayForAllTime;
    }

    private StatisticsData getWeeklyStatisticsDataUnlocks() {

        Map<String, Float> statistics = new LinkedHashMap<String, Float>();

        for(int day = 0; day < DAYS_PER_WEEK; day++) {

            float countPerDay;

            // An empty day gives 0 without reading the divisor. Example: 6 rounds on Mondays with
            // Monday counted 3 times gives 2.0.
            if(roundsWeek.get(day).isEmpty()) {
                countPerDay = 0;
            }
            else {
                countPerDay = (float)roundsWeek.get(day).size() / (float)lifetimeAppInWeeksForEachDay[day];
            }

            statistics.put(LABELS_WEEK[day], countPerDay);
        }

        return new StatisticsData(statistics, massDataWeekly.get(STATISTICS_TYPE.UNLOCKS_AVG), STATISTICS_TYPE.UNLOCKS_AVG);
    }

    private StatisticsData getWeeklyStatisticsDataErrors() {

        Map<String, Float> statistics = new LinkedHashMap<String, Float>();

        for(int day = 0; day < DAYS_PER_WEEK; day++) {

            float averageErrors = 0;

            for(PuzzleRound round : roundsWeek.get(day)) {
                // Each round adds its wrong selections divided by the bucket size, times 100, so
                // the sum is the mean wrong selections per round times 100. Example: 3 rounds with
                // 1, 0 and 2 wrong give (1/3 + 0 + 2/3) * 100 = 100. An empty day stays 0.
                averageErrors += ((float)round.getWrongSelections() / roundsWeek.get(day).size()) * 100;
            }

            statistics.put(LABELS_WEEK[day], averageErrors);
        }

        return new StatisticsData(statistics, massDataWeekly.get(STATISTICS_TYPE.ERRORS_PERCENT), STATISTICS_TYPE.ERRORS_PERCENT);
    }

    private StatisticsData getWeeklyStatisticsDataSpeed() {

        Map<String, Float> statistics = new LinkedHashMap<String, Float>();

        for(int day = 0; day < DAYS_PER_WEEK; day++) {

            float averageSpeed = 0;
            int countedRounds = 0;

            for(PuzzleRound round : roundsWeek.get(day)) {

                // Example: rounds of 4000 ms and 12000 ms give 4000/1/1000 = 4.0 s. The long round
                // is skipped and does not divide.
                if (round.getDuration() < MAX_DURATION_PER_ROUND) {
                    averageSpeed += (float)round.getDuration() / SECOND_IN_MILLIS;
                    countedRounds++;
                }
            }

            // If no round was short enough, the value stays 0 instead of dividing by zero.
            if (countedRounds > 0) {
                averageSpeed /= countedRounds;
            }

            statistics.put(LABELS_WEEK[day], averageSpeed);
        }

        return new StatisticsData(statistics, massDataWeekly.get(STATISTICS_TYPE.SPEED_SEC_AVERAGE), STATISTICS_TYPE.SPEED_SEC_AVERAGE);
    }

    private StatisticsData getDailyStatisticsDataUnlocks() {

        Map<String, Float> statistics = new LinkedHashMap<String, Float>();

        for(int hour = 0; hour < HOURS_PER_DAY; hour++) {

            float countPerHour;

            if(roundsDay.get(hour).isEmpty()) {
                countPerHour = 0;
            }
            else {
                // Example: 4 rounds started during hour 8, with hour 8 covered on 2 days, gives
                // 2.0.
                countPerHour = (float) roundsDay.get(hour).size() / lifetimeAppInDaysForEachHour[hour];
            }

            statistics.put(LABELS_DAY[hour], countPerHour);
        }

        return new StatisticsData(statistics, massDataDaily.get(STATISTICS_TYPE.UNLOCKS_AVG), STATISTICS_TYPE.UNLOCKS_AVG);
    }

    private StatisticsData getDailyStatisticsDataErrors() {

        Map<String, Float> statistics = new LinkedHashMap<String, Float>();

        for(int hour = 0; hour < HOURS_PER_DAY; hour++) {

            float averageErrors = 0;

            for(PuzzleRound round : roundsDay.get(hour)) {
                // Same per-round averaging as the weekly errors, applied to one hour bucket.
                averageErrors += ((float)round.getWrongSelections() / roundsDay.get(hour).size()) * 100;
            }

            statistics.put(LABELS_DAY[hour], averageErrors);
        }

        return new StatisticsData(statistics, massDataDaily.get(STATISTICS_TYPE.ERRORS_PERCENT), STATISTICS_TYPE.ERRORS_PERCENT);
    }


    private StatisticsData getDailyStatisticsDataSpeed() {

        Map<String, Float> statistics = new LinkedHashMap<String, Float>();

        for(int hour = 0; hour < HOURS_PER_DAY; hour++) {

            float averageSpeed = 0;
            int countedRounds = 0;

            for(PuzzleRound round : roundsDay.get(hour)) {

                // Same 10 s cutoff and zero guard as the weekly speed.
                if (round.getDuration() < MAX_DURATION_PER_ROUND) {
                    averageSpeed += (float)round.getDuration() / SECOND_IN_MILLIS;
                    countedRounds++;
                }
            }

            if (countedRounds > 0) {
                averageSpeed /= countedRounds;
            }

            statistics.put(LABELS_DAY[hour], averageSpeed);
        }

        return new StatisticsData(statistics, massDataDaily.get(STATISTICS_TYPE.SPEED_SEC_AVERAGE), STATISTICS_TYPE.SPEED_SEC_AVERAGE);
    }

     private void initializeAppLifetimeData() {

         // Both counters receive the same instant, so the hour counts and weekday counts agree
         // about what "now" is.
         Calendar now = Calendar.getInstance();

         // The counters below walk backwards from now across this span.
         long appLifeTime = ProxyPreferences.getAppLifetimeMillis();

         initializeNumberOfDaysForEachHourOfDay(now, appLifeTime);
         initializeNumberOfWeeksForEachDayOfWeek(now, appLifeTime);
    }

    /**
     * Counts how often each weekday fell within the app lifetime. Index 0 is Monday, matching
     * roundsWeek.
     */
    private void initializeNumberOfWeeksForEachDayOfWeek(Calendar now, long appLifeTime) {

        // Calendar.DAY_OF_WEEK is 1 for Sunday, so this gives 0..6 with Monday at 0 and Sunday at 6.
        int currentDayOfWeek = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;

        long hourOfTime = now.get(Calendar.HOUR_OF_DAY)*HOUR_IN_MILLIS;
        long minuteOfTime = now.get(Calendar.MINUTE)*MINUTE_IN_MILLIS;
        long secondOfTime = now.get(Calendar.SECOND)*SECOND_IN_MILLIS;
        long millisOfTime = now.get(Calendar.MILLISECOND);
        // currentTime is the milliseconds elapsed since local midnight; subtracting it makes
        // fullDays the whole days of lifetime before today began.
        long currentTime = hourOfTime + minuteOfTime + secondOfTime + millisOfTime;

        // Example: a lifetime of 3.5 days at 06:00 gives (3.5 d - 0.25 d) / 1 d = 3 when
        // truncated.
        long fullDays = (appLifeTime - currentTime) / DAY_IN_MILLIS;

        /**
         * To prevent negativ full days. This can happen if date has been changed.
         */
        if (fullDays < 0) {
            LOG.e("Detected date change, reducing to 0");
            fullDays = 0;
        }

        // Example: Wednesday (2) with fullDays 10. Every day gets 1. Wednesday, Tuesday, Monday
        // and Sunday get 2, and so does Saturday, the partly covered first day.
        long fullWeeks = fullDays / 7;
        long remainingDays = fullDays % 7;

        /**
         * Setting up rounds for each day of week
         */
        lifetimeAppInWeeksForEachDay = new int[DAYS_PER_WEEK];

        // Filling days with full weeks
        for (int i = 0; i < DAYS_PER_WEEK; i++) {
            lifetimeAppInWeeksForEachDay[i] = (int)fullWeeks;
        }

        // Fill current day with additional day because current day is not finished yet
        lifetimeAppInWeeksForEachDay[currentDayOfWeek]++;

        // Count the remaining days before the current day
        for (int i = 1; i <= remainingDays; i++) {

            // Walks backwards from today, wrapping from Monday (0) to Sunday (6).
            int nextDay = currentDayOfWeek - i;

            if (nextDay < 0) {
                nextDay += 7; // Wrapping around to the end of the week
            }
            lifetimeAppInWeeksForEachDay[nextDay]++;
        }

        // The day just before the counted ones is the one in which the lifetime began, which is
        // only partly covered. The array therefore always sums to fullDays + 2.
        int lastFullDay = currentDayOfWeek - (int)remainingDays - 1;
        if (lastFullDay < 0) {
            lastFullDay += 7;
        }

        lifetimeAppInWeeksForEachDay[lastFullDay]++;
    }

    private void initializeNumberOfDaysForEachHourOfDay(Calendar now, long appLifeTime) {
        /**
         * Calculate full hours with data
         */
        long secondOfTime = now.get(Calendar.SECOND)*SECOND_IN_MILLIS;
        // Stored as a raw minute count and scaled to milliseconds on the next line.
        long minuteOfTime = now.get(Calendar.MINUTE);
        long millisOfTime = now.get(Calendar.MILLISECOND);
        long currentTime = minuteOfTime * MINUTE_IN_MILLIS + secondOfTime +  millisOfTime;
        // currentTime is the milliseconds since the current hour began, so fullHours counts only
        // the whole hours before it.
        long fullHours = (appLifeTime - currentTime) / HOUR_IN_MILLIS;

        /**
         * To prevent negativ full hours. This can happen if date has been changed.
         */
        if (fullHours < 0) {
            LOG.e("Detected date change, reducing to 0");
            fullHours = 0;
        }

        // Example: at 14:30 with a 5 h lifetime, fullHours is 4, fullDays is 0 and remainingHours
        // is 4. Hour 14 gets 1, the loop gives hours 13 to 10 one each, and lastFullHour 14 - 4 -
        // 1 = 9 gets 1, so hours 9 to 14 hold 1 and all others hold 0.
        int currentHourOfDay = now.get(Calendar.HOUR_OF_DAY);

        long fullDays = fullHours / 24;
        long remainingHours = fullHours % 24;

        /**
         * Set up day counts for each hour of day
         */
        lifetimeAppInDaysForEachHour = new int[HOURS_PER_DAY];

        // Filling hours with full days
        for (int i = 0; i < HOURS_PER_DAY; i++) {
            lifetimeAppInDaysForEachHour[i] = (int)fullDays;
        }

        // Fill current hour with additional day because current hour is not finished yet
        lifetimeAppInDaysForEachHour[currentHourOfDay]++;

        // Count the remaining hours before the current hour
        for (int i = 1; i <= remainingHours; i++) {

            // Wraps past midnight; for example, current hour 1 with i = 3 gives -2 + 24 = 22.
            int nextHour = currentHourOfDay - i;

            if (nextHour < 0) {
                nextHour += 24; // Resetting to 24 hours
            }
            lifetimeAppInDaysForEachHour[nextHour]++;
        }

        int lastFullHour = currentHourOfDay - (int)remainingHours - 1;
        if (lastFullHour < 0) {
            lastFullHour += 24;
        }

        lifetimeAppInDaysForEachHour[lastFullHour]++;
    }

    private void initializeMassRoundData() {
        // Maps of label to value, keyed by statistics type; each getter passes the matching one
        // into StatisticsData as a comparison series.
        massDataWeekly = VocabularyMassUserData.getMassDataForWeek();
        massDataDaily = VocabularyMassUserData.getMassDataForDay();
    }

    private void initializeUserRoundData() {

        List<PuzzleRound> rounds = new ArrayList<PuzzleRound>();
        // Both sources go into one list; the list order only matters for picking the offset below.
        rounds.addAll(PuzzleVocabularyRoundDao.getAllNonePracticeAndNoneTutorialSolvedRounds());
        rounds.addAll(PuzzleMathRoundDao.getAllUnlockNotSkippedRounds());

        /**
         * Retrieving time offset to local time, so that 0 equals 00:00 hour on viewer side
         */
        int localTimeOffset = 0;
        // The first round's offset is applied to every round. With no rounds it stays 0 and only
        // empty buckets are created.
        if (!rounds.isEmpty()) {
            PuzzleRound firstRound = rounds.get(0);
            localTimeOffset = firstRound.getLocalTimeOffset();
        }

        // Reference point is four days after the epoch, a Monday
        long dateRef = 345600000L;

        // The buckets exist even when there are no rounds, so the getters can index all seven.
        for (int i = 0; i < DAYS_PER_WEEK; i++) {
            roundsWeek.add(new ArrayList<PuzzleRound>());
        }

        for (PuzzleRound round: rounds) {

            // Rounds that fail isValidForStatistics are logged and left out of the weekly buckets.
            if (!round.isValidForStatistics()) {
                LOG.e("Invalid starttime for round! Will skip this round. Starttime : " + round);
                continue;
            }

            // Day of week counted from the reference Monday
            int currentDay = (int)((round.getStartTime() + localTimeOffset - dateRef)
                    / (DAY_IN_MILLIS)) % 7;

            // Whole days since the reference Monday, mod 7. Example: a start 4 days after dateRef
            // goes into index 4, a Friday.
            roundsWeek.get(currentDay).add(round);
        }

        for (int i = 0; i < HOURS_PER_DAY; i++) {
            roundsDay.add(new ArrayList<PuzzleRound>());
        }

        for(PuzzleRound round: rounds) {
            // Have local timezone offset added to startTime
            int currentHour= (int)((round.getStartTime() + localTimeOffset)
                    / (HOUR_IN_MILLIS)) % 24;
            // Java's % keeps the sign of the dividend, so shifted times before the epoch give
            // -23..-1; adding 24 brings them into 0..23.
            if (currentHour < 0) {
                currentHour += 24;
            }

            roundsDay.get(currentHour).add(round);
        }
    }

    private static String[] createDayLabel() {

        String[] labels = new String[HOURS_PER_DAY];

        for (int i = 0; i < labels.length; i++) {
            // Plain numbers with no zero padding, for example "7", not "07".
            labels[i] = String.valueOf(i);
        }

        return labels;
    }

}
