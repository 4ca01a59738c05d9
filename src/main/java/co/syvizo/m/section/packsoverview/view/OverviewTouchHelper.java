/*
 * Lets the user long-press and drag pack rows up and down in a RecyclerView, reorder them and drop
 * one onto a drop-zone row. getMovementFlags allows a drag only while the helper is active and the
 * row is a pack, and it records that row in lastSelected. While the drag runs, chooseDropTarget
 * picks the target with its own scoring and stores in movedTyped whether that target is a drop
 * zone, and onMove passes each swap of packs to the owner's Callback. onSelectedChanged shrinks
 * and fades the row when the drag starts. When the row is released, it uses movedTyped and
 * lastSelected to restore the row or to drop it, then clears both.
 */
package co.syvizo.m.section.packsoverview.view;

import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import co.syvizo.m.application.environment.VibrationUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.List;

/**
 * Holds per-drag state in lastSelected and movedTyped, so one instance serves one RecyclerView at
 * a time.
 */
public class OverviewTouchHelper extends ItemTouchHelper.Callback {

    private final static LLog LOG = LLogImpl.getLogger(OverviewTouchHelper.class, true);

    /**
     * The scale and alpha pairs below are applied to the dragged row when the drag starts, and the
     * normal pair brings it back on release.
     */
    private static final float NORMAL_SCALE = 1f;
    private static final float SELECT_SCALE = .9f;

    private static final float SELECT_ALPHA = .75f;
    private static final float NORMAL_ALPHA = 1f;

    /**
     * Duration in milliseconds of the scale and alpha animation.
     */
    private static final long STATE_ANIMATION_TIME = 300;
    /**
     * Pixels cut from both the top and the bottom of a drop zone's band, so a dragged pack has to
     * reach 75 px further into the drop zone to select it.
     */
    private static final int DROP_OFFSET = 75;

    /**
     * Result of the latest target choice during a drag, which decides what happens on release.
     */
    private enum MovedTyped {NONE, OVER_DROP_ZONE, SIMPLE_MOVED }

    /**
     * Implemented by the owner of the list: swapItem runs for each accepted move, onDragStart runs
     * once when a pack is lifted, and onDrop runs when a pack is released over a drop zone.
     */
    public interface Callback {
        void swapItem(int adapterPositionA, int adapterPositionB);
        void onDragStart(int adapterPosition);
        void onDrop(int adapterPosition);
    }

    // ########################################## Fields ########################################

    private RecyclerView.ViewHolder lastSelected;
    /**
     * False by default, so no row can be dragged until activate() is called.
     */
    private boolean isActive;
    /**
     * Reset to NONE after each release, so the next drag starts clean.
     */
    private MovedTyped movedTyped = MovedTyped.NONE;
    private final Callback callback;

    // ########################################## Constructor ######################################

    public OverviewTouchHelper(Callback callback) {
        this.callback = callback;
    }

    // ########################################## call backs ######################################

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returning 0 means the holder cannot be dragged. That is the case while inactive and for
        // anything that is not a pack. The holder is remembered here because the idle call to
        // onSelectedChanged can pass a null holder.
        int movementFlags = 0;

        if (isActive && isPack(viewHolder)) {
            this.lastSelected = viewHolder;
            movementFlags = makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        return movementFlags;
    }

    /**
     * Returns true only when it swaps, which tells ItemTouchHelper the move happened. A drop-zone
     * row is never passed to swapItem as a target, so a pack held over a drop zone stays where it
     * is while movedTyped marks OVER_DROP_ZONE.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder moving, RecyclerView.ViewHolder target) {
        boolean useItTo = false;

        if (!isDropZone(moving) && isPack(target)) {
            callback.swapItem(moving.getAdapterPosition(), target.getAdapterPosition());
            useItTo = true;
        }

        return useItTo;
    }

    /**
     * Does nothing, because isItemViewSwipeEnabled returns false.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

        // The release call can come with a null holder, so the row remembered by getMovementFlags
        // is used instead.
        if (isIdleAction(actionState) && isPack(lastSelected)) {
            performAction(movedTyped, lastSelected);
            this.movedTyped = MovedTyped.NONE;
            this.lastSelected = null;
        }

        if (isDragAction(actionState) && isPack(viewHolder)) {
            VibrationUtils.shortVibration(viewHolder.itemView.getContext());
            callback.onDragStart(viewHolder.getAdapterPosition());
            animateItemView(viewHolder.itemView, SELECT_SCALE, SELECT_ALPHA);
        }
    }

    /**
     * NONE and SIMPLE_MOVED both bring the row back to full scale and alpha. OVER_DROP_ZONE tells
     * the owner about the drop and hides the row without restoring it.
     */
    private void performAction(MovedTyped movedTyped, RecyclerView.ViewHolder itemHolder) {
        final View currentView = itemHolder.itemView;
        LOG.v("movedTyped." + movedTyped);

        switch (movedTyped) {
            case NONE:
                animateItemView(currentView, NORMAL_SCALE, NORMAL_ALPHA);
                break;

            case OVER_DROP_ZONE:
                performDropZoneDrop(currentView, itemHolder.getAdapterPosition());
                break;

            case SIMPLE_MOVED:
                animateItemView(currentView, NORMAL_SCALE, NORMAL_ALPHA);
                break;
        }
    }

