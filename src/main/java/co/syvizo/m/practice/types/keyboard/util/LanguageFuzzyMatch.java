/*
 * Grades a typed answer against the correct one in stages. An exact match is CORRECT and an empty
 * user answer is INCORRECT. Otherwise the correct answer is stripped of language-specific prefixes
 * and turned character by character into a regex, and a find of that regex in the user answer
 * yields INCONCLUSIVE. Failing that, a Jaro-Winkler score above 0.9 gives ALMOST_CORRECT, else
 * INCORRECT.
 */
package co.syvizo.m.practice.types.keyboard.util;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.JaroWinklerDistance;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.checkpoints.events.JaroWinklerEvent;
import co.syvizo.m.practice.types.keyboard.data.KeyboardPuzzleResult;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LanguageFuzzyMatch implements FuzzyMatch {

    private static final LLog LOG = LLogImpl.getLogger(LanguageFuzzyMatch.class, true);

    /**
     * Looked up once from the language id and may be null when the map has no entry, in which case
     * match skips prefix stripping.
     */
    private List<String> prefixRegex;

    public LanguageFuzzyMatch(int languageId) {
        prefixRegex = FuzzyMatchConstants.languagePrefixRegexMap.get(languageId);
    }

    /**
     * Concatenates, in order, the regexBuildingMap fragment for each character, so a
     * three-character answer yields three fragments joined.
     */
    private String createRegex(String item) {
        StringBuilder builder = new StringBuilder();

        for (char character : item.toCharArray()) {
            builder.append(FuzzyMatchConstants.regexBuildingMap.get(character));
        }

        return builder.toString();
    }

    private boolean isAlmostCorrect(String userAnswer, String correctAnswer) {
        JaroWinklerDistance jaro = new JaroWinklerDistance();
        float jaroWinklerScore = jaro.getDistance(userAnswer, correctAnswer);
        LOG.i("JaroWinklerDistance: " + jaroWinklerScore);
        // Strictly greater, so a score of exactly 0.9 is not almost correct.
        boolean jaroWinkler = jaroWinklerScore > 0.9F;

        if (jaroWinkler) {
            // The event is sent only while the clock is before this fixed timestamp; afterwards
            // the score is just logged.
            if (1461675963160L > System.currentTimeMillis()) {

                LOG.d("jaroWinkler == " + jaroWinkler);
                LOG.v("Tracking JaroWinklerDistance till " + TimeValueUtils.getForTimestamp_ShortDateTimeString(1461675963160L));

                JaroWinklerEvent jaroWinklerEvent = new JaroWinklerEvent(userAnswer, correctAnswer);
                jaroWinklerEvent.send();
            } else {
                LOG.v("ConstantsAnalytics.TRACKING_JARO_UNTIL expired");

                LOG.v("jaroWinkler == " + jaroWinkler);
            }
        }

        return jaroWinkler;
    }

    @Override
    public KeyboardPuzzleResult match(String correctAnswerParam, String userAnswer) {
        LOG.v("match");

        if (correctAnswerParam.equals(userAnswer)) {
            return KeyboardPuzzleResult.CORRECT;
        }

        if(userAnswer.isEmpty()) {
            return KeyboardPuzzleResult.INCORRECT;
        }

        String correctAnswer = correctAnswerParam;

        // Strip language-specific prefixes from the correct answer
        if (null != prefixRegex) {
            // Each pattern removes only its first match, applied in list order, so an earlier
            // removal changes what later patterns see.
            for (String toReplace : prefixRegex) {
                correctAnswer = correctAnswer.replaceFirst(toReplace, "");
            }
        }

        LOG.d("stripped correct answer: " + correctAnswer);

        String regex = createRegex(correctAnswer);
        LOG.d("regular expression: " + regex);

        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(userAnswer);
        // find succeeds if the pattern matches any part of the user answer, not only the whole of
        // it.
        if (matcher.find()) {
            return KeyboardPuzzleResult.INCONCLUSIVE;
        }

        // Scores against the stripped answer, not the original parameter.
        if (isAlmostCorrect(userAnswer, correctAnswer)) {
            return KeyboardPuzzleResult.ALMOST_CORRECT;
        }

        return KeyboardPuzzleResult.INCORRECT;
    }
}
