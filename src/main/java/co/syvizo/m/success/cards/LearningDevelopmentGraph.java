/*
 * Card that draws a five-bar chart with x labels, three y-axis labels and an optional
 * learned-items count, using child views of the inflated layout. Callers may set data and colors
 * before or after inflation. Each setter stores its value in a field and touches views only once
 * inflateFinished is true, and onFinishInflate finds the views and then calls initElements to
 * replay every stored value. Bars are drawn only once none of the five values is still -1, with
 * heights scaled against the largest value. Tapping the card opens SuccessDevelopmentActivity
 * while the more button is visible.
 */
package co.syvizo.m.success.cards;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.activities.SuccessDevelopmentActivity;
import co.syvizo.m.success.graph.ChartUtil;
import co.syvizo.m.success.objects.SuccessDevelopmentBarLabel;
import co.syvizo.m.success.objects.SuccessDevelopmentBase;

import java.text.DecimalFormat;

public class LearningDevelopmentGraph extends CardView implements View.OnClickListener{

    private static final LLog LOG = LLogImpl.getLogger(LearningDevelopmentGraph.class, true);

    /**
     * Declaration order matters: attachDevelopment pairs values()[i] with label and development
     * index i, so SIX is index 0 and THIRTY is index 4, feeding bar6 through bar30.
     */
    public enum Bar {
        SIX, TWELVE, EIGHTEEN, TWENTY_FOUR, THIRTY
    }

    /**
     * Marks a color as unset, and every color setter skips it. As a result, a real color equal to
     * Integer.MAX_VALUE can never be applied.
     */
    private static final int NO_COLOR = Integer.MAX_VALUE;

    // Maximum bar height in dp
    private static final float BAR_SIZE_DP = 92f;

    // Views
    private View bar6, bar12, bar18, bar24, bar30, yLine;
    private TextView labelX1, labelX2, labelX3, labelX4, labelX5, labelYTop, labelYMid, labelYBot, daysText, titleText, subTitle, moreBtn;
    private RelativeLayout barBackground1, barBackground2, barBackground3, barBackground4, barBackground5;
    private View labelXBackGround1, labelXBackGround2, labelXBackGround3, labelXBackGround4, labelXBackGround5;
    private LinearLayout background;
    private ItemsLearnedLastWeekCardView itemsLearned;

    // Flags & values
    private boolean inflateFinished = false;
    /**
     * True only when all five bar values have been set to something other than -1.
     */
    protected boolean dataFullyAttached = false;
    /**
     * Lets initElements skip drawing when addBarValue already drew after inflation.
     */
    private boolean barsDrawn = false;
    /**
     * -1 means no count was attached yet, so initElements does not show the items-learned card.
     */
    private long itemsLearnedCount = -1;

    /**
     * -1 means the bar has no value yet. For maxValue, -1 means the cached maximum must be
     * computed again.
     */
    private int value6 = -1, value12 = -1, value18 = -1, value24 = -1, value30 = -1, maxValue = -1;
    private int moreBtnVisibility = View.VISIBLE;
    private int statisticColor = NO_COLOR;

    private String labelX1Value = "", labelX2Value = "", labelX3Value = "", labelX4Value = "", labelX5Value = "";
    private String title;

    // Set color programmatically
    private int barBackgroundColor = NO_COLOR;
    private int yLineColor = NO_COLOR;
    private int chartBackgroundColor = NO_COLOR;
    private int titleColor = NO_COLOR;
    private int subTitleColor = NO_COLOR;
    private int daysTextColor = NO_COLOR;
    private int xLabelBackgroundColor = NO_COLOR;
    private int xLabelTextColor = NO_COLOR;
    private int yLabelTextColor = NO_COLOR;

