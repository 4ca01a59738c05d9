/*
 * Drives long-press dragging of pack rows through ItemTouchHelper and reports moves back through
 * Callback. Dragging is allowed only after activate, and never for the drop zone. While a row is
 * dragged, chooseDropTarget picks a neighbour by vertical position and records whether it is the
 * drop zone, and onMove swaps only with pack rows. When the drag ends, onSelectedChanged uses that
 * record either to restore the row's look or to report a drop and hide the row.
 */
package co.syvizo.m.packlist.view;

import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import co.syvizo.m.application.environment.VibrationUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.List;

public class PackListTouchHelper extends ItemTouchHelper.Callback
{
    private static final LLog LOG = LLogImpl.getLogger(PackListTouchHelper.class, true);

    private static final long STATE_ANIMATION_TIME = 300;
    private static final float NORMAL_SCALE = 1.0f;
    private static final float NORMAL_ALPHA = 1.0f;
    private static final float SELECT_SCALE = 0.9f;
    private static final float SELECT_ALPHA = 0.75f;
    /**
     * Pixels trimmed off the drop zone's top and bottom, so the dragged row must reach further
     * into it before it counts as the target.
     */
    private static final int DROP_OFFSET = 75;

    private enum MovedTyped
    {
        NONE,
        OVER_DROP_ZONE,
        SIMPLE_MOVED;
    }

    private final Callback callback;

    private boolean isActive;
    /**
     * Kind of target chosen last in the current drag, reset to NONE when the drag ends.
     */
    private MovedTyped movedTyped = MovedTyped.NONE;
    /**
     * Set when getMovementFlags allows a drag, then read and cleared when the drag goes idle.
     */
    private RecyclerView.ViewHolder lastSelected ;

    public interface Callback
    {
        void swapItem(int from, int to);

        void onDragStart(int packOldPosition);

        void onDrop(int packNewPosition);
    }

    public PackListTouchHelper(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * clearAnimation stops any running view animation. The new animation is posted to the view's
     * queue, so it starts after the current callback returns.
     */
    private void animateItemView(View currentView, float scale, float alpha)
    {
        currentView.clearAnimation();

        currentView.post(new Runnable()
        {
            @Override
            public void run()
            {
                currentView.animate()
                        .alpha(alpha)
                        .scaleX(scale)
                        .scaleY(scale)
                        .setDuration(STATE_ANIMATION_TIME)
                        .setInterpolator(new FastOutSlowInInterpolator());
            }
        });
    }

    /**
     * Only curY counts. Moving up, a candidate qualifies when its top lies below the dragged row's
     * current top and above the row's laid-out top. Moving down, it qualifies when its bottom lies
     * above the dragged row's current bottom and below the laid-out bottom. The largest gap wins,
     * and null means no target. Example, moving up: laid-out top 500, curY 300, and candidate tops
     * 400 and 350 give gaps 100 and 50, so the row at 400 is chosen.
     */
    @Nullable
    private RecyclerView.ViewHolder getDropZoneDependingTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curY)
    {
        int minDeviation = -1;
        RecyclerView.ViewHolder target = null;

        int bottom = curY + selected.itemView.getHeight();
        int dy = curY - selected.itemView.getTop();

        for (RecyclerView.ViewHolder n : dropTargets)
        {
            int adjTop = n.itemView.getTop();
            int adjBottom = n.itemView.getBottom();

            if (isDropZone(n))
            {
                adjTop += DROP_OFFSET;
                adjBottom -= DROP_OFFSET;
            }

            // selected going up
            if (dy < 0)
            {
                int dv = adjTop - curY;
                if (dv > 0 && adjTop < selected.itemView.getTop())
                {
                    dv = Math.abs(dv);
                    if (dv > minDeviation)
                    {
                        minDeviation = dv;
                        target = n;
                    }
                }
            }

            // selected going down
            if (dy > 0)
            {
                int dv = adjBottom - bottom;
                if (dv < 0 && adjBottom > selected.itemView.getBottom())
                {
                    dv = Math.abs(dv);
                    if (dv > minDeviation)
                    {
                        minDeviation = dv;
                        target = n;
                    }
                }
            }
        }

        return target;
    }

    private boolean isDragAction(int action)
    {
        return (action == ItemTouchHelper.ACTION_STATE_DRAG);
    }

