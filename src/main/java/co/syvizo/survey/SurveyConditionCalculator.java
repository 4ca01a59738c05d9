/*
 * Computes a survey question's show probability in percent from its offset plus the share of the
 * question's time slot that has already passed.
 */
package co.syvizo.survey;

import co.syvizo.util.TimeValueUtil;

/***
 * Helpers class to hold the dice-calculation to decide
 * if {@link SurveyQuestion} should be shown or not
 */
public class SurveyConditionCalculator {

    private static final int MAX_PERCENT_MULTIPLIER = 100;

    private long offsetProbability;
    private long timePassed;
    private long timeSlotDelta;


    public SurveyConditionCalculator(SurveyQuestion question, String currrentTimeSlot) {
        calculateConditionTerms(question, currrentTimeSlot);
    }

    private void calculateConditionTerms(SurveyQuestion question, String currrentTimeSlot) {
        offsetProbability = question.getProbabilityOffset();
        long timeSlotSart = TimeValueUtil.convertToMilliseconds(question.getTimeSlotStart());
        long timeSlotEnd = TimeValueUtil.convertToMilliseconds(question.getTimeSlotEnd());
        timeSlotDelta = timeSlotEnd - timeSlotSart;
        timePassed = TimeValueUtil.convertToMilliseconds(currrentTimeSlot) - timeSlotSart;
    }

    public int calculateProbability() {
        // Offset 10 in a four-hour slot with two hours passed gives 10 + 100 * 0.5 = 60. A
        // zero-length slot yields infinity or NaN, which the int cast turns into Integer.MAX_VALUE
        // or 0.
        return (int) (offsetProbability + MAX_PERCENT_MULTIPLIER * (((float)timePassed) / timeSlotDelta));

    }

}
