/*
 * Supplies two bar-chart pages to a ViewPager, holding one graph view and one data slot per
 * position in parallel arrays. Data may arrive before or after a page is inflated: onDataChanged
 * stores it and attaches it if the view exists, and instantiateItem attaches stored data when it
 * first inflates the view. Inflated views stay in the array after destroyItem and are reused.
 */
package co.syvizo.m.success.flow;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.success.graph.BarGraphDataCollection;

/**
 * The two pages of a FlowStatsDualCardView: daily graph left (0), weekly graph right (1). Pages are
 * created lazily and kept, and get their data when it arrives or when they are created.
 */
class FlowStatusDualPagerAdapter extends PagerAdapter
{
    private final FlowStatsDualCardView card;
    private final FlowStatsBarChartView[] graphs = new FlowStatsBarChartView[2];
    private final BarGraphDataCollection[] data = new BarGraphDataCollection[2];

    FlowStatusDualPagerAdapter(FlowStatsDualCardView card)
    {
        this.card = card;
    }

    void onDataChanged(BarGraphDataCollection data, int position)
    {
        // position must be 0 or 1, otherwise ArrayIndexOutOfBoundsException; null data is stored
        // but nothing is attached, so the graph keeps its old content.
        this.data[position] = data;
        if (graphs[position] != null && data != null)
        {
            graphs[position].attach(data.getData(), data.getLegendPos());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return graphs.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        if (graphs[position] == null)
        {
            graphs[position] = (FlowStatsBarChartView) LayoutInflater.from(card.getContext())
                    .inflate(R.layout.success_flow_stats_bar_chart, container, false);
            graphs[position].setCardElevation(0f);
            if (data[position] != null)
            {
                graphs[position].attach(data[position].getData(), data[position].getLegendPos());
            }
        }
        // The cached view is added again on each instantiation, which relies on destroyItem having
        // removed it from the container.
        container.addView(graphs[position]);
        return graphs[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
