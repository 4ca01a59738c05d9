/*
 * Shows a hint whose header holds either a vocabulary learning-development chart or a math
 * progress chart, whichever fits what the user has. attachData hands the data to the template and,
 * once the view is ready, fetchData picks a source and fills one of two fields; initChart then
 * shows the matching chart and hides the other. The chart fields are set only in getHeaderContent,
 * so the header must exist before attachData reaches initChart. In edit or test mode, design-time
 * data replaces the database lookups.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.home.exceptions.HintSelectionException;
import co.syvizo.m.home.hints.data.H17_Data;
import co.syvizo.m.success.graph.drawers.V406_LearningDevelopmentChart;
import co.syvizo.m.success.math.MathProgressStatistics;
import co.syvizo.m.success.graph.view.V200_MathGraphView;
import co.syvizo.m.success.objects.LearningDevelopment;

import java.util.Random;

public class H17_View extends HintTemplateView<H17_Data> implements View.OnClickListener
{
    private static final LLog LOG = LLogImpl.getLogger(H17_View.class);

    /**
     * At most one of these is filled per fetchData call. Neither is ever cleared, and initChart
     * checks development first, so development wins if both end up set.
     */
    private LearningDevelopment development;
    private MathProgressStatistics mathProgressStatistics;

    /**
     * Assigned in getHeaderContent from the inflated header; initChart uses both without a null
     * check.
     */
    private V406_LearningDevelopmentChart vocabChart;
    private V200_MathGraphView mathChart;

    public H17_View(Context context)
    {
        this(context, null, 0);
    }

    public H17_View(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public H17_View(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @Override
    protected void setContent()
    {
        this.setTitle(getString(R.string.s474_hint_17_title));
        this.setDescription(getString(R.string.s475_hint_17_subtitle));
        this.setPrimaryButtonText(getString(R.string.s220_log_in_log_in_Btn));
    }

    @Override
    public void attachData(H17_Data data)
    {
        super.attachData(data);

        // Loading and chart setup run only when the template reports it is ready; otherwise only
        // the base class sees the data.
        if (isReadyForData())
        {
            fetchData(data);
            initChart();
        }
    }

    @Override
    protected View getHeaderContent(FrameLayout parent)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View headerView = layoutInflater.inflate(R.layout.v532_hint_header_content, parent, false);
        // Both chart views live in the same header layout; initChart later decides which one is
        // visible.
        this.vocabChart = ViewGetterUtils.findView(headerView, R.id.v532_chart_vocab, V406_LearningDevelopmentChart.class);
        this.mathChart = ViewGetterUtils.findView(headerView, R.id.v532_chart_math, V200_MathGraphView.class);
        return headerView;
    }

    // ###############################################################################################
    // ### Init Data
    // ###############################################################################################

    private void fetchData(H17_Data data)
    {
        // Edit mode or test data skips the database entirely, uses canned design-time data and
        // returns early.
        if (isInEditMode() || data.isInTestMode())
        {
            H17_Data.ForceDesign forceDesign = H17_Data.ForceDesign.Random;

            // Resolves the requested design to Vocab or Math. Random flips a coin: nextBoolean()
            // true gives Math and so the design-time math statistics.
            switch (data.getForceDesign())
            {
                case Random:
                    boolean isRandom = new Random().nextBoolean();
                    forceDesign = (isRandom) ? (H17_Data.ForceDesign.Math) : H17_Data.ForceDesign.Vocab;
                    break;
                case Vocab:
                    forceDesign = H17_Data.ForceDesign.Vocab;
                    break;
                case Math:
                    forceDesign = H17_Data.ForceDesign.Math;
                    break;
            }

            switch (forceDesign)
            {
                case Vocab:
                    this.development = LearningDevelopment.getDevelopmentForAllTerms_DesignData();
                    break;
                case Math:
                    this.mathProgressStatistics = MathProgressStatistics.getStatistics_DesignTimeData();
                    break;
                default:
                    LOG.e("Should never be reached");
            }
            return;
        }

        // Live path: any installed vocabulary pack, e.g. a count of 2, makes the hint show vocab;
        // only a count of 0 falls through to the math check.
        long installedPacksWithDictionaryVocabulary = PackDao.countInstalledVocabPacks();

        if (0 < (installedPacksWithDictionaryVocabulary))
        {
            LOG.d("Vocab is active, hint shows vocab!");

            this.development = LearningDevelopment.getDevelopmentForAllTerms();

        }
        else
        {
            LOG.d("Vocab is not active, hint does not show vocab!");

            if (PuzzleMathRoundDao.hasAny())
            {
                LOG.d("Math is active, hint shows Math!");
                this.mathProgressStatistics = MathProgressStatistics.getStatistics(getContext());
            }
            else
            {
                // Neither vocab nor math is active, so the case is reported and both fields stay
                // as they were; initChart may then change nothing.
                ExceptionHandler.logAndSendException(new HintSelectionException("H17 without anything active"));
            }
        }
    }

    // ###############################################################################################
    // ### InitChart
    // ###############################################################################################

    private void initChart()
    {
        // Only one chart is made visible; if both fields are null, neither chart's visibility is
        // changed.
        if (null != development)
        {
            vocabChart.setVisibility(VISIBLE);
            mathChart.setVisibility(GONE);
            initVocabChart();
            LOG.v("Showing vocab chart");

        }
        else if (null != mathProgressStatistics)
        {
            vocabChart.setVisibility(GONE);
            mathChart.setVisibility(VISIBLE);
            LOG.v("Showing math chart");
            initMathChart();

        }
    }

    private void initMathChart()
    {
        // Flattens the card and styles the chart as white text on yellow over a transparent card,
        // then routes its clicks to onClick.
        mathChart.setCardElevation(0);
        mathChart.setPreventCornerOverlap(true);
        mathChart.attachStatistics(mathProgressStatistics);
        mathChart.setTextColor(getResources().getColor(R.color.white_v4))
                .setChartBackgroundColor(getResources().getColor(R.color.yellow_v4));

        mathChart.setCardBackgroundColor(getResources().getColor(R.color.transparent_v4));
        mathChart.setOnClickListener(this);
    }

    private void initVocabChart()
    {
        // Loads the development for all terms and draws it with white bars, axis and text on
        // yellow, with the more button hidden.
        LearningDevelopment dev = LearningDevelopment.getDevelopmentForAllTerms();
        int white = getResources().getColor(R.color.white_v4);
        vocabChart.attachDevelopment(dev, false)
                .setChartBackgroundColor(getResources().getColor(R.color.yellow_v4))
                .setBarBackgroundColor(getResources().getColor(R.color.transparent_v4))
                .setBarColor(white)
                .setMoreButtonVisibility(GONE)
                .setYLineColor(white)
                .setXLabelBackgroundColor(white)
                .setTextColor(white)
                .setXLabelTextColor(getResources().getColor(R.color.grey_dark_alpha_v4));

        vocabChart.setCardElevation(0);
        vocabChart.setPreventCornerOverlap(true);
        vocabChart.setOnClickListener(this);
    }

    // ###############################################################################################
    // ### Button Actions
    // ###############################################################################################

    @Override
    public void onClick(View v)
    {
        // Both charts register this view as their listener, so a tap on either one runs the same
        // primary action from the attached data.
        data.getPrimaryClickAction().run();
    }
}