    /**
     * Stores one bar's value and label, then redraws the whole chart once all five are present and
     * the views exist. Because the check runs on every call, a second attachDevelopment redraws
     * five times, each time mixing new and old values until the last bar is set.
     */
    private LearningDevelopmentGraph addBarValue(int value, Bar bar, String label) {

        LOG.d("Add bar value: " + value + " for bar " + bar.name() + " with label: " + label);

        switch (bar) {
            case SIX:
                this.value6 = value;
                this.labelX1Value = label;
                break;
            case TWELVE:
                this.value12 = value;
                this.labelX2Value = label;
                break;
            case EIGHTEEN:
                this.value18 = value;
                this.labelX3Value = label;
                break;
            case TWENTY_FOUR:
                this.value24 = value;
                this.labelX4Value = label;
                break;
            case THIRTY:
                this.value30 = value;
                this.labelX5Value = label;
                break;
        }

        // A changed bar value can change the maximum, so it is computed again on next use
        this.maxValue = -1;

        // Check completeness of data, only when all data is complete the chart will be drawn
        this.dataFullyAttached = value6  != -1
                && value12 != -1
                && value18 != -1
                && value24 != -1
                && value30 != -1;


        // If all data is there, draw bars
        if (this.dataFullyAttached && this.inflateFinished) {

            drawBars();
            drawYLabels();
            drawXLabels();
        }

        return this;
    }

    // Draw a bar
    private void drawBar(View view, int value) {

        // The percentage is taken relative to getMaxValue, so the tallest bar reaches the full
        // height and the others scale to it.
        int roundedPercentage = ChartUtil.getRoundedPercentage(value, getMaxValue());

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The height goes percent, then dp, then pixels. For example, 50 percent becomes 46 dp,
        // and PixelUtils then converts that for the screen density.
        int height = getDpHeight(roundedPercentage);
        int pxHeight = PixelUtils.dpToPx_Y(height, getContext());
        layoutParams.height = pxHeight;

        view.setLayoutParams(layoutParams);
    }

    // Draw all bars
    private void drawBars() {
        // Set before drawing so initElements will not draw the same data a second time.
        this.barsDrawn = true;

        drawBar(this.bar6, this.value6);
        drawBar(this.bar12, this.value12);
        drawBar(this.bar18, this.value18);
        drawBar(this.bar24, this.value24);
        drawBar(this.bar30, this.value30);
    }

    private void drawXLabels() {

        this.labelX1.setText(this.labelX1Value);
        this.labelX2.setText(this.labelX2Value);
        this.labelX3.setText(this.labelX3Value);
        this.labelX4.setText(this.labelX4Value);
        this.labelX5.setText(this.labelX5Value);
    }

    // Draw labels for y axis
    private void drawYLabels() {

        this.labelYTop.setText(ChartUtil.convertChartLabelValues(getMaxValue()));
        // Half the maximum, rounded. For example, a maximum of 15 gives 7.5f, which Math.round
        // turns into 8.
        this.labelYMid.setText(ChartUtil.convertChartLabelValues(Math.round(getMaxValue() / 2f)));
        this.labelYBot.setText(String.valueOf(0));
    }

    public void setBarLabelValues(SuccessDevelopmentBarLabel successDevelopmentBarLabel) {
    }

    // Convert a percentage to a bar height in dp
    private static int getDpHeight(int percentage) {
        // Maps 0 to 100 percent onto 0 to 92 dp. For example, 100 gives 92 and 25 gives 23.
        return Math.round(percentage * (BAR_SIZE_DP / 100));
    }

    // Get max value for y axis
    public int getMaxValue() {

        // The maximum is computed once and cached until a bar value changes. If any bar is still -1
        // when it is computed, that -1 takes part. Each change to a bar value resets the cached
        // maximum.
        if(this.maxValue == -1) {
            // Starts from the first bar and keeps the largest of the five. For example, values 3,
            // 9, 4, 9, 1 give 9.
            this.maxValue = value6;

            if (value12 > this.maxValue) this.maxValue = value12;
            if (value18 > this.maxValue) this.maxValue = value18;
            if (value24 > this.maxValue) this.maxValue = value24;
            if (value30 > this.maxValue) this.maxValue = value30;
        }

        return maxValue;
    }

