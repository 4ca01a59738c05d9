/*
 * Card with two swipeable pages and a split tab bar above them, kept in sync both ways. The left
 * page is at position 0 and the right at position 1. Tapping a tab scrolls the pager, and
 * selecting a page marks the matching tab active. attachData passes the daily collection to the
 * left page and the weekly one to the right, then colours the tab bar. Calls made before
 * onFinishInflate report an IllegalStateException. The two collections are kept in fields and
 * replayed once the pager adapter exists, but tab colours passed that way are not kept.
 */
package co.syvizo.m.success.flow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.graph.BarGraphDataCollection;
import co.syvizo.m.success.objects.TabBarData;
import co.syvizo.m.success.objects.TabGraphData;
import co.syvizo.m.success.views.SuccessSplitLayout;

public class FlowStatsDualCardView extends CardView implements SuccessSplitLayout.OnTabClickedListener, ViewPager.OnPageChangeListener
{
    private static final LLog LOG = LLogImpl.getLogger(FlowStatsDualCardView.class);

    private ViewPager viewPager;
    private FlowStatusDualPagerAdapter mPagerAdapter;
    private SuccessSplitLayout successSplitLayout;

    public BarGraphDataCollection leftData;
    public BarGraphDataCollection rightData;

    // Need to delay it until we have initialized
    private int textActive = -1;
    private int textInactive = -1;
    private int tabActive = -1;
    private int tabInactive = -1;

    public FlowStatsDualCardView(Context context)
    {
        super(context);
    }

    public FlowStatsDualCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FlowStatsDualCardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    private void attachLeft(BarGraphDataCollection leftData)
    {
        // The collection is stored even when the adapter is missing, so onFinishInflate can
        // dispatch it later.
        this.leftData = leftData;

        if (mPagerAdapter != null)
        {
            mPagerAdapter.onDataChanged(this.leftData, 0);
        }
        else
        {
            LOG.e("Not inflated yet");
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }

    private void attachRight(BarGraphDataCollection rightData)
    {
        this.rightData = rightData;
        if (mPagerAdapter != null)
        {
            mPagerAdapter.onDataChanged(this.rightData, 1);
        }
        else
        {
            LOG.e("Not inflated yet");
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }


    private void initTabBar(TabBarData tabData)
    {
        if (successSplitLayout != null)
        {
            successSplitLayout.attachColors(tabData);
        }
        else
        {
            LOG.e("Not inflated yet");
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }


    public void attachData(TabGraphData tabGraphData)
    {
        // Each step reports separately if the view isn't inflated, so one early call can send up
        // to three reports.
        this.attachLeft(tabGraphData.getDailyGraphPackage());
        this.attachRight(tabGraphData.getWeeklyGraphPackage());
        this.initTabBar(tabGraphData.getTabData());
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        this.viewPager = ViewGetterUtils.findView(this, R.id.success_flow_stats_dual_card_viewPager, ViewPager.class);
        this.viewPager.setOnPageChangeListener(this);
        // The adapter must exist before the replay below; otherwise attachLeft and attachRight
        // would only report errors again.
        mPagerAdapter = new FlowStatusDualPagerAdapter(this);
        viewPager.setAdapter(mPagerAdapter);

        this.successSplitLayout = ViewGetterUtils.findView(this, R.id.success_flow_stats_dual_card_splitLayout, SuccessSplitLayout.class);
        successSplitLayout.setOnTabClickedListener(this);

        // Replay happens only when both sides are set; if only one was set, neither is dispatched.
        if (leftData != null && rightData != null)
        {
            // Also dispatches left/right data collections and updates DualPagerAdapter
            this.attachLeft(leftData);
            this.attachRight(rightData);
        }

        // -1 means no tab colours are stored; otherwise the four stored values rebuild the
        // TabBarData.
        if (textActive != -1) {
            this.initTabBar(new TabBarData(textActive, textInactive, tabActive, tabInactive));
        }
    }


    @Override
    public void onTabClicked(SuccessSplitLayout.Tab tab)
    {
        switch (tab)
        {
            case LEFT:
                // Animated scroll; the resulting onPageSelected call then marks this tab active.
                this.viewPager.setCurrentItem(0, true);
                break;
            case RIGHT:
                this.viewPager.setCurrentItem(1, true);
                break;
        }
    }

    /**
     * Required by the listener interface; only the final page selection matters, and that is
     * handled in onPageSelected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {

        // Positions other than 0 and 1 leave the tabs unchanged.
        switch (position)
        {
            case 0:
                successSplitLayout.setTabActive(SuccessSplitLayout.Tab.LEFT);
                break;
            case 1:
                successSplitLayout.setTabActive(SuccessSplitLayout.Tab.RIGHT);
                break;
        }


    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
