/*
 * One vocabulary entry in the creator: its stored question, answer and options, the new texts set
 * while editing, edit checks, and a done step.
 */
package co.syvizo.m.creator;

import co.syvizo.m.creator.database.PackCreatorItemOption;

import java.util.List;

public interface CreatorVocabularyItem {

    String getQuestion();
    String getAnswer();
    List<PackCreatorItemOption> getOptions();


    boolean isEmpty();

    boolean isEditValid();
    boolean userMadeChanges();
    void setNewAnswerText(String text);
    void setNewQuestionText(String text);
    String getNewAnswer();
    String getNewQuestion();

    void done();


}