    public LearningDevelopmentGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LearningDevelopmentGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LearningDevelopmentGraph(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // View stuff
        this.background = ViewGetterUtils.findView(this, R.id.v406_background, LinearLayout.class);
        this.bar6 = ViewGetterUtils.findView(this, R.id.v406_graph_bar1, View.class);
        this.bar12 = ViewGetterUtils.findView(this, R.id.v406_graph_bar2, View.class);
        this.bar18 = ViewGetterUtils.findView(this, R.id.v406_graph_bar3, View.class);
        this.bar24 = ViewGetterUtils.findView(this, R.id.v406_graph_bar4, View.class);
        this.bar30 = ViewGetterUtils.findView(this, R.id.v406_graph_bar5, View.class);
        this.labelX1 = ViewGetterUtils.findView(this, R.id.v406_X_label_1, TextView.class);
        this.labelX2 = ViewGetterUtils.findView(this, R.id.v406_X_label_2, TextView.class);
        this.labelX3 = ViewGetterUtils.findView(this, R.id.v406_X_label_3, TextView.class);
        this.labelX4 = ViewGetterUtils.findView(this, R.id.v406_X_label_4, TextView.class);
        this.labelX5 = ViewGetterUtils.findView(this, R.id.v406_X_label_5, TextView.class);
        this.barBackground1 = ViewGetterUtils.findView(this, R.id.v406_graph_bar_background1, RelativeLayout.class);
        this.barBackground2 = ViewGetterUtils.findView(this, R.id.v406_graph_bar_background2, RelativeLayout.class);
        this.barBackground3 = ViewGetterUtils.findView(this, R.id.v406_graph_bar_background3, RelativeLayout.class);
        this.barBackground4 = ViewGetterUtils.findView(this, R.id.v406_graph_bar_background4, RelativeLayout.class);
        this.barBackground5 = ViewGetterUtils.findView(this, R.id.v406_graph_bar_background5, RelativeLayout.class);
        this.labelXBackGround1 = ViewGetterUtils.findView(this, R.id.v406_label_bg_1, View.class);
        this.labelXBackGround2 = ViewGetterUtils.findView(this, R.id.v406_label_bg_2, View.class);
        this.labelXBackGround3 = ViewGetterUtils.findView(this, R.id.v406_label_bg_3, View.class);
        this.labelXBackGround4 = ViewGetterUtils.findView(this, R.id.v406_label_bg_4, View.class);
        this.labelXBackGround5 = ViewGetterUtils.findView(this, R.id.v406_label_bg_5, View.class);
        this.yLine = ViewGetterUtils.findView(this, R.id.v406_labels_y_divider, View.class);
        this.labelYTop = ViewGetterUtils.findView(this, R.id.v406_graph_label_top, TextView.class);
        this.labelYMid = ViewGetterUtils.findView(this, R.id.v406_graph_label_mid, TextView.class);
        this.labelYBot = ViewGetterUtils.findView(this, R.id.v406_graph_label_bot, TextView.class);
        this.daysText = ViewGetterUtils.findView(this, R.id.v406_days, TextView.class);
        this.titleText = ViewGetterUtils.findView(this, R.id.v406_title, TextView.class);
        // The title stays hidden on a device until setTitle is called with non-empty text. The
        // editor preview keeps it visible.
        if(!isInEditMode()) {
            titleText.setVisibility(GONE);
        }
        this.subTitle = ViewGetterUtils.findView(this, R.id.v406_items_learned_after_title, TextView.class);
        itemsLearned = ViewGetterUtils.findView(this, R.id.v406_v400_items_learned, ItemsLearnedLastWeekCardView.class);
        // The inner card has its shadow removed because it sits inside this card.
        itemsLearned.setCardElevation(0);
        // Hidden until a count is attached. attachItemsLearnedLastSevenDays makes it visible
        // again.
        if(!isInEditMode()) {
            itemsLearned.setVisibility(GONE);
        }
        this.moreBtn = ViewGetterUtils.findView(this, R.id.v406_more_btn, TextView.class);

        // Elevation 0 here is only a starting point. initElements calls setMoreButtonVisibility,
        // which sets the listener and elevation again based on the stored visibility.
        this.setOnClickListener(this);
        this.setCardElevation(0);

        // Must be set before initElements, because every setter it replays only touches views when
        // this flag is true.
        inflateFinished = true;
        initElements();
    }

    @Override
    public void onClick(View v) {
        // Reached only while the card is its own click listener, which setMoreButtonVisibility
        // removes when the button is not visible.
        SuccessDevelopmentActivity.start(v.getContext());
    }

