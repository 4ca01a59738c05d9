/*
 * Turns a vocabulary option into a SparseArray of six strings stored under the KEY_ constants,
 * checks such an array, logs it, and builds the styled exercise text. Each reader picks between
 * the question and the answer side, with their prefixes and postfixes, by a single flag, so the
 * vocabulary and translated slots always hold opposite sides of the same option.
 */
package co.syvizo.util;

import android.text.SpannableStringBuilder;
import android.util.SparseArray;

import co.syvizo.database.model.VocabularyItem;
import co.syvizo.database.model.VocabularyOption;
import co.syvizo.database.model.VocabularyRoundVocable;

/**
 * This class holds the methods to handle stuff of a Vocabulary {@link android.util.SparseArray}
 */
public final class VocabularyStringHelper {
    private static final LLog LOG = LLog.getLogger(VocabularyStringHelper.class);

    private VocabularyStringHelper(){}

    /**
     * Keys into the solution array; createSolutionArray fills all six, and logOption and
     * isValidSolutionArray read them back by these numbers.
     */
    public static final int KEY_VOCABULARY_TEXT = 0;
    public static final int KEY_TRANSLATED_TEXT = 1;
    public static final int KEY_PREFIX_VOCAB = 2;
    public static final int KEY_POSTFIX_VOCAB = 3;
    public static final int KEY_PREFIX_TRANS = 4;
    public static final int KEY_POSTFIX_TRANS = 5;

    public static void logOption(int optionNumber, SparseArray<String> solutionArray) {
        LOG.d("Option number: " + optionNumber);
        LOG.d("Words \"" + solutionArray.get(KEY_VOCABULARY_TEXT) + "\" - \"" + solutionArray.get(KEY_TRANSLATED_TEXT) + "\"");
        LOG.d("Vocab: " + solutionArray.get(KEY_VOCABULARY_TEXT));
        LOG.d("V.Prefix: " + solutionArray.get(KEY_PREFIX_VOCAB) + " V.Postfix: " + solutionArray.get(KEY_POSTFIX_VOCAB));
        LOG.d("Trans: " + solutionArray.get(KEY_TRANSLATED_TEXT));
        LOG.d("T.Prefix: " + solutionArray.get(KEY_PREFIX_TRANS) + " T.Postfix: " + solutionArray.get(KEY_POSTFIX_TRANS));
        LOG.d("=======================");
    }

    /**
     * Create a data {@link android.util.SparseArray} for a puzzle out of an option.
     * @param option The option
     * @return solutionArray
     */
    public static SparseArray<String> createSolutionArray(boolean isFlipped, VocabularyOption option) {
        SparseArray<String> solutionArray = new SparseArray<>();
        // The vocabulary slots take the side chosen by the negated flag and the translated slots
        // the other side: with isFlipped false, the vocabulary text is the answer and the
        // translated text the question; with true, the reverse.
        solutionArray.put(KEY_VOCABULARY_TEXT, getAnswerOrQuestion(!isFlipped, option));
        solutionArray.put(KEY_PREFIX_VOCAB, getAnswerOrQuestionPreFix(!isFlipped, option));
        solutionArray.put(KEY_POSTFIX_VOCAB, getAnswerOrQuestionPostFix(!isFlipped, option));
        solutionArray.put(KEY_TRANSLATED_TEXT, getAnswerOrQuestion(isFlipped, option));
        solutionArray.put(KEY_PREFIX_TRANS, getAnswerOrQuestionPreFix(isFlipped, option));
        solutionArray.put(KEY_POSTFIX_TRANS, getAnswerOrQuestionPostFix(isFlipped, option));

        return solutionArray;
    }

    public static boolean isValidSolutionArray(SparseArray<String> solutionArray) {
        String optionQuestion = solutionArray.get(KEY_VOCABULARY_TEXT);
        String optionAnswer = solutionArray.get(KEY_TRANSLATED_TEXT);

        // Only the two main texts are checked; null prefixes or postfixes still count as valid,
        // and a key that was never put reads as null.
        return (optionQuestion == null || optionAnswer == null)? false : true;
    }

    private static String getAnswerOrQuestionPostFix(boolean isFlipped, VocabularyRoundVocable option) {
        return (isFlipped)? option.getAnswerPostfix() : option.getQuestionPostfix();
    }

    private static String getAnswerOrQuestionPreFix(boolean isFlipped, VocabularyRoundVocable option) {
        return (isFlipped)? option.getAnswerPrefix() : option.getQuestionPrefix();
    }

    /**
     * A true flag selects the answer side and false the question side; the prefix and postfix
     * helpers follow the same rule, so all three values always come from one side.
     */
    private static String getAnswerOrQuestion(boolean isFlipped, VocabularyRoundVocable option) {
        return (isFlipped)? option.getAnswer() : option.getQuestion();
    }

    public static SpannableStringBuilder getExerciseText(boolean isFlipped, VocabularyItem vocabularyOption) {
        // Unlike createSolutionArray, the flag is passed here unnegated, so an unflipped item
        // shows its question with its own prefix and postfix.
        String vocable = getAnswerOrQuestion(isFlipped, vocabularyOption);
        String preFix = getAnswerOrQuestionPreFix(isFlipped, vocabularyOption);
        String postFix = getAnswerOrQuestionPostFix(isFlipped, vocabularyOption);

        return StyleSpanHelper.getStyledVocabularyReviewSpan(preFix, vocable, postFix);
    }
}
