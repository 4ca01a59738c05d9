/*
 * Grades a typed answer against the expected one with three outcomes. An exact string match is
 * correct, and an empty answer is incorrect. Otherwise, language-specific prefixes are stripped
 * from the expected answer and each remaining character is mapped to a regex fragment. If that
 * pattern is found anywhere in the user's answer, the result is inconclusive rather than correct.
 */
package co.syvizo.modules.checkpoints.util;

import co.syvizo.modules.checkpoints.data.CheckpointState;
import co.syvizo.modules.log.LLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FuzzyMatch {

    private static final LLog LOG = LLog.getLogger(FuzzyMatch.class);

    private FuzzyMatch() {
        // utility class
    }

    /**
     * Both strings must be non-null, because equals is called on correctAnwser and isEmpty on
     * userAnswer.
     */
    public static CheckpointState match(int languageId, String correctAnwser, String userAnswer) {
        final CheckpointState result;

        // The comparison is exact and case-sensitive, so "Haus" against "haus" skips this branch
        // and goes on to the fuzzy check.
        if(correctAnwser.equals(userAnswer)) {
            result = CheckpointState.correct;
        } else if(userAnswer.isEmpty()) {
            result = CheckpointState.incorrect;
        } else {
            LOG.v("languageId: " + languageId);
            // strip language specific prefixes (e.g. articles) from the correct answer
            for (String regularExpression : FuzzyMatchConstants.languagePrefixRegexMap.get(languageId)) {
                // replaceFirst removes only the first match of each pattern. The patterns run in
                // list order, so each one sees the text left by the one before.
                correctAnwser = correctAnwser.replaceFirst(regularExpression, "");
            }
            LOG.d("stripped correct answer: " + correctAnwser);

            String regularExpression = createRegex(correctAnwser);
            LOG.d("regular expression: " + regularExpression);

            Matcher m = Pattern.compile(regularExpression).matcher(userAnswer);
            // find is used, not matches, so the pattern may appear anywhere inside a longer user
            // answer and still gives inconclusive.
            if (m.find()) {
                result = CheckpointState.inconclusive;
            } else {
                result = CheckpointState.incorrect;
            }
        }

        return result;
    }

    private static String createRegex(String input) {
        StringBuilder sb = new StringBuilder();
        for (char c : input.toCharArray()) {
            // Characters are converted one at a time and joined in order, so the pattern follows
            // the stripped answer's character sequence.
            sb.append(FuzzyMatchConstants.regexBuildingMap.get(c));
        }
        return sb.toString();
    }
}