    public void attachDevelopment(SuccessDevelopmentBase successDevelopmentBase, SuccessDevelopmentBarLabel labels, boolean alsoAttachItemsLearnedLastWeek) {

        // A null argument is reported through ExceptionHandler and the method returns, leaving any
        // earlier bar values and labels in place.
        if(labels == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Labels must not be null!"));
            return;
        }

        if(successDevelopmentBase == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Development must not be null!"));
            return;
        }

        Bar[] allBarValues = Bar.values();

        int i = 0;
        for(LearningDevelopmentGraph.Bar bar : allBarValues) {
            String label = convertBarTimeToString(labels.get(i));
            // The cast narrows the development value to int, and that int becomes the bar height
            // input.
            int developmentForBar = (int) successDevelopmentBase.getDevelopmentForBar(i);
            this.addBarValue(developmentForBar, bar, label);
            i++;
        }

        // The count goes through an int cast, so any value beyond the int range is narrowed before
        // it is stored as a long.
        if(alsoAttachItemsLearnedLastWeek) {
            this.attachItemsLearnedLastSevenDays((int) successDevelopmentBase.getLearnedTerms());
        }
    }

    public LearningDevelopmentGraph attachItemsLearnedLastSevenDays(long itemsLearned) {
        this.itemsLearnedCount = itemsLearned;

        // Before inflation the count is only stored, and initElements applies it later.
        if(inflateFinished) {
            this.itemsLearned.setVisibility(VISIBLE);
            this.itemsLearned.attachItemsLearned(itemsLearned);
        }

        return this;
    }

    public String convertBarTimeToString(long millisecondBarTime) {
        // DecimalFormat "0.#" keeps at most one decimal digit and drops a trailing zero. For
        // example, 3.0 days shows as "3" and 2.46 days shows as "2.5".
        return new DecimalFormat("0.#").format(TimeValueUtils.inExactDays(millisecondBarTime));
    }

    // Set visibility of more button (more button and shadow)
    public LearningDevelopmentGraph setMoreButtonVisibility(int visibility) {
        this.moreBtnVisibility = visibility;
        if(inflateFinished) {
            moreBtn.setVisibility(visibility);
            // A visible button also makes the whole card clickable and raised. Any other
            // visibility removes both the click handling and the shadow.
            if(visibility == View.VISIBLE) {
                setOnClickListener(this);
                setCardElevation(getResources().getDimension(R.dimen.v4_2dp));
            } else {
                setOnClickListener(null);
                setCardElevation(0);
            }
        }
        return this;
    }

    // Set title of graph
    public LearningDevelopmentGraph setTitle(String title) {
        this.title = title;
        if(inflateFinished) {
            // Null or empty text hides the title instead of showing a blank line.
            if(title != null && !title.isEmpty()) {
                titleText.setVisibility(VISIBLE);
                titleText.setText(title);
            } else {
                titleText.setVisibility(GONE);
            }
        }
        return this;
    }

    // Set view specific colors
    public LearningDevelopmentGraph setChartBackgroundColor(int color) {
        this.chartBackgroundColor = color;
        if(inflateFinished && color != NO_COLOR) {
            // Both the card and the inner background layout get the color, so no edge of the other
            // color shows through.
            this.setCardBackgroundColor(color);
            this.background.setBackgroundColor(color);
        }
        return this;
    }

    // Set color of [days]
    public LearningDevelopmentGraph setDaysTextColor(int color) {
        this.daysTextColor = color;
        if(inflateFinished && color != NO_COLOR) {
            this.daysText.setTextColor(color);
        }
        return this;
    }

    // Set text color of [ðŸ”¥ something since last week]
    public LearningDevelopmentGraph setSubtitleColor(int color) {
        this.subTitleColor = color;
        if(inflateFinished && color != NO_COLOR) {
            this.subTitle.setTextColor(color);
        }
        return this;
    }

    // Set color for all text views
    public LearningDevelopmentGraph setTextColor(int color) {
        // Covers every text view except the bars. setBarColor still recolors the title afterwards.
        this.setXLabelTextColor(color);
        this.setYLabelTextColor(color);
        this.setTitleColor(color);
        this.setSubtitleColor(color);
        this.setDaysTextColor(color);
        return this;
    }

