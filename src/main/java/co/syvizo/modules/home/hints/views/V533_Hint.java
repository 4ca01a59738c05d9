/*
 * A hint card on HintTemplateView with only a right button, whose header reuses the two-chart
 * layout and shows either a vocabulary chart or a math chart. getHeaderContent finds both charts,
 * runs fetchData outside edit mode and then hands off to initChart. fetchData fills development
 * when any vocab pack exists, and otherwise fills mathProgressStatistics when math rounds exist,
 * logging each decision. initChart shows and styles whichever chart has data, checking vocab
 * first. The texts and the button wiring are independent of the chart.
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

public class V533_Hint extends HintTemplateView {

    private static final LLog LOG = LLogImpl.getLogger(V533_Hint.class);

    // Views
    private V406_LearningDevelopmentChart vocabChart;
    private V200_MathGraphView mathChart;


    // Data
    private LearningDevelopment development;
    /**
     * Like development above, this is set only by fetchData; initChart uses these two null checks
     * to choose a chart.
     */
    private MathProgressStatistics mathProgressStatistics;

    public V533_Hint(Context context) {
        this(context, null);
    }

    public V533_Hint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V533_Hint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onHintInflated() {
        this.setTitle(getString(R.string.s474_hint_17_title));
        this.setDescription(getString(R.string.s475_hint_17_subtitle));
        // Only the right button gets a label, matching attachData, which wires only the right
        // button.
        this.setRightButtonText(getString(R.string.s220_log_in_log_in_Btn));
    }

    @Override
    public void attachData(HintData data) {
        // Only the right button view reaches the data object; no listener is set here.
        data.attachRightButton(this.getRightButtonView());
    }

    @Override
    protected View getHeaderContent(FrameLayout parent) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Reuses the header layout and chart ids of the V532 hint, so both hints show the same
        // pair of charts.
        View headerView = inflater.inflate(R.layout.v532_hint_header_content, parent, false);

        this.vocabChart = ViewGetterUtils.findView(headerView, R.id.v532_chart_vocab, V406_LearningDevelopmentChart.class);
        this.mathChart = ViewGetterUtils.findView(headerView, R.id.v532_chart_math, V200_MathGraphView.class);

        // The layout editor skips data access, which leaves both fields null.
        if (!isInEditMode()) {
            fetchData();
        }

        // Runs in edit mode too; with both fields null it changes nothing.
        initChart();

        return headerView;
    }


    private void fetchData() {
        // Vocab wins whenever the pack count is above zero; math rounds are consulted only
        // otherwise.
        if (PackDao.countVocabPacks() > 0) {
            LOG.d("Vocab is active, hint shows vocab!");
            development = LearningDevelopment.getDevelopmentForAllTerms();
        } else {
            LOG.d("Vocab is not active, hint does not show vocab!");
            if (PuzzleMathRoundDao.hasMathRounds()) {
                LOG.d("Math is active, hint shows Math!");
                mathProgressStatistics = MathProgressStatistics.getStatistics(this.getContext());
            } else {
                // Neither field is set, so initChart leaves both charts as the layout defines
                // them.
                LOG.d("Nothing is active!");
            }
        }
    }


    private void initChart() {
        // Example: with 3 vocab packs, development is non-null, so the vocab chart is VISIBLE and
        // the math chart GONE. With 0 packs and some math rounds, the math chart is shown instead.
        if (development != null) {
            vocabChart.setVisibility(VISIBLE);
            mathChart.setVisibility(GONE);
            initVocabChart();
        } else if (mathProgressStatistics != null) {
            vocabChart.setVisibility(GONE);
            mathChart.setVisibility(VISIBLE);
            initMathChart();
        }
    }


    private void initMathChart() {
        // A flat card that keeps its content off the rounded corners, matching the vocab chart.
        mathChart.setCardElevation(0);
        mathChart.setPreventCornerOverlap(true);

        mathChart.attachStatistics(mathProgressStatistics);
        // White text on a yellow chart over a transparent card gives the same palette as the vocab
        // chart.
        mathChart.setTextColor(getResources().getColor(R.color.white_v4)).setChartBackgroundColor(getResources().getColor(R.color.yellow_v4));
        mathChart.setCardBackgroundColor(getResources().getColor(R.color.transparent_v4));

    }

    private void initVocabChart() {

        // Makes a fresh call for the development; this local shadows the field that fetchData
        // filled.
        final LearningDevelopment development = LearningDevelopment.getDevelopmentForAllTerms();
        int white = this.getResources().getColor(R.color.white_v4);
        // attachDevelopment returns the chart, so attaching and styling form one chain. Every
        // colour is white on yellow except the dark grey X label text, and the more button is
        // hidden.
        vocabChart.attachDevelopment(development, false)
                        .setChartBackgroundColor(getResources().getColor(R.color.yellow_v4))
                        .setBarBackgroundColor(getResources().getColor(R.color.transparent_v4))
                        .setBarColor(white).setMoreButtonVisibility(View.GONE)
                        .setYLineColor(white)
                        .setXLabelBackgroundColor(white)
                        .setTextColor(white)
                        .setXLabelTextColor(this.getResources().getColor(R.color.grey_dark_alpha_v4));

        vocabChart.setCardElevation(0);
        vocabChart.setPreventCornerOverlap(true);
    }


}
