package co.syvizo.modules.support.vocab;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.database.model.VocabularyRoundVocable;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Joins prefix, text and postfix from one side of a vocable; a true flag selects the answer side,
 * false the question side.
 */
public final class VocabularyStringHelper
{
    private static final LLog LOG = LLogImpl.getLogger(VocabularyStringHelper.class);
    private static final String EMPTY = "";

    private VocabularyStringHelper()
    { }

    /**
     * Returns the answer of the given vocable if flipped, otherwise its question.
     * <p/>
     * Also adds the pre- and post-fixes.
     *
     * @param showAntiSynonym True if the answer shall be returned
     * @param round           The vocable to read from.
     * @return The chosen side in its concatenated string
     */
    public static String getConcatenatedVocabularyDependOnFlipped(boolean showAntiSynonym, VocabularyRoundVocable round)
    {
        return getQuestionOrAnswerForVocable(showAntiSynonym, round);
    }

    /**
     * Returns the question of the given vocable if flipped, otherwise its answer.
     * <p/>
     * Also adds the pre- and post-fixes.
     *
     * @param showSynonym True if the question shall be returned
     * @param round       The vocable to read from.
     * @return The chosen side in its concatenated string
     */
    public static String getConcatenatedVocabularyOfAnOptionDependOnFlipped(boolean showSynonym, VocabularyRoundVocable round)
    {
        // Reads its flag the opposite way from getConcatenatedVocabularyDependOnFlipped: the same
        // boolean returns the other side here.
        return getQuestionOrAnswerForVocable(!showSynonym, round);
    }

    /**
     * Returns the answer including pre- and post-fixes as a combined String.
     *
     * @param round The vocable to read from.
     * @return Pre-, answer- and Post-fix in a combined String.
     */
    public static String getConcatenatedAnswer(VocabularyRoundVocable round)
    {
        return getQuestionOrAnswerForVocable(true, round);
    }

    /**
     * Returns the question including pre- and post-fixes as a combined String.
     *
     * @param round The vocable to read from.
     * @return Pre-, question- and Post-fix in a combined String.
     */
    public static String getConcatenatedQuestion(VocabularyRoundVocable round)
    {
        return getQuestionOrAnswerForVocable(false, round);
    }

    private static String getQuestionOrAnswerForVocable(boolean getAnswer, VocabularyRoundVocable round)
    {
        // Text, prefix and postfix all come from the same side chosen by getAnswer.
        String vocableText = getAnswerOrQuestion(getAnswer, round);
        String preFix = getAnswerOrQuestionPreFix(getAnswer, round);
        String postFix = getAnswerOrQuestionPostFix(getAnswer, round);

        return getConcatenatedText(preFix, vocableText, postFix);
    }

    private static String getAnswerOrQuestion(boolean showAntiSynonym, VocabularyRoundVocable round)
    {
        if (showAntiSynonym)
        {
            // show answer
            return round.getAnswer();
        }
        else
        {
            // show question
            return round.getQuestion();
        }
    }

    private static String getAnswerOrQuestionPreFix(boolean showAntiSynonym, VocabularyRoundVocable round)
    {
        if (showAntiSynonym)
        {
            return round.getAnswerPrefix();
        }
        else
        {
            return round.getQuestionPrefix();
        }
    }

    private static String getAnswerOrQuestionPostFix(boolean showAntiSynonym, VocabularyRoundVocable round)
    {
        if (showAntiSynonym)
        {
            return round.getAnswerPostfix();
        }
        else
        {
            return round.getQuestionPostfix();
        }
    }

    /**
     * A null prefix or postfix becomes empty, but vocable is not replaced, so a null text is
     * joined as the string "null".
     */
    private static String getConcatenatedText(String preFix, String vocable, String postFix)
    {
        if (preFix == null) {
            preFix = EMPTY;
        }
        if (postFix == null) {
            postFix = EMPTY;
        }

        // Logs every join at verbose level, including the full vocable text.
        LOG.v("Concatenate: prefix[" + preFix + "] text[" + vocable + "] postfix[" + postFix + "]");
        return preFix + vocable + postFix;
    }
}
