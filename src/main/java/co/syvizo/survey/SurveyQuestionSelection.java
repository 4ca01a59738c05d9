/*
 * Records the user's answer to one survey question in the survey_answers table: which question it
 * is for, the chosen answer number and its text, and an answer time. SurveyQuestionSelectionDao
 * creates these rows and later updates them using the column name constants.
 */
package co.syvizo.survey;

import co.syvizo.m.application.database.model.SequentialModelParent;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = SurveyQuestionSelection.TABLE_NAME)
public class SurveyQuestionSelection extends SequentialModelParent {

    public static final String SURVEY_ID = "surveyId";
    public static final String ANSWER_INDEX = "answerIndex";
    public static final String ANSWER_STRING = "answerString";
    public static final String ANSWER_TIME = "answerTime";

    public static final String TABLE_NAME = "survey_answers";

    /**
     * Unique, so the table holds at most one selection per question; the INSERT OR IGNORE in the
     * DAO relies on this to keep an answer that is already stored.
     */
    @DatabaseField(unique = true)
    private int surveyId;

    @DatabaseField
    private int answerIndex;

    /**
     * Defaults to empty, so a selection built in code starts with no null text.
     */
    @DatabaseField
    private String answerString = "";

    @DatabaseField
    private int answerTime;

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public void setAnswerIndex(int answer) {
        this.answerIndex = answer;
    }

    public String getAnswerString() {
        return answerString;
    }

    public void setAnswerString(String answerString) {
        this.answerString = answerString;
    }

    @Override
    public String toString() {
        return String.format("SurveyQuestionSelection\n\tsurveyId: %d\n\tanswer: %d\n\tanswerString: %s\n",
                surveyId, answerIndex, answerString);
    }
}
