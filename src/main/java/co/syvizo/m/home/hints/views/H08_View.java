package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.home.hints.data.H08_Data;
import co.syvizo.m.success.graph.drawers.V406_LearningDevelopmentChart;
import co.syvizo.m.success.math.MathProgressStatistics;
import co.syvizo.m.success.graph.view.V200_MathGraphView;
import co.syvizo.m.success.objects.LearningDevelopment;

/**
 * Progress hint card whose header shows either a vocabulary learning-development chart or a math
 * progress chart. getHeaderContent inflates a layout that holds both charts, loads data through
 * fetchData (skipped in the layout editor), then shows one chart and hides the other. Vocabulary
 * wins when both kinds of data exist. The development and mathProgressStatistics fields are set
 * only by fetchData and are read only to choose the branch. Both charts send taps to onClick,
 * which runs the data's primary click action, so tapping a chart acts like the primary button.
 */
public class H08_View extends HintTemplateView<H08_Data> implements View.OnClickListener
{

    /*****************************************************************
     * members
     ****************************************************************/

    private static final LLog LOG = LLogImpl.getLogger(H08_View.class);

    /**
     * Vocabulary chart from the inflated header; it is styled and shown only when development is
     * non-null.
     */
    private V406_LearningDevelopmentChart vocabChart;
    /**
     * Math chart from the inflated header; it is styled and shown only when no development was
     * loaded and mathProgressStatistics is non-null.
     */
    private V200_MathGraphView mathChart;
    /**
     * Set by fetchData when vocabulary packs are installed; being non-null selects the vocabulary
     * chart.
     */
    private LearningDevelopment development;
    /**
     * Set by fetchData only when no vocabulary packs are installed but math rounds exist.
     */
    private MathProgressStatistics mathProgressStatistics;

    /*****************************************************************
     * constructors
     ****************************************************************/

    public H08_View(Context context) {
        this(context, null);
    }

    public H08_View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H08_View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /*****************************************************************
     * hint template view implementation
     ****************************************************************/

    @Override
    protected void setContent() {
        this.setTitle(getString(R.string.s351_you_are_doing_great_hint_title));
        this.setDescription(getString(R.string.s445_quick_look_learning_progress));

        this.setPrimaryButtonText(getString(R.string.s346_view_progress_hint_option));
    }


    /*****************************************************************
     * the fun stuff
     ****************************************************************/

    @Override
    protected View getHeaderContent(FrameLayout headerFrameLayout)
    {
        // Inflated with attachToRoot false, so the view is only returned here and the caller adds
        // it to the frame.
        View view = LayoutInflater.from(headerFrameLayout.getContext()).inflate(R.layout.v532_hint_header_content, headerFrameLayout, false);

        // Both charts are looked up on every inflation, even though at most one of them is shown
        // afterwards.
        vocabChart = ViewGetterUtils.findView(view, R.id.v532_chart_vocab, V406_LearningDevelopmentChart.class);
        mathChart = ViewGetterUtils.findView(view, R.id.v532_chart_math, V200_MathGraphView.class);

        // Skipped in edit mode, so both fields stay null and neither chart's visibility is changed
        // in the preview.
        if (!isInEditMode())
        {
            fetchData();
        }

        // Vocabulary is checked first, matching fetchData's preference. If both fields are null,
        // neither chart's visibility is touched here.
        if (development != null)
        {
            vocabChart.setVisibility(View.VISIBLE);
            mathChart.setVisibility(View.GONE);
            initVocabChart();
        }
        else if (mathProgressStatistics != null)
        {
            // Reached only when development is null, which in fetchData means no vocabulary packs
            // are installed.
            vocabChart.setVisibility(View.GONE);
            mathChart.setVisibility(View.VISIBLE);
            initMathChart();
        }

        return  view;
    }

    private void fetchData()
    {
        // The count decides between the modes; zero falls through to the math check.
        long nmbrInstalledPacks = PackDao.countInstalledVocabPacks();

        // For example, with 3 installed packs only development is loaded and
        // mathProgressStatistics stays null, even if math rounds exist.
        if (nmbrInstalledPacks > 0)
        {
            LOG.d("Vocab is active, hint shows vocab!");
            this.development = LearningDevelopment.getDevelopmentForAllTerms();
        }
        else if (PuzzleMathRoundDao.hasAny())
        {
            // Reached only with no installed vocabulary packs and at least one math round; with
            // neither, both fields stay null.
            LOG.d("Math is active, hint shows Math!");
            this.mathProgressStatistics = MathProgressStatistics.getStatistics(getContext());
        }
    }

    private void initMathChart()
    {
        // Zero elevation and no corner overlap let the card sit flat inside the hint header.
        mathChart.setCardElevation(0f);
        mathChart.setPreventCornerOverlap(true);
        // The statistics are attached before the colors are set; the text color setter returns the
        // chart, so the background color is chained onto it.
        mathChart.attachStatistics(mathProgressStatistics);
        mathChart.setTextColor(getResources().getColor(R.color.white_v4)).setChartBackgroundColor(getResources().getColor(R.color.yellow_v4));
        mathChart.setCardBackgroundColor(getResources().getColor(R.color.transparent_v4));
        // Chart taps go to onClick, which runs the primary action.
        mathChart.setOnClickListener(this);
    }

    private void initVocabChart()
    {
        // This local variable shadows the development field and is loaded again here rather than
        // read from the field.
        LearningDevelopment development = LearningDevelopment.getDevelopmentForAllTerms();

        int white = getResources().getColor(R.color.white_v4);

        // The second argument passed to attachDevelopment is false.
        vocabChart.attachDevelopment(development, false);

        // Yellow chart background with white bars, axis line and labels, matching the math chart's
        // white-on-yellow colors.
        vocabChart.setChartBackgroundColor(getResources().getColor(R.color.yellow_v4));
        vocabChart.setBarBackgroundColor(getResources().getColor(R.color.transparent_v4));
        vocabChart.setBarColor(white);

        // The chart's own more button is hidden; taps on the whole chart go to onClick instead.
        vocabChart.setMoreButtonVisibility(View.GONE);
        vocabChart.setYLineColor(white);
        vocabChart.setXLabelBackgroundColor(white);

        vocabChart.setTextColor(white);
        vocabChart.setXLabelTextColor(getResources().getColor(R.color.grey_dark_alpha_v4));

        vocabChart.setCardElevation(0f);
        vocabChart.setPreventCornerOverlap(true);

        vocabChart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // This needs attached data by the time a chart is tapped; it runs the same action the data
        // supplies for the primary button.
        data.getPrimaryClickAction().run();
    }
}
