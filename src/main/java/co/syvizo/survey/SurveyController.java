package co.syvizo.survey;

import co.syvizo.preferences.UYBPreferenceHelper;

/***
 * Decides whether a {@link co.syvizo.survey.SurveyQuestion} should be shown and holds the found question
 */
public class SurveyController {

    /**
     * Static, so the last match is shared by all callers. It is only overwritten on a new match,
     * so after a failed check the previous question is still returned.
     */
    private static SurveyQuestion question = null;

    /***
     * Calls check for survey conditions
     * @return true, if survey should be shown
     */
    public static boolean shouldShowSurveyNow() {
        boolean okay;
        // While surveys are inactive, no condition check or dice throw runs.
        if (!UYBPreferenceHelper.isSurveyActive(true)) {
            okay = false;
        } else {
            okay = receiveAndHandleSurvey();
        }
        return okay;
    }


    /***
     * Finds matching {@link co.syvizo.survey.SurveyQuestion}
     * @return - true, when there is a match - false when not
     */
    private static boolean receiveAndHandleSurvey() {
        SurveyConditionResult surveyConditionResult = SurveyConditionController.findSurveyDependOnConditions();
        boolean returnValue = true;
        if (!surveyConditionResult.isSurveyFound()) {
            returnValue = false;
        } else {
            question = surveyConditionResult.getSurveyQuestion();
        }
        return returnValue;
    }

    /***
     * @return null if a survey was not found, otherwise result
     */
    public static SurveyQuestion getSurveyQuestion() {
        return question;
    }
}
