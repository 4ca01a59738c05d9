/*
 * One study card: the question and answer text, speech settings and order value of a vocabulary
 * item, fixed at creation, plus a mutable cover state and solve side. createFor builds a card from
 * a stub by looking up its vocabulary item, and the collection then links the card back to itself
 * and sets its cover. toggleCoverState works out the next cover from the parent's remembered side
 * without changing the card.
 */
package co.syvizo.m.study.data;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.exceptions.NullVocabularyItemException;
import co.syvizo.m.analytics.tracers.misc.actions.StudyModeAction;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.study.dao.StudyModeItemStub;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.misc.TtsArguments;

public class StudyModeUiItem {

    public final String answer;
    public final String question;
    public final int vocabItemId;
    public final TtsArguments answerTTsArguments;
    public final TtsArguments questionTTsArguments;
    /**
     * Taken from the stub in createFor, not from the vocabulary item.
     */
    public final int orderValue;

    /**
     * Starts covered on the left; the collection overwrites this when it loads the card.
     */
    private StudyModeItemCoverState coverState = StudyModeItemCoverState.LeftCover;
    /**
     * Set by the collection when it loads the card; read by toggleCoverState.
     */
    private StudyModeItemUiCollection parentCollection;
    /**
     * Side the card was solved on; null until setSolveSide is called.
     */
    private StudyModeAction.ItemSolveSide solveSide;

    private StudyModeUiItem(String answer, String question, int vocabularyItemId, TtsArguments answerTTsArguments, TtsArguments questionTTsArguments, int orderValue) {
        this.answer = answer;
        this.question = question;
        this.vocabItemId = vocabularyItemId;
        this.answerTTsArguments = answerTTsArguments;
        this.questionTTsArguments = questionTTsArguments;
        this.orderValue = orderValue;
    }

    public static StudyModeUiItem createFor(StudyModeItemStub stub) {
        // A missing item is reported and replaced by an error card instead of stopping the load.
        VocabularyItem vocabularyItem = VocabularyItemDao.tryFindItemById(stub.vocabularyItemId);

        StudyModeUiItem item;
        if (vocabularyItem == null) {
            ExceptionHandler.logAndSendException(new NullVocabularyItemException(stub.vocabularyItemId));
            // The error card shows ERROR on both sides with id -1, so the collection still gets
            // one card for each stub.
            item = StudyModeUiItem.createForError();
        } else {
            String answer = vocabularyItem.getAnswerWithPreAndPostfix();
            String question = vocabularyItem.getQuestionWithPreAndPostfix();
            // Speech starts as unsupported and is replaced only when the item says it can speak
            // that side.
            TtsArguments ttsArgumentsAnswer = TtsArguments.forUnsupportedTts();
            if (vocabularyItem.canSpeak(TtsSpeakWhat.Answer)) {
                ttsArgumentsAnswer = vocabularyItem.getTtsArguments(TtsSpeakWhat.Answer);
            }

            TtsArguments ttsArgumentsQuestion = TtsArguments.forUnsupportedTts();
            if (vocabularyItem.canSpeak(TtsSpeakWhat.Question)) {
                ttsArgumentsQuestion = vocabularyItem.getTtsArguments(TtsSpeakWhat.Question);
            }

            item = new StudyModeUiItem(answer, question, vocabularyItem.getId(), ttsArgumentsAnswer, ttsArgumentsQuestion, stub.orderValue);
        }

        return item;
    }

    public static StudyModeUiItem create(String answer, String question, int vocabItemId, TtsArguments answerTTsArguments, TtsArguments questionTTsArguments, int orderValue) {
        return new StudyModeUiItem(answer, question, vocabItemId, answerTTsArguments, questionTTsArguments, orderValue);
    }

    public static StudyModeUiItem createForError() {
        return new StudyModeUiItem("ERROR", "ERROR", -1, TtsArguments.createErrorInstance(), TtsArguments.createErrorInstance(), 0);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("StudyModeUiItem{");
        sb.append("answer='").append(answer).append('\'');
        sb.append(", question='").append(question).append('\'');
        sb.append(", vocabItemId=").append(vocabItemId);
        sb.append(", answerTTsArguments=").append(answerTTsArguments);
        sb.append(", questionTTsArguments=").append(questionTTsArguments);
        sb.append(", coverState=").append(coverState);
        sb.append(", parentCollection=").append(parentCollection);
        sb.append(", solveSide=").append(solveSide);
        sb.append('}');
        return sb.toString();
    }

    public StudyModeItemCoverState getCoverState() {
        return coverState;
    }

    public void setCoverState(StudyModeItemCoverState coverState) {
        this.coverState = coverState;
    }

    public void setParentCollection(StudyModeItemUiCollection parentCollection) {
        this.parentCollection = parentCollection;
    }

    public StudyModeItemCoverState toggleCoverState() {
        // Returns the next state but does not store it, so callers must pass it to setCoverState.
        // From NoCover it reads the parent's side, so a parent must be set; create does not set
        // one. Example: parent side RightCover gives RightCover for an open card, and a LeftCover
        // card gives NoCover.
        return (coverState == StudyModeItemCoverState.NoCover) ?
                parentCollection.leftOrRightCoverState :
                StudyModeItemCoverState.NoCover;
    }

    public void setSolveSide(StudyModeAction.ItemSolveSide solveSide) {
        this.solveSide = solveSide;
    }

    public StudyModeAction.ItemSolveSide getSolveSide() {
        return solveSide;
    }
}
