/*
 * Card that pairs a two-page ViewPager of bar charts with a DualTabBarLayout and keeps the tab and
 * the page in step in both directions. attachData routes daily data to the left page, weekly data
 * to the right page, and passes the tab colours on. Graph data that arrives before inflation is
 * stored in leftData and rightData, then forwarded once onFinishInflate has built the pager,
 * adapter and tab bar. The inner adapter inflates each chart on first use, caches it and feeds it
 * whatever data is stored at that moment. A tab click moves the pager, and a page change recolours
 * the tab bar without calling back into the listener.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.graph.BarGraphDataCollection;
import co.syvizo.m.success.graph.drawers.V547_BarChart;
import co.syvizo.m.success.objects.TabBarData;
import co.syvizo.m.success.objects.TabGraphData;

public class FlowStatsCardViewB extends CardView implements DualTabBarLayout.OnTabClickedListener,
        ViewPager.OnPageChangeListener {

    private static final LLog LOG = LLogImpl.getLogger(FlowStatsCardViewB.class);

    /**
     * Adapter page positions, which must match the literal 0 and 1 used in onTabClicked,
     * onPageSelected and instantiateItem.
     */
    private static final int GRAPH_LEFT = 0;
    private static final int GRAPH_RIGHT = 1;
    private static final int NUM_PAGES = 2;

    private ViewPager mPager;
    private DualTabBarLayout mTabBar;
    private FlowTabPagerAdapter mPagerAdapter;

    private BarGraphDataCollection leftData;
    private BarGraphDataCollection rightData;

    /**
     * Tab colour resource ids, replayed in onFinishInflate when textActive is not -1.
     */
    private int textActive = -1;
    private int textInactive = -1;
    private int tabActive = -1;
    private int tabInactive = -1;

    public FlowStatsCardViewB(Context context) {
        super(context);
    }

    public FlowStatsCardViewB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowStatsCardViewB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPager = ViewGetterUtils.findView(this, R.id.v418_pager, ViewPager.class);
        // Listening for page changes lets swipes update the tab bar as well as tab clicks.
        mPager.setOnPageChangeListener(this);

        mPagerAdapter = new FlowTabPagerAdapter();
        mPager.setAdapter(mPagerAdapter);

        mTabBar = ViewGetterUtils.findView(this, R.id.v418_tabbar, DualTabBarLayout.class);
        mTabBar.setOnTabClickedListener(this);

        // Deferred data is replayed only when both sides are stored; attachData always stores both
        // together.
        if (leftData != null && rightData != null) {
            this.attachLeft(leftData);
            this.attachRight(rightData);
        }
        // When textActive is set, the four stored ids are wrapped into a TabBarData and passed to
        // the tab bar.
        if (textActive != -1) {
            this.initTabBar(new TabBarData(textActive, textInactive, tabActive, tabInactive));
        }
    }

    /**
     * The data is stored before the adapter check, so it is kept until inflation or until the left
     * chart is created. Before inflation this only logs an error and keeps the data.
     */
    private void attachLeft(BarGraphDataCollection barGraphDataCollection) {
        this.leftData = barGraphDataCollection;
        if (mPagerAdapter != null) {
            mPagerAdapter.onDataChanged(this.leftData, GRAPH_LEFT);
        } else {
            LOG.e("Not inflated yet");
        }
    }

    /**
     * Works like attachLeft, but for the weekly page.
     */
    private void attachRight(BarGraphDataCollection barGraphDataCollection) {
        this.rightData = barGraphDataCollection;
        if (mPagerAdapter != null) {
            mPagerAdapter.onDataChanged(this.rightData, GRAPH_RIGHT);
        } else {
            LOG.e("Not inflated yet");
        }
    }

    /**
     * Before inflation the colours are not stored, unlike the graph data; they are dropped with an
     * error log.
     */
    private void initTabBar(TabBarData data) {
        if (mTabBar != null) {
            mTabBar.attachColors(data);
        } else {
            LOG.e("Not inflated yet");
        }
    }


    @Override
    public void onTabClicked(DualTabBarLayout.Tab tab) {
        switch (tab) {
            case LEFT:
                mPager.setCurrentItem(0, true);
                break;
            case RIGHT:
                mPager.setCurrentItem(1, true);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                mTabBar.setTabActive(DualTabBarLayout.Tab.LEFT);
                break;
            case 1:
                mTabBar.setTabActive(DualTabBarLayout.Tab.RIGHT);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Can be called before inflation, because the graph data is stored for replay; colours passed
     * this early are lost.
     */
    public void attachData(TabGraphData tabGraphDataSpeed) {
        this.attachLeft(tabGraphDataSpeed.getDailyGraphPackage());
        this.attachRight(tabGraphDataSpeed.getWeeklyGraphPackage());
        this.initTabBar(tabGraphDataSpeed.getTabData());
    }

    /**
     * Keeps one chart instance per side for the card's lifetime and returns the same instance each
     * time a page is instantiated.
     */
    private class FlowTabPagerAdapter extends PagerAdapter {

        private V547_BarChart leftGraph;
        private V547_BarChart rightGraph;

        /**
         * A chart that does not exist yet is skipped, because getLeftGraph and getRightGraph read
         * the stored data field when they create it. notifyDataSetChanged runs in every case.
         */
        void onDataChanged(BarGraphDataCollection data, int type) {
            switch (type) {
                case GRAPH_LEFT:
                    if (leftGraph != null) {
                        leftGraph.attach(data.getData(), data.getLegendPos());
                    }
                    break;
                case GRAPH_RIGHT:
                    if (rightGraph != null) {
                        rightGraph.attach(data.getData(), data.getLegendPos());
                    }
                    break;
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }


        /**
         * getCount is 2, so only positions 0 and 1 reach this method. The returned page object is
         * the chart view itself.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View item = null;
            switch (position) {
                case 0:
                    item = getLeftGraph();
                    break;
                case 1:
                    item = getRightGraph();
                    break;
            }
            container.addView(item);
            return item;
        }

        private V547_BarChart getLeftGraph() {
            if (leftGraph == null) {
                // Inflating with a null root attaches no layout params from the pager; the
                // container supplies them when addView runs.
                leftGraph = (V547_BarChart) LayoutInflater.from(getContext()).inflate(R.layout.v547_bar_chart, null);
                leftGraph.setCardElevation(0f);
                if (leftData != null) {
                    leftGraph.attach(leftData.getData(), leftData.getLegendPos());
                }
            }
            return leftGraph;
        }

        private V547_BarChart getRightGraph() {
            if (rightGraph == null) {
                rightGraph = (V547_BarChart) LayoutInflater.from(getContext()).inflate(R.layout.v547_bar_chart, null);
                rightGraph.setCardElevation(0f);
                if (rightData != null) {
                    rightGraph.attach(rightData.getData(), rightData.getLegendPos());
                    // Unlike the left chart, the right chart also triggers a redraw of the outer
                    // card after it gets its data.
                    FlowStatsCardViewB.this.invalidate();
                }
            }
            return rightGraph;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The chart is only removed from the container and the adapter keeps its reference, so
            // a later instantiateItem re-adds the same chart along with its data.
            container.removeView((V547_BarChart)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity comparison works because instantiateItem returns the view itself as the
            // key.
            return view == object;
        }
    }
}
