/*
 * Demonstrates swipe-to-dismiss rows in a RecyclerView whose revealed background changes colour
 * with the swipe direction. Each row is a TestLayout with a full-size background View under a
 * full-size TextView, and the ItemTouchHelper callback moves only the TextView, so the background
 * shows through the gap. While a swipe is active, drawBackground animates the holder's
 * ColorDrawable toward yellow for rightward offsets and toward pink otherwise; clearView and the
 * idle state put it back to teal. A completed swipe makes TestAdapter drop one row from its count,
 * which starts at 50.
 */
package co.syvizo.m.application.test.activities;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class RecyclerSwipeBackgroundTestActivity extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(RecyclerSwipeBackgroundTestActivity.class);

    /**
     * Holds the TextView that moves and the ColorDrawable that the swipe animation changes. The
     * drawable replaces the background view's plain colour, so the animator has a color property
     * to drive.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private final View foreground;
        private final ColorDrawable bg;

        public ViewHolder(TestLayout view) {
            super(view);
            foreground = view.foreground;

            int color = view.getResources().getColor(R.color.teal_light_v4);
            bg = new ColorDrawable(color);
            view.background.setBackgroundDrawable(bg);
        }

    }

    private class TestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * A row count only, with no backing list; each removal lowers it by one.
         */
        private int startSize = 50;

        public TestAdapter() {
            // Noop
        }

        @Override
        public int getItemCount() {
            return startSize;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TestLayout)holder.itemView).foreground.setText("Item: " + position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TestLayout test = new TestLayout(parent.getContext());
            // Each row spans the full width and is a fixed 150 pixels high.
            test.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 150));

            return new ViewHolder(test);
        }

        /**
         * The removal is announced and the count is lowered together, so getItemCount matches what
         * RecyclerView was told. For example, 50 rows become 49 after one swipe.
         */
        public void onItemRemoved(int position) {
            notifyItemRemoved(position);
            startSize--;
        }
    }

    public class TestItemTouchHelper extends ItemTouchHelper.Callback {

        /**
         * This animator is shared by every row, so only one colour animation runs at a time.
         * clearView cancels it only when it targets the row being cleared.
         */
        private ObjectAnimator backgroundAnim;
        private final RecyclerView.Adapter adapter;
        /**
         * The colour the current animation is heading to. Each new frame is compared against it so
         * the same animation is not restarted.
         */
        private int targetColor;


        public TestItemTouchHelper(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // There are no drag flags and both horizontal swipe directions are enabled. With
            // long-press drag off and onMove returning false, rows can be swiped away but never
            // reordered.
            int DRAG_FLAGS = 0;
            int SWIPE_FLAGS = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return ItemTouchHelper.Callback.makeMovementFlags(DRAG_FLAGS, SWIPE_FLAGS);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Passing only the foreground makes the default helper translate the TextView, which
            // leaves the background view in place to be revealed.
            View view = ((ViewHolder) viewHolder).foreground;
            drawBackground(viewHolder, dX, actionState);
            getDefaultUIUtil().onDraw(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            View view = ((ViewHolder) viewHolder).foreground;
            drawBackground(viewHolder, dX, actionState);
            getDefaultUIUtil().onDrawOver(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The holder is null when the selection ends, so there is then nothing to mark as
            // selected.
            if (viewHolder != null) {
                final View view = ((ViewHolder) viewHolder).foreground;
                getDefaultUIUtil().onSelected(view);
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            ColorDrawable bg = ((ViewHolder) viewHolder).bg;
            getDefaultUIUtil().clearView(((ViewHolder) viewHolder).foreground);
            // The animator is cancelled only if it belongs to this row's drawable, since another
            // row's swipe may own it.
            if (backgroundAnim != null && backgroundAnim.getTarget() == bg) {
                backgroundAnim.cancel();
                backgroundAnim = null;
            }
            // Resetting to teal after the cancel stops the drawable from keeping its last yellow
            // or pink frame when the row is reused.
            bg.setColor(viewHolder.itemView.getResources().getColor(R.color.teal_light_v4));
        }

        /**
         * Removes the row at the holder's current adapter position from the adapter's count.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            ((TestAdapter) adapter).onItemRemoved(viewHolder.getAdapterPosition());
        }

        private void drawBackground(final RecyclerView.ViewHolder viewHolder, float dx, int actionState) {

            ColorDrawable bg = ((ViewHolder) viewHolder).bg;
            Resources res = viewHolder.itemView.getResources();
            int targetColor;
            // A dx above zero is a rightward swipe; zero and negative offsets both pick pink.
            if (dx>0) {
                targetColor = res.getColor(R.color.yellow_v4);
            } else {
                targetColor = res.getColor(R.color.pink_v4);
            }
            LOG.v("dx=" + dx);
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                // This runs on every draw pass, and an animation already heading to the same
                // colour is left to run. For example, swiping right with dx=30 starts an animation
                // to yellow; frames at dx=60 return here; dragging back to dx=-5 cancels it and
                // starts a new animation toward pink.
                if (this.targetColor == targetColor && backgroundAnim != null) {
                    return;
                } else {
                    if (backgroundAnim != null && backgroundAnim.isRunning()) {
                        backgroundAnim.cancel();
                    }
                    this.targetColor = targetColor;
                }

                // The animation starts from the drawable's current colour, so reversing direction
                // mid-animation blends on from wherever it stopped. ArgbEvaluator interpolates
                // each channel over 500 ms.
                backgroundAnim = ObjectAnimator.ofObject(bg, "color", new ArgbEvaluator(), bg.getColor(), targetColor);
                backgroundAnim.setDuration(500);
                backgroundAnim.start();
            } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                // Outside a swipe, the background is set straight back to teal without animating.
                bg.setColor(res.getColor(R.color.teal_light_v4));
            }


        }
    }

    private class TestLayout extends FrameLayout {

        public final View background;
        public final TextView foreground;

        public TestLayout(Context context) {
            super(context);
            // Added first so it draws beneath the foreground; both children fill the frame.
            background = new View(context);
            background.setBackgroundColor(getResources().getColor(R.color.teal_light_v4));
            addView(background, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            foreground = new TextView(context);
            foreground.setPadding(16, 16, 16, 16);
            // The opaque grey hides the teal background until the TextView is moved aside.
            foreground.setBackgroundColor(getResources().getColor(R.color.grey_light_v4));
            addView(foreground, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_swipe_background_test);

        RecyclerView recycler = (RecyclerView) findViewById(R.id.activity_recycler_swipe_background_test_rv);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new TestAdapter());
        // The callback receives the adapter that is actually attached, and onSwiped casts it back
        // to TestAdapter.
        TestItemTouchHelper helper = new TestItemTouchHelper(recycler.getAdapter());
        new ItemTouchHelper(helper).attachToRecyclerView(recycler);

    }
}
