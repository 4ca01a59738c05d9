package co.syvizo.survey;

import android.text.format.DateUtils;

import co.syvizo.UYBApplication;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.TimeValueUtil;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import co.syvizo.m.application.log.LLogImpl;

/***
 * Helper class to decide, if a Survey should be shown or not
 * <br />
 * This is based on the current time slot, the app lifetime, the daily survey value counter
 * (reset when the next day starts) and a dice for probability.
 */
public class SurveyConditionController {

    private static final int MAX_DICE_RANDOM_NUMBER = 100;

    private static final LLog LOG = LLogImpl.getLogger(SurveyConditionController.class);


    private SurveyConditionController() {
    }

    /**
     * Throws a dice to decide if survey should be shown or not
     * @return surveyConditionResult in case there win, or empty survey in case there is no winner
     */
    private static SurveyConditionResult diceForSurveyQuestion(SurveyConditionResult surveyConditionResult, String currrentTimeSlot) {
        SurveyQuestion question = surveyConditionResult.getSurveyQuestion();
        SurveyConditionCalculator holder = new SurveyConditionCalculator(question, currrentTimeSlot);
        int probabillity = holder.calculateProbability();

        // nextInt gives 0..99, and the survey wins when dice < probability. So a probability of 0
        // or less never wins, 100 or more always wins, and 60 wins in 60 of 100 throws.
        int dice = new Random().nextInt(MAX_DICE_RANDOM_NUMBER);

        if(dice >= probabillity) {
            return new SurveyConditionResult();
        } else {
            return surveyConditionResult;
        }
    }

    /***
     * Peak for some conditions, to decide, if a {@link co.syvizo.survey.SurveyQuestion} should be shown or not
     * If not {@link SurveyConditionResult#isSurveyFound()} will be false.
     * In case its true, there is a potential option to jump into the SurveyActivity
     * @return Container which holds the decision, if a survey will be shown or not
     */
    public static SurveyConditionResult findSurveyDependOnConditions() {

        long now = System.currentTimeMillis();
        // The daily counter is read, and reset if due, before the database query, so the query
        // sees today's value.
        long currentSurveyValue = getAndResetValueCounterIfNeeded(now);
        String currrentTimeSlot = TimeValueUtil.createCurrentTimeSlotString(now);
        // Milliseconds to whole minutes, truncated: 150000 ms gives 2.
        long appLifeTimeInMinutes = UYBApplication.appLifetime() / 60000;

        SurveyConditionResult surveyConditionResult = findSurveyInDatabase(currrentTimeSlot,
                now,
                currentSurveyValue,
                appLifeTimeInMinutes);


        // Returns a fresh empty result rather than the one from the query, so callers get
        // surveyFound false and a null question.
        if (false == surveyConditionResult.isSurveyFound()) {
            // No survey found matched the condition
            LOG.d("no survey matched the condition");
            return new SurveyConditionResult();
        }

        surveyConditionResult = diceForSurveyQuestion(surveyConditionResult, currrentTimeSlot);
        return surveyConditionResult;
    }

    /***
     * Check for {@link co.syvizo.preferences.APP_PREFERENCE#SURVEY_NEXT_RESET_DATE_IN_MS}
     * in combination with now to find out, if value have to been counted or reseted
     */
    private static long getAndResetValueCounterIfNeeded(long now) {

        // The default of 0 makes the very first check reset the counter and store a first reset
        // date.
        long nextDateReset = PreferenceDao.getPreferenceLong(APP_PREFERENCE.SURVEY_NEXT_RESET_DATE_IN_MS, 0L);
        long valueCounter = PreferenceDao.getPreferenceLong(APP_PREFERENCE.SURVEY_VALUE_COUNTER, 0L);

        // Once the stored reset moment is reached, the persisted counter and the returned value
        // both go back to 0.
        if(now >= nextDateReset) {
            resetValueCounter(now);
            valueCounter = 0L;
        }

        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(nextDateReset);

        return valueCounter;

    }


    /***
     * 1. Set next reset date to 24 hours on top of the start of the current date
     * 2. Reset the current value counter
     * @param now current time in milliseconds
     */
    public static void resetValueCounter(long now) {
        long startOfDay = TimeValueUtil.getDateStartMilliseconds(now);
        long startOfNextDay = startOfDay + DateUtils.DAY_IN_MILLIS + 1L; // +1 because the reset check is "now >= next reset date"
        PreferenceDao.setPreferenceLong(APP_PREFERENCE.SURVEY_NEXT_RESET_DATE_IN_MS, startOfNextDay);
        PreferenceDao.setPreferenceLong(APP_PREFERENCE.SURVEY_VALUE_COUNTER, 0L);
    }

    /**
     * Search in DB, which {@link SurveyQuestion} matches all conditions
     * @return appropriate SurveyQuestion with survey result
     */
    private static SurveyConditionResult findSurveyInDatabase(String currrentTimeSlot, long now, long currentSurveyValue, long appLifeTimeInMinutes) {

        SurveyConditionResult surveyConditionResult = null;

        // A database failure is reported and turned into an empty result, so the caller sees "no
        // survey" instead of an exception.
        try {
            surveyConditionResult = SurveyQuestionDao.getSurveyQuestionDependOnCondition(currrentTimeSlot,
                    now,
                    currentSurveyValue,
                    appLifeTimeInMinutes);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            surveyConditionResult = new SurveyConditionResult();
        }

        return surveyConditionResult;
    }


    /**
     * Adds surveyValue from {@link co.syvizo.survey.SurveyQuestion} to addup current
     * value counter ({@link APP_PREFERENCE#SURVEY_VALUE_COUNTER}).
     */
    public static void updateSurveyValueCounter(SurveyQuestion surveyQuestion) {
        long currentValue = PreferenceDao.getPreferenceLong(APP_PREFERENCE.SURVEY_VALUE_COUNTER, 0L);
        currentValue += surveyQuestion.getSurveyValue();
        PreferenceDao.setPreferenceLong(APP_PREFERENCE.SURVEY_VALUE_COUNTER, currentValue);
    }


}
