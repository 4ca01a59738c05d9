/*
 * Two-tab bar that marks the active tab by swapping the background and text colours of both tabs,
 * and reports clicks to a single listener. Colours are held as colour resource ids, with -1
 * meaning unset, and are resolved on every recolouring. Default colours are applied at inflation
 * unless colours are already set. attachColors replaces the colours and resets the active tab to
 * LEFT. A click notifies the listener and then recolours, while setTabActive only recolours, so a
 * host can sync the bar without triggering a callback.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.objects.TabBarData;

/**
 * Bar with two tabs, daily on the left and weekly on the right
 */
public class DualTabBarLayout extends LinearLayout {

    /**
     * Left tab view, found in onFinishInflate.
     */
    private TextView dailyTab;
    private TextView weeklyTab;
    private OnTabClickedListener listener;
    /**
     * The last tab given the active colours; initColors restores it when it applies the defaults.
     */
    private Tab currentTab = Tab.LEFT;
    /**
     * Colour resource ids, where -1 marks a value that is not yet set.
     */
    private int textActive = -1;
    private int textInactive = -1;
    private int tabActive = -1;
    private int tabInactive = -1;

    public static enum Tab {
        LEFT,
        RIGHT,
    }

    public DualTabBarLayout(Context context) {
        super(context);
    }

    public DualTabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DualTabBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets a callback that will be called when a tab is clicked.
     *
     * @param listener The callback that will run
     */
    public void setOnTabClickedListener(OnTabClickedListener listener) {
        this.listener =  listener;

    }

    /**
     * Called when {@link LayoutInflater} has finished inflating this view from the layout resource and all
     * child views have been added.
     */
    @Override
    protected void onFinishInflate() {
        // Both tabs are looked up and wired here, so clicks and recolouring need inflation to have
        // finished.
        super.onFinishInflate();
        dailyTab = ViewGetterUtils.findView(this, R.id.v412_tab1, TextView.class);
        dailyTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOnDaily();
            }
        });

        weeklyTab = ViewGetterUtils.findView(this, R.id.v412_tab2, TextView.class);
        weeklyTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOnWeekly();
            }
        });

        // Only textActive is tested, because initColors and attachColors always assign all four
        // colour fields together.
        if (!areColorsSet()) {
            initColors();
        }
    }

    private void initColors() {
        textActive = R.color.pink_v4;
        textInactive = R.color.white_v4;
        tabActive = R.color.white_v4;
        tabInactive = R.color.pink_light_v4;
        changeTabColors(currentTab);
    }

    private boolean areColorsSet() {
        return textActive != -1;
    }

    /**
     * The listener is called without a null check, so one must be set before the first click.
     */
    private void clickOnWeekly() {
        listener.onTabClicked(Tab.RIGHT);
        changeTabColors(Tab.RIGHT);
    }

    private void clickOnDaily() {
        listener.onTabClicked(Tab.LEFT);
        changeTabColors(Tab.LEFT);
    }

    /**
     *
     * @param tabIndex the tab that gets the active colors
     */
    private void changeTabColors(Tab tabIndex) {
        // Both tabs are updated on every call, so the result depends only on the chosen tab and
        // not on the previous state. Repeating a call changes nothing.
        switch (tabIndex) {
            case LEFT:
                this.dailyTab.setBackgroundColor(getResources().getColor(tabActive));
                this.weeklyTab.setBackgroundColor(getResources().getColor(tabInactive));
                this.dailyTab.setTextColor(getResources().getColor(textActive));
                this.weeklyTab.setTextColor(getResources().getColor(textInactive));
                currentTab = Tab.LEFT;
                break;
            case RIGHT:
                this.dailyTab.setBackgroundColor(getResources().getColor(tabInactive));
                this.weeklyTab.setBackgroundColor(getResources().getColor(tabActive));
                this.weeklyTab.setTextColor(getResources().getColor(textActive));
                this.dailyTab.setTextColor(getResources().getColor(textInactive));
                currentTab = Tab.RIGHT;
                break;
        }
    }

    /**
     * The TabBarData values are used as colour resource ids and passed to getColor. The bar is
     * recoloured immediately, which needs both tab views to exist.
     */
    public void attachColors(TabBarData data) {
        textActive = data.getTextActive();
        textInactive = data.getTextInactive();
        tabActive = data.getTabActive();
        tabInactive = data.getTabInactive();
        changeTabColors(Tab.LEFT);
    }

    /**
     * Recolours the tabs only; the listener is not called.
     */
    public void setTabActive(Tab tabPos) {
        changeTabColors(tabPos);
    }

    public interface OnTabClickedListener {
        public void onTabClicked(Tab index);
    }
}
