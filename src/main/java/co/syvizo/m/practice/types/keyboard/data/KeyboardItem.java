/*
 * Wraps a VocabularyItem for a typed-answer exercise. The question, correct answer and language
 * ids are read from the item on each call, while the answer's TTS arguments and language name are
 * looked up once in the constructor. The user's typed answer is stored here and stays null until
 * setUserAnswer is called.
 */
package co.syvizo.m.practice.types.keyboard.data;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.misc.TtsArguments;

public class KeyboardItem {

    private VocabularyItem vocabularyItem;
    private String userAnswer;
    private TtsArguments ttsArguments;
    private String answerLanguageName;

    public KeyboardItem(VocabularyItem vocabularyItem) {
        this.vocabularyItem = vocabularyItem;
        this.ttsArguments = vocabularyItem.getTtsArguments(TtsSpeakWhat.Answer);
        // If no language matches the id, the name falls back to an empty string rather than null.
        Language language = LanguageDao.getLanguageById(vocabularyItem.getAnswerLanguageId());
        if (language != null) {
            this.answerLanguageName = language.getLanguage();
        } else {
            this.answerLanguageName = "";
        }
    }

    public int getAnswerLanguageId() {
        return vocabularyItem.getAnswerLanguageId();
    }

    public String getAnswerLanguageName() {
        return answerLanguageName;
    }

    public String getCorrectAnswer() {
        return vocabularyItem.getAnswerWithPreAndPostfix();
    }

    /**
     * This returns the same text as getCorrectAnswer.
     */
    public String getDebugAnswer() {
        return vocabularyItem.getAnswerWithPreAndPostfix();
    }

    public String getExercise() {
        return vocabularyItem.getQuestionWithPreAndPostfix();
    }

    public int getQuestionLanguageId() {
        return vocabularyItem.getQuestionLanguageId();
    }

    public TtsArguments getTtsArguments() {
        return ttsArguments;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

}
