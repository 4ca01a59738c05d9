/*
 * A vertical list for study rows that tells its StudyRecyclerAdapter when the list is attached to
 * or detached from the window, and drives a touch hint on the topmost row. setStudyRecyclerAdapter
 * stores the adapter and schedules a one-shot runnable. When the delay ends, the runnable asks the
 * first laid-out child to show its hint. Any intercepted touch cancels that pending runnable and
 * dismisses the hint on the same child. The inherited setAdapter is blocked outside edit mode, so
 * the adapter field and the scheduled hint always come from setStudyRecyclerAdapter.
 */
package co.syvizo.m.practice.types.study.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.types.study.views.holder.StudyItemViewHolder;
import co.syvizo.m.practice.types.study.views.misc.StudyRecyclerAdapter;

public class StudyItemRecyclerView extends RecyclerView {

    private static final LLog LOG = LLogImpl.getLogger(StudyItemRecyclerView.class, true);

    private static final long DELAY = 3000;
    /**
     * 3000 + 1700 = 4700 ms between setting the adapter and the hint first appearing.
     */
    private static final long HINT_DELAY = DELAY + 1700;

    private StudyRecyclerAdapter studyRecyclerAdapter;

    public StudyItemRecyclerView(Context context) {
        super(context);
        init();
    }

    public StudyItemRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StudyItemRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors; setHasFixedSize(true) lets RecyclerView skip re-measuring
     * itself when the adapter's contents change.
     */
    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        setHasFixedSize(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // When the adapter is set after attachment, no visible notification is sent for this
        // attach.
        if (null != studyRecyclerAdapter) {
            studyRecyclerAdapter.onAdapterIsVisibleToUser();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (null != studyRecyclerAdapter) {
            studyRecyclerAdapter.onAdapterIsInvisibleToUser();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        // Dismiss the hint on the current view if the user touches the list
        if (null != getChildAt(0) && null != getChildAt(0).getParent()) {
            // Removing the pending runnable means a touch within the first 4700 ms stops the hint
            // from ever appearing. This runs for every intercepted event, including moves. The
            // result of super is returned unchanged, so the list still scrolls as usual.
            removeCallbacks(delayedHintRunnable);
            ViewHolder viewHolder = getChildViewHolder(getChildAt(0));
            dismissHintFor(viewHolder);
        }

        return super.onInterceptTouchEvent(e);
    }

    /**
     * Index 0 is the topmost laid-out row, which after scrolling need not be adapter position 0.
     * The runnable does nothing when no children are laid out yet.
     */
    private Runnable delayedHintRunnable = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0) {
                ViewHolder viewHolder = getChildViewHolder(getChildAt(0));
                showHintFor(viewHolder);
            }
        }
    };

    /**
     * Holders of any other type are ignored, so rows without a StudyItemViewHolder never show or
     * dismiss a hint.
     */
    private void showHintFor(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof StudyItemViewHolder) {
            StudyItemViewHolder studyItemViewHolder = (StudyItemViewHolder) viewHolder;
            studyItemViewHolder.studyItemView.showHint();
        }
    }

    private void dismissHintFor(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof StudyItemViewHolder) {
            StudyItemViewHolder studyItemViewHolder = (StudyItemViewHolder) viewHolder;
            studyItemViewHolder.studyItemView.dismissHint();
        }
    }


    /**
     * Use {@link StudyItemRecyclerView#setStudyRecyclerAdapter(StudyRecyclerAdapter)}
     */
    @Deprecated
    @Override
    public void setAdapter(Adapter adapter) {
        // isInEditMode is true only inside layout preview tools, where the plain adapter is let
        // through so the preview can render.
        if (isInEditMode()) {
            super.setAdapter(adapter);
        } else {
            // NoSuchMethodError is an Error, so a catch of Exception around setAdapter will not
            // stop it.
            throw new NoSuchMethodError("This method is not supported here! " +
                    "Use StudyItemRecyclerView.setStudyRecyclerAdapter(StudyRecyclerAdapter) instead!");
        }
    }

    public void setStudyRecyclerAdapter(StudyRecyclerAdapter studyRecyclerAdapter) {
        this.studyRecyclerAdapter = studyRecyclerAdapter;
        super.setAdapter(this.studyRecyclerAdapter);

        // Every call posts the same runnable again. A removeCallbacks on touch clears every
        // pending post of it.
        postDelayed(delayedHintRunnable, HINT_DELAY);
    }
}
