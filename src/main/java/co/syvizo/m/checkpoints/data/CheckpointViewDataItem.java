/*
 * Pairs one vocabulary item on a checkpoint screen with the user's answer and the display name of
 * the answer language. The language name is resolved once in the constructor through LanguageDao.
 * If no language is found, it falls back to a string resource. The other getters read through to
 * the item on each call.
 */
package co.syvizo.m.checkpoints.data;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.model.Language;

public class CheckpointViewDataItem {

    /**
     * Stays null until setUserAnswer is called, since the constructor never sets it.
     */
    private String userAnswer;
    private VocabularyItem vocabularyItem;
    private String answerLanguageName;

    /**
     * An instance of {@link VocabularyItem} that is needed to be checked
     * in this round of checkpoint
     *
     * @param vocabularyItem
     */
    public CheckpointViewDataItem(VocabularyItem vocabularyItem, Context context) {
        this.vocabularyItem = vocabularyItem;
        Language languageById = LanguageDao.getLanguageById(vocabularyItem.getAnswerLanguageId());

        // The fallback keeps answerLanguageName non-null when the lookup returns null.
        if (languageById == null) {
            answerLanguageName = context.getString(R.string.checkpoint_missing_lang_fallback);
        } else {
            answerLanguageName = languageById.getLanguage();
        }
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getCorrectAnswer() {
        return vocabularyItem.getAnswerWithPreAndPostfix();
    }

    public String getExercise() {
        return vocabularyItem.getQuestionWithPreAndPostfix();
    }

    public int getAnswerLanguageId() {
        return vocabularyItem.getAnswerLanguageId();
    }

    public int getQuestionLanguageId() {
        return vocabularyItem.getQuestionLanguageId();
    }

    public String getAnswerLanguageName() {
        return answerLanguageName;
    }



}
