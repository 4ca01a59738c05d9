package co.syvizo.m.success.graph.drawers;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A73_LearningDevelopmentIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.objects.LearningDevelopment;
import co.syvizo.m.success.views.ItemsLearnedCardView;

/**
 * A V4 development chart
 */
public class V406_LearningDevelopmentChart extends CardView implements View.OnClickListener
{

    /**
     * This is the full bar height in dp at 100% of the maximum. For example, 50% gives round(0.92
     * * 50) = 46dp.
     */
    private static final float BAR_SIZE_DP = 92;
    /**
     * This is a sentinel for keeping the layout's own color, and every color setter skips it. It
     * is still a valid ARGB int (0x7FFFFFFF), so that exact color cannot be set through these
     * setters.
     */
    private static final int NO_COLOR = Integer.MAX_VALUE;

    // Basic UI handling
    private boolean inflateFinished = false;
    private boolean dataFullyAttached = false;
    private boolean barsDrawn = false;

    // Temp storage for attaching objects before inflation is finished
    private int itemsLearnedCount = -1;

    /**
     * Declaration order is the index order used by attachDevelopment: SIX takes entry 0 and THIRTY
     * takes entry 4. Reordering the constants moves values and labels to other bars.
     */
    public enum Bar {
        SIX,
        TWELVE,
        EIGHTEEN,
        TWENTY_FOUR,
        THIRTY;
    }

    private static final LLog LOG = LLogImpl.getLogger(V406_LearningDevelopmentChart.class);

    private LinearLayout background;

    private View yLine;
    private TextView labelYTop;
    private TextView labelYMid;
    private TextView labelYBot;

    private View bar6;
    private View labelXBackGround1;
    private TextView labelX1;
    /**
     * -1 marks value6 to value30 as not attached yet. A real value of -1 keeps the chart from ever
     * counting as fully attached.
     */
    private int value6 = -1;
    private String labelX1Value = "";

    private View bar12;
    private View labelXBackGround2;
    private TextView labelX2;
    private int value12 = -1;
    private String labelX2Value = "";

    private View bar18;
    private View labelXBackGround3;
    private TextView labelX3;
    private int value18 = -1;
    private String labelX3Value = "";

    private View bar24;
    private View labelXBackGround4;
    private TextView labelX4;
    private int value24 = -1;
    private String labelX4Value = "";

    private View bar30;
    private View labelXBackGround5;
    private TextView labelX5;
    private int value30 = -1;
    private String labelX5Value = "";

    private RelativeLayout barBackground1;
    private RelativeLayout barBackground2;
    private RelativeLayout barBackground3;
    private RelativeLayout barBackground4;
    private RelativeLayout barBackground5;


    /**
     * -1 means the maximum has not been computed yet. getMaxValue fills it, and addBarValue resets
     * it whenever a value is attached, so the y scale follows the current values.
     */
    private int maxValue = -1;
    private TextView daysText;
    private TextView titleText;
    private TextView subTitle;
    private ItemsLearnedCardView itemsLearned;
    private TextView moreBtn;
    private int moreBtnVisibility = View.VISIBLE;

    private String title;

    /**
     * This starts at -1, not NO_COLOR, so initElements always applies it. -1 is 0xFFFFFFFF, opaque
     * white, which the bars and title get unless setBarColor is given another color.
     */
    private int statisticColor = -1;
    private int barBackgroundColor = NO_COLOR;
    private int yLineColor = NO_COLOR;
    private int chartBackgroundColor = NO_COLOR;
    private int titleColor = NO_COLOR;
    private int subTitleColor = NO_COLOR;
    private int daysTextColor = NO_COLOR;
    private int xLabelBackgroundColor = NO_COLOR;
    private int xLabelTextColor = NO_COLOR;
    private int yLabelTextColor = NO_COLOR;


    public V406_LearningDevelopmentChart(Context context) {
        super(context);
    }

    public V406_LearningDevelopmentChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V406_LearningDevelopmentChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        background = ViewGetterUtils.findView(this, R.id.v406_background, LinearLayout.class);

