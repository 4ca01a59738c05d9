/*
 * Renders a card with five vertical bars of learning progress, three y-axis labels (maximum, half,
 * zero), five x-axis labels, an optional title, a weekly learned-items count and a "more" button,
 * and tapping the card starts Show_A73_LearningDevelopmentIntent. Every public setter stores its
 * value in a field and touches views only after onFinishInflate has looked them up and set
 * inflateFinished, so callers may configure the chart before or after inflation. onFinishInflate
 * then calls initElements, which replays all stored state onto the views. Bars and labels are
 * drawn only once all five bar values differ from -1, and each bar is scaled against the largest
 * value into a BAR_SIZE_DP tall area.
 */
package co.syvizo.modules.graph.drawers;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.ccc.intents.simple.Show_A73_LearningDevelopmentIntent;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.success.objects.LearningDevelopment;
import co.syvizo.modules.success.views.V400_ItemsLearned;
import co.syvizo.modules.support.ui.PixelConverterUtils;

import static co.syvizo.modules.support.ui.ViewGetterUtils.findView;

public class V406_LearningDevelopmentChart extends CardView implements View.OnClickListener{

  /**
   * Height in dp of a bar whose value equals the maximum; smaller values get a proportional share
   * of it.
   */
  private static final float BAR_SIZE_DP = 92.0F;
  /**
   * Sentinel meaning "keep the colour from the layout": each colour setter skips the views when
   * given this value, so the ARGB colour Integer.MAX_VALUE itself cannot be applied through them.
   */
  private static final int NO_COLOR = Integer.MAX_VALUE;
  private static final LLog LOG = LLog.getLogger(V406_LearningDevelopmentChart.class);

  private LinearLayout background;
  private View yLine;

  private View bar6, bar12, bar18, bar24, bar30;
  private RelativeLayout barBackground1, barBackground2,barBackground3,barBackground4, barBackground5;

  private TextView labelX1, labelX2, labelX3, labelX4, labelX5;
  private TextView labelYTop, labelYMid, labelYBot;

  private View labelXBackGround1,labelXBackGround2, labelXBackGround3, labelXBackGround4, labelXBackGround5;

  private TextView titleText, subTitle, daysText;
  private V400_ItemsLearned itemsLearned;
  private TextView moreBtn;

  /**
   * Set at the end of the view lookup; until then every setter only records its value.
   */
  private boolean inflateFinished = false;
  /**
   * True once all five bar values differ from -1; recomputed on every addBarValue call.
   */
  private boolean dataFullyAttached = false;
  /**
   * Set by drawBars; initElements draws only while it is still false.
   */
  private boolean barsDrawn= false;
  private int itemsLearnedCount = -1;
  /**
   * -1 means "not supplied yet", so a real bar value of -1 keeps the chart from ever drawing.
   */
  private int value6 = -1, value12 = -1, value18 = -1, value24 = -1, value30 = -1;
  /**
   * Cache for getMaxValue, where -1 means not computed. addBarValue resets it, so later bar
   * values change it.
   */
  private int maxValue = -1;
  private int moreBtnVisibility = View.VISIBLE;
  /**
   * The default -1 is not NO_COLOR, so initElements applies colour int -1 (opaque white) to the
   * bars and title unless setBarColor was called first.
   */
  private int statisticColor = -1;
  private String labelX1Value = "", labelX2Value="", labelX3Value="", labelX4Value="", labelX5Value = "";
  private String title;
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

    background = findView(this, R.id.v406_background, LinearLayout.class);

    bar6 =  findView(this, R.id.v406_graph_bar1, View.class);
    bar12 = findView(this, R.id.v406_graph_bar2, View.class);
    bar18 = findView(this, R.id.v406_graph_bar3, View.class);
    bar24 = findView(this, R.id.v406_graph_bar4, View.class);
    bar30 = findView(this, R.id.v406_graph_bar5, View.class);

    labelX1 = findView(this, R.id.v406_X_label_1, TextView.class);
    labelX2 = findView(this, R.id.v406_X_label_2, TextView.class);
    labelX3 = findView(this, R.id.v406_X_label_3, TextView.class);
    labelX4 = findView(this, R.id.v406_X_label_4, TextView.class);
    labelX5 = findView(this, R.id.v406_X_label_5, TextView.class);

    barBackground1 = findView(this, R.id.v406_graph_bar_background1, RelativeLayout.class);
    barBackground2 = findView(this, R.id.v406_graph_bar_background2, RelativeLayout.class);
    barBackground3 = findView(this, R.id.v406_graph_bar_background3, RelativeLayout.class);
    barBackground4 = findView(this, R.id.v406_graph_bar_background4, RelativeLayout.class);
    barBackground5 = findView(this, R.id.v406_graph_bar_background5, RelativeLayout.class);

