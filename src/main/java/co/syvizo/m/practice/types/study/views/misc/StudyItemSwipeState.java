package co.syvizo.m.practice.types.study.views.misc;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * All possible swipe states for study items
 */
public enum StudyItemSwipeState {

    /** Not movable in any direction */
    NOT_MOVABLE(0),

    /** Movable to the left and to the right */
    NORMAL(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT),

    /** Only movable to the right */
    ONLY_RIGHT(ItemTouchHelper.RIGHT);

    /** All movable directions of {@link ItemTouchHelper} */
    public final int flags;

    // ----------------------------------------------------------------------------

    StudyItemSwipeState(int flags) {
        // Direction bits for ItemTouchHelper, combined with OR. A value of 0 allows no swipe
        // direction.
        this.flags = flags;
    }
}
