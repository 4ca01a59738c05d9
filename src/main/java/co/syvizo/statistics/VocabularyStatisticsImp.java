/*
 * Builds the vocabulary statistics shown to the user: plain counts and formatted sentences taken
 * straight from the DAOs, plus chart data grouped by hour of day, weekday or day of month from raw
 * SQL over vocabulary rounds. Chart results are cached per period in instance maps: a getter fills
 * its map only while it is empty, and the refresh methods clear maps so the next getter queries
 * again. The per-group path is period getter, then getBySingleGroup to format and run the query,
 * then generateStatsDataMap to turn rows into user series paired with mass series. The
 * rounds-and-knowledge path collects rows by day index, then fills every day and keeps a running
 * knowledge sum.
 */
package co.syvizo.statistics;

import android.text.format.Time;
import android.util.SparseArray;
import android.util.SparseIntArray;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.controller.AbstractController;
import co.syvizo.controller.VocabularyStatsData;
import co.syvizo.controller.VocabularyStatsType;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.database.dao.UYBRuntimeExceptionDao;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.database.dao.VocabularyLanguageDao;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.preferences.UYBPreferenceHelper;
import co.syvizo.m.success.VocabularyMassUserData;

import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class VocabularyStatisticsImp extends AbstractController implements VocabularyStatisticsController {

    /**
     * Word count used as the target vocabulary in getFluentDaysString.
     */
    private static final int FLUENT_WORDS_AMOUNT = 8000;
    private static final float MAX_PERCENT = 100.0f;
    private static final int SECONDS_A_DAY = 86400;
    private static final int SECONDS_AN_HOUR = 3600;
    private static final int HOURS_A_DAY = 24;

    /**
     * Pairs of strftime-style patterns: the GROUP pattern is put into the SQL query, and the LABEL
     * pattern formats each row's timestamp for display. When both are equal, as for the month, the
     * group value itself becomes the label.
     */
    private static final String HOUR_LABEL = "%k";
    private static final String HOUR_GROUP = "%H";

    private static final String WEEK_LABEL = "%a";
    private static final String WEEK_GROUP = "%w";

    private static final String MONTH_LABEL = "%d";
    private static final String MONTH_GROUP = "%d";

    //query statements
    private static final int QUERY_FOR_SINGLE_GROUP = R.string.queryVocabularyAllBySingleGroup;
    private static final int QUERY_FOR_ALL_ROUNDS_AND_KI = R.string.queryVocabularyAllRoundsAndKi;

    /**
     * Shared by all instances and created once when the class loads. Both query paths run their
     * raw SQL through it.
     */
    private static UYBRuntimeExceptionDao<PuzzleVocabularyRound, Integer> vocabRoundDao = createDao(PuzzleVocabularyRound.class);

    /**
     * Lazily filled caches, one per period. An empty map means "not loaded yet".
     * generateStatsDataMap always puts five entries, so a loaded map stays non-empty until it is
     * cleared.
     */
    private Map<VocabularyStatsType, VocabularyStatsData> vocabularyDataMapForDay = new HashMap<VocabularyStatsType, VocabularyStatsData>();
    private Map<VocabularyStatsType, VocabularyStatsData> vocabularyDataMapForWeek = new HashMap<VocabularyStatsType, VocabularyStatsData>();
    private Map<VocabularyStatsType, VocabularyStatsData> vocabularyDataMapForMonth = new HashMap<VocabularyStatsType, VocabularyStatsData>();
    /**
     * Filled from the same query arguments and mass data as the day cache, but cached and cleared
     * on its own.
     */
    private Map<VocabularyStatsType, VocabularyStatsData> vocabularyDataMapForDayForAllTime = new HashMap<VocabularyStatsType, VocabularyStatsData>();


    /**
     * Holds ALL_ROUNDS_ABSOLUTE and KNOWLEDGE series. It is filled by a different query from the
     * other caches.
     */
    private Map<VocabularyStatsType, VocabularyStatsData> vocabularyAllRoundsAndKnowledgeForMonth = new HashMap<VocabularyStatsType, VocabularyStatsData>();

    /**
     * Binds the controller to the application instance returned by UYBApplication.get().
     */
    public VocabularyStatisticsImp() {
        super(UYBApplication.get());

    }

    @Override
    public int getLearningItems() {
        int itemsToLearn = VocabularyItemDao.getCountOfItemsAvaibleToLearn();
        return itemsToLearn;
    }

    @Override
    public int getLearnedItems() {
        int itemsLearned = VocabularyItemDao.getLearnedItems();
        return itemsLearned;
    }


    @Override
    public int getNotLearnedItems() {
        int notLeaned = VocabularyItemDao.getCountOfItemsWithNoKnowledge();
        return notLeaned;
    }

    @Override
    public float getTotalAverageKnowledge() {
        float kiUser = VocabularyKnowledgeDao.findAverageKnowledgeForActiveWords();
        return kiUser;
    }

    /**
     * Days to learn FLUENT_WORDS_AMOUNT words at the current seconds per item. The two factors of
     * 1000 cancel. For example, 21.6 s per item gives 21.6*8000/86400 = 2 days. Results below 1,
     * including 0 when there is no data, are raised to 1. The cast then truncates, so 2.9 gives 2.
     * The same count picks the plural form.
     */
    public String getFluentDaysString() {
        float secondsPerItem = VocabularyItemDao.getSecondsPerItem();
        float fluentDays = ((secondsPerItem * 1000) * FLUENT_WORDS_AMOUNT) / (SECONDS_A_DAY * 1000);

        if(fluentDays < 1) {
            fluentDays = 1;
        }

        int days = (int) fluentDays;
        String dayString = context.getResources().getQuantityString(R.plurals.days_plurals, days);

        return context.getString(R.string.vocab_statisctics_speed_text_extantion, days + " " + dayString);
    }

    /**
     * Returns 0 when the count query throws; the exception is logged and sent rather than
     * rethrown.
     */
    public long getTotalWrongRounds() {
        long wrongRounds = 0;
        try {
            wrongRounds = PuzzleVocabularyRoundDao.countLockscreenVocabularyRoundsWrongSolved();
        } catch (SQLException exception) {
            ExceptionHandler.logAndSendException(exception);
        }

        return wrongRounds;
    }

    public long getTotalSkipRounds() {
        long skipRounds = PuzzleVocabularyRoundDao.findAllSkippedVocabularyRounds();
        return skipRounds;
    }

    /**
     * Same fallback as getTotalWrongRounds: 0 on SQLException.
     */
    public long getTotalCorrectRounds() {
        long rightRounds = 0;
        try {
            rightRounds = PuzzleVocabularyRoundDao.countLockscreenVocabularyRoundsCorrectSolved();
        } catch (SQLException exception) {
            ExceptionHandler.logAndSendException(exception);
        }
        return rightRounds;
    }

    /**
     * Without any recorded speed (seconds per item 0 or below) the fixed placeholder text is
     * returned. Otherwise puzzles per day is 86400 / secondsPerItem. For example, 30 s gives 2880,
     * truncated to int for display.
     */
    public String getKnowledgeString() {
        float secondsPerItem = VocabularyItemDao.getSecondsPerItem();
        String knowledgeString = "When you've done some puzzles, we will give you the stats!";
        if (secondsPerItem > 0) {

            float totalPuzzlesPerDay = SECONDS_A_DAY / secondsPerItem;

            // At most two fraction digits, so 12.3456 s is shown as 12.35. Grouping and separators
            // follow the default locale.
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);

            String stringForHours = context.getResources().getQuantityString(R.plurals.hours_plurals, HOURS_A_DAY);
            // Argument order must match the resource format: seconds per item, puzzles per day,
            // 24, and the plural word for hours.
            knowledgeString = String.format(context.getResources().getString(R.string.vocab_statisctics_speed_text), df.format(secondsPerItem), (int) totalPuzzlesPerDay, HOURS_A_DAY, stringForHours);
        }
        return knowledgeString;
    }

    /**
     * Fills the resource sentence with the next threshold word count, its percentage with "%"
     * appended, and the target language name.
     */
    public String getWordUnderstandingString() {
        int languageId = UYBPreferenceHelper.getTargetLanguageId();
        String language = "";
        // The language name stays empty if the lookup throws SQLException.
        try {
            language = VocabularyLanguageDao.getLanguageById(languageId).getLanguage();
        } catch (SQLException exception) {
            ExceptionHandler.logAndSendException(exception);
        }

        NumberPair valuesToDisplay = NumberPair.getNumberPairForWordsUnderstandingString();
        String fluencyString = String.format(context.getResources().getString(R.string.vocab_statistics_percentage_text), valuesToDisplay.getWords(), valuesToDisplay.getPercentage() + "%", language);

        return fluencyString;
    }

    public String getRecommendedString() {
        return context.getResources().getString(R.string.vocab_statistics_practice_recomendation);
    }


    /**
     * Callers pass (group, label), but getBySingleGroup takes (label, group); the swap here keeps
     * them matched. Week and day queries pass 0 as the start time.
     */
    private Map<VocabularyStatsType, VocabularyStatsData> getBySingleGroupForWeek(String dbGroupType, String dbLabelType) {
        if (vocabularyDataMapForWeek.isEmpty()) {
            Map<VocabularyStatsType, Map<String, Float>> massDataForCurrentWeek = VocabularyMassUserData.getMassDataForWeek();

            vocabularyDataMapForWeek = getBySingleGroup(dbLabelType, dbGroupType, massDataForCurrentWeek, 0);
        }
        return vocabularyDataMapForWeek;
    }

    private Map<VocabularyStatsType, VocabularyStatsData> getBySingleGroupForDay(String dbGroupType, String dbLabelType) {
        if (vocabularyDataMapForDay.isEmpty()) {
            Map<VocabularyStatsType, Map<String, Float>> massDataForDay = VocabularyMassUserData.getMassDataForDay();

            vocabularyDataMapForDay = getBySingleGroup(dbLabelType, dbGroupType, massDataForDay, 0);
        }
        return vocabularyDataMapForDay;
    }

    private Map<VocabularyStatsType, VocabularyStatsData> getBySingleGroupForDayForAllTime(String dbGroupType, String dbLabelType) {
        if (vocabularyDataMapForDayForAllTime.isEmpty()) {
            Map<VocabularyStatsType, Map<String, Float>> massDataForDay = VocabularyMassUserData.getMassDataForDay();

            vocabularyDataMapForDayForAllTime = getBySingleGroup(dbLabelType, dbGroupType, massDataForDay, 0);
        }
        return vocabularyDataMapForDayForAllTime;
    }

    private Map<VocabularyStatsType, VocabularyStatsData> getBySingleGroupForMonth(String dbGroupType, String dbLabelType) {
        if (vocabularyDataMapForMonth.isEmpty()) {
            // 2678400000 ms is 31 days, so the start time is 31 days before now.
            long startTime = System.currentTimeMillis();
            startTime += -2678400000l; // time from now back to last month -- 2678400000

            // The month uses the day-level mass data.
            Map<VocabularyStatsType, Map<String, Float>> massDataForMonth = VocabularyMassUserData.getMassDataForDay();

            vocabularyDataMapForMonth = getBySingleGroup(dbLabelType, dbGroupType, massDataForMonth, startTime);
        }
        return vocabularyDataMapForMonth;
    }

    private Map<VocabularyStatsType, VocabularyStatsData> getAllRoundsAndKnowledgeForMonth(String dbGroupType, String dbLabelType) {
        if (vocabularyAllRoundsAndKnowledgeForMonth.isEmpty()) {
            long startTime = System.currentTimeMillis();
            startTime += -2678400000l; // time from now back to last month -- 2678400000

            vocabularyAllRoundsAndKnowledgeForMonth = getRoundsAndKnowledgeValueOverMonth(dbLabelType, dbGroupType, startTime);
        }
        return vocabularyAllRoundsAndKnowledgeForMonth;
    }

    /**
     * Formats the query resource with Locale.US, so numbers keep plain ASCII digits. Its arguments
     * are the group pattern, the start time in ms, and whole days since app start plus one. A
     * lifetime of 36 hours gives toDays = 1, so 2 is passed; under 24 hours gives 1.
     */
    private Map<VocabularyStatsType, VocabularyStatsData> getBySingleGroup(String dbLabelType, String dbGroupType, Map<VocabularyStatsType, Map<String, Float>> massDataForCurrentWeek, long startTime) {
        String query = context.getString(R.string.queryVocabularyAllBySingleGroup);
        long currentTimeFromAppStart = TimeUnit.MILLISECONDS.toDays(UYBApplication.appLifetime()) + 1;

        query = String.format(Locale.US, query, dbGroupType, startTime, currentTimeFromAppStart);
        GenericRawResults<String[]> vocabularyRounds;
        vocabularyRounds = vocabRoundDao.queryRaw(query);

        Map<VocabularyStatsType, VocabularyStatsData> vocabularyDataMap = generateStatsDataMap(dbGroupType, dbLabelType, vocabularyRounds, massDataForCurrentWeek);

        return vocabularyDataMap;
    }

    private Map<VocabularyStatsType, VocabularyStatsData> getRoundsAndKnowledgeValueOverMonth(String dbLabelType, String dbGroupType, long startTime) {

        // This query takes no format arguments, so the resource is run as is.
        String query = context.getString(R.string.queryVocabularyAllRoundsAndKi);

        GenericRawResults<String[]> roundsAndKnowledgeData;
        roundsAndKnowledgeData = vocabRoundDao.queryRaw(query);

        Map<VocabularyStatsType, VocabularyStatsData> roundData = generateStatsDataMapRoundsKnowledge(dbGroupType, dbLabelType, roundsAndKnowledgeData);

        return roundData;
    }


    /**
     * Reads each row by fixed column: 1 skips, 2 errors (times 100), 3 speed (divided by 1000), 4
     * skipless unlocks, 5 group value, 6 label timestamp, 7 unlock average. LinkedHashMap keeps
     * the row order of the query for charts. A repeated label overwrites the earlier value but
     * keeps its first position. The skipless series is paired with an empty mass map, since the
     * mass data has no entry for it.
     */
    private Map<VocabularyStatsType, VocabularyStatsData> generateStatsDataMap(String dbGroupType, String dbLabelType, GenericRawResults<String[]> vocabularyRounds, Map<VocabularyStatsType, Map<String, Float>> massDataForCurrentWeek) {
        Map<VocabularyStatsType, VocabularyStatsData> statsDataMap = new HashMap<VocabularyStatsType, VocabularyStatsData>();

        Map<String, Float> valueUserMapUnlocks = new LinkedHashMap<String, Float>();
        Map<String, Float> valueUserMapSkiplessUnlocks = new LinkedHashMap<String, Float>();
        Map<String, Float> valueUserMapSkips = new LinkedHashMap<String, Float>();
        Map<String, Float> valueUserMapErrors = new LinkedHashMap<String, Float>();
        Map<String, Float> valueUserMapSpeed = new LinkedHashMap<String, Float>();


        Map<String, Float> valueMassMapUnlocks = massDataForCurrentWeek.get(VocabularyStatsType.UNLOCKS_AVG);
        Map<String, Float> valueMassMapSkiplessUnlocks = new LinkedHashMap<String, Float>();
        Map<String, Float> valueMassMapSkips = massDataForCurrentWeek.get(VocabularyStatsType.SKIPS_PERCENT);
        Map<String, Float> valueMassMapErrors = massDataForCurrentWeek.get(VocabularyStatsType.ERRORS_PERCENT);
        Map<String, Float> valueMassMapSpeed = massDataForCurrentWeek.get(VocabularyStatsType.SPEED_MS_AVERAGE);


        for (String[] vocabRounds : vocabularyRounds) {
            // the first column is parsed but its value is not used
            validateData(vocabRounds[0]);
            // validateData turns a null column into 0, so a missing value plots as zero rather
            // than failing.
            float dbValueSkiplessData = validateData(vocabRounds[4]);
            float dbValueSkipsData = validateData(vocabRounds[1]);
            float dbValueErrorsData = validateData(vocabRounds[2]) * 100;
            float dbValueSpeedData = validateData(vocabRounds[3]) / 1000;
            float dbValueUnlocksAVGOverLifeTime = validateData(vocabRounds[7]);
            float dbGroupValue = validateData(vocabRounds[5]);

            // The group value is a float turned to text, so a group of "05" becomes "5.0". For the
            // month, label and group match and "5.0" is the label. For the hour, column 6 is read
            // as epoch ms and formatted in UTC with %k.
            String dbLabelValue = validateLabelTime(dbLabelType, dbGroupType, vocabRounds[6], dbGroupValue + "");


            valueUserMapUnlocks.put(dbLabelValue, dbValueUnlocksAVGOverLifeTime);
            valueUserMapSkiplessUnlocks.put(dbLabelValue, dbValueSkiplessData);
            valueUserMapSkips.put(dbLabelValue, dbValueSkipsData);
            valueUserMapErrors.put(dbLabelValue, dbValueErrorsData);
            valueUserMapSpeed.put(dbLabelValue, dbValueSpeedData);

        }

        VocabularyStatsData vocabularyStatsMMDataUnlocks = new VocabularyStatsData(valueUserMapUnlocks, valueMassMapUnlocks, VocabularyStatsType.UNLOCKS_AVG);
        VocabularyStatsData vocabularyStatsMMDataSkiplessUnlocks = new VocabularyStatsData(valueUserMapSkiplessUnlocks, valueMassMapSkiplessUnlocks, VocabularyStatsType.SKIPLESS_UNLOCKS_ABSOLUTE);
        VocabularyStatsData vocabularyStatsMMDataSkips = new VocabularyStatsData(valueUserMapSkips, valueMassMapSkips, VocabularyStatsType.SKIPS_PERCENT);
        VocabularyStatsData vocabularyStatsMMDataErrors = new VocabularyStatsData(valueUserMapErrors, valueMassMapErrors, VocabularyStatsType.ERRORS_PERCENT);
        VocabularyStatsData vocabularyStatsMMDataSpeed = new VocabularyStatsData(valueUserMapSpeed, valueMassMapSpeed, VocabularyStatsType.SPEED_MS_AVERAGE);


        statsDataMap.put(VocabularyStatsType.UNLOCKS_AVG, vocabularyStatsMMDataUnlocks);
        statsDataMap.put(VocabularyStatsType.SKIPLESS_UNLOCKS_ABSOLUTE, vocabularyStatsMMDataSkiplessUnlocks);
        statsDataMap.put(VocabularyStatsType.SKIPS_PERCENT, vocabularyStatsMMDataSkips);
        statsDataMap.put(VocabularyStatsType.ERRORS_PERCENT, vocabularyStatsMMDataErrors);
        statsDataMap.put(VocabularyStatsType.SPEED_MS_AVERAGE, vocabularyStatsMMDataSpeed);

        return statsDataMap;
    }

    /**
     * Column 0 is rounds, 1 is knowledge and 2 is the day index. Integer.valueOf throws
     * NumberFormatException on a null or non-numeric day. maxDays starts at 0 and only grows, so
     * negative day indexes never widen the range. A repeated day keeps the last row's values.
     */
    private Map<VocabularyStatsType, VocabularyStatsData> generateStatsDataMapRoundsKnowledge(String dbGroupType, String dbLabelType, GenericRawResults<String[]> roundsAndKnowledegeValues) {
        SparseArray<Float> tmpRounds = new SparseArray<Float>();
        SparseArray<Float> tmpKnowledge = new SparseArray<Float>();

        int maxDays = 0;

        for (String[] roundAndKi : roundsAndKnowledegeValues) {
            int labelDay = Integer.valueOf(roundAndKi[2]);
            float dbValueRoundsData = validateData(roundAndKi[0]);
            float dbValueKnowledgeData = validateData(roundAndKi[1]);

            if (labelDay > maxDays) {
                maxDays = labelDay;
            }
            tmpRounds.put(labelDay, dbValueRoundsData);
            tmpKnowledge.put(labelDay, dbValueKnowledgeData);
        }

        Map<VocabularyStatsType, VocabularyStatsData> statsDataMap = covertDataForDataMap(maxDays, tmpRounds, tmpKnowledge);

        return statsDataMap;
    }

    /**
     * Emits one entry for each day from maxDays down to 0, so days without rows still appear.
     * Rounds for a missing day are 0. Knowledge is a running sum: with day values {2: 0.5, 0:
     * 0.25}, the entries are "2"=0.5, "1"=0.5 and "0"=0.75. With no rows at all, only "-1" and "0"
     * are present, both 0.
     */
    private Map<VocabularyStatsType, VocabularyStatsData> covertDataForDataMap(int maxDays, SparseArray<Float> tmpRounds, SparseArray<Float> tmpKnowledge) {
        Map<VocabularyStatsType, VocabularyStatsData> statsDataMap = new HashMap<VocabularyStatsType, VocabularyStatsData>();
        Map<String, Float> valueUserMapRounds = new LinkedHashMap<String, Float>();
        Map<String, Float> valueUserMapKnowledge = new LinkedHashMap<String, Float>();

        // leading zero entry before the first day
        valueUserMapRounds.put("-1", 0f);
        valueUserMapKnowledge.put("-1", 0f);
        float kiValue = 0;
        // from the oldest day to today; knowledge is summed up over the days
        for (int i = maxDays; i >= 0; i--) {
            String labelDayString = String.valueOf(i);

            valueUserMapRounds.put(labelDayString, validateDataForRounds(tmpRounds.get(i)));
            kiValue = validateDataForKnowledge(tmpKnowledge.get(i), kiValue);

            valueUserMapKnowledge.put(labelDayString, kiValue);
        }

        VocabularyStatsData vocabularyStatsRounds = new VocabularyStatsData(valueUserMapRounds, VocabularyStatsType.ALL_ROUNDS_ABSOLUTE);
        VocabularyStatsData vocabularyStatsKi = new VocabularyStatsData(valueUserMapKnowledge, VocabularyStatsType.KNOWLEDGE);


        statsDataMap.put(VocabularyStatsType.ALL_ROUNDS_ABSOLUTE, vocabularyStatsRounds);
        statsDataMap.put(VocabularyStatsType.KNOWLEDGE, vocabularyStatsKi);

        return statsDataMap;
    }


    /**
     * Adds the day's value to the running total. A day with no value (null) carries the total
     * forward unchanged.
     */
    private Float validateDataForKnowledge(Float newValue, float kiValue) {
        float validValueForKi = 0;
        if (newValue == null) {
            validValueForKi = kiValue;
        } else {
            validValueForKi = newValue + kiValue;
        }
        return validValueForKi;
    }

    /**
     * A day missing from the rounds SparseArray yields null from get, which becomes 0 here.
     */
    private Float validateDataForRounds(Float value) {
        float validValue = 0;
        if (value == null) {
            validValue = 0;
        } else {
            validValue = value;
        }
        return validValue;
    }

    /**
     * A null label type makes every label the empty string, so each row overwrites the same key
     * and only the last row survives. An equal label and group type returns the group value
     * unchanged. Otherwise dbLabelValue must parse as a long, or NumberFormatException is thrown.
     */
    private String validateLabelTime(String dbLabelType, String dbGroupType, String dbLabelValue, String dbGroupValue) {
        if (dbLabelType == null) {
            dbGroupValue = "";
        } else if (dbLabelType.equals(dbGroupType)) {
        } else {
            Time time = new Time("UTC");
            time.set(Long.parseLong(dbLabelValue));
            dbGroupValue = time.format(dbLabelType);
        }
        return dbGroupValue;
    }

    /**
     * Null becomes 0. Non-numeric text throws NumberFormatException from Float.parseFloat.
     */
    private float validateData(String dbValue) {
        float validValue = 0;
        if (dbValue == null) {
            validValue = 0;
        } else {
            validValue = Float.parseFloat(dbValue);
        }
        return validValue;
    }

    /**
     * Clearing makes the next week getter run the query again. The refresh methods here each clear
     * one cache; the month cache is cleared only by refreshAllCache.
     */
    public void refreshWeekly() {
        vocabularyDataMapForWeek.clear();
    }

    public void refreshDaily() {
        vocabularyDataMapForDay.clear();
    }

    public void refreshDailyForAllTime() {
        vocabularyDataMapForDayForAllTime.clear();
    }

    public void refreshRoundsAndKnowledge() {
        vocabularyAllRoundsAndKnowledgeForMonth.clear();
    }

    /**
     * Clears the day, week, month, all-time day and rounds/knowledge caches.
     */
    public void refreshAllCache() {
        vocabularyDataMapForMonth.clear();
        refreshWeekly();
        refreshDaily();
        refreshDailyForAllTime();
        refreshRoundsAndKnowledge();
    }


    /**
     * All hourly getters share the day cache, so only the first call after a refresh hits the
     * database. The others pick a different series from the same map.
     */
    public VocabularyStatsData getSkipsHourly() {
        Map<VocabularyStatsType, VocabularyStatsData> dataDayMap = getBySingleGroupForDay(HOUR_GROUP, HOUR_LABEL);
        return dataDayMap.get(VocabularyStatsType.SKIPS_PERCENT);
    }

    public VocabularyStatsData getTotalUnlocksHourly() {
        Map<VocabularyStatsType, VocabularyStatsData> dataDayMap = getBySingleGroupForDay(HOUR_GROUP, HOUR_LABEL);
        return dataDayMap.get(VocabularyStatsType.UNLOCKS_AVG);
    }


    public VocabularyStatsData getErrorsHourly() {
        Map<VocabularyStatsType, VocabularyStatsData> dataDayMap = getBySingleGroupForDay(HOUR_GROUP, HOUR_LABEL);
        return dataDayMap.get(VocabularyStatsType.ERRORS_PERCENT);
    }

    public VocabularyStatsData getSpeedHourly() {
        Map<VocabularyStatsType, VocabularyStatsData> dataDayMap = getBySingleGroupForDay(HOUR_GROUP, HOUR_LABEL);
        return dataDayMap.get(VocabularyStatsType.SPEED_MS_AVERAGE);
    }

    public Map<VocabularyStatsType, VocabularyStatsData> getAllOverDay() {
        Map<VocabularyStatsType, VocabularyStatsData> dataHourlyMap = getBySingleGroupForDay(HOUR_GROUP, HOUR_LABEL);
        return dataHourlyMap;
    }

    /**
     * Goes through the separate all-time cache, so refreshDaily leaves it untouched.
     */
    public Map<VocabularyStatsType, VocabularyStatsData> getAllOverDayForAllTime() {
        Map<VocabularyStatsType, VocabularyStatsData> dataHourlyMap = getBySingleGroupForDayForAllTime(HOUR_GROUP, HOUR_LABEL);
        return dataHourlyMap;
    }

    public VocabularyStatsData getSkiplessUnlocksHourly() {
        Map<VocabularyStatsType, VocabularyStatsData> dataDayMap = getBySingleGroupForDay(HOUR_GROUP, HOUR_LABEL);
        return dataDayMap.get(VocabularyStatsType.SKIPLESS_UNLOCKS_ABSOLUTE);
    }


    /**
     * Week getters group by weekday number (%w) and label each entry with the weekday name (%a) of
     * its timestamp.
     */
    public VocabularyStatsData getTotalUnlocksOverWeek() {
        Map<VocabularyStatsType, VocabularyStatsData> dataWeekMap = getBySingleGroupForWeek(WEEK_GROUP, WEEK_LABEL);
        return dataWeekMap.get(VocabularyStatsType.UNLOCKS_AVG);
    }

    public VocabularyStatsData getSkipsOverWeek() {
        Map<VocabularyStatsType, VocabularyStatsData> dataWeekMap = getBySingleGroupForWeek(WEEK_GROUP, WEEK_LABEL);
        return dataWeekMap.get(VocabularyStatsType.SKIPS_PERCENT);
    }

    public VocabularyStatsData getErrorsOverWeek() {
        Map<VocabularyStatsType, VocabularyStatsData> dataWeekMap = getBySingleGroupForWeek(WEEK_GROUP, WEEK_LABEL);
        return dataWeekMap.get(VocabularyStatsType.ERRORS_PERCENT);
    }

    public VocabularyStatsData getSpeedOverWeek() {
        Map<VocabularyStatsType, VocabularyStatsData> dataWeekMap = getBySingleGroupForWeek(WEEK_GROUP, WEEK_LABEL);
        return dataWeekMap.get(VocabularyStatsType.SPEED_MS_AVERAGE);
    }

    public Map<VocabularyStatsType, VocabularyStatsData> getAllOverWeek() {
        Map<VocabularyStatsType, VocabularyStatsData> dataWeekMap = getBySingleGroupForWeek(WEEK_GROUP, WEEK_LABEL);
        return dataWeekMap;
    }

    public VocabularyStatsData getSkiplessUnlocksOverWeek() {
        Map<VocabularyStatsType, VocabularyStatsData> dataDayMap = getBySingleGroupForWeek(WEEK_GROUP, WEEK_LABEL);
        return dataDayMap.get(VocabularyStatsType.SKIPLESS_UNLOCKS_ABSOLUTE);
    }


    /**
     * Month getters group and label by day of month over the last 31 days and share one cache.
     */
    public VocabularyStatsData getTotalUnlocksOverMonth() {
        Map<VocabularyStatsType, VocabularyStatsData> vocabularyDataMapForMonth = getBySingleGroupForMonth(MONTH_GROUP, MONTH_LABEL);
        return vocabularyDataMapForMonth.get(VocabularyStatsType.UNLOCKS_AVG);

    }

    public VocabularyStatsData getSkiplessUnlocksOverMonth() {
        Map<VocabularyStatsType, VocabularyStatsData> vocabularyDataMapForMonth = getBySingleGroupForMonth(MONTH_GROUP, MONTH_LABEL);
        return vocabularyDataMapForMonth.get(VocabularyStatsType.SKIPLESS_UNLOCKS_ABSOLUTE);
    }

    public VocabularyStatsData getSkipsOverMonth() {
        Map<VocabularyStatsType, VocabularyStatsData> vocabularyDataMapForMonth = getBySingleGroupForMonth(MONTH_GROUP, MONTH_LABEL);
        return vocabularyDataMapForMonth.get(VocabularyStatsType.SKIPS_PERCENT);
    }

    public VocabularyStatsData getErrorsOverMonth() {
        Map<VocabularyStatsType, VocabularyStatsData> vocabularyDataMapForMonth = getBySingleGroupForMonth(MONTH_GROUP, MONTH_LABEL);
        return vocabularyDataMapForMonth.get(VocabularyStatsType.ERRORS_PERCENT);
    }

    public VocabularyStatsData getSpeedOverMonth() {
        Map<VocabularyStatsType, VocabularyStatsData> vocabularyDataMapForMonth = getBySingleGroupForMonth(MONTH_GROUP, MONTH_LABEL);
        return vocabularyDataMapForMonth.get(VocabularyStatsType.SPEED_MS_AVERAGE);
    }

    /**
     * Reads the rounds-and-knowledge cache, which holds only the ALL_ROUNDS_ABSOLUTE and KNOWLEDGE
     * series.
     */
    public Map<VocabularyStatsType, VocabularyStatsData> getAllRoundsAndKnowledgeOverMonth() {
        Map<VocabularyStatsType, VocabularyStatsData> dataMonthMap = getAllRoundsAndKnowledgeForMonth(MONTH_GROUP, MONTH_LABEL);
        return dataMonthMap;

    }

    public Map<VocabularyStatsType, VocabularyStatsData> getAllOverMonth() {
        Map<VocabularyStatsType, VocabularyStatsData> dataMonthMap = getBySingleGroupForMonth(MONTH_GROUP, MONTH_LABEL);
        return dataMonthMap;
    }


    /**
     * Looks up the word-count threshold and its percentage for the understanding sentence.
     */
    private static final class NumberPair {

        private int words;
        private int percentage;

        private NumberPair(int words, int percentage) {
            this.words = words;
            this.percentage = percentage;
        }

        /**
         * Maps a word count to a percentage. SparseIntArray keeps keys sorted ascending, which the
         * lookup below relies on.
         */
        private static SparseIntArray understandingList = new SparseIntArray();
        static {
            understandingList.put(200,60);
            understandingList.put(300,70);
            understandingList.put(500,75);
            understandingList.put(1000,80);
            understandingList.put(1500,83);
            understandingList.put(2000,85);
            understandingList.put(3000,87);
            understandingList.put(4000,89);
        }

        public static SparseIntArray getUnderstandingsList() {
            return understandingList;
        }

        public int getWords() {
            return words;
        }

        public int getPercentage() {
            return percentage;
        }

        /**
         * Returns the first threshold strictly above the learned count. 250 learned gives (300,
         * 70); exactly 200 gives (300, 70). At 4000 or more no key is larger, so the fixed pair
         * (199, 60) is returned.
         */
        public static NumberPair getNumberPairForWordsUnderstandingString() {
            int wordsLearned = VocabularyItemDao.getLearnedItemsForTargetLanguage();
            SparseIntArray numberPairs = getUnderstandingsList();

            for(int i = 0; i < numberPairs.size(); i++) {

                if(numberPairs.keyAt(i) > wordsLearned) {
                    NumberPair pair = new NumberPair(numberPairs.keyAt(i), numberPairs.valueAt(i));
                    return pair;
                }

            }
            return new NumberPair(199, 60);
        }

    }





}
