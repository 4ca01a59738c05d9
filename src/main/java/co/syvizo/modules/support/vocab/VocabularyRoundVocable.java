/*
 * Exposes a vocable's question and answer text, each with prefix and postfix.
 */
package co.syvizo.modules.support.vocab;

public interface VocabularyRoundVocable
{
    String getAnswerPostfix();
    String getAnswerPrefix();
    String getQuestionPostfix();
    String getQuestionPrefix();

    String getAnswer();
    String getQuestion();
}
