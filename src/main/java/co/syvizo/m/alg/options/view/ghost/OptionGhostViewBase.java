/*
 * Abstract card base for the ghost views shown beneath a front option. It passes the width spec
 * through a MaxWidth built from puzzle_group_width. It also offers three empty hooks for
 * front-view idle, drag and dismissal, which subclasses override to react.
 */
package co.syvizo.m.alg.options.view.ghost;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.alg.view.MaxWidth;

public abstract class OptionGhostViewBase extends CardView {

    private final MaxWidth maxWidth =
            new MaxWidth(getResources().getDimensionPixelSize(R.dimen.puzzle_group_width));

    public OptionGhostViewBase(Context context) {
        this(context, null);
    }

    public OptionGhostViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionGhostViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is rewritten; the height spec reaches CardView unchanged.
        super.onMeasure(maxWidth.adjustMeasuredWidth(widthMeasureSpec), heightMeasureSpec);
    }

    public void frontViewInIdle() { }

    public void frontViewXState(View view) { }

    public void frontViewDismissed() { }
}