    labelXBackGround1 = findView(this, R.id.v406_label_bg_1, View.class);
    labelXBackGround2 = findView(this, R.id.v406_label_bg_2, View.class);
    labelXBackGround3 = findView(this, R.id.v406_label_bg_3, View.class);
    labelXBackGround4 = findView(this, R.id.v406_label_bg_4, View.class);
    labelXBackGround5 = findView(this, R.id.v406_label_bg_5, View.class);

    yLine = findView(this, R.id.v406_labels_y_divider, View.class);

    labelYTop = findView(this, R.id.v406_graph_label_top, TextView.class);
    labelYMid = findView(this, R.id.v406_graph_label_mid, TextView.class);
    labelYBot = findView(this, R.id.v406_graph_label_bot, TextView.class);

    daysText = findView(this, R.id.v406_days, TextView.class);
    titleText = findView(this, R.id.v406_title, TextView.class);
    // Outside the layout editor, title and items-learned views start hidden and are shown only by
    // setTitle or addItemsLearnedThisWeek.
    if (!isInEditMode()) {
      titleText.setVisibility(GONE);
    }

    subTitle = findView(this, R.id.v406_items_learned_after_title, TextView.class);
    itemsLearned = findView(this, R.id.v406_v400_items_learned, V400_ItemsLearned.class);
    if (!isInEditMode()) {
      itemsLearned.setVisibility(GONE);
    }

    moreBtn = findView(this, R.id.v406_more_btn, TextView.class);

    // The card starts clickable and raised; initElements then hands moreBtnVisibility to
    // setMoreButtonVisibility, which removes both when the button is not visible.
    setOnClickListener(this);
    setCardElevation(getResources().getDimension(R.dimen.v4_2dp));
    // Must be set before initElements, otherwise every setter it calls would only re-store its own
    // field.
    inflateFinished = true;