        bar6 = ViewGetterUtils.findView(this, R.id.v406_graph_bar1, View.class);
        bar12 = ViewGetterUtils.findView(this, R.id.v406_graph_bar2, View.class);
        bar18 = ViewGetterUtils.findView(this, R.id.v406_graph_bar3, View.class);
        bar24 = ViewGetterUtils.findView(this, R.id.v406_graph_bar4, View.class);
        bar30 = ViewGetterUtils.findView(this, R.id.v406_graph_bar5, View.class);

        labelX1 = ViewGetterUtils.findView(this, R.id.v406_X_label_1, TextView.class);
        labelX2 = ViewGetterUtils.findView(this, R.id.v406_X_label_2, TextView.class);
        labelX3 = ViewGetterUtils.findView(this, R.id.v406_X_label_3, TextView.class);
        labelX4 = ViewGetterUtils.findView(this, R.id.v406_X_label_4, TextView.class);
        labelX5 = ViewGetterUtils.findView(this, R.id.v406_X_label_5, TextView.class);

        barBackground1 = ViewGetterUtils.findView(this, R.id.v406_graph_bar_background1, RelativeLayout.class);
        barBackground2 = ViewGetterUtils.findView(this, R.id.v406_graph_bar_background2, RelativeLayout.class);
        barBackground3 = ViewGetterUtils.findView(this, R.id.v406_graph_bar_background3, RelativeLayout.class);
        barBackground4 = ViewGetterUtils.findView(this, R.id.v406_graph_bar_background4, RelativeLayout.class);
        barBackground5 = ViewGetterUtils.findView(this, R.id.v406_graph_bar_background5, RelativeLayout.class);

        labelXBackGround1 = ViewGetterUtils.findView(this, R.id.v406_label_bg_1, View.class);
        labelXBackGround2 = ViewGetterUtils.findView(this, R.id.v406_label_bg_2, View.class);
        labelXBackGround3 = ViewGetterUtils.findView(this, R.id.v406_label_bg_3, View.class);
        labelXBackGround4 = ViewGetterUtils.findView(this, R.id.v406_label_bg_4, View.class);
        labelXBackGround5 = ViewGetterUtils.findView(this, R.id.v406_label_bg_5, View.class);

        yLine = ViewGetterUtils.findView(this, R.id.v406_labels_y_divider, View.class);
        labelYTop = ViewGetterUtils.findView(this, R.id.v406_graph_label_top, TextView.class);
        labelYMid = ViewGetterUtils.findView(this, R.id.v406_graph_label_mid, TextView.class);
        labelYBot = ViewGetterUtils.findView(this, R.id.v406_graph_label_bot, TextView.class);

        daysText = ViewGetterUtils.findView(this, R.id.v406_days, TextView.class);
        titleText = ViewGetterUtils.findView(this, R.id.v406_title, TextView.class);

        // The title and items-learned card stay hidden until setTitle or addItemsLearnedThisWeek
        // shows them. In the layout editor they remain visible for preview.
        if(!isInEditMode()) {
            titleText.setVisibility(View.GONE);
        }

        subTitle = ViewGetterUtils.findView(this, R.id.v406_items_learned_after_title, TextView.class);
        itemsLearned = ViewGetterUtils.findView(this, R.id.v406_v400_items_learned, ItemsLearnedCardView.class);

        if(!isInEditMode()) {
            itemsLearned.setVisibility(View.GONE);
        }

        moreBtn = ViewGetterUtils.findView(this, R.id.v406_more_btn, TextView.class);

        // This makes the whole card clickable; initElements below may undo it through
        // setMoreButtonVisibility.
        this.setOnClickListener(V406_LearningDevelopmentChart.this);
        this.setCardElevation(getResources().getDimension(R.dimen.v4_2dp));

