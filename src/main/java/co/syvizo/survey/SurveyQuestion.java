/*
 * Holds one survey question with up to four answer texts and the scheduling values stored with it.
 * ORMLite maps it to the survey_questions table, and Jackson reads it from JSON while ignoring
 * unknown properties. The string constants repeat the column names so that SurveyQuestionDao can
 * build raw SQL against the same columns. The id comes from SequentialModelParent through getId
 * and setId. Apart from getSolutionString, which maps an answer number to its text, the class only
 * stores and returns values.
 */
package co.syvizo.survey;

import co.syvizo.m.application.database.model.SequentialModelParent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = SurveyQuestion.TABLE_NAME)
public class SurveyQuestion extends SequentialModelParent {

    /**
     * Each constant equals the name of the field it stands for. ORMLite names a column after its
     * field when no columnName is given, so these are also the column names. The INSERT in
     * SurveyQuestionDao lists its columns by these constants, so a renamed field must be matched
     * by its constant.
     */
    public static final String QUESTION = "question";
    public static final String ANSWER1 = "answer1";
    public static final String ANSWER2 = "answer2";
    public static final String ANSWER3 = "answer3";
    public static final String ANSWER4 = "answer4";
    public static final String MIN_SURVEY_DATE_TIME = "minSurveyDatetime";
    public static final String MAX_SURVEY_DATE_TIME = "maxSurveyDatetime";
    public static final String PRIORITY = "priority";
    public static final String SURVEY_VALUE = "surveyValue";
    public static final String TIME_SLOT_START = "timeSlotStart";
    public static final String TIME_SLOT_END = "timeSlotEnd";
    public static final String PROBABILITY_OFFSET = "probabilityOffset";
    public static final String MIN_INSTALLED_DURATION = "minInstalledDuration";

    /**
     * Used both by the DatabaseTable annotation and by the raw statements in SurveyQuestionDao, so
     * the table name is set in one place.
     */
    public static final String TABLE_NAME = "survey_questions";

    @DatabaseField
    private String question;

    @DatabaseField
    private String answer1;

    @DatabaseField
    private String answer2;

    @DatabaseField
    private String answer3;

    @DatabaseField
    private String answer4;

    @DatabaseField
    private long minSurveyDatetime;

    @DatabaseField
    private long maxSurveyDatetime;

    /**
     * The time slot bounds are stored as text, not as numbers, and the condition query also
     * receives the current slot as a string.
     */
    @DatabaseField
    private String timeSlotStart;

    @DatabaseField
    private String timeSlotEnd;

    @DatabaseField
    private long surveyValue;

    @DatabaseField
    private long priority;

    @DatabaseField
    private long probabilityOffset;

    @DatabaseField
    private long minInstalledDuration;

    /**
     * Prints every field except minInstalledDuration, each on its own tab-indented line. getId
     * fills the first %d, and probabilityOffset is printed under the label startProbability.
     */
    @Override
    public String toString() {
        return String.format("SurveyQuestion: " +
                " ID: %d \n \tQuestion: %s \n\tAnswer1: %s \n\tAnswer2: %s \n\tAnswer3: %s \n\tAnswer4: %s \n" +
                "\tminSurveyDatetime: %d \n\tmaxSurveyDatetime: %d \n" +
                "\ttimeSlotStart: %s \n\ttimeSlotEnd: %s \n" +
                "\tsurveyValue: %d \n\tpriority: %d \n\tstartProbability : %d \n" ,
                getId(), question, answer1, answer2, answer3, answer4,
                minSurveyDatetime, maxSurveyDatetime,
                timeSlotStart, timeSlotEnd, surveyValue, priority, probabilityOffset);
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer1() {
        return answer1;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public void setAnswer3(String answer3) {
        this.answer3 = answer3;
    }

    public String getAnswer4() {
        return answer4;
    }

    public void setAnswer4(String answer4) {
        this.answer4 = answer4;
    }

    public long getMinSurveyDatetime() {
        return minSurveyDatetime;
    }

    public void setMinSurveyDatetime(long minSurveyDatetime) {
        this.minSurveyDatetime = minSurveyDatetime;
    }

    public long getMaxSurveyDatetime() {
        return maxSurveyDatetime;
    }

    public void setMaxSurveyDatetime(long maxSurveyDatetime) {
        this.maxSurveyDatetime = maxSurveyDatetime;
    }

    public String getTimeSlotStart() {
        return timeSlotStart;
    }

    public void setTimeSlotStart(String timeSlotStart) {
        this.timeSlotStart = timeSlotStart;
    }

    public String getTimeSlotEnd() {
        return timeSlotEnd;
    }

    public void setTimeSlotEnd(String timeSlotEnd) {
        this.timeSlotEnd = timeSlotEnd;
    }

    public long getSurveyValue() {
        return surveyValue;
    }

    public void setSurveyValue(long surveyValue) {
        this.surveyValue = surveyValue;
    }

    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public long getProbabilityOffset() {
        return probabilityOffset;
    }

    public void setProbabilityOffset(long probabilityOffset) {
        this.probabilityOffset = probabilityOffset;
    }

    public long getMinInstalledDuration() { return minInstalledDuration; }

    public void setMinInstalledDuration(long minInstalledDuration) {
        this.minInstalledDuration = minInstalledDuration;
    }

    /**
     * Maps a 1-based answer number to its text: 1 returns answer1, and so on up to 4, which
     * returns answer4. Any other value returns the empty string rather than null, including 0,
     * which getAllUnansweredSurveyQuestions treats as unanswered. An answer text that was never
     * set still comes back as null.
     */
    public String getSolutionString(int solutionIndex) {

        switch (solutionIndex){
            case 1:
                return answer1;
            case 2:
                return answer2;
            case 3:
                return answer3;
            case 4:
                return answer4;
            default:
                return "";
        }
    }
}
