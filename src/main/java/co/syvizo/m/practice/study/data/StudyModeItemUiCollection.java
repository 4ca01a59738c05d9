/*
 * Keeps the ordered holders of one study session and applies the screen's operations to them:
 * cover changes, shuffling, hiding and dismissing. Hidden holders stay in innerCollection but are
 * moved to its end and also tracked in hiddenItems, so visibleItemSize is the difference of the
 * two sizes. Order values belong to positions rather than holders: shuffle and hide move holders
 * but hand the old sequence of order values back out by position. Cover operations keep a current
 * state plus the last left or right state, which closeAll restores and display items read when
 * toggling.
 */
package co.syvizo.m.practice.study.data;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.study.dao.StudyModeItem;
import co.syvizo.m.practice.study.events.StudyShuffleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the {@link StudyModeItemHolder}s of a study session; hidden items are kept at the end.
 */
public class StudyModeItemUiCollection {

    private static final LLog LOG = LLogImpl.getLogger(StudyModeItemUiCollection.class, true);

    private final List<StudyModeItemHolder> innerCollection;
    /**
     * Each holder here is also in innerCollection; hide and shuffle place them after the visible
     * ones.
     */
    private final List<StudyModeItemHolder> hiddenItems = new ArrayList<StudyModeItemHolder>();

    private StudyModeItemCoverState currentCoverState = StudyModeItemCoverState.LeftCover;
    /**
     * The last cover that was not NoCover; package-private so StudyModeUiItem.toggleCoverState can
     * read it.
     */
    StudyModeItemCoverState leftOrRightCoverState = StudyModeItemCoverState.LeftCover;
    /**
     * Set by shuffle and hide and never cleared in this class.
     */
    private boolean isStructureChanged = false;

    public final StudyModeItemScope itemScope;

    /**
     * For Android Studio Preview, don't use in other places
     */
    private StudyModeItemUiCollection(int debugCount) {
        this.innerCollection = new ArrayList<StudyModeItemHolder>();
        this.itemScope = StudyModeItemScope.NONE;

        for (int i = 0; i < debugCount; i++) {
            StudyModeItemHolder studyModeItemHolder = StudyModeItemHolder.forAndroidStudioDesigner(this, i);
            innerCollection.add(studyModeItemHolder);
        }
    }

    private StudyModeItemUiCollection(List<StudyModeItem> studyModeItemStubs, StudyModeItemScope itemScope) {
        this.innerCollection = new ArrayList<StudyModeItemHolder>();
        this.itemScope = itemScope;

        int positionCounter = 0;
        for (StudyModeItem item : studyModeItemStubs) {
            StudyModeItemHolder studyModeItemHolder = new StudyModeItemHolder(item, this);
            // Each item's scope position is its index in the given list, so the third item gets 2;
            // with scope NONE each item triggers a report instead.
            itemScope.updateHolderPosition(item, positionCounter);

            innerCollection.add(studyModeItemHolder);
            positionCounter++;
        }
    }

    public static StudyModeItemUiCollection create(List<StudyModeItem> options, StudyModeItemScope sessionMode) {
        return new StudyModeItemUiCollection(options, sessionMode);
    }

    /**
     * Note: Only for usage in Android Studio Preview
     */
    public static StudyModeItemUiCollection forAndroidStudioDesigner(int debugOptionAmount) {
        return new StudyModeItemUiCollection(debugOptionAmount);
    }

    /**
     * Starts loading the {@link co.syvizo.m.practice.study.data.StudyModeUiItem}
     * for the {@link co.syvizo.m.practice.study.data.StudyModeItemHolder} which is managed
     * via the provided position.
     */
    public StudyModeUiItem getUiItem(int position) {
        StudyModeItemHolder holder = innerCollection.get(position);
        return holder.getUiItem();
    }

    public void openAll() {
        // Only a real cover is remembered, so calling openAll twice keeps the earlier left or
        // right state for closeAll.
        if (isACoverShown(this.currentCoverState)) {
            this.leftOrRightCoverState = this.currentCoverState;
         }

        this.currentCoverState = StudyModeItemCoverState.NoCover;
        this.updateCoverStates(this.currentCoverState);
    }

    public void closeAll() {
        // Restores the cover saved by openAll or flipAllCovers, or LeftCover if neither has run.
        this.currentCoverState = this.leftOrRightCoverState;
        this.updateCoverStates(this.leftOrRightCoverState);
    }

    private boolean isACoverShown(StudyModeItemCoverState coverState) {
        return coverState != StudyModeItemCoverState.NoCover;
    }

    private void updateCoverStates(StudyModeItemCoverState coverState) {
        for (StudyModeItemHolder option : innerCollection) {
            option.setCoverState(coverState);
        }
    }

    public void flipAllCovers() {
        // With covers open the state stays NoCover; otherwise Left becomes Right or Right becomes
        // Left. Only holders still showing a cover get the new state, so a holder opened on its
        // own stays open.
        this.currentCoverState = this.flipCoverState(this.currentCoverState);
        for (StudyModeItemHolder option : innerCollection) {
            if (isACoverShown(option.getCoverState())) {
                option.setCoverState(this.currentCoverState);
            }
        }
    }