        // This must be set before initElements, because every setter only touches views once this
        // flag is true.
        this.inflateFinished = true;
        // This replays everything stored by setter and attach calls made before inflation.
        initElements();
    }

    private void initElements() {
        // Data attached before inflation is drawn here. After inflation, addBarValue draws it
        // instead.
        if(dataFullyAttached && !barsDrawn) {
            drawBars();
            drawYLabels();
            drawXLabels();
        }

        if(this.itemsLearnedCount != -1)
            addItemsLearnedThisWeek(itemsLearnedCount);

        setMoreButtonVisibility(this.moreBtnVisibility);

        if(title != null) setTitle(title);

        setXLabelBackgroundColor(xLabelBackgroundColor);
        setXLabelTextColor(xLabelTextColor);
        setYLabelTextColor(yLabelTextColor);
        setTitleColor(titleColor);
        setSubtitleColor(subTitleColor);
        setDaysTextColor(daysTextColor);
        setYLineColor(yLineColor);
        setChartBackgroundColor(chartBackgroundColor);
        setBarBackgroundColor(barBackgroundColor);
        // Order matters here: setBarColor runs last and also colors the title, so the bar color
        // replaces titleColor.
        setBarColor(statisticColor);
    }


    /* ################################################################
        SET STATISTIC COLOR
     ################################################################ */

    /**
     * Set background color for the chart
     *
     * @param color Color as int
     * @return Self reference
     */
    public V406_LearningDevelopmentChart setChartBackgroundColor(int color) {
        this.chartBackgroundColor = color;

        // A stored NO_COLOR, or any call before inflation, leaves the layout color. A real color
        // given before inflation is applied later by initElements.
        if(inflateFinished && color != NO_COLOR) {
            this.setCardBackgroundColor(color);
            background.setBackgroundColor(color);
        }

        return this;
    }

    /**
     * Set color for the label on the x line 
     * 
     * @param color Color as int
     * @return Self reference
     */
    public V406_LearningDevelopmentChart setXLabelBackgroundColor(int color) {
        this.xLabelBackgroundColor = color;

        if(inflateFinished && color != NO_COLOR) {
            labelXBackGround1.setBackgroundColor(color);
            labelXBackGround2.setBackgroundColor(color);
            labelXBackGround3.setBackgroundColor(color);
            labelXBackGround4.setBackgroundColor(color);
            labelXBackGround5.setBackgroundColor(color);
        }
        return this;
    }

    /**
     * Set text color for all text labels on x axis
     * 
     * @param color Color as int
     * @return Self reference
     */
    public V406_LearningDevelopmentChart setXLabelTextColor(int color) {
        this.xLabelTextColor = color;

        if (inflateFinished && color != NO_COLOR) {
            labelX1.setTextColor(color);
            labelX2.setTextColor(color);
            labelX3.setTextColor(color);
            labelX4.setTextColor(color);
            labelX5.setTextColor(color);
        }
        return this;
    }

    /**
     * Set text color for all text labels on y axis
     *
     * @param color Color as int
     * @return Self reference
     */
    public V406_LearningDevelopmentChart setYLabelTextColor(int color) {
        this.yLabelTextColor = color;

        if (inflateFinished && color != NO_COLOR) {
            labelYTop.setTextColor(color);
            labelYMid.setTextColor(color);
            labelYBot.setTextColor(color);
        }

        return this;
    }

    /**
     * Set text color for title
     *
     * @param color Color as int
     * @return Self reference
     */
    public V406_LearningDevelopmentChart setTitleColor(int color) {
        this.titleColor = color;

        if (inflateFinished && color != NO_COLOR) {
            this.titleText.setTextColor(color);
        }

        return this;
    }

    /**
     * Set text color for subtitle
     *
     * @param color Color as int
     * @return Self reference
     */
    public V406_LearningDevelopmentChart setSubtitleColor(int color) {
        this.subTitleColor = color;

        if (inflateFinished && color != NO_COLOR) {
            this.subTitle.setTextColor(color);
        }

        return this;
    }

    /**
     * Set text color for days
     *
     * @param color Color as int
     * @return Self reference
     */
    public V406_LearningDevelopmentChart setDaysTextColor(int color) {
        this.daysTextColor = color;

        if (inflateFinished && color != NO_COLOR) {
            this.daysText.setTextColor(color);
        }

        return this;
    }

    /**
     * Set color for the line on the y axis
     * 
     * @param color Color as int
     * @return Self reference
     */
    public V406_LearningDevelopmentChart setYLineColor(int color) {
        this.yLineColor = color;

        if(inflateFinished && color != NO_COLOR) {
            yLine.setBackgroundColor(color);
        }
        return this;
    }

    /**
     * Set the color for the bars
     *
     * @param color Color as int
     * @return Self reference
     */
    public V406_LearningDevelopmentChart setBarColor(int color)  {
        this.statisticColor = color;

        // This also recolors the title text, overriding setTitleColor whenever both are applied.
        if(inflateFinished && color != NO_COLOR) {
            titleText.setTextColor(color);
            bar6.setBackgroundColor(color);
            bar12.setBackgroundColor(color);
            bar18.setBackgroundColor(color);
            bar24.setBackgroundColor(color);
            bar30.setBackgroundColor(color);
            invalidate();
        }
        return this;
    }

    /**
     * Sets the color for the background of the 5 graphs
     *
     * @param color Color as int
     * @return Self reference
     */
    public V406_LearningDevelopmentChart setBarBackgroundColor(int color) {
        this.barBackgroundColor = color;

        if(inflateFinished && color != NO_COLOR) {
            barBackground1.setBackgroundColor(color);
            barBackground2.setBackgroundColor(color);
            barBackground3.setBackgroundColor(color);
            barBackground4.setBackgroundColor(color);
            barBackground5.setBackgroundColor(color);
        }
        return this;
    }


    /* ################################################################
        ATTACHING DATA
     ################################################################ */

    /**
     * Add the number of items learned this week to the view
     *
     * @param count Number of items
     * @return Self reference
     */
    public V406_LearningDevelopmentChart addItemsLearnedThisWeek(int count) {
        this.itemsLearnedCount = count;

        // Before inflation only the count is stored, and initElements shows the card later. A
        // count of -1 is taken as unset and never shown.
        if(inflateFinished) {
            itemsLearned.setVisibility(View.VISIBLE);
            itemsLearned.attachItemsLearned(count);
        }
        return this;
    }

    /**
     * Set visibility for the more button
     * 
     * @param visibility Visbility modifier
     * @return Self reference
     */
    public V406_LearningDevelopmentChart setMoreButtonVisibility(int visibility) {
        this.moreBtnVisibility = visibility;

        if(inflateFinished) {
            moreBtn.setVisibility(visibility);

            // Only a visible button keeps the card clickable and raised. INVISIBLE or GONE both
            // remove the click listener and flatten the card to elevation 0.
            if(visibility == View.VISIBLE) {
                this.setOnClickListener(this);
                this.setCardElevation(getResources().getDimension(R.dimen.v4_2dp));
            } else {
                this.setOnClickListener(null);
                this.setCardElevation(0);
            }
        }

        return this;
    }

    /**
     * Sets a title for view
     *
     * @param title Title as String
     * @return Self reference
     */
    public V406_LearningDevelopmentChart setTitle(String title) {
        this.title = title;

        if(inflateFinished) {
            // Showing the title undoes the GONE set in onFinishInflate.
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        return this;
    }


    /* ################################################################
        DRAWING
     ################################################################ */

    /**
     * Draw the bars on the graph
     */
    private void drawBars() {
        // This is set first so initElements never draws the bars a second time.
        barsDrawn = true;
        drawBar(bar6, value6);
        drawBar(bar12, value12);
        drawBar(bar18, value18);
        drawBar(bar24, value24);
        drawBar(bar30, value30);
    }

    private void drawBar(View bar, int value) {
        ViewGroup.LayoutParams params = bar.getLayoutParams();

        int percentageInValue = ChartUtil.getRoundedPercentage(value, getMaxValue());
        // The new height only takes effect because the params are handed back through
        // setLayoutParams, which requests a new layout.
        params.height = PixelUtils.dpToPx_Y(getDpHeight(percentageInValue), getContext());
        bar.setLayoutParams(params);
    }

    /**
     * Get the max value as int depending on all attached values
     * 
     * @return Max value as int
     */
    public int getMaxValue() {
        // This takes the largest of the five values; values still at -1 are compared as well.
        if (maxValue == -1) {
            maxValue = value6;
            if(value12 > maxValue) {
                maxValue = value12;
            } if(value18 > maxValue) {
                maxValue = value18;
            } if(value24 > maxValue) {
                maxValue = value24;
            } if(value30 > maxValue) {
                maxValue = value30;
            }
        }
        return maxValue;
    }

    /**
     * Return the height of a value in dp depending on the percentage in value
     * 
     * @param percentOfMax Percentage of the value that is attached to the bar
     * @return Height in dp
     */
    private static int getDpHeight(int percentOfMax) {
        // percentage of the full bar height
        return Math.round((BAR_SIZE_DP / 100 * percentOfMax));
    }


    /* ################################################################
        ON CLICK
     ################################################################ */
    @Override
    public void onClick(View v) {
        // Any tap on the card starts this intent; the button itself gets no listener of its own
        // here.
        Show_A73_LearningDevelopmentIntent intent = new Show_A73_LearningDevelopmentIntent(getContext());
        getContext().startActivity(intent);
    }

    /**
     * Set text color for every text view in this chart
     * 
     * @param color Color as int
     * @return Self reference
     */
    public V406_LearningDevelopmentChart setTextColor(int color) {
        setXLabelTextColor(color);
        setYLabelTextColor(color);
        setTitleColor(color);
        setSubtitleColor(color);
        setDaysTextColor(color);
        return this;
    }

    public V406_LearningDevelopmentChart attachDevelopment(LearningDevelopment development, boolean addItemsLearnedThisWeek) {

        // Exactly five dividers are required, one x label per Bar. getDevelopment() must also hold
        // at least five values in the same order.
        if(development.getDividersForBarLabels().size() != 5) {
            throw new IllegalArgumentException("This view can't handle more or less then 5 bars for statistical purposes at the moment! We know this is bad and we should feel bad! Wanted: " + development.getDividersForBarLabels().size());
        }

        int i = 0;
        // Index i follows Bar.values() order, pairing entry i of both lists with one bar.
        for(Bar bar : Bar.values()) {
            addBarValue(development.getDevelopment().get(i), bar, development.getDividersForBarLabels().get(i));
            i++;
        }

        if(addItemsLearnedThisWeek) {
            addItemsLearnedThisWeek(development.getLearnedTermsThisWeekCount());
        }

        return this;
    }

    private V406_LearningDevelopmentChart addBarValue(int value, Bar bar, String xTitle) {
        LOG.d("Add bar value: " + value + " for bar " + bar.name() + " with label: " + xTitle);

        switch(bar) {
            case SIX : value6  = value; labelX1Value = xTitle; break;
            case TWELVE: value12 = value; labelX2Value = xTitle; break;
            case EIGHTEEN: value18 = value; labelX3Value = xTitle; break;
            case TWENTY_FOUR: value24 = value; labelX4Value = xTitle; break;
            case THIRTY: value30 = value; labelX5Value = xTitle; break;
        }
        maxValue = -1;

        // This is recomputed after each value and becomes true only once every one of the five
        // bars has been set.
        dataFullyAttached = (value6 != -1 && value12 != -1 && value18 != -1 && value24 != -1 && value30 != -1);

        // Once all five values are set, every later addBarValue call redraws bars and labels, so a
        // second attachDevelopment redraws five times against the current maximum.
        if(dataFullyAttached && inflateFinished) {
            drawBars();
            drawYLabels();
            drawXLabels();
        }

        return this;
    }

    private void drawXLabels() {
        labelX1.setText(labelX1Value);
        labelX2.setText(labelX2Value);
        labelX3.setText(labelX3Value);
        labelX4.setText(labelX4Value);
        labelX5.setText(labelX5Value);
    }

    private void drawYLabels() {
        labelYTop.setText(ChartUtil.convertChartLabelValues(getMaxValue()));
        // The middle label is half the maximum, rounded; for example, 25 gives 13.
        labelYMid.setText(ChartUtil.convertChartLabelValues(Math.round(getMaxValue() / 2f)));
        labelYBot.setText(String.valueOf(0));
    }
}
