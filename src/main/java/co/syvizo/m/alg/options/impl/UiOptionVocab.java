/*
 * Holds one vocabulary answer and, for full questions, the question that goes with it. It also
 * supplies the multiple-choice option view and the text ghost view that display them. The
 * constructor reports a null or empty answer through ExceptionHandler but still builds the object.
 * It does the same for a missing question when isFullQuestion is set. isQuestionUsable lets
 * callers check whether question and answer together fit within a fixed character budget.
 */
package co.syvizo.m.alg.options.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.alg.exceptions.NullOrEmptyAnswerException;
import co.syvizo.m.alg.exceptions.NullOrEmptyQuestionException;
import co.syvizo.m.alg.misc.PuzzleFeatureSet;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.OptionSolveResult;
import co.syvizo.m.alg.options.OptionUtils;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.alg.options.view.OptionViewBase;
import co.syvizo.m.alg.options.view.OptionViewMc;
import co.syvizo.m.alg.options.view.ghost.OptionGhostViewBase;
import co.syvizo.m.alg.options.view.ghost.OptionGhostViewText;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

/**
 * A Vocabulary Option, consisting on
 * * an answer ({@link #answer})
 * * an optional question ({@link #question}) (for fullQuestions)
 */
public class UiOptionVocab extends UiOptionBase
{

    /**
     * Inclusive upper bound on question length plus answer length, checked by isQuestionUsable.
     */
    private static final int ANSWER_PLUS_QUESTION_CHAR_LIMIT = 100;

    public final String question;
    public final String answer;

    /**
     * @param isFullQuestion true if the question part should be used
     * @param question The quiz question to be asked
     * @param answer The correct answer to answer on the asked question
     */
    public UiOptionVocab(boolean isFullQuestion, String question, String answer, PuzzleFeatureSet featureSet, PuzzleRound round, VocabularyOption option)
    {
        super(isFullQuestion, featureSet, round, option);

        // Reported, not thrown: construction goes on and answer may stay null or empty, so
        // isQuestionUsable and toString must cope with that.
        if (answer == null || answer.isEmpty())
        {
            ExceptionHandler.logAndSendException(new NullOrEmptyAnswerException(round));
        }

        this.question = question;
        this.answer = answer;

        // A question is only required in full-question mode; otherwise a null or empty question is
        // accepted without any report.
        if (isFullQuestion && (question == null || question.isEmpty()))
        {
            ExceptionHandler.logAndSendException(new NullOrEmptyQuestionException(round));
        }
    }

    @Override
    public OptionGhostViewBase createOptionGhostView(ViewGroup parent)
    {
        return OptionGhostViewText.create(parent, this);
    }

    @Override
    public void setInteraction(OptionInteraction interaction, Context context)
    {
        super.setInteraction(interaction, context);
    }

    @Override
    public OptionViewBase createOptionView(View optionView, ViewGroup parent)
    {
        // Resolves to the UiOptionVocab overload, which reuses optionView when it is already an
        // OptionViewMc and otherwise inflates a new view for parent.
        return OptionViewMc.inflateOptionView(optionView, parent, this);
    }

    @Override
    public OptionSolveResult createSolveResult(OptionInteraction interaction)
    {
        return OptionSolveResult.forCloseOnCorrectSolve(interaction);
    }

    @Override
    public void injectPostHookIntoRound()
    {
        OptionUtils.logEmptyInjectHookInRound(this, LOG);
    }

    /**
     * Check if the VocabOption is displayable and usable (Option <-> Question fit in)
     */
    public boolean isQuestionUsable()
    {
        // The literal text "null" is treated like a missing question, the same as a real null
        // reference.
        if (question == null || "null".equals(question))
        {
            return false;
        }
        else if (question.length() <= 0)
        {
            return false;
        }
        else
        {
            // A null answer counts as zero characters. Example: a 60-char question with a 40-char
            // answer gives 100 and passes; with a 41-char answer it gives 101 and fails.
            int combined = question.length() + (answer == null ? 0 : answer.length());
            if (combined <= ANSWER_PLUS_QUESTION_CHAR_LIMIT)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }



    //////////////////////////////////////////////////////////////////////////////////////////////////////
    ////  Debug
    ////////////////////

    @Override
    public String toString()
    {
        // For a plain instance this yields "UiOptionVocab | .answer = ... | .question = ...", with
        // null fields printed as null.
        StringBuilder b = new StringBuilder();
        b.append(this.getClass().getSimpleName());
        b.append(" | .answer = ");
        b.append(answer);
        b.append(" | .question = ");
        b.append(question);

        return b.toString();
    }

}
