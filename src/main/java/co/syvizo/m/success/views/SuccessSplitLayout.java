/*
 * A two-tab bar built from two child TextViews found by id once inflation finishes. A tap tells
 * the listener which tab was tapped and then swaps the active and inactive colors between the
 * tabs. The four color fields hold resource ids and use -1 as "unset". At inflation a default
 * palette is applied unless colors are already set. attachColors replaces the palette, and
 * setTabActive recolors without telling the listener. currentTab records which tab last got the
 * active colors.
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

public class SuccessSplitLayout extends LinearLayout {

    /**
     * LEFT always drives dailyTab (v412_tab1) and RIGHT drives weeklyTab (v412_tab2).
     */
    public enum Tab {LEFT, RIGHT}

    // ################################################################################
    // #  Variables
    // ################################################################################
    private Tab currentTab = Tab.LEFT;

    private OnTabClickedListener listener;
    private TextView dailyTab;
    private TextView weeklyTab;

    /**
     * These are color resource ids, not resolved color values. changeTabColors turns them into
     * colors through getResources().getColor, so each one must name a real color resource by the
     * time it is used.
     */
    private int textActive = -1;
    private int textInactive = -1;
    private int tabActive = -1;
    private int tabInactive = -1;

    // ################################################################################
    // #  Constructor
    // ################################################################################
    public SuccessSplitLayout(Context context) {
        super(context);
    }

    public SuccessSplitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuccessSplitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ################################################################################
    // #  Private
    // ################################################################################
    private boolean areColorsSet() {
        // Only textActive is tested, because initColors and attachColors always assign all four
        // ids together.
        return (textActive != -1);
    }

    /**
     * The active tab gets tabActive as its background and textActive as its text color, and the
     * other tab gets the two inactive ids. The tab views must already be found and the ids set
     * before this runs.
     */
    private void changeTabColors(Tab tabTapped) {

        switch (tabTapped) {
            case LEFT:
                dailyTab.setBackgroundColor(getResources().getColor(tabActive));
                weeklyTab.setBackgroundColor(getResources().getColor(tabInactive));
                dailyTab.setTextColor(getResources().getColor(textActive));
                weeklyTab.setTextColor(getResources().getColor(textInactive));
                this.currentTab = Tab.LEFT;
                break;

            case RIGHT:
                dailyTab.setBackgroundColor(getResources().getColor(tabInactive));
                weeklyTab.setBackgroundColor(getResources().getColor(tabActive));
                weeklyTab.setTextColor(getResources().getColor(textActive));
                dailyTab.setTextColor(getResources().getColor(textInactive));
                this.currentTab = Tab.RIGHT;
                break;

            default:
                break;

        }
    }

    private void clickOnDaily() {
        // The listener is told about the tapped tab first, and only then does the recoloring
        // happen.
        listener.onTabClicked(Tab.LEFT);
        changeTabColors(Tab.LEFT);
    }

    private void clickOnWeekly() {
        listener.onTabClicked(Tab.RIGHT);
        changeTabColors(Tab.RIGHT);
    }

    private void initColors() {
        this.textActive = R.color.pink_v4;
        this.textInactive = R.color.white_v4;
        this.tabActive = R.color.white_v4;
        this.tabInactive = R.color.pink_light_v4;

        // This reapplies currentTab, which starts as LEFT, instead of a fixed tab.
        changeTabColors(this.currentTab);

    }

    // ################################################################################
    // #  Public
    // ################################################################################
    public void attachColors(TabBarData tabBarData) {
        this.textActive = tabBarData.getTextActive();
        this.textInactive = tabBarData.getTextInactive();
        this.tabActive = tabBarData.getTabActive();
        this.tabInactive = tabBarData.getTabInactive();

        // The left tab always becomes active here, whatever currentTab held before.
        changeTabColors(Tab.LEFT);
    }

    // ################################################################################
    // #  Overridden
    // ################################################################################
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both ids must exist among this layout's inflated children, because the lookups run
        // before any color is applied.
        dailyTab = ViewGetterUtils.findView(this, R.id.v412_tab1, TextView.class);
        dailyTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickOnDaily();
            }
        });

        weeklyTab = ViewGetterUtils.findView(this, R.id.v412_tab2, TextView.class);
        weeklyTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickOnWeekly();
            }
        });

        // The default palette is applied only while textActive is still -1, so colors supplied
        // earlier are not overwritten.
        if(!areColorsSet()) {
            initColors();
        }
    }

    // ################################################################################
    // #  Public Interface
    // ################################################################################
    public void setOnTabClickedListener(OnTabClickedListener onTabClickedListener) {
        this.listener = onTabClickedListener;
    }

    /**
     * This only recolors the tabs and updates currentTab. Unlike a tap, it never calls the
     * listener.
     */
    public void setTabActive(Tab activeTab) {
        changeTabColors(activeTab);
    }

    public interface OnTabClickedListener {
        void onTabClicked(Tab tabTapped);
    }


}
