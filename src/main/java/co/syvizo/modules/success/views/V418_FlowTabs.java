/*
 * Card holding a two-page pager of bar charts and a two-tab bar that stay in step: tapping a tab
 * scrolls the pager, and swiping to a page marks the matching tab active. attachData splits a
 * TabGraphData into the daily set for the left page, the weekly set for the right page, and the
 * tab colours. Data given before inflation is stored in fields and re-sent once onFinishInflate
 * has built the adapter. The inner adapter builds each chart lazily, once, from whatever data is
 * stored at that moment.
 */
package co.syvizo.modules.success.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.success.graph.BarGraphDataCollection;
import co.syvizo.m.success.graph.drawers.V547_BarChart;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.success.objects.TabBarData;
import co.syvizo.m.success.objects.TabGraphData;
import co.syvizo.modules.success.view.V417_DualTabBar;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.application.log.LLogImpl;

public class V418_FlowTabs extends CardView implements V417_DualTabBar.OnTabClickedListener, ViewPager.OnPageChangeListener {


    private static final LLog LOG = LLogImpl.getLogger(V418_FlowTabs.class);
    /**
     * Page count returned by the adapter; page 0 is the left chart and page 1 the right one.
     */
    private static final int NUM_PAGES = 2;
    private static final int GRAPH_LEFT = 0;
    private static final int GRAPH_RIGHT = 1;
    private ViewPager mPager;
    private FlowTabPagerAdapter mPagerAdapter;
    private V417_DualTabBar mTabBar;
    private BarGraphDataCollection leftData;
    private BarGraphDataCollection rightData;
    /**
     * The four colour fields start at -1, and onFinishInflate rebuilds the tab bar from them only
     * when textActive is not -1.
     */
    private int textActive = -1;
    private int textInactive = -1;
    private int tabActive = -1;
    private int tabInactive = -1;

    public V418_FlowTabs(Context context) {
        super(context);
    }

    public V418_FlowTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V418_FlowTabs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mPager = ViewGetterUtils.findView(this, R.id.v418_pager, ViewPager.class);
        // This listener lets onPageSelected keep the tab bar matching pages reached by swiping.
        mPager.setOnPageChangeListener(this);
        mPagerAdapter = new FlowTabPagerAdapter();
        mPager.setAdapter(mPagerAdapter);

        mTabBar = ViewGetterUtils.findView(this, R.id.v418_tabbar, V417_DualTabBar.class);
        mTabBar.setOnTabClickedListener(this);

        // Replays data stored by attachData before inflation; both sides must be present, so a
        // lone left set is not re-sent here.
        if (leftData != null && rightData != null) {
            attachLeft(this.leftData);
            attachRight(this.rightData);
        }

        if (textActive != -1) {
            initTabBar(new TabBarData(textActive, textInactive, tabActive, tabInactive));
        }
    }

    @Override
    public void onTabClicked(V417_DualTabBar.Tab tab) {
        switch (tab) {
            case LEFT:
                mPager.setCurrentItem(GRAPH_LEFT, true);
                break;
            case RIGHT:
                mPager.setCurrentItem(GRAPH_RIGHT, true);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Maps page 0 to the LEFT tab and page 1 to the RIGHT tab.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case GRAPH_LEFT:
                mTabBar.setTabActive(V417_DualTabBar.Tab.LEFT);
                break;
            case GRAPH_RIGHT:
                mTabBar.setTabActive(V417_DualTabBar.Tab.RIGHT);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The set is stored even when the adapter is missing, so onFinishInflate can re-send it later;
     * the log line only records the early call.
     */
    private void attachLeft(BarGraphDataCollection barGraphDataCollection) {
        this.leftData = barGraphDataCollection;
        if (mPagerAdapter != null) {
            mPagerAdapter.onDataChanged(this.leftData, GRAPH_LEFT);
        } else {
            LOG.e("Not inflated yet");
        }
    }

    private void attachRight(BarGraphDataCollection barGraphDataCollection) {
        this.rightData = barGraphDataCollection;
        if (mPagerAdapter != null) {
            mPagerAdapter.onDataChanged(this.rightData, GRAPH_RIGHT);
        } else {
            LOG.e("Not inflated yet");
        }
    }

    private void initTabBar(TabBarData data) {
        if (mTabBar != null) {
            mTabBar.attachColors(data);
        } else {
            LOG.e("Not inflated yet");
        }
    }

    /**
     * Can be called before or after inflation. Before inflation the two sets are kept, but the tab
     * colours are not, since initTabBar only logs.
     */
    public void attachData(TabGraphData tabGraphDataSpeed) {
        this.attachLeft(tabGraphDataSpeed.getDailyGraphPackage());
        this.attachRight(tabGraphDataSpeed.getWeeklyGraphPackage());

        initTabBar(tabGraphDataSpeed.getTabData());
    }

    /**
     * Adapter that owns the two chart views, one per page, and keeps them while the pager destroys
     * and re-creates pages.
     */
    private class FlowTabPagerAdapter extends PagerAdapter {

        private V547_BarChart leftGraph;
        private V547_BarChart rightGraph;

        /**
         * Pushes new data into a chart that already exists. A chart not built yet reads the stored
         * leftData or rightData when getLeftGraph or getRightGraph first creates it.
         */
        void onDataChanged(BarGraphDataCollection data, int position) {

            switch (position){
                case GRAPH_LEFT:
                    if (leftGraph != null) {
                        leftGraph.attach(data.getData(), data.getLegendPos());
                    }
                case GRAPH_RIGHT:
                    if (rightGraph != null) {
                        rightGraph.attach(data.getData(), data.getLegendPos());
                    }

            }

            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the chart view itself, as returned by instantiateItem.
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View item = null;

            switch (position){
                case GRAPH_LEFT:
                    item = getLeftGraph();
                    break;
                case GRAPH_RIGHT:
                    item = getRightGraph();
                    break;
            }

            // Charts are inflated without a parent, so the container becomes their parent here;
            // destroyItem detaches them before any re-add.
            container.addView(item);
            return item;
        }

        private V547_BarChart getLeftGraph() {
            if (leftGraph == null) {
                // Created only once; later calls return the cached chart, so its data survives the
                // pager destroying and re-creating the page.
                leftGraph = (V547_BarChart) LayoutInflater.from(getContext()).inflate(R.layout.v547_bar_chart, null);

                // Elevation 0 so the chart draws no card shadow of its own inside this card.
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
                    // Redraws the outer card once the right chart has received its data.
                    V418_FlowTabs.this.invalidate();
                }
            }
            return rightGraph;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the adapter keeps its reference for reuse.
            container.removeView((V547_BarChart) object);
        }


    }
}
