/*
 * Two-tab bar that colors the selected tab and reports clicks. onFinishInflate wires the two text
 * views and falls back to default colors unless attachColors already set them. Each click calls
 * the listener first, then recolors. changeTabColors is the one place that paints both tabs and
 * updates currentTab. Colors are held as color resource ids and resolved with
 * getResources().getColor each time.
 */
package co.syvizo.modules.success.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.success.objects.TabBarData;
import co.syvizo.m.application.util.ViewGetterUtils;

public class V417_DualTabBar extends LinearLayout {

    public interface OnTabClickedListener {
        void onTabClicked(Tab selected);
    }

    public enum Tab {
        LEFT,
        RIGHT,
    }

    private OnTabClickedListener listener;

    /**
     * Starts as LEFT, so default colors applied at inflation highlight the left tab.
     */
    private Tab currentTab = Tab.LEFT;

    /**
     * dailyTab is the LEFT tab and weeklyTab the RIGHT tab, found by the ids v412_tab1 and
     * v412_tab2.
     */
    private TextView dailyTab;
    private TextView weeklyTab;

    /**
     * Color resource ids, not color values. -1 means unset. areColorsSet checks only textActive,
     * and every setter writes all four together.
     */
    private int textActive = -1;
    private int textInactive = -1;
    private int tabActive = -1;
    private int tabInactive = -1;

    public V417_DualTabBar(Context context) {
        super(context);
    }

    public V417_DualTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V417_DualTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTabClickedListener(OnTabClickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.dailyTab = ViewGetterUtils.findView(this, R.id.v412_tab1, TextView.class);
        this.dailyTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOnDaily();
            }
        });

        this.weeklyTab = ViewGetterUtils.findView(this, R.id.v412_tab2, TextView.class);
        this.weeklyTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOnWeekly();
            }
        });

        // Colors given through attachColors before inflation are kept here. The defaults are used
        // only when none were given.
        if (areColorsSet() == false) {
            initColors();
        }

    }

    private void initColors() {
        textActive = R.color.pink_v4;
        textInactive = R.color.white_v4;
        tabActive = R.color.white_v4;
        tabInactive = R.color.pink_light_v4;

        // Paints currentTab, which may already have been changed by setTabActive before inflation.
        changeTabColors(currentTab);
    }

    private boolean areColorsSet() {
        return (textActive != -1);
    }

    /**
     * Sets all four colors and always resets the selection to LEFT. changeTabColors touches the
     * tab views, so this needs onFinishInflate to have run.
     */
    public void attachColors(TabBarData data) {
        this.textActive = data.getTextActive();
        this.textInactive = data.getTextInactive();
        this.tabActive = data.getTabActive();
        this.tabInactive = data.getTabInactive();

        changeTabColors(Tab.LEFT);
    }

    /**
     * Changes the highlight without calling the listener, unlike a user click.
     */
    public void setTabActive(final Tab tab) {
        changeTabColors(tab);
    }

    private void clickOnWeekly() {
        // The listener is called without a null check, so setOnTabClickedListener must be called
        // before the first click.
        listener.onTabClicked(Tab.RIGHT);
        changeTabColors(Tab.RIGHT);
    }

    private void clickOnDaily() {
        listener.onTabClicked(Tab.LEFT);
        changeTabColors(Tab.LEFT);
    }

    /**
     * The background and text colors swap between the two tabs. For example, with the defaults and
     * RIGHT selected, the right tab gets a white_v4 background with pink_v4 text, and the left tab
     * a pink_light_v4 background with white_v4 text.
     */
    private void changeTabColors(final Tab tabIndex) {

        switch (tabIndex) {
            case LEFT:

                dailyTab.setBackgroundColor(getResources().getColor(tabActive));
                weeklyTab.setBackgroundColor(getResources().getColor(tabInactive));

                dailyTab.setTextColor(getResources().getColor(textActive));
                weeklyTab.setTextColor(getResources().getColor(textInactive));

                currentTab = Tab.LEFT;

                break;
            case RIGHT:

                dailyTab.setBackgroundColor(getResources().getColor(tabInactive));
                weeklyTab.setBackgroundColor(getResources().getColor(tabActive));

                weeklyTab.setTextColor(getResources().getColor(textActive));
                dailyTab.setTextColor(getResources().getColor(textInactive));

                currentTab = Tab.RIGHT;

                break;
        }
    }
}
