/*
 * Adapts an existing vocabulary item to the creator's edit interface, starting the edit fields
 * from the item's current text and comparing against it. Nothing is saved: done does nothing, and
 * the option list is a fresh empty list on each call.
 */
package co.syvizo.m.creator.edit.data;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.creator.CreatorVocabularyItem;
import co.syvizo.m.creator.database.PackCreatorItemOption;

import java.util.ArrayList;
import java.util.List;

public class CreatorVocabularyEditItem implements CreatorVocabularyItem {

    private final VocabularyItem item;
    private String newAnswer;
    private String newQuestion;

    public CreatorVocabularyEditItem(VocabularyItem item) {
        this.item = item;
        this.newAnswer = item.getAnswer();
        this.newQuestion = item.getQuestion();
    }

    @Override
    public void done() {

    }

    @Override
    public String getAnswer() {
        return item.getAnswer();
    }

    @Override
    public String getNewAnswer() {
        return newAnswer;
    }

    @Override
    public String getNewQuestion() {
        return newQuestion;
    }

    @Override
    public List<PackCreatorItemOption> getOptions() {
        return new ArrayList<PackCreatorItemOption>();
    }

    @Override
    public String getQuestion() {
        return item.getQuestion();
    }

    @Override
    public boolean isEditValid() {
        return !this.isEmpty();
    }

    @Override
    public boolean isEmpty() {
        // Empty when either edit field is null or empty: answer "dog" with question "" is empty,
        // so isEditValid is false.
        if (newAnswer != null && newQuestion != null) {
            if (! newAnswer.isEmpty()) {
                return newQuestion.isEmpty();
            }
        }

        return true;
    }

    @Override
    public void setNewAnswerText(String text) {
        this.newAnswer = text;
    }

    @Override
    public void setNewQuestionText(String text) {
        this.newQuestion = text;
    }

    @Override
    public boolean userMadeChanges() {
        // Reports a change if either edit field differs from the item's text, checking the answer
        // first.
        if (getAnswer().equals(this.newAnswer)) {
            if (! getQuestion().equals(this.newQuestion)) {
                return true;
            }

            return false;
        }

        return true;
    }
}
