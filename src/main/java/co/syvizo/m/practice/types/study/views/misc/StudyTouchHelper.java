/*
 * Drives swipe-only gestures for the study list through ItemTouchHelper. Movement flags allow no
 * drag and take their swipe directions from each ViewHolderBase's swipe state, moves are refused
 * and long-press drag is off. A finished swipe is mapped to a StudyItemSwipe and raised with the
 * adapter position. For StudyItemViewHolder rows, drawing and clearing move only the foreground
 * view while the holder handles its background; other holders get the default behaviour.
 */
package co.syvizo.m.practice.types.study.views.misc;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import co.syvizo.m.practice.types.study.data.StudyItemSwipe;
import co.syvizo.m.practice.types.study.events.StudySwipeEvent;
import co.syvizo.m.practice.types.study.views.holder.StudyItemViewHolder;
import co.syvizo.m.practice.types.study.views.holder.ViewHolderBase;

/**
 * Swipe-only callback for the study list: each holder's swipe state gives the directions, only the
 * item's foreground moves while the background of the side shows, and a finished swipe is raised
 * as a StudySwipeEvent.
 */
public class StudyTouchHelper extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Casts every holder to ViewHolderBase, so any other holder type in this list throws
        // ClassCastException; the drag flags are 0.
        return makeMovementFlags(0, ((ViewHolderBase) viewHolder).getSwipeState().flags);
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
        // getAdapterPosition can be RecyclerView.NO_POSITION when the item left the adapter before
        // this callback.
        StudySwipeEvent.raise(viewHolder.getAdapterPosition(), StudyItemSwipe.byTouchHelperDirection(direction));
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (viewHolder instanceof StudyItemViewHolder) {
            StudyItemViewHolder holder = (StudyItemViewHolder) viewHolder;
            // The background is updated from the same dX before the foreground is translated, so
            // the side revealed by the swipe matches its direction.
            holder.drawBackground(dX);
            getDefaultUIUtil().onDraw(c, recyclerView, holder.foregroundView, dX, dY, actionState, isCurrentlyActive);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof StudyItemViewHolder) {
            StudyItemViewHolder holder = (StudyItemViewHolder) viewHolder;
            // Undoes what onChildDraw applied: the holder resets its background and the
            // foreground's translation is cleared.
            holder.resetBackground();
            getDefaultUIUtil().clearView(holder.foregroundView);
        } else {
            super.clearView(recyclerView, viewHolder);
        }
    }
}