    // Set color for graph
    public LearningDevelopmentGraph setBarColor(int color) {
        this.statisticColor = color;
        if(inflateFinished && color != NO_COLOR) {
            // The title text also takes the bar color, which overrides any title color set before.
            this.titleText.setTextColor(color);
            this.bar6.setBackgroundColor(color);
            this.bar12.setBackgroundColor(color);
            this.bar18.setBackgroundColor(color);
            this.bar24.setBackgroundColor(color);
            this.bar30.setBackgroundColor(color);
            // Requests a redraw after the bar backgrounds change.
            invalidate();
        }
        return this;
    }

    // Set background color for graph
    public LearningDevelopmentGraph setBarBackgroundColor(int color) {
        this.barBackgroundColor = color;
        if(inflateFinished && color != NO_COLOR) {
            this.barBackground1.setBackgroundColor(color);
            this.barBackground2.setBackgroundColor(color);
            this.barBackground3.setBackgroundColor(color);
            this.barBackground4.setBackgroundColor(color);
            this.barBackground5.setBackgroundColor(color);
        }
        return this;
    }

    // Set color for y axis labels
    public LearningDevelopmentGraph setYLabelTextColor(int color) {
        this.yLabelTextColor = color;
        if(inflateFinished && color != NO_COLOR) {
            this.labelYTop.setTextColor(color);
            this.labelYMid.setTextColor(color);
            this.labelYBot.setTextColor(color);
        }
        return this;
    }

    // Set color for x axis labels
    public LearningDevelopmentGraph setXLabelTextColor(int color) {
        this.xLabelTextColor = color;
        if(inflateFinished && color != NO_COLOR) {
            this.labelX1.setTextColor(color);
            this.labelX2.setTextColor(color);
            this.labelX3.setTextColor(color);
            this.labelX4.setTextColor(color);
            this.labelX5.setTextColor(color);
        }
        return this;
    }

    // Set background for x axis labels
    public LearningDevelopmentGraph setXLabelBackgroundColor(int color) {
        this.xLabelBackgroundColor = color;
        if(inflateFinished && color != NO_COLOR) {
            this.labelXBackGround1.setBackgroundColor(color);
            this.labelXBackGround2.setBackgroundColor(color);
            this.labelXBackGround3.setBackgroundColor(color);
            this.labelXBackGround4.setBackgroundColor(color);
            this.labelXBackGround5.setBackgroundColor(color);
        }
        return this;
    }

    // Set color of title
    public LearningDevelopmentGraph setTitleColor(int color) {
        this.titleColor = color;
        if(inflateFinished && color != NO_COLOR) {
            this.titleText.setTextColor(color);
        }
        return this;
    }

    // Set color of y axis line
    public LearningDevelopmentGraph setYLineColor(int color) {
        this.yLineColor = color;
        if(inflateFinished && color != NO_COLOR) {
            this.yLine.setBackgroundColor(color);
        }
        return this;
    }

    // Initialise view with data
    private void initElements() {

        // Check if all elements have been attached already, need to check again if data was attached before inflate finished
        if (this.dataFullyAttached && !this.barsDrawn) {
            this.drawBars();
            this.drawYLabels();
            this.drawXLabels();
        }

        if(itemsLearnedCount != -1) {
            attachItemsLearnedLastSevenDays(itemsLearnedCount);
        }

        setMoreButtonVisibility(moreBtnVisibility);
        // Call each method
        if(this.title != null) setTitle(title);

        setXLabelBackgroundColor(this.xLabelBackgroundColor);
        setXLabelTextColor(this.xLabelTextColor);
        setYLabelTextColor(this.yLabelTextColor);
        setTitleColor(this.titleColor);
        setSubtitleColor(this.subTitleColor);
        setDaysTextColor(this.daysTextColor);
        setYLineColor(this.yLineColor);
        setChartBackgroundColor(this.chartBackgroundColor);
        setBarBackgroundColor(this.barBackgroundColor);
        // Applied last, so when both a bar color and a title color are set, the title ends up in
        // the bar color.
        setBarColor(this.statisticColor);
    }
}