    private boolean isIdleAction(int action)
    {
        return (action == ItemTouchHelper.ACTION_STATE_IDLE);
    }

    /**
     * Only a drop-zone target leads to onDrop. The other kinds just restore normal scale and
     * alpha.
     */
    private void performAction(MovedTyped movedTyped, RecyclerView.ViewHolder lastSelected)
    {
        final View currentView = lastSelected.itemView;
        LOG.v("movedTyped." + movedTyped);
        switch (movedTyped)
        {
            case SIMPLE_MOVED:
                animateItemView(currentView, NORMAL_SCALE, NORMAL_ALPHA);
                break;
            case OVER_DROP_ZONE:
                performDropZoneDrop(currentView, lastSelected.getAdapterPosition());
                break;
            case NONE:
                animateItemView(currentView, NORMAL_SCALE, NORMAL_ALPHA);
                break;
        }
    }

    /**
     * Reports the drag's final adapter position, then hides the dragged row on the next pass of
     * the view's queue. Nothing in this class makes it visible again.
     */
    private void performDropZoneDrop(final View currentView, int position)
    {
        callback.onDrop(position);
        currentView.post(new Runnable()
        {
            @Override
            public void run()
            {
                currentView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A null target also counts as SIMPLE_MOVED, so the last call during a drag decides the
     * outcome.
     */
    private void updateMoveTypeFrom(RecyclerView.ViewHolder dropTarget)
    {
        if(isDropZone(dropTarget))
        {
            LOG.v("OverDropZone.");
            movedTyped = MovedTyped.OVER_DROP_ZONE;
        }
        else
        {
            movedTyped = MovedTyped.SIMPLE_MOVED;
        }
    }

    public void activate()
    {
        this.isActive = true;
    }

    @Override
    public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY)
    {
        RecyclerView.ViewHolder dropZoneAbsoluteTarget = getDropZoneDependingTarget(selected, dropTargets, curY);
        updateMoveTypeFrom(dropZoneAbsoluteTarget);

        return dropZoneAbsoluteTarget;
    }

    public void deactivate()
    {
        this.isActive = false;
    }

    /**
     * Returning 0 blocks the drag. Otherwise only up and down dragging is allowed, with no swipe
     * directions, and the holder is remembered for the end of the drag.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        if (isActive == false)
        {
            return 0;
        }
        else if (isDropZone(viewHolder))
        {
            return 0;
        }
        else
        {
            lastSelected = viewHolder;
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
    }


    /**
     * Adding a second to the elapsed time makes the library's edge auto-scroll start further along
     * its time-based speed-up.
     */
    @Override
    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll)
    {
        return super.interpolateOutOfBoundsScroll(recyclerView, viewSize, viewSizeOutOfBounds, totalSize, msSinceStartScroll + 1000);
    }

    public boolean isDropZone(RecyclerView.ViewHolder viewHolder)
    {
        if(viewHolder != null)
        {
            return PackListUiItemType.DROP_ZONE.isViewType(viewHolder.getItemViewType());
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled()
    {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled()
    {
        return true;
    }

    public boolean isPack(RecyclerView.ViewHolder viewHolder)
    {
        if(viewHolder != null)
        {
            return PackListUiItemType.PACK.isViewType(viewHolder.getItemViewType());
        }
        else
        {
            return false;
        }
    }

    /**
     * A drop-zone target is refused here, so the row never swaps into it. Whether it counts as a
     * drop is decided from movedTyped when the drag ends.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target)
    {
        if(isDropZone(source))
        {
            return false;
        }

        if(isPack(target))
        {
            callback.swapItem(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * The idle branch runs first, so a finished drag is settled before a new one starts. Both
     * branches act only for pack rows, and a new drag stores its start position through
     * onDragStart.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder selectedViewHolder, int actionState)
    {
        super.onSelectedChanged(selectedViewHolder, actionState);

        if(isIdleAction(actionState) && isPack(lastSelected))
        {
            performAction(movedTyped, lastSelected);
            movedTyped  = MovedTyped.NONE;

            lastSelected = null;
        }

        if(isDragAction(actionState) && isPack(selectedViewHolder))
        {
            VibrationUtils.shortVibration(selectedViewHolder.itemView.getContext());
            callback.onDragStart(selectedViewHolder.getAdapterPosition());
            animateItemView(selectedViewHolder.itemView, SELECT_SCALE, SELECT_ALPHA);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {}
}
