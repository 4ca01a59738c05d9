/*
 * Layout with a left and a right child container that are looked up when inflation finishes. Views
 * are added to either side, and both sides are exposed to callers. The add methods return this
 * view so several calls can be chained.
 */
package co.syvizo.modules.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.modules.support.ui.ViewGetterUtils;

/**
 * A view with a left and a right container to which child views can be added separately.
 */
public class V509_SplitView extends LinearLayout {

    private ViewGroup leftContainer;
    private ViewGroup rightContainer;

    public V509_SplitView(Context context) {
        super(context);
    }

    public V509_SplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V509_SplitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // The containers exist only after inflation; calling addLeft or addRight on a view built
        // in code without this layout leaves them null.
        super.onFinishInflate();
        this.leftContainer  = ViewGetterUtils.findView(this, R.id.v509_left, ViewGroup.class);
        this.rightContainer = ViewGetterUtils.findView(this, R.id.v509_right, ViewGroup.class);
    }

    public V509_SplitView addLeft(View v) {
        leftContainer.addView(v);
        return this;
    }

    public V509_SplitView addRight(View v) {
        rightContainer.addView(v);
        return this;
    }

    /**
     * Callers can reach the containers directly, for example to clear or reorder their children.
     */
    public ViewGroup getLeftContainer() {
        return leftContainer;
    }

    public ViewGroup getRightContainer() {
        return rightContainer;
    }
}
