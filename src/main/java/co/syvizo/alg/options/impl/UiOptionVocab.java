/*
 * Represents a vocabulary option pairing a question with an answer; it may be correct or not. The
 * constructor reports a null or empty answer, and for the correct option also a null or empty
 * question, through the exception handler but never throws, so later calls can still meet those
 * values. Two length checks against fixed character limits are offered to callers. Views and the
 * solve result come from the shared helpers, and no post hook is set.
 */
package co.syvizo.alg.options.impl;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.exceptions.NullOrEmptyAnswerException;
import co.syvizo.alg.exceptions.NullOrEmptyQuestionException;
import co.syvizo.alg.misc.PuzzleFeatureSet;
import co.syvizo.alg.options.OptionInteraction;
import co.syvizo.alg.options.OptionSolveResult;
import co.syvizo.alg.options.OptionUtils;
import co.syvizo.alg.options.view.OptionViewBase;
import co.syvizo.alg.options.view.OptionViewMc;
import co.syvizo.alg.options.view.ghost.OptionGhostViewBase;
import co.syvizo.alg.options.view.ghost.OptionGhostViewText;
import co.syvizo.alg.theme.puzzleview.option.OptionTheme;
import co.syvizo.alg.units.PostExecuteMilu;

public class UiOptionVocab extends UiOptionBase {

    private static final LLog LOG = LLogImpl.getLogger(UiOptionVocab.class);

    /**
     * Answers longer than this exceed the limit: 15 characters passes, 16 fails.
     */
    private static final int ANSWER_CHAR_LIMIT = 15;
    /**
     * Inclusive bound on question plus answer length: 90 + 10 = 100 passes, 90 + 11 = 101 fails.
     */
    private static final int ANSWER_PLUS_QUESTION_CHAR_LIMIT = 100;

    public final String question;
    public final String answer;

    public static UiOptionVocab createFor(boolean isCorrect, String question, String answer, PuzzleFeatureSet puzzleFeatureSet, PostExecuteMilu.PostHookContainer postHookContainer) {
        return new UiOptionVocab(isCorrect, question, answer, puzzleFeatureSet, postHookContainer);
    }

    private UiOptionVocab(boolean isCorrect, String question, String answer, PuzzleFeatureSet puzzleFeatureSet, PostExecuteMilu.PostHookContainer postHookContainer) {
        super(isCorrect, puzzleFeatureSet, postHookContainer);

        this.question = question;
        this.answer = answer;

        if (answer == null || answer.isEmpty()) {
            ExceptionHandler.logAndSendException(new NullOrEmptyAnswerException(postHookContainer));
        }

        // Only the correct option's question is checked; a wrong option may carry no question
        // without any report.
        if (isCorrect) {
            if (question == null || question.isEmpty()) {
                ExceptionHandler.logAndSendException(new NullOrEmptyQuestionException(postHookContainer));
            }
        }
    }

    @Override
    public void injectPostHookIntoRound() {
        OptionUtils.logEmptyInjectHookInRound(this);
    }

    @Override
    public OptionViewBase createOptionView(View recycledReturnView, ViewGroup parentForInflate, OptionTheme optionTheme) {
        return OptionViewMc.inflateOptionView(recycledReturnView, parentForInflate, this, optionTheme);
    }

    @Override
    public OptionSolveResult createSolveResult(OptionInteraction optionInteractionType) {

        return OptionSolveResult.forCloseOnCorrectSolve(optionInteractionType);
    }

    @Override
    public OptionGhostViewBase createOptionGhostView(ViewGroup parent) {
        return OptionGhostViewText.create(parent, this);
    }

    /**
     * An empty question also makes this false, even though the combined length would be within the
     * limit.
     */
    public boolean isQuestionUsable() {
        // The literal text "null" counts as a missing question. A null answer counts as length 0.
        return  question != null
                && !"null".equals(question)
                && question.length() > 0
                && question.length() + (answer == null ? 0 : answer.length()) <= ANSWER_PLUS_QUESTION_CHAR_LIMIT;
    }

    /**
     * The answer must be non-null here; the constructor reports a null answer but still stores it.
     */
    public boolean exceedsCharLimit() {
        boolean exceedsLimit = answer.length() > ANSWER_CHAR_LIMIT;
        return exceedsLimit;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " | .answer = " + answer + " | .question = " + question;
    }
}