    initElements();
  }

  @Override
  public void onClick(View v) {
    Show_A73_LearningDevelopmentIntent i = new Show_A73_LearningDevelopmentIntent(getContext());
    getContext().startActivity(i);
  }

  private void initElements(){
    // Draws data attached before inflation, which addBarValue could not draw because the views
    // were not yet looked up.
    if (dataFullyAttached && !barsDrawn){
      drawBars();
      drawYLabels();
      drawXLabels();
    }
    if (itemsLearnedCount != -1){
      addItemsLearnedThisWeek(itemsLearnedCount);
    }
    setMoreButtonVisibility(moreBtnVisibility);
    if (title != null) {
      setTitle(title);
    }

    setXLabelBackgroundColor(xLabelBackgroundColor);
      setXLabelTextColor(xLabelTextColor);
      setYLabelTextColor(yLabelTextColor);

    // Order matters here: setBarColor runs after setTitleColor and also colours the title, so the
    // title ends with the bar colour whenever statisticColor is not NO_COLOR.
    setTitleColor(titleColor);
    setSubtitleColor(subTitleColor);
    setDaysTextColor(daysTextColor);

    setYLineColor(yLineColor);
    setChartBackgroundColor(chartBackgroundColor);
    setBarBackgroundColor(barBackgroundColor);
    setBarColor(statisticColor);
  }

  public V406_LearningDevelopmentChart setChartBackgroundColor(int chartBackgroundColor) {
    this.chartBackgroundColor = chartBackgroundColor;
    // Colours both the card itself and the inner background layout so they match.
    if (inflateFinished && chartBackgroundColor!=NO_COLOR){
      this.setCardBackgroundColor(chartBackgroundColor);
      this.background.setBackgroundColor(chartBackgroundColor);
    }
    return this;
  }

  public V406_LearningDevelopmentChart setXLabelBackgroundColor(int color){
    this.xLabelBackgroundColor = color;
    if (inflateFinished && xLabelBackgroundColor != NO_COLOR){
      this.labelXBackGround1.setBackgroundColor(color);
      this.labelXBackGround2.setBackgroundColor(color);
      this.labelXBackGround3.setBackgroundColor(color);
      this.labelXBackGround4.setBackgroundColor(color);
      this.labelXBackGround5.setBackgroundColor(color);
    }
    return this;
  }

  public V406_LearningDevelopmentChart setXLabelTextColor(int textColor){
    this.xLabelTextColor = textColor;
    if (inflateFinished && xLabelTextColor != NO_COLOR){
      this.labelX1.setTextColor(textColor);
      this.labelX2.setTextColor(textColor);
      this.labelX3.setTextColor(textColor);
      this.labelX4.setTextColor(textColor);
      this.labelX5.setTextColor(textColor);
    }
    return this;
  }

  public V406_LearningDevelopmentChart setYLabelTextColor(int textColor){
    this.yLabelTextColor = textColor;
    if (inflateFinished && yLabelTextColor != NO_COLOR){
      this.labelYTop.setTextColor(textColor);
      this.labelYMid.setTextColor(textColor);
      this.labelYBot.setTextColor(textColor);
    }
    return this;
  }

  public V406_LearningDevelopmentChart setTitleColor(int titleColor) {
    this.titleColor = titleColor;
    if (inflateFinished && titleColor != NO_COLOR) {
      this.titleText.setTextColor(titleColor);
    }
    return this;
  }
  public V406_LearningDevelopmentChart setSubtitleColor(int subtitleColor){
    this.subTitleColor = subtitleColor;
    if (inflateFinished && subtitleColor != NO_COLOR){
      this.subTitle.setTextColor(subtitleColor);
    }
    return this;
  }
  public V406_LearningDevelopmentChart setDaysTextColor(int color){
    this.daysTextColor = color;
    if (inflateFinished && color != NO_COLOR){
      this.daysText.setTextColor(color);
    }
    return this;
  }
  public V406_LearningDevelopmentChart setYLineColor(int yLineColor){
    this.yLineColor = yLineColor;
    if (inflateFinished && yLineColor != NO_COLOR){
      this.yLine.setBackgroundColor(yLineColor);
    }
    return this;
  }
  /**
   * Besides the five bars this also recolours the title text, overriding setTitleColor; invalidate
   * requests a redraw.
   */
  public V406_LearningDevelopmentChart setBarColor(int statisticColor){
    this.statisticColor = statisticColor;
    if (inflateFinished && statisticColor != NO_COLOR){
      this.titleText.setTextColor(statisticColor);
      this.bar6.setBackgroundColor(statisticColor);
      this.bar12.setBackgroundColor(statisticColor);
      this.bar18.setBackgroundColor(statisticColor);
      this.bar24.setBackgroundColor(statisticColor);
      this.bar30.setBackgroundColor(statisticColor);
      this.invalidate();
    }
    return this;
  }
  public V406_LearningDevelopmentChart setBarBackgroundColor(int color){
    this.barBackgroundColor = color;
    if (inflateFinished && color != NO_COLOR){
      this.barBackground1.setBackgroundColor(color);
      this.barBackground2.setBackgroundColor(color);
      this.barBackground3.setBackgroundColor(color);
      this.barBackground4.setBackgroundColor(color);
      this.barBackground5.setBackgroundColor(color);
    }
    return this;
  }


  /**
   * Covers only text views; the bar colour also colours the title, so a later setBarColor wins for
   * the title.
   */
  public V406_LearningDevelopmentChart setTextColor(int textColor){
    setXLabelTextColor(textColor);
    setYLabelTextColor(textColor);
    setTitleColor(textColor);
    setSubtitleColor(textColor);
    setDaysTextColor(textColor);

    return this;
  }



  /**
   * Requires exactly five label dividers, else IllegalArgumentException. Index i of the
   * development list and the divider list goes to the i-th Bar constant, so index 0 fills value6
   * and labelX1. The weekly count is attached only when attachWeek is true.
   */
  public V406_LearningDevelopmentChart attachDevelopment(LearningDevelopment development, boolean attachWeek){
    if (development.getDividersForBarLabels().size()!=5){
      throw new IllegalArgumentException("This view can't handle more or less then 5 bars for statistical purposes at the moment! " +
          "We know this is bad and we should feel bad! Wanted: "+development.getDividersForBarLabels().size());
    }

    int i=0;
    // Each addBarValue call may draw: if all five values were already set earlier, the chart
    // redraws after each call with a mix of old and new values until the loop ends.
    for (Bar b: Bar.values()){
      addBarValue(development.getDevelopment().get(i), b, development.getDividersForBarLabels().get(i));
      i++;
    }
    if (attachWeek){
      addItemsLearnedThisWeek(development.getLearnedTermsThisWeekCount());
    }
    return this;
  }

  private V406_LearningDevelopmentChart addBarValue(int barValue, Bar bar, String labelValue){
    LOG.d("Add bar value: "+barValue+" for bar "+bar.name()+" with label: "+labelValue);
    switch(bar){
      case SIX: this.value6 = barValue; labelX1Value = labelValue; break;
      case TWELVE: this.value12 = barValue; labelX2Value = labelValue; break;
      case EIGHTEEN: this.value18 = barValue; labelX3Value = labelValue; break;
      case TWENTY_FOUR: this.value24 = barValue; labelX4Value = labelValue; break;
      case THIRTY: this.value30 = barValue; labelX5Value = labelValue; break;
      default: break;
    }
    // Clears the cached maximum so the next drawing recomputes it with the new value.
    maxValue = -1;
    // Example: after SIX, TWELVE and EIGHTEEN are set, value24 and value30 are still -1, so
    // nothing draws until THIRTY arrives.
    dataFullyAttached = value6!=-1 && value12!=-1 && value18!=-1 && value24!=-1 && value30!=-1;
    if (dataFullyAttached && inflateFinished){
      drawBars();
      drawYLabels();
      drawXLabels();
    }
    return this;
  }

  /**
   * Render the label for the x axis
   */
  private void drawXLabels() {
    labelX1.setText(labelX1Value);
    labelX2.setText(labelX2Value);
    labelX3.setText(labelX3Value);
    labelX4.setText(labelX4Value);
    labelX5.setText(labelX5Value);
  }

  public V406_LearningDevelopmentChart addItemsLearnedThisWeek(int itemsLearnedCount){
    this.itemsLearnedCount = itemsLearnedCount;
    if (inflateFinished){
      this.itemsLearned.setVisibility(VISIBLE);
      this.itemsLearned.attachItemsLearned(itemsLearnedCount);
    }
    return this;
  }

  /**
   * Visible keeps the card clickable at 2dp elevation; any other visibility removes the click
   * listener and flattens the card.
   */
  public V406_LearningDevelopmentChart setMoreButtonVisibility(int visibility){
    this.moreBtnVisibility = visibility;
    if (inflateFinished){
      moreBtn.setVisibility(visibility);
      if (visibility == VISIBLE){
        setOnClickListener(this);
        setCardElevation(getResources().getDimension(R.dimen.v4_2dp));
      } else {
        setOnClickListener(null);
        setCardElevation(0);
      }
    }
    return this;
  }

  public V406_LearningDevelopmentChart setTitle(String title){
    this.title = title;
    if (inflateFinished){
      titleText.setVisibility(VISIBLE);
      titleText.setText(title);
    }
    return this;
  }

  /**
   * Render the label for the y axis
   */
  private void drawYLabels() {
    // Example: maximum 250 gives top getLabel(250) = "0.2k", middle round(125f) = 125 giving
    // "0.1k", bottom "0".
    labelYTop.setText(getLabel(getMaxValue()));
    labelYMid.setText(getLabel(Math.round(getMaxValue()/2f)));
    labelYBot.setText(String.valueOf(0));
  }

  /**
   * Get a percentage of the container height and the adjust height of the bars to match this
   * percentage
   */
  private void drawBars() {
    barsDrawn = true;
    drawBar(bar6, value6);
    drawBar(bar12, value12);
    drawBar(bar18, value18);
    drawBar(bar24, value24);
    drawBar(bar30, value30);
  }

  /**
   * Find the height in px for a given view and set the height on it
   */
  private void drawBar(View bar, int value) {
    ViewGroup.LayoutParams params =  bar.getLayoutParams();
    // Example: value 30 with maximum 60 gives 50 percent, round(0.92 * 50) = 46 dp, then converted
    // to pixels.
    int percentageInValue = getPercentage(value, getMaxValue());
    int heightInPx = PixelConverterUtils.dpToPx_Y(getDpHeight(percentageInValue), getContext());
    params.height = heightInPx;
    bar.setLayoutParams(params);
  }

  /**
   * Calculate the maximum number of all bars.
   */
  public int getMaxValue(){
    // -1 marks the cache as empty; the maximum is taken over the five stored values.
    if (maxValue==-1){
      maxValue = value6;
      if (value12>maxValue){ maxValue = value12;};
      if (value18>maxValue){ maxValue = value18;};
      if (value24>maxValue){ maxValue = value24;};
      if (value30>maxValue){ maxValue = value30;};
    }
    return maxValue;
  }

  private static int getPercentage(int value, int max){
    // Float division; when the maximum is 0 this yields NaN, and Math.round(NaN) returns 0, so
    // every bar gets zero height.
    return Math.round(((float)value)/max*100);
  }
  private static int getDpHeight(int percentage) {
    return Math.round((BAR_SIZE_DP/100f)*percentage);
  }
  private static String getLabel(int value){
    // Values above 100 drop their remainder below a hundred and print in thousands: 250 becomes
    // 200 / 1000f, shown as "0.2k", and 1234 becomes "1.2k"; 100 and below print unchanged.
    return value>100? (String.valueOf((value-(value%100))/1000f + "k")): String.valueOf(value);
  }

  /**
   * Declaration order fixes which list index attachDevelopment passes to each bar: SIX takes index
   * 0, THIRTY index 4.
   */
  public enum Bar{
    SIX, TWELVE, EIGHTEEN, TWENTY_FOUR, THIRTY
  }

}
