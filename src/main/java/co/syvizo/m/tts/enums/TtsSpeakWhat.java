/*
 * Chooses which side of a vocabulary item is read aloud and builds the text to speak from its
 * prefix, main text and postfix, passed through a TtsReplacer for that side's language. Question
 * is deprecated but still handled.
 */
package co.syvizo.m.tts.enums;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.tts.misc.TtsReplacer;

import org.apache.commons.lang3.StringUtils;

public enum TtsSpeakWhat implements IntEnum
{

    Answer(1),
    @Deprecated Question(2),

    ;

    private final int enumId;

    TtsSpeakWhat(int enumId)
    {
        this.enumId = enumId;
    }

    @Override
    public int getEnumId()
    {
        return enumId;
    }


    /**
     * StringUtils.join with no separator concatenates the three parts directly and treats null
     * parts as empty. The TtsReplacer uses the language of the side being spoken, answer or
     * question.
     */
    public String getTtsText(VocabularyItem vocabularyItem)
    {
        switch (this)
        {
            case Answer:
                String answerAndChapter = StringUtils.join(vocabularyItem.getAnswerPrefix(), vocabularyItem.getAnswer(), vocabularyItem.getAnswerPostfix());
                return new TtsReplacer(vocabularyItem.getAnswerLanguageId()).replace(answerAndChapter);

            case Question:
                String questionAndChapter = StringUtils.join(vocabularyItem.getQuestionPrefix(), vocabularyItem.getQuestion(), vocabularyItem.getQuestionPostfix());
                return new TtsReplacer(vocabularyItem.getQuestionLanguageId()).replace(questionAndChapter);

            default:
                ExceptionHandler.logAndSendException(new MissedCaseException(this));
                // Reached only for a constant without a case; the literal string "EMPTY" is
                // returned after the report.
                return "EMPTY";
        }
    }

}
