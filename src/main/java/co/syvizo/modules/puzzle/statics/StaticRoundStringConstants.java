/*
 * Literal question and answer texts for the developer placeholder rounds built in
 * StaticVocabRoundProvider, as a short pair and a long pair; the Random test round picks one pair.
 */
package co.syvizo.modules.puzzle.statics;

public class StaticRoundStringConstants {
    public static final String TEST_SHORT_STRING_QUEST = "Test this";
    public static final String TEST_SHORT_STRING_ANSWER = "No, thanks.";
    public static final String TEST_LONG_STRING_QUEST = "What is pink and has a (long) long tail?";
    public static final String TEST_LONG_STRING_ANSWER = "That is the pink panther with a cup of coffee in his hand.";

    public static final String DEV_NULL_QUESTION = "DEV NULL QUESTION";
    public static final String DEV_NULL_ANSWER = "DEV NULL ANSWER";
}
