package co.syvizo.m.keyboardgame.util;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.JaroWinklerDistance;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.checkpoints.events.JaroWinklerEvent;
import co.syvizo.m.keyboardgame.data.KeyboardGameState;
import co.syvizo.m.practice.types.keyboard.util.FuzzyMatchConstants;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Grades a typed answer in stages: exact match, empty input, prefix-stripped pattern search, then
 * Jaro-Winkler similarity.
 */
public class LanguageFuzzyMatch implements FuzzyMatch {

    private static final LLog LOG = LLogImpl.getLogger(LanguageFuzzyMatch.class, true);

    private List<String> prefixRegex;


    public LanguageFuzzyMatch(int languageId) {
        // Null when the map has no entry for this language; match then skips prefix stripping.
        prefixRegex = FuzzyMatchConstants.languagePrefixRegexMap.get(languageId);
    }


    /**
     * @param correctAnswer the correct answer
     * @param userAnswer the user's typed answer
     * @return the state
     */
    @Override
    public KeyboardGameState match(String correctAnswer, String userAnswer) {
        LOG.v("match");

        // exact match, so he is right
        if (correctAnswer.equals(userAnswer)) {
            // Checked before stripping, so CORRECT needs the full answer including any prefix.
            return KeyboardGameState.CORRECT;
        }

        // user hasn't typed anything yet, so he is wrong
        if (userAnswer.isEmpty()) {
            return KeyboardGameState.INCORRECT;
        } else {
            // stripping the language specific prefixes from the correct answer
            if (prefixRegex != null) {
                for (String s : prefixRegex) {
                    // Patterns run in list order, each removing only its first hit from the
                    // previous result; the user's answer is never stripped.
                    correctAnswer = correctAnswer.replaceFirst(s, "");
                }
            }
            LOG.d("stripped correct answer: " + correctAnswer);

            // create a regex from the stripped correct answer, char by char
            String regex = createRegex(correctAnswer);
            LOG.d("regular expression: " + regex);

            // look for the regex in the user's answer
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(userAnswer);

            // find() accepts the pattern anywhere, so extra text around it still yields
            // INCONCLUSIVE.
            if (m.find()) {
                // user could be correct
                return KeyboardGameState.INCONCLUSIVE;

            } else {
                // for typos, like `ipohne` instead of `iphone`
                if (isAlmostCorrect(userAnswer, correctAnswer)) {
                    return KeyboardGameState.ALMOST_CORRECT;

                } else {
                    // user has typed something that's definitely wrong
                    return KeyboardGameState.INCORRECT;
                }

            }
        }

    }


    private String createRegex(String correctAnswer) {
        StringBuilder builder = new StringBuilder();
        for (char c : correctAnswer.toCharArray()) {
            builder.append(FuzzyMatchConstants.regexBuildingMap.get(c));
        }
        return builder.toString();
    }


    private boolean isAlmostCorrect(String userAnswer, String correctAnswer) {
        JaroWinklerDistance distance = new JaroWinklerDistance();
        float distanceFloat = distance.getDistance(userAnswer, correctAnswer);

        LOG.i("JaroWinklerDistance: " + distanceFloat);
        // Strictly greater: a score of exactly 0.9 is not almost correct.
        boolean jaroWinkler = distanceFloat > 0.9f;

        if (jaroWinkler) {
            long until = 1461675963160L;
            // After the cutoff in until only the event stops; the returned result is unchanged.
            if (until > System.currentTimeMillis()) {
                LOG.d("jaroWinkler == " + jaroWinkler);
                LOG.v("Tracking JaroWinklerDistance till " + TimeValueUtils.getForTimestamp_ShortDateTimeString(until));
                new JaroWinklerEvent(userAnswer, correctAnswer).send();
            } else {
                LOG.v("ConstantsAnalytics.TRACKING_JARO_UNTIL expired");
                LOG.v("jaroWinkler == " + jaroWinkler);
            }
        }

        return jaroWinkler;
    }

}
