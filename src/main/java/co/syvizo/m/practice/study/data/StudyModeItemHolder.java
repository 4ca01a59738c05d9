/*
 * Wraps one stored study-mode item and builds its display item only when first asked. The holder
 * keeps its own cover state and order value apart from the display item. The cover state is pushed
 * into the display item once it exists. The order value starts from the stored item's order, is
 * rewritten by the parent collection when holders move, and is later turned into the stored order
 * by the update batch.
 */
package co.syvizo.m.practice.study.data;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.practice.study.dao.StudyModeItem;
import co.syvizo.m.tts.misc.TtsArguments;

/**
 * Is part of a {@link StudyModeItemUiCollection} and can hold only one VocabularyItem per time
 */
public class StudyModeItemHolder {

    private static final LLog LOG = LLogImpl.getLogger(StudyModeItemHolder.class, true);

    /**
     * Null until getUiItem or forceLoadingNow first runs, except for designer holders, which get
     * one in their constructor.
     */
    private StudyModeUiItem uiItem;
    private StudyModeSwipe swipeMode = null;
    /**
     * Kept even while uiItem is null, so a display item built later starts with the latest state.
     */
    private StudyModeItemCoverState coverState = StudyModeItemCoverState.LeftCover;
    private StudyModeItem dataItem;

    /**
     * @see {@link co.syvizo.m.practice.study.data.StudyModeItemHolder#getCurrentOrderValue()}
     */
    private int currentOrderValue;

    private final StudyModeItemUiCollection parentCollection;

    public StudyModeItemHolder(StudyModeItem item, StudyModeItemUiCollection parentCollection) {
        this.dataItem = item;
        this.currentOrderValue = item.getOrderValue();
        this.parentCollection = parentCollection;
    }

    /**
     * For Android Studio Preview, don't use in other places
     */
    private StudyModeItemHolder(StudyModeItemUiCollection studyModeItemUiCollection, int index) {
        this.dataItem = new StudyModeItem(99, 1);
        this.parentCollection = studyModeItemUiCollection;
        this.currentOrderValue = this.dataItem.getOrderValue();
        // Because uiItem is set here, getUiItem returns it directly and never looks up a
        // vocabulary item for these holders.
        this.uiItem = StudyModeUiItem.create("Answer_" + index, "Question_" + index, index, TtsArguments.forUnsupportedTts(), TtsArguments.forUnsupportedTts(), 0);
    }

    public static StudyModeItemHolder forAndroidStudioDesigner(StudyModeItemUiCollection studyModeItemUiCollection, int index) {
        return new StudyModeItemHolder(studyModeItemUiCollection, index);
    }

    public int getVocabularyItemId() {
        return this.dataItem.getItemId();
    }

    /**
     * Starts loading the {@link co.syvizo.m.practice.study.data.StudyModeUiItem}
     * for this instance.
     */
    public void forceLoadingNow() {
        this.getUiItem();
    }

    public StudyModeUiItem getUiItem() {
        if (this.uiItem == null) {
            // Creation looks up the vocabulary item; the parent collection and current cover state
            // are copied in so the new display item matches the holder.
            this.uiItem = StudyModeUiItem.createFor(this.dataItem);
            this.uiItem.setParentCollection(this.parentCollection);
            this.uiItem.setCoverState(this.coverState);
        }

        return this.uiItem;
    }

    public void setCoverState(StudyModeItemCoverState coverState) {
        // Without a display item only the holder's field changes, and getUiItem applies it when it
        // creates one.
        if (this.uiItem != null) {
            this.uiItem.setCoverState(coverState);
        }

        this.coverState = coverState;
    }

    public StudyModeItemCoverState getCoverState() {
        return this.coverState;
    }

    /**
     * Updated whenever the Holder is moved, for instance when the {@link StudyModeItemUiCollection} is shuffled.
     * It allows to differentiate between a temporal visible item and the in memory position of this holder
     */
    public void setCurrentOrderValue(int position) {
        // The stored item is untouched here; StudyModeItemsUpdateBatch later turns this value into
        // the stored order value.
        this.currentOrderValue = position;
    }

    @Override
    public String toString() {
        UybStringBuilder sb = UybStringBuilder.forNewlineConfig(false);
        sb.first("StudyModeItemHolder");
        sb.append("originalStub", dataItem);
        sb.append("uiItem", uiItem);

        return sb.toString();
    }

    public void setSwipeMode(StudyModeSwipe swipeMode) {
        this.swipeMode = swipeMode;
    }

    /**
     * Can be `null` and this is valid
     */
    public StudyModeSwipe getSwipeMode() {
        return this.swipeMode;
    }

    public boolean hasSwipe() {
        // True once setSwipeMode has been given a non-null direction.
        return this.swipeMode != null;
    }

    public void setDismissed(boolean dismissed) {
        // Delegates to the wrapped data item, so the flag is shared with anything else holding
        // that item.
        this.dataItem.setDismissed(dismissed);
    }

    public boolean isDismissed() {
        return this.dataItem.isDismissed();
    }

    public StudyModeItem getDataItem() {
        return this.dataItem;
    }

    public int getCurrentOrderValue() {
        return this.currentOrderValue;
    }
}
