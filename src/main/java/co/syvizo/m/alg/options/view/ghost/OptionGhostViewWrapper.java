/*
 * Frame that holds the ghost view for the current option and passes front-view events on to it.
 * setOption replaces any existing child with the ghost view the option builds. Idle, drag and
 * dismissal calls are forwarded to that child, and before any option is set they only log an
 * error. In edit mode the text ghost layout is inflated so a preview has content. Width measuring
 * goes through the same MaxWidth as the ghost views.
 */
package co.syvizo.m.alg.options.view.ghost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.alg.view.MaxWidth;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class OptionGhostViewWrapper extends FrameLayout {

    private static final LLog LOG = LLogImpl.getLogger(OptionGhostViewWrapper.class);

    private final MaxWidth maxWidth =
            new MaxWidth(getResources().getDimensionPixelSize(R.dimen.puzzle_group_width));
    private OptionGhostViewBase ghostViewBase;

    public OptionGhostViewWrapper(Context context) {
        this(context, null);
    }

    public OptionGhostViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionGhostViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            View.inflate(getContext(), R.layout.optionghostviewtext, this);
        }
    }

    public void setOption(UiOptionBase option) {
        // Clearing first keeps a single child, which also drops the edit-mode preview when an
        // option is set.
        removeAllViews();
        // The option builds its ghost view with this wrapper as the parent, and that view is kept
        // for forwarding.
        ghostViewBase = option.createOptionGhostView(this);
        addView(ghostViewBase);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(maxWidth.adjustMeasuredWidth(widthMeasureSpec), heightMeasureSpec);
    }

    public void frontViewInIdle() {
        if (ghostViewBase != null) {
            ghostViewBase.frontViewInIdle();
        } else {
            LOG.e("No ghostView set!");
        }
    }

    public void frontViewXState(View view) {
        if (ghostViewBase != null) {
            ghostViewBase.frontViewXState(view);
        } else {
            LOG.e("No ghostView set!");
        }
    }

    public void frontViewDismissed() {
        if (ghostViewBase != null) {
            ghostViewBase.frontViewDismissed();
        } else {
            LOG.e("No ghostView set!");
        }
    }

}
