/*
 * View model for one keyboard-game exercise wrapping a VocabularyItem. The text-to-speech
 * arguments for the answer and the answer language's display name are resolved once in the
 * constructor. The question, correct answer and language ids are read live from the item. It also
 * holds the user's typed answer, which stays null until setUserAnswer is called.
 */
package co.syvizo.m.keyboardgame.data;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.misc.TtsArguments;

public class KeyboardGameViewDataItem
{
    private String userAnswer;
    private VocabularyItem vocabularyItem;
    private TtsArguments ttsArguments;
    private String answerLanguageName;

    public KeyboardGameViewDataItem(VocabularyItem vocabularyItem)
    {
        this.vocabularyItem = vocabularyItem;
        // Arguments are taken for speaking the answer side, not the question.
        this.ttsArguments = vocabularyItem.getTtsArguments(TtsSpeakWhat.Answer);

        // A language id with no database row yields an empty name instead of null, so callers can
        // display the name without checking.
        Language language = LanguageDao.getLanguageById(vocabularyItem.getAnswerLanguageId());
        if (language != null)
        {
           answerLanguageName = language.getLanguage();
        }
        else
        {
            answerLanguageName = "";
        }
    }

    public TtsArguments getTtsArguments()
    {
        return ttsArguments;
    }


    public String getUserAnswer()
    {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer)
    {
        this.userAnswer = userAnswer;
    }

    public String getCorrectAnswer()
    {
        // Returns the answer text with its prefix and postfix, the same value getDebugAnswer
        // returns.
        return vocabularyItem.getAnswerWithPreAndPostfix();
    }

    public String getExercise()
    {
        return vocabularyItem.getQuestionWithPreAndPostfix();
    }

    public int getAnswerLanguageId()
    {
        return vocabularyItem.getAnswerLanguageId();
    }

    public int getQuestionLanguageId()
    {
        return vocabularyItem.getQuestionLanguageId();
    }

    public String getAnswerLanguageName()
    {
        return answerLanguageName;
    }

    public String getDebugAnswer()
    {
        return vocabularyItem.getAnswerWithPreAndPostfix();
    }
}
