/*
 * Display data for one study-mode item: answer and question text, text-to-speech arguments, the
 * order value and a mutable cover state. createFor builds it from the stored item by looking up
 * its vocabulary item, and falls back to a fixed error item when the lookup finds nothing. A
 * holder sets the parent collection after creation, and toggleCoverState reads it to pick the
 * cover to return to.
 */
package co.syvizo.m.practice.study.data;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.exceptions.NullVocabularyItemException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.practice.study.dao.StudyModeItem;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.misc.TtsArguments;

public class StudyModeUiItem {

    public final String answer;

    public final String question;

    /**
     * `-1` for an error item
     */
    public final int vocabItemId;

    public final TtsArguments answerTTsArguments;

    public final TtsArguments questionTTsArguments;

    /**
     * Starts as LeftCover; a holder overwrites it with its own state when it creates this item.
     */
    private StudyModeItemCoverState coverState = StudyModeItemCoverState.LeftCover;

    /**
     * Copied when the item is built, so later changes to the stored item's order value are not
     * reflected here.
     */
    public final int orderValue;

    private StudyModeItemUiCollection parentCollection;

    private StudyModeUiItem(String answer, String question, int vocabItemId, TtsArguments answerTTsArguments, TtsArguments questionTTsArguments, int orderValue) {
        this.answer = answer;
        this.question = question;
        this.vocabItemId = vocabItemId;
        this.answerTTsArguments = answerTTsArguments;
        this.questionTTsArguments = questionTTsArguments;
        this.orderValue = orderValue;
    }

    public static StudyModeUiItem createFor(StudyModeItem item) {
        StudyModeUiItem result;
        int itemId = item.getItemId();
        VocabularyItem vocabularyItem = VocabularyItemDao.tryFindItemById(itemId);

        // A missing vocabulary item is reported and replaced by the error item instead of being
        // thrown, so the caller still gets an item.
        if (vocabularyItem == null) {
            ExceptionHandler.logAndSendException(new NullVocabularyItemException(itemId));
            result = createForError();
        } else {
            String answer = vocabularyItem.getAnswerWithPreAndPostfix();
            String question = vocabularyItem.getQuestionWithPreAndPostfix();
            // Each TTS argument starts as the unsupported placeholder and is replaced only when
            // the vocabulary item can speak that side.
            TtsArguments ttsAnswer = TtsArguments.forUnsupportedTts();
            {
                if (vocabularyItem.canSpeak(TtsSpeakWhat.Answer)) {
                    ttsAnswer = vocabularyItem.getTtsArguments(TtsSpeakWhat.Answer);
                }
            }

            TtsArguments ttsQuestion = TtsArguments.forUnsupportedTts();
            {
                if (vocabularyItem.canSpeak(TtsSpeakWhat.Question)) {
                    ttsQuestion = vocabularyItem.getTtsArguments(TtsSpeakWhat.Question);
                }
            }

            result = new StudyModeUiItem(answer, question, itemId, ttsAnswer, ttsQuestion, item.getOrderValue());
        }

        return result;
    }

    public static StudyModeUiItem create(String answer, String question, int vocabItemId, TtsArguments answerTTsArguments, TtsArguments questionTTsArguments, int orderValue) {
        return new StudyModeUiItem(answer, question, vocabItemId, answerTTsArguments, questionTTsArguments, orderValue);
    }

    public static StudyModeUiItem createForError() {
        // The error item uses id -1, order value 0 and error TTS arguments for both sides.
        return new StudyModeUiItem("ERROR", "ERROR", -1, TtsArguments.createErrorInstance(), TtsArguments.createErrorInstance(), 0);
    }

    @Override
    public String toString() {
        UybStringBuilder sb = UybStringBuilder.forNewlineConfig(false);
        sb.first("StudyModeUiItem");
        sb.append("answer", answer);
        sb.append("question", question);
        sb.append("orderValue", orderValue);
        sb.append("vocabItemId", vocabItemId);
        sb.append("coverState", coverState);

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

    /**
     * Returns the next state without applying it: NoCover gives the collection's remembered left
     * or right cover, and any cover gives NoCover. The parent collection is read only in the
     * NoCover case, so it must be set before an open item is toggled.
     */
    public StudyModeItemCoverState toggleCoverState() {
        return (coverState == StudyModeItemCoverState.NoCover) ? parentCollection.leftOrRightCoverState : StudyModeItemCoverState.NoCover;
    }
}
