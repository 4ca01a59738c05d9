/*
 * Shows math progress as a line chart in a card, with a fixed three-entry legend and an optional
 * title. attachStatistics starts a MathGraphDrawer with this view as receiver. The drawer later
 * calls onGraphCreated, which swaps the chart into the chart region. Colors and title set before
 * onFinishInflate are only stored, and initView applies them once the child views are found.
 * attachStatistics needs the legend, so it must run after inflation.
 */
package co.syvizo.m.success.graph;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.success.math.MathGraphDrawer;
import co.syvizo.m.success.math.MathGraphReceiverLayout;
import co.syvizo.m.success.math.MathProgressStatistics;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;

public class MathChartView extends CardView implements MathGraphReceiverLayout
{

    private static final LLog LOG = LLogImpl.getLogger(MathChartView.class);

    private LinearLayout background;
    private TextView title;
    private ViewGroup chartRegion;
    private HorizontalGraphLegendView legend;

    /**
     * Set once in onFinishInflate after the child views are looked up; until then every setter
     * only records its value.
     */
    private boolean inflateFinished = false;

    /**
     * Zero means not set: initView skips a stored color of 0, so a color whose int value is 0, set
     * before inflation, is never applied.
     */
    private int textColor;
    private int backgroundColor;
    private String titleText;

    public MathChartView(Context context)
    {
        super(context);
    }

    public MathChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MathChartView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout without attaching it to parent, and its root must be a MathChartView or
     * the cast fails. Inflation runs onFinishInflate first, so the legend exists by the time
     * attachStatistics is called.
     */
    @NonNull
    public static View createMathProgress(ViewGroup parent, Context context, MathProgressStatistics statistics)
    {
        LOG.v("Showing " + MathChartView.class.getSimpleName());

        LayoutInflater inflater = LayoutInflater.from(context);

        MathChartView mathProgressView = (MathChartView) inflater.inflate(
                R.layout.success_math_chart,
                parent,
                false);

        mathProgressView.attachStatistics(statistics);

        return mathProgressView;
    }

    /**
     * Reapplies the values that setters stored before the child views existed.
     */
    private void initView()
    {
        if(this.textColor != 0)
        {
            setTextColor(this.textColor);
        }

        if(backgroundColor != 0)
        {
            setChartBackgroundColor(backgroundColor);
        }

        if(titleText != null)
        {
            setTitle(this.titleText);
        }
    }

    private static boolean mathReady()
    {
        return  RoundDao.countSolvedFor(DaoManager.getPuzzleMathRoundDao().queryBuilder()) >= 80;
    }

    // ################################################################
    // Public
    // ################################################################


    public void attach(Pack pack)
    {
        // Loads statistics filtered by the pack's puzzle type, then replaces any earlier title
        // with the pack title.
        attachStatistics(MathProgressStatistics.getStatisticsForMathType(getContext(), pack.getPuzzleType()));
        setTitle(pack.getTitle());
    }

    public void attachStatistics(MathProgressStatistics statistics)
    {
        MathGraphDrawer drawer = new MathGraphDrawer(getContext(), this, statistics);
        // The chart arrives later through onGraphCreated, while the legend below is built right
        // away.
        drawer.execute();

        List<LegendItem> legendItemList = new ArrayList<>();
        // Legend entries are fixed and do not depend on the statistics passed in.
        legendItemList.add(new LegendItem(R.color.pink_v4, R.string.success_math_chart_legend_difficulty));
        legendItemList.add(new LegendItem(R.color.teal_v4, R.string.success_math_chart_legend_solve_time));
        legendItemList.add(new LegendItem(R.color.graph_color_target_time, R.string.success_math_chart_legend_target_time));
        legend.initLegend(legendItemList, HorizontalGraphLegendView.Alignment.CENTER);
    }

    // ################################################################
    // Listener
    // ################################################################

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        chartRegion = ViewGetterUtils.findView(this, R.id.success_math_chart_chartDrawingRegion, ViewGroup.class);
        title = ViewGetterUtils.findView(this, R.id.success_math_chart_titleTextView, TextView.class);
        background = ViewGetterUtils.findView(this, R.id.success_math_chart_backgroundLinearLayour, LinearLayout.class);

        legend = ViewGetterUtils.findView(this, R.id.success_math_chart_horizontalGraphLegend, HorizontalGraphLegendView.class);

        // The flag must be set before initView, because the setters it calls only touch views when
        // it is true.
        inflateFinished = true;
        initView();
    }

    @Override
    public void onGraphCreated(GraphicalView graph)
    {
        // Clearing first keeps only the newest chart when statistics are attached more than once.
        chartRegion.removeAllViews();
        chartRegion.addView(graph);
    }

    // ################################################################
    // Customization
    // ################################################################

    public MathChartView setChartBackgroundColor(int color)
    {
        this.backgroundColor = color;

        if(inflateFinished)
        {
            // The color goes on both the card and the inner background layout.
            setCardBackgroundColor(color);
            background.setBackgroundColor(color);
        }

        // Returns this so calls can be chained, as with setTextColor.
        return this;
    }

    public MathChartView setTextColor(int textColor)
    {
        this.textColor = textColor;

        if(inflateFinished)
        {
            title.setTextColor(textColor);
        }

        return this;
    }

    public void setTitle(String title)
    {
        // The title is stored even after inflation. A null is stored too, but initView then skips
        // it.
        this.titleText = title;

        if(inflateFinished)
        {
            this.title.setText(title);
        }
    }
}
