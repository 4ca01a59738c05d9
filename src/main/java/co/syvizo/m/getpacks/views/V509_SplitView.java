/*
 * Left and right child containers are resolved by id once inflation finishes. Callers then add
 * views to either column through the chainable add methods, or reach the containers directly.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

/**
 * Layout that shows 2 columns
 */
public class V509_SplitView extends LinearLayout
{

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
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        this.leftContainer = ViewGetterUtils.findView(this, R.id.v509_left, ViewGroup.class);
        this.rightContainer = ViewGetterUtils.findView(this, R.id.v509_right, ViewGroup.class);

    }

    /**
     * Views are appended to the end of the left container in call order. Before inflation this
     * throws a NullPointerException, because leftContainer is still null.
     */
    public V509_SplitView addLeft(View view)
    {
        leftContainer.addView(view);
        return this;
    }

    public V509_SplitView addRight(View view)
    {
        rightContainer.addView(view);
        return this;
    }

    /**
     * Returns null until onFinishInflate has run.
     */
    public ViewGroup getLeftContainer() {
        return leftContainer;
    }

    public ViewGroup getRightContainer() {
        return rightContainer;
    }
}
