package co.syvizo.survey;

/***
 * Returnvalue for method {@link co.syvizo.survey.SurveyConditionController#findSurveyDependOnConditions()}<br />
 * Holds state if survey should be shown (TRUE) or not (FALSE)
 */
public class SurveyConditionResult {

    /**
     * False and null together unless a non-null question was given.
     */
    private boolean surveyFound;
    private SurveyQuestion surveyQuestion;

    /***
     * Set internal state surveyFound depend on param
     */
    public SurveyConditionResult(SurveyQuestion surveyQuestion) {
        this.surveyFound = (surveyQuestion == null) ? false : true;
        this.surveyQuestion = surveyQuestion;
    }

    /***
     * Default constructor
     */
    public SurveyConditionResult() {

    }

    /**
     * @return true if a {@link SurveyQuestion} should be shown
     */
    public boolean isSurveyFound() {
        return surveyFound;
    }

    /**
     * Sets internal state to true if surveyQuestion is not null
     *
     * @param surveyQuestion matched the conditions
     */
    public void setSurveyQuestion(SurveyQuestion surveyQuestion) {
        this.surveyFound = (surveyQuestion == null) ? false : true;
        this.surveyQuestion = surveyQuestion;
    }

    /***
     * @return Holds survey question object when ({@link #setSurveyQuestion(SurveyQuestion)})
     */
    public SurveyQuestion getSurveyQuestion() {
        return surveyQuestion;
    }

    @Override
    public String toString() {

        String result = String.format("surveyFound: %b \n%s", surveyFound, (null == surveyQuestion) ? "null" : surveyQuestion.toString());

        return result;
    }
}
