/*
 * Holds one survey answer as ORMLite-mapped text; PuzzleSurveyRound builds one for each non-empty
 * answer of its question.
 */
package co.syvizo.database.model;

import com.j256.ormlite.field.DatabaseField;
import co.syvizo.m.application.database.model.SequentialModelParent;

public class SurveyOption extends SequentialModelParent {

    /**
     * Column name of the answer field.
     */
    public static final String ANSWER = "answer";
    @DatabaseField
    private String answer;

    SurveyOption() {
        // required by ORMLite
    }

    public SurveyOption(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }
}
