/*
 * Vertical list of study mode items with a drawable divider under each row. Every constructor runs
 * init, which sets a linear layout manager, fixed size and the divider decoration. In the layout
 * editor, init also reads a debug option count from attributes, and onFinishInflate then installs
 * a preview adapter with that many items. getVisibleItemIds reads vocabulary item IDs from the
 * adapter, so a StudyModeRecyclerAdapter must be set before it is called.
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
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.study.data.StudyModeItemUiCollection;
import co.syvizo.m.study.data.StudyModeUiItem;
import co.syvizo.m.study.views.adapter.StudyModeRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StudyModeItemRecyclerView extends RecyclerView {

    private static final LLog LOG = LLogImpl.getLogger(StudyModeItemRecyclerView.class, true);

    /**
     * Preview item count from the ovgDebugOptionAmount attribute; it stays 0 when the attribute is
     * absent or the view is not in edit mode.
     */
    private int debugOptionAmount;

    public StudyModeItemRecyclerView(Context context) {
        super(context);
        // No attribute set here, so in the editor init hands null to obtainStyledAttributes and
        // only theme defaults apply.
        this.init(null);
    }

    private void init(AttributeSet attrs) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        this.setLayoutManager(layoutManager);
        // Declares that adapter content changes do not change this view's own size, so
        // RecyclerView can skip requesting a relayout of its parent on item updates.
        this.setHasFixedSize(true);

        CustomItemDecorator customItemDecorator = new CustomItemDecorator(getContext(), R.drawable.default_divider);
        this.addItemDecoration(customItemDecorator);

        if (this.isInEditMode()) {
            // Styled attributes are read only in the layout editor, and the TypedArray is recycled
            // straight after use.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OptionsViewGroup);
            if (this.isInEditMode()) {
                if (a.hasValue(R.styleable.OptionsViewGroup_ovgDebugOptionAmount)) {
                    debugOptionAmount = a.getInteger(R.styleable.OptionsViewGroup_ovgDebugOptionAmount, 1);
                }
            }
            a.recycle();
        }

    }

    public StudyModeItemRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs);
    }

    public StudyModeItemRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(attrs);
    }

    public List<Integer> getVisibleItemIds() {
        // The cast throws ClassCastException for any other adapter type, and with no adapter set
        // the loop fails with NullPointerException at getItemCount.
        StudyModeRecyclerAdapter adapter = (StudyModeRecyclerAdapter) this.getAdapter();

        List<Integer> itemIds = new ArrayList<Integer>();

        // Walks every adapter position, not only rows on screen, so the result holds all items in
        // adapter order; e.g. an adapter of 5 items yields 5 IDs even if 3 are visible.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            StudyModeUiItem uiItem = adapter.getUiItemAtPosition(i);
            itemIds.add(uiItem.vocabItemId);
        }

        return itemIds;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (this.isInEditMode()) {
            // Editor-only preview built from the debug option count; the null second argument goes
            // to the adapter factory as is.
            this.setAdapter(StudyModeRecyclerAdapter.
                    create(StudyModeItemUiCollection.forPreview(debugOptionAmount), null));
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Draws a divider below each child.
     */
    private class CustomItemDecorator extends RecyclerView.ItemDecoration {

        private Drawable mDivider;

        public CustomItemDecorator(Context context, @DrawableRes int dividerDrawableResId) {

            mDivider = context.getResources().getDrawable(dividerDrawableResId);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The divider spans the parent's width inside its left and right padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // Only attached children are drawn over, that is, the rows currently laid out.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();

                // Each divider sits just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height; e.g. child bottom 120, bottom margin 4 and
                // intrinsic height 2 give top 124 and bottom 126.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