    private StudyModeItemCoverState flipCoverState(StudyModeItemCoverState coverState) {
        if (isACoverShown(coverState)) {
            coverState = flipBetweenLeftRight(this.currentCoverState);
            this.leftOrRightCoverState = coverState;
        }

        return coverState;
    }

    private StudyModeItemCoverState flipBetweenLeftRight(StudyModeItemCoverState coverState) {
        return (coverState == StudyModeItemCoverState.RightCover)
                ? StudyModeItemCoverState.LeftCover
                : StudyModeItemCoverState.RightCover;
    }

    public void shuffle() {
        this.isStructureChanged = true;
        long startTime = System.currentTimeMillis();
        // Hidden holders are taken out first so only visible ones are shuffled, then appended back
        // unchanged at the end.
        this.innerCollection.removeAll(this.hiddenItems);
        List<Integer> orderValueOnPositionMemory = new ArrayList<Integer>(this.innerCollection.size());

        for (StudyModeItemHolder itemHolder : this.innerCollection) {
            orderValueOnPositionMemory.add(itemHolder.getCurrentOrderValue());
        }

        Collections.shuffle(this.innerCollection);

        int index = 0;
        // Example: A, B, C with order values 0, 1, 2 shuffled to C, A, B end up as C=0, A=1, B=2,
        // so each slot keeps its order value.
        for (Integer newPosition : orderValueOnPositionMemory) {
            StudyModeItemHolder item = innerCollection.get(index);

            item.setCurrentOrderValue(newPosition);

            index++;
        }

        this.innerCollection.addAll(this.hiddenItems);

        long durationShuffle = System.currentTimeMillis() - startTime;
        LOG.v("Shuffle Duration: " + durationShuffle);

        // A shuffle taking over 2000 ms is sent as an event and reported as an exception.
        if (durationShuffle > 2000) {
            new StudyShuffleEvent(durationShuffle, this.innerCollection.size()).send();
            ExceptionHandler.logAndSendException(new IllegalStateException("Took too long, needs to be optimized: " + durationShuffle));
        }
    }

    public boolean isStructureChanged() {
        return this.isStructureChanged;
    }

    public int visibleItemSize() {
        return this.innerCollection.size() - this.hiddenItems.size();
    }

    public void add(StudyModeItemHolder studyModeItemHolder) {
        this.innerCollection.add(studyModeItemHolder);
    }

    public StudyModeItemHolder remove(int position) {
        return this.innerCollection.remove(position);
    }

    public StudyModeItemHolder hide(int position) {
        this.isStructureChanged = true;

        StudyModeItemHolder itemHolder = remove(position);

        this.add(itemHolder);

        int newPos = itemHolder.getCurrentOrderValue();

        // Because hiddenItems does not yet include the moved holder, the bound reaches the last
        // visible slot. Example: A, B, C, D with values 0 to 3 and hide(1) give A, C, D, B, with C
        // taking 1, D taking 2 and B getting 3.
        for (int i = position; i < visibleItemSize() - 1; i++) {
            StudyModeItemHolder updateItem = this.getItemHolder(i);
            int nextNewPosition = updateItem.getCurrentOrderValue();
            updateItem.setCurrentOrderValue(newPos);
            newPos = nextNewPosition;
        }
        itemHolder.setCurrentOrderValue(newPos);

        // The moved holder receives the last value and is recorded as hidden after the shift loop.
        this.hiddenItems.add(itemHolder);

        return itemHolder;
    }

    public StudyModeItemHolder getItemHolder(int position) {
        return this.innerCollection.get(position);
    }

    public StudyModeItemHolder dismiss(int position) {
        // The holder leaves the collection entirely and is not added to hiddenItems; only its data
        // item is flagged.
        StudyModeItemHolder item = this.remove(position);
        item.setDismissed(true);
        return item;
    }

    public boolean isEmpty() {
        return this.innerCollection.isEmpty();
    }

    public List<StudyModeItemHolder> getCollection() {
        // Returns the live list with hidden holders at its end; changes made through it affect
        // this collection.
        return this.innerCollection;
    }

    @Override
    public String toString() {
        if (!isEmpty()) {
            int maxDetails = 3;
            StringBuilder builder = new StringBuilder();
            int currentPos = 0;
            builder.append(this.getClass().getSimpleName());
            for (StudyModeItemHolder studyModeItemHolder : this.innerCollection) {
                builder.append("Pos ").append(currentPos).append(" | studyModeItemHolder: ").append(studyModeItemHolder.toString());
                // The counter is checked after being incremented, so at most four holders
                // (positions 0 to 3) are printed.
                if (++currentPos > maxDetails) {
                    return builder.toString();
                }
            }

            return builder.toString();
        } else {
            return this.getClass().getSimpleName() + " [ EMPTY ]";
        }
    }
}
