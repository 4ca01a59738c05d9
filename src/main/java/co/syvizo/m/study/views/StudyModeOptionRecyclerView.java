/*
 * A vertical list that accepts only the study-mode adapter, draws a divider under each row, and
 * can stop taking touches away from its rows. setAdapter registers this view with the adapter as
 * the option-state listener. moving() and stopsMoving() are reached through that listener and
 * toggle a flag that onInterceptTouchEvent reads, so a horizontal drag on an option is not turned
 * into list scrolling. In the layout editor, a styled attribute read in init sets how many preview
 * options onFinishInflate creates.
 */
package co.syvizo.m.study.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.study.data.CramModeOptionsCollection;
import co.syvizo.m.study.data.StudyModeOptionPositionListener;
import co.syvizo.m.study.data.StudyModeUiOption;
import co.syvizo.m.study.views.adapter.StudyModeRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StudyModeOptionRecyclerView extends RecyclerView implements StudyModeOptionPositionListener {
    private static final LLog LOG = LLogImpl.getLogger(StudyModeOptionRecyclerView.class);
    private LinearLayoutManager layoutManager;
    /**
     * True while an option is being dragged; while it is set, the list lets every touch reach its
     * children instead of intercepting it for scrolling.
     */
    private boolean interceptNoTouches;
    /**
     * Number of preview options for the layout editor; it stays 0 unless the attribute is present,
     * and only onFinishInflate reads it.
     */
    private int debugOptionAmount;


    public StudyModeOptionRecyclerView(Context context) {
        super(context);
        init(null);
    }

    /**
     * All three constructors call this, and attrs is null from the one-argument one. Styled
     * attributes are read only in edit mode, so at runtime this sets up only the layout manager,
     * the fixed size and the divider.
     */
    private void init(AttributeSet attrs) {
        layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        // Tells RecyclerView that changes to the adapter's content do not change this view's own
        // size, so it can skip measuring itself again.
        setHasFixedSize(true);
        addItemDecoration(new CustomItemDecorator(getContext(), R.drawable.default_divider));
        if (isInEditMode()) {
            TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.OptionsViewGroup);
            if (isInEditMode()) {
                if (styledAttributes.hasValue(R.styleable.OptionsViewGroup_ovgDebugOptionAmount)) {
                    debugOptionAmount = styledAttributes.getInteger(R.styleable.OptionsViewGroup_ovgDebugOptionAmount, 1);
                }
            }

            // The TypedArray must be returned once read; it is only obtained in edit mode, so
            // recycling stays inside that branch.
            styledAttributes.recycle();
        }
    }

    public StudyModeOptionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StudyModeOptionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * @return The vocab item ids of all items held by the adapter
     */
    public List<Integer> getVisibleItemIds() {
        // setAdapter installs nothing but a StudyModeRecyclerAdapter, so this cast matches
        // whenever an adapter is present.
        StudyModeRecyclerAdapter adapter = (StudyModeRecyclerAdapter) getAdapter();
        List<Integer> itemIds = new ArrayList<Integer>();
        // Walks every adapter position from 0 to getItemCount()-1, not just the attached children,
        // so rows scrolled off screen are included in adapter order.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            StudyModeUiOption uiOption = adapter.getOptionAtPosition(i);
            itemIds.add(uiOption.vocabItemId);
        }
        return itemIds;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            // Runs after init has read the XML attributes, so debugOptionAmount already holds its
            // value when the preview data is built.
            setAdapter(StudyModeRecyclerAdapter.create(CramModeOptionsCollection.forPreview(debugOptionAmount)));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false passes the touch on to the dragged option; otherwise RecyclerView's
        // normal scroll interception applies.
        return interceptNoTouches ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public void moving() {
        interceptNoTouches = true;
    }

    @Override
    public void stopsMoving() {
        interceptNoTouches = false;
    }

    /**
     * Paints a divider under each attached child, spanning from the left padding edge to the right
     * one. No item offsets are added, and the divider is drawn before the rows, so a row reaching
     * into that space covers it.
     */
    private class CustomItemDecorator extends RecyclerView.ItemDecoration {

        private Drawable mDivider;

        public CustomItemDecorator(Context context, @DrawableRes int dividerDrawResId) {
            mDivider = context.getResources().getDrawable(dividerDrawResId);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The band starts below the child's bottom margin; for example, a child ending at
                // 200 with a bottomMargin of 4 and a 2 px divider gets a band from 204 to 206.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The view registers itself as the listener before handing the adapter to RecyclerView.
        // Any other adapter, null included, is logged and reported, and the current adapter stays
        // in place.
        if (adapter instanceof StudyModeRecyclerAdapter) {
            ((StudyModeRecyclerAdapter) adapter).setOptionStateListener(this);
            super.setAdapter(adapter);
        } else {
            LOG.e("Other adapters are not supported, can't set " + adapter);
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }
    }
}