    private void performDropZoneDrop(final View currentView, int adapterPosition) {
        this.callback.onDrop(adapterPosition);
        // Posted to the view's message queue, so the row is hidden only after onDrop has returned.
        currentView.post(new Runnable() {
            @Override
            public void run() {
                currentView.setVisibility(View.GONE);
            }
        });
    }

    private void animateItemView(final View currentView, final float scale, final float alpha) {
        // Cancels any View Animation first, then starts the property animation from the view's
        // queue.
        currentView.clearAnimation();

        currentView.post(new Runnable() {
            @Override
            public void run() {
                currentView.animate().alpha(alpha).scaleX(scale).scaleY(scale)
                        .setDuration(STATE_ANIMATION_TIME).setInterpolator(new FastOutSlowInInterpolator());
            }
        });

    }


    @Override
    public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder current, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
        // Each time the helper asks for a target, the choice also updates movedTyped. A null
        // winner counts as SIMPLE_MOVED, so once this has run, the last choice made before release
        // decides the drop action.
        RecyclerView.ViewHolder winner = getDropZoneDependingTarget(current, dropTargets, curY);
        updateMoveTypeFrom(winner);
        return winner;
    }

    private void updateMoveTypeFrom(RecyclerView.ViewHolder winner) {
        if (isDropZone(winner)) {
            LOG.v("OverDropZone.");
            this.movedTyped = MovedTyped.OVER_DROP_ZONE;
        } else {
            this.movedTyped = MovedTyped.SIMPLE_MOVED;
        }
    }

    @Nullable
    private RecyclerView.ViewHolder getDropZoneDependingTarget(RecyclerView.ViewHolder current, List<RecyclerView.ViewHolder> dropTargets, int curY) {
        // Targets are scored by how far the dragged row has gone past their edge, and the highest
        // score wins. With a start of -1, any target that qualifies wins the first comparison. If
        // dy is 0, no target qualifies and null is returned.
        RecyclerView.ViewHolder winner = null;
        int winnerScore = -1;

        // Bottom edge of the dragged row at its current position.
        int rightDragSide = curY + current.itemView.getHeight();
        // Offset from the row's laid-out top: a negative value means it is dragged upward and a
        // positive value means downward.
        int dy = (curY - current.itemView.getTop());

        final int targetsSize = dropTargets.size();
        for (int i = 0; i < targetsSize; i++) {
            final RecyclerView.ViewHolder target = dropTargets.get(i);

            final int topEdge = target.itemView.getTop();
            final int bottomEdge = target.itemView.getBottom();
            int dropLineUpLower = topEdge;
            int dropLineUpUpper = bottomEdge;

            if (isDropZone(target)) {
                dropLineUpLower += DROP_OFFSET;
                dropLineUpUpper -= DROP_OFFSET;
            }

            // Checks for an move item toUP
            if (dy < 0) {
                // Example: target top 200, curY 150, dragged row's own top 300. The offset is 50
                // and the target lies above the row, so the score is 50.
                int offsetDy = dropLineUpLower - curY;
                if (offsetDy > 0 && dropLineUpLower < current.itemView.getTop()) {
                    int curDiff = Math.abs(offsetDy);
                    if (curDiff > winnerScore) {
                        winnerScore = curDiff;
                        winner = target;
                    }
                }
            }

            // Checks for an element to MOVED down
            if (dy > 0) {
                // Example: a drop zone from 400 to 600 gives an edge of 525. A row with its own
                // bottom at 400 and height 100, dragged to curY 450, has its bottom at 550, so the
                // offset is -25 and the score is 25.
                int offsetDy = dropLineUpUpper - rightDragSide;

                if (offsetDy < 0 && dropLineUpUpper > current.itemView.getBottom()) {
                    int curDiff = Math.abs(offsetDy);
                    if (curDiff > winnerScore) {
                        winnerScore = curDiff;
                        winner = target;
                    }
                }
            }
        }

        return winner;
    }

    @Override
    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
        // Adding one second to the elapsed time makes the default edge auto-scroll act as if
        // scrolling had already gone on longer, so it reaches speed sooner.
        final long timeOffsetForIncreasingScrollSpeed = 1000;
        return super.interpolateOutOfBoundsScroll(recyclerView, viewSize, viewSizeOutOfBounds, totalSize, msSinceStartScroll + timeOffsetForIncreasingScrollSpeed);
    }

    private boolean isDragAction(int actionState) {
        return actionState == ItemTouchHelper.ACTION_STATE_DRAG;
    }

    private boolean isIdleAction(int actionState) {
        return actionState == ItemTouchHelper.ACTION_STATE_IDLE;
    }

    /**
     * A long press starts a drag, but getMovementFlags still blocks it while the helper is
     * inactive or the row is not a pack.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * A row's view type is compared with the enum ordinal, and a null holder gives false.
     */
    public boolean isDropZone(RecyclerView.ViewHolder viewHolder) {
        return viewHolder != null && OverviewUiItemType.DROP_ZONE.isViewType(viewHolder.getItemViewType());
    }

    public boolean isPack(RecyclerView.ViewHolder viewHolder) {
        return viewHolder != null && OverviewUiItemType.PACK.isViewType(viewHolder.getItemViewType());
    }

    // ######################################## Public ########################################

    public void deactivate() {
        isActive = false;
    }

    public void activate() {
        isActive = true;
    }
}
