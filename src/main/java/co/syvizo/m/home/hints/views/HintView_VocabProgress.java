/*
 * Shows a vocabulary-progress hint whose header is a LearningDevelopmentGraph. The graph is filled
 * with the summed development and the first bar label, read from SuccessDevelopmentDao and
 * SuccessDevelopmentBarLabelDao. The chart is restyled for the hint: a yellow background,
 * transparent bar backgrounds, one white colour shared by the bars, y line, x-label background and
 * text, a hidden more button, and no card elevation. The view is its own click listener, so
 * tapping the chart runs the primary click action of the attached data.
 */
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
import co.syvizo.m.home.hints.data.HintData_VocabProgress;
import co.syvizo.m.success.cards.LearningDevelopmentGraph;
import co.syvizo.m.success.objects.SuccessDevelopmentBarLabelDao;
import co.syvizo.m.success.objects.SuccessDevelopmentDao;

public class HintView_VocabProgress extends HintTemplateView<HintData_VocabProgress> implements View.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(HintView_VocabProgress.class, true);

    /**
     * Chart found in the inflated header. It is assigned and styled only in getHeaderContent.
     */
    private LearningDevelopmentGraph vocabChart;

    public HintView_VocabProgress(Context context) {
        this(context, null, 0);
    }

    public HintView_VocabProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintView_VocabProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getHeaderContent(FrameLayout frameLayout) {
        final View root = LayoutInflater.from(frameLayout.getContext())
                .inflate(R.layout.hint_success_vocab_header_content, frameLayout, false);

        vocabChart = ViewGetterUtils.findView(root, R.id.hint_success_vocab_header_content_vocabChart, LearningDevelopmentGraph.class);

        // One colour, read once, is shared by the bars, y line, x-label background and text so
        // that they match.
        final int OPTION_COLOR = getResources().getColor(R.color.white_v4);
        // The data is loaded while the header is built, so the chart shows what the DAOs return at
        // that moment.
        vocabChart.attachDevelopment(SuccessDevelopmentDao.getSummedDevelopment(), SuccessDevelopmentBarLabelDao.queryForFirst(), false);
        vocabChart.setChartBackgroundColor(getResources().getColor(R.color.yellow_v4));
        vocabChart.setBarBackgroundColor(getResources().getColor(R.color.transparent_v4));
        vocabChart.setBarColor(OPTION_COLOR);
        vocabChart.setMoreButtonVisibility(View.GONE);
        vocabChart.setYLineColor(OPTION_COLOR);
        vocabChart.setXLabelBackgroundColor(OPTION_COLOR);
        vocabChart.setTextColor(OPTION_COLOR);
        // The x-label text uses a dark grey so it stays readable on the white label background.
        vocabChart.setXLabelTextColor(getResources().getColor(R.color.grey_dark_alpha_v4));
        vocabChart.setCardElevation(0.0f);
        vocabChart.setPreventCornerOverlap(true);
        // Clicks on the chart go to this view's onClick below.
        vocabChart.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        // This requires data, a superclass field, to be attached before the chart is tapped.
        data.getPrimaryClickAction().run();
    }

    @Override
    protected void setContent() {
        setTitleStringId(R.string.hint_vocab_title);
        setDescriptionStringId(R.string.hint_vocab_description);
        setPrimaryButtonStringId(R.string.hint_vocab_primaryButtonText);
    }
}
