/*
 * One cram-mode entry: a fixed question, answer, vocabulary id and speech arguments, plus a cover
 * state and a solve side that can change. Options are built either from a VocabularyItem through
 * toCramModeUiOption or from raw values through create. coverState and parentCollection are
 * package-private, so CramModeOptionsCollection can set them directly when it takes the option in
 * and when it changes all covers at once.
 */
package co.syvizo.m.study.data;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.analytics.tracers.misc.actions.CramModeAction;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.misc.TtsArguments;

public class StudyModeUiOption
{
    public final int vocabItemId;
    public final String question;
    public final String answer;
    public final TtsArguments answerTTsArguments;
    public final TtsArguments questionTTsArguments;
    /**
     * Set only by CramModeOptionsCollection's constructor, and null until the option belongs to a
     * collection.
     */
    CramModeOptionsCollection parentCollection;

    /**
     * Default value, replaced by the collection's current state when the option joins a
     * collection.
     */
    StudyModeOptionCoverState coverState = StudyModeOptionCoverState.LeftCover;
    private CramModeAction.ItemSolveSide solveSide;

    private StudyModeUiOption(String answer, String question, int vocabItemId, TtsArguments ttsArgumentsAnswer, TtsArguments ttsArgumentsQuestion)
    {
        this.answer = answer;
        this.question = question;
        this.vocabItemId = vocabItemId;
        this.answerTTsArguments = ttsArgumentsAnswer;
        this.questionTTsArguments = ttsArgumentsQuestion;
    }

    public static StudyModeUiOption toCramModeUiOption(VocabularyItem vocabularyItem)
    {
        // These texts include the item's prefix and postfix.
        String answer = vocabularyItem.getAnswerWithPreAndPostfix();
        String question = vocabularyItem.getQuestionWithPreAndPostfix();

        TtsArguments ttsAnswer = vocabularyItem.getTtsArguments(TtsSpeakWhat.Answer);
        TtsArguments ttsQuestion = vocabularyItem.getTtsArguments(TtsSpeakWhat.Question);
        return new StudyModeUiOption(answer, question, vocabularyItem.getId(), ttsAnswer, ttsQuestion);
    }

    public static StudyModeUiOption create(String answer, String question, int vocabItemId, TtsArguments ttsArgumentsAnswer, TtsArguments ttsArgumentsQuestion)
    {
        return new StudyModeUiOption(answer, question, vocabItemId, ttsArgumentsAnswer, ttsArgumentsQuestion);
    }

    @Override
    public String toString()
    {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.first("CramModeUiOption");
        sb.append("question=", question);
        sb.append("answer=", answer);
        return sb.toString();
    }

    public StudyModeOptionCoverState getCoverState()
    {
        return this.coverState;
    }

    public void setCoverState(StudyModeOptionCoverState coverState)
    {
        this.coverState = coverState;
    }

    /**
     * Returns the next state without storing it, so callers must pass the result to setCoverState.
     * From NoCover it returns the collection's remembered side, for example RightCover after a
     * flip; from any covered state it returns NoCover. It reads parentCollection, so use it only
     * on options that belong to a collection.
     */
    public StudyModeOptionCoverState toggleCoverState()
    {
        return coverState == StudyModeOptionCoverState.NoCover ? parentCollection.leftOrRightCoverState : StudyModeOptionCoverState.NoCover;
    }

    public void setSolveSide(CramModeAction.ItemSolveSide solveSide)
    {
        this.solveSide = solveSide;
    }

    public CramModeAction.ItemSolveSide getSolveSide()
    {
        return solveSide;
    }
}
