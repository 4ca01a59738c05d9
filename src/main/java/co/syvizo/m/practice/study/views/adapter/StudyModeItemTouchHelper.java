/*
 * An ItemTouchHelper callback that allows left and right swipes on rows and no dragging. Each
 * finished swipe is forwarded to a SwipeListenerCallback as the row's adapter position and a side
 * mapped from the swipe direction.
 */
package co.syvizo.m.practice.study.views.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import co.syvizo.m.analytics.tracers.misc.actions.StudyModeAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class StudyModeItemTouchHelper extends ItemTouchHelper.Callback
{
    private static final LLog LOG = LLogImpl.getLogger(StudyModeItemTouchHelper.class, true);

    private SwipeListenerCallback swipeListenerCallback;

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Zero drag flags, together with onMove returning false and long-press drag turned off,
        // mean rows can only be swiped.
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {
        if(swipeListenerCallback != null)
        {
            // direction is ItemTouchHelper.LEFT or RIGHT, and byTouchHelperDirection turns it into
            // the side the adapter switches on.
            swipeListenerCallback.onSwipe(viewHolder.getAdapterPosition(), StudyModeAction.ItemSolveSide.byTouchHelperDirection(direction));
        }
        else
        {
            // Without a callback, the swipe is only logged and nothing else is told about it.
            LOG.e("swipeListenerCallback == null!");
        }

    }

    public void setSwipeListenerCallback(SwipeListenerCallback swipeListenerCallback)
    {
        this.swipeListenerCallback = swipeListenerCallback;
    }

    @Override
    public boolean isLongPressDragEnabled()
    {
        return false;
    }
}
