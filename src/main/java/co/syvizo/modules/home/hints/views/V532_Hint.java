/*
 * A hint card on HintTemplateView with a single right button, whose header shows one of two charts
 * from one inflated layout. getHeaderContent finds both charts and, outside edit mode, calls
 * fetchData. fetchData loads vocabulary development when any vocab pack exists, and otherwise
 * loads math statistics when math rounds exist. Whichever field is then non-null decides which
 * chart is made visible and styled, with vocab checked first. onHintInflated and attachData only
 * set text and wire the right button.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.success.graph.drawers.V406_LearningDevelopmentChart;
import co.syvizo.m.success.math.MathProgressStatistics;
import co.syvizo.m.success.graph.view.V200_MathGraphView;
import co.syvizo.m.home.hints.data.HintData;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.success.objects.LearningDevelopment;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.home.hints.views.HintTemplateView;

public class V532_Hint extends HintTemplateView {

    private static final LLog LOG = LLogImpl.getLogger(V532_Hint.class);

    // Views
    private V406_LearningDevelopmentChart vocabChart;
    private V200_MathGraphView mathChart;


    // Data
    private LearningDevelopment development;
    /**
     * Like development above, this is set only by fetchData and stays null when its source has no
     * data. getHeaderContent tests these two fields for null to choose a chart.
     */
    private MathProgressStatistics mathProgressStatistics;

    public V532_Hint(Context context) {
        this(context, null);
    }

    public V532_Hint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V532_Hint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onHintInflated() {
        this.setTitle(getString(R.string.s351_you_are_doing_great_hint_title));
        this.setDescription(getString(R.string.s445_quick_look_learning_progress));
        // No left button label is set, matching attachData, which wires only the right button.
        this.setRightButtonText(getString(R.string.s346_view_progress_hint_option));
    }

    @Override
    public void attachData(HintData data) {
        // Only the right button view is handed to the data object.
        data.attachRightButton(this.getRightButtonView());
    }

    @Override
    protected View getHeaderContent(FrameLayout parent) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View headerView = inflater.inflate(R.layout.v532_hint_header_content, parent, false);

        this.vocabChart = ViewGetterUtils.findView(headerView, R.id.v532_chart_vocab, V406_LearningDevelopmentChart.class);
        this.mathChart = ViewGetterUtils.findView(headerView, R.id.v532_chart_math, V200_MathGraphView.class);

        // Data access is skipped in the layout editor, so both fields stay null there. Neither
        // branch below then runs, and both charts keep the visibility the layout gives them.
        if (!isInEditMode()) {
            this.fetchData();
        }

        // Example: with 2 vocab packs, fetchData sets development, so the vocab chart shows and
        // the math chart is GONE. With 0 vocab packs but stored math rounds, the math chart shows
        // instead.
        if (development != null) {
            vocabChart.setVisibility(VISIBLE);
            mathChart.setVisibility(GONE);
            initVocabChart();
        } else if (mathProgressStatistics != null) {
            vocabChart.setVisibility(GONE);
            mathChart.setVisibility(VISIBLE);
            initMathChart();
        }

        return headerView;
    }

    private void fetchData() {
        // Vocab packs take precedence: math rounds are only checked when this count is not above
        // zero.
        if (PackDao.countVocabPacks() > 0) {
            LOG.d("Vocab is active, hint shows vocab!");
            development = LearningDevelopment.getDevelopmentForAllTerms();
        } else if (PuzzleMathRoundDao.hasMathRounds()) {
            LOG.d("Math is active, hint shows Math!");
            mathProgressStatistics = MathProgressStatistics.getStatistics(this.getContext());
        }
    }


    private void initMathChart() {
        // Flattens the card and keeps its content off the rounded corners.
        mathChart.setCardElevation(0);
        mathChart.setPreventCornerOverlap(true);

        mathChart.attachStatistics(mathProgressStatistics);
        // White text on a yellow chart over a transparent card gives the same palette as the vocab
        // chart below.
        mathChart.setTextColor(getResources().getColor(R.color.white_v4)).setChartBackgroundColor(getResources().getColor(R.color.yellow_v4));
        mathChart.setCardBackgroundColor(getResources().getColor(R.color.transparent_v4));

    }

    private void initVocabChart() {

        // Builds its own LearningDevelopment through a fresh call; this local shadows the field
        // that fetchData filled.
        final LearningDevelopment development = LearningDevelopment.getDevelopmentForAllTerms();
        int white = this.getResources().getColor(R.color.white_v4);
        vocabChart.attachDevelopment(development, false);

        // Text, bars, the Y line and the X label backgrounds are white on a yellow chart with
        // transparent bar backgrounds. Only the X label text is dark grey, and the more button is
        // hidden.
        vocabChart
                .setChartBackgroundColor(getResources().getColor(R.color.yellow_v4))
                .setBarBackgroundColor(getResources().getColor(R.color.transparent_v4))
                .setBarColor(white)
                .setMoreButtonVisibility(View.GONE)
                .setYLineColor(white)
                .setXLabelBackgroundColor(white)
                .setTextColor(white)
                .setXLabelTextColor(this.getResources().getColor(R.color.grey_dark_alpha_v4));

        // These are the same flat, corner-safe card settings used for the math chart.
        vocabChart.setCardElevation(0);
        vocabChart.setPreventCornerOverlap(true);


    }


}
