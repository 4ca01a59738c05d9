/*
 * Chooses how a typed answer is graded for a vocabulary item. A LanguageFuzzyMatch for the answer
 * language is returned only when three things hold: the item is a language item, its answer with
 * pre- and postfix is shorter than 48 characters, and no pattern of the unsuitable-character list
 * is found in that answer. Every other case logs its reason and falls back to OtherFuzzyMatch.
 */
package co.syvizo.m.keyboardgame.util;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.types.keyboard.util.FuzzyMatchConstants;

import java.util.regex.Pattern;

public class FuzzyMatchFactory {

    private static final LLog LOG = LLogImpl.getLogger(FuzzyMatchFactory.class);

    private FuzzyMatchFactory() {}

    /**
     * Uses find, not a full match, so a pattern found anywhere in the answer makes it unsuitable;
     * the loop stops at the first hit, and an empty pattern list leaves every answer suitable.
     */
    private static boolean areCharactersSuitable(String correctAnswer) {
        for(Pattern pattern : FuzzyMatchConstants.UNSUITABLE_CHARACTER_LIST) {
            if(pattern.matcher(correctAnswer).find()) {
                return false;
            }
        }

        return true;
    }

    public static FuzzyMatch getFuzzyMatch(VocabularyItem vocabularyItem) {
        if(vocabularyItem.isLanguage()) {
            // The length limit below counts the prefix and postfix too. A combined string of 47
            // characters passes; one of 48 falls back to OtherFuzzyMatch.
            String correctAnswer = vocabularyItem.getAnswerWithPreAndPostfix();
            // String must be smaller than 48 characters if we use Regex
            if (correctAnswer.length() < 48) {
                // and no characters may be contained which make problems

                if (areCharactersSuitable(correctAnswer)) {
                    return new LanguageFuzzyMatch(vocabularyItem.getAnswerLanguageId());
                } else {
                    LOG.i("Characters not suitable, returning other fuzzy match " + vocabularyItem);
                }
            } else { // item is too long
                LOG.i("Item too long, returning other fuzzy match " + vocabularyItem);
            }
        } else {
            LOG.i("No language pack, returning other fuzzy match " + vocabularyItem);
        }

        return new OtherFuzzyMatch();
    }
}
