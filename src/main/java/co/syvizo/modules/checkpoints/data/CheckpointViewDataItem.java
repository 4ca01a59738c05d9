/*
 * Wraps one vocabulary item for a checkpoint screen and pairs it with the answer the user types
 * and a flag marking the final item. The two language names are looked up once in the constructor
 * and cached. The texts and language ids are read from the wrapped item on every call.
 */
package co.syvizo.modules.checkpoints.data;

import co.syvizo.database.dao.VocabularyLanguageDao;
import co.syvizo.database.model.Language;
import co.syvizo.database.model.VocabularyItem;

public class CheckpointViewDataItem {

    private String userAnswer;
    private final boolean lastItem;
    private VocabularyItem vocabularyItem;

    private String answerLanguageName;
    private String questionLanguageName;

    public CheckpointViewDataItem(VocabularyItem vocabularyItem, boolean lastItem) {
        this.vocabularyItem = vocabularyItem;
        this.lastItem = lastItem;

        // Each lookup runs once, at construction. If an id resolves to no language, the matching
        // name field stays null, so callers of the name getters must allow for null.
        Language language = VocabularyLanguageDao.tryGetLanguageById(vocabularyItem.getAnswerLanguageId());
        if (language != null) {
            answerLanguageName = language.getLanguage();
        }

        language = VocabularyLanguageDao.tryGetLanguageById(vocabularyItem.getQuestionLanguageId());
        if (language != null) {
            questionLanguageName = language.getLanguage();
        }

    }

    public void setUserAnswer(String answer) {
        userAnswer = answer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * The expected answer comes from the item's question field, and getExercise below returns its
     * answer field. Changing either getter changes what the user is asked and what they are graded
     * against.
     */
    public String getCorrectAnswer() {
        return vocabularyItem.getItemQuestion();
    }

    public String getExercise() {
        return vocabularyItem.getItemAnswer();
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

    public String getQuestionLanguageName() {
        return questionLanguageName;
    }

    public boolean isLastItem() {
        return lastItem;
    }
}
