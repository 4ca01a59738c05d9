/*
 * Configures swipe gestures for the study list. Rows can be swiped left or right but never dragged
 * or reordered. Each finished swipe is forwarded to a SwipeListenerCallback with the row's adapter
 * position and the direction mapped to an ItemSolveSide.
 */
package co.syvizo.m.study.views.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import co.syvizo.m.analytics.tracers.misc.actions.StudyModeAction;

public class StudyModeItemTouchHelper extends ItemTouchHelper.Callback {

    private final SwipeListenerCallback swipeListenerCallback;

    public StudyModeItemTouchHelper(SwipeListenerCallback swipeListenerCallback) {
        this.swipeListenerCallback = swipeListenerCallback;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Drag flags are 0, so no drag direction is allowed. Together with onMove returning false
        // and long-press drag disabled, rows can only be swiped.
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        swipeListenerCallback.onSwipe(viewHolder.getAdapterPosition(), getSwipeFlag(direction));
    }

    private StudyModeAction.ItemSolveSide getSwipeFlag(int direction) {
        StudyModeAction.ItemSolveSide side;

        switch (direction) {
            case ItemTouchHelper.LEFT:
                side = StudyModeAction.ItemSolveSide.Left;
                break;
            case ItemTouchHelper.RIGHT:
                side = StudyModeAction.ItemSolveSide.Right;
                break;
            // With only LEFT and RIGHT enabled above, other values are not expected. Any that do
            // arrive map to Unkown instead of failing.
            default:
                side = StudyModeAction.ItemSolveSide.Unkown;
                break;
        }
        return side;
    }
}
