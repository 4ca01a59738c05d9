package co.syvizo.database.model;

/**
 * Interface for a VocabularyItem served by a VocabularyRound
 */

public interface VocabularyRoundVocable {

    String getQuestion();

    String getAnswer();

    /**
     * Prefixes and postfixes may be null. WordListElement turns null into an empty string.
     */
    String getQuestionPrefix();

    String getQuestionPostfix();

    String getAnswerPrefix();

    String getAnswerPostfix();

}
