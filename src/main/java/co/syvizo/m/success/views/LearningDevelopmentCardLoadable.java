/*
 * Picks which statistics card to show and builds it. fetchData runs off the main thread via
 * LazyViewLoader, chooses a CardState and loads only the data that state needs into fields.
 * createView reads those fields later on the main thread. The vocabulary development chart is
 * tried first, then math progress, then a fallback showing hours since install and solved lock
 * screens. If the chosen state's data is null, the fallback card is built instead.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.success.graph.drawers.V406_LearningDevelopmentChart;
import co.syvizo.m.success.math.MathProgressStatistics;
import co.syvizo.m.success.graph.view.V200_MathGraphView;
import co.syvizo.m.success.objects.Accuracy;
import co.syvizo.m.success.objects.LearningDevelopment;
import co.syvizo.m.success.util.LearningDevelopmentUtil;

public class LearningDevelopmentCardLoadable implements LazyViewLoader.ILoadable {
    private static final LLog LOG = LLogImpl.getLogger(LearningDevelopmentCardLoadable.class);
    private long hoursAppInstalled = 0;
    private long lockScreensSolved = 0;

    private LearningDevelopment development;
    private MathProgressStatistics mathProgressStatistics;

    /**
     * Stays notEnoughData until fetchData runs. If createView ran first, it would build the
     * fallback card with both counters at 0.
     */
    private CardState cardState = CardState.notEnoughData;

    @Override
    public void fetchData(Context context) {
        // The dev switch skips every threshold check and always loads the development chart.
        if (DevSwitches.SUCCESS.isForceStatistics()) {
            fetchDataForDevelopment();
        } else {
            startFetchingData(context);
        }
    }

    private void startFetchingData(Context context) {
        // Order matters: a user who meets both the vocabulary and the math thresholds gets the
        // vocabulary chart.
        if (dataReadyForDevelopmentState()) {
            fetchDataForDevelopment();
        } else if (dataReadyForMathProgressState()) {
            fetchDataForMathProgress(context);
        } else {
            fetchDataForNotEnoughDataState();
        }
    }

    private boolean dataReadyForDevelopmentState() {
        // Both conditions are required: at least one element at proficiency 8.0 or more, and more
        // than 50 solved vocabulary rounds, so exactly 50 rounds does not qualify.
        boolean knowsSomething = VocabularyKnowledgeDao.countElementsWithProficiencyAtLeastAt(8.0) > 0;
        boolean solved50Rounds = RoundDao.countSolvedFor(DaoManager.getPuzzleVocabularyRoundDao().queryBuilder()) > 50;
        return knowsSomething && solved50Rounds;
    }

    private void fetchDataForDevelopment() {
        cardState = CardState.development;
        development = LearningDevelopment.getDevelopmentForAllTerms();
    }

    private boolean dataReadyForMathProgressState() {
        // Unlike the vocabulary check this bound is inclusive, so exactly 80 solved math rounds
        // qualifies.
        return RoundDao.countSolvedFor(DaoManager.getPuzzleMathRoundDao().queryBuilder()) >= 80;
    }

    private void fetchDataForMathProgress(Context context) {
        cardState = CardState.mathProgress;
        mathProgressStatistics = MathProgressStatistics.getStatistics(context);
    }

    private void fetchDataForNotEnoughDataState() {
        cardState = CardState.notEnoughData;
        hoursAppInstalled = LearningDevelopmentUtil.getHoursSinceInstall();
        lockScreensSolved = new Accuracy().prepare().getSolved();
    }

    @Override
    public View createView(ViewGroup parent) {
        LOG.fCall("createView");
        LOG.i("Create View for : " + cardState);

        Context context = parent.getContext().getApplicationContext();
        // Null means the state is notEnoughData or its loaded data is null. Either way the
        // fallback card fills the slot instead of leaving the spinner.
        View toShowView = createCardViewOrNull(parent, context);
        if (toShowView == null) {
            toShowView = createNotEnoughDataView(parent, context);
        }

        return toShowView;
    }

    @Nullable
    private View createCardViewOrNull(ViewGroup parent, Context context) {
        switch (cardState) {
            case development:
                return createDevelopmentView(parent, context);
            case mathProgress:
                return createMathProgressView(parent, context);
            default:
                return null;
        }
    }

    @Nullable
    private View createDevelopmentView(ViewGroup parent, Context context) {
        return (development != null) ? createVocabChart(parent, context, development) : null;
    }

    @NonNull
    private View createVocabChart(ViewGroup parent, Context context, LearningDevelopment development) {
        LOG.v("Showing " + V406_LearningDevelopmentChart.class.getSimpleName());
        // Inflated without attaching to parent, because LazyViewLoader inserts the returned view
        // at the spinner's index. The cast requires the layout's root to be this chart type.
        V406_LearningDevelopmentChart chart = (V406_LearningDevelopmentChart) LayoutInflater.from(context)
                .inflate(R.layout.v406_vocab_stats, parent, false);
        chart.attachDevelopment(development, true)
                .setBarBackgroundColor(context.getResources().getColor(R.color.grey_medium_half_opaque_v4))
                .setYLabelTextColor(context.getResources().getColor(R.color.grey_dark_alpha_v4))
                .setXLabelTextColor(context.getResources().getColor(R.color.grey_dark_alpha_v4))
                .setXLabelBackgroundColor(context.getResources().getColor(R.color.grey_medium_half_opaque_v4))
                .setSubtitleColor(context.getResources().getColor(R.color.grey_medium_half_opaque_v4))
                .setBarColor(context.getResources().getColor(R.color.teal_medium_v4));
        return chart;
    }

    @Nullable
    private View createMathProgressView(ViewGroup parent, Context context) {
        return (mathProgressStatistics != null) ? createMathProgress(parent, context, mathProgressStatistics) : null;
    }

    @NonNull
    private View createMathProgress(ViewGroup parent, Context context, MathProgressStatistics mathProgressStatistics) {
        LOG.v("Showing " + V200_MathGraphView.class.getSimpleName());
        V200_MathGraphView mathChart = (V200_MathGraphView) LayoutInflater.from(context)
                .inflate(R.layout.v200_mathchart, parent, false);
        mathChart.attachStatistics(mathProgressStatistics);
        return mathChart;
    }

    @NonNull
    private View createNotEnoughDataView(ViewGroup parent, Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // The header and both counter cards are stacked in one vertical LinearLayout so that
        // together they replace the spinner as a single view.
        LinearLayout placeholder = new LinearLayout(context);
        placeholder.setOrientation(LinearLayout.VERTICAL);

        NotEnoughDataCardView header = (NotEnoughDataCardView) inflater.inflate(R.layout.v422_not_enough_data, placeholder, false);

        LOG.v("Showing v422 (not enough data placholder)");
        placeholder.addView(header);

        // Both counter cards inflate the same layout and differ only in the label, unit and value
        // passed to attachData.
        StatisticCardView firstItem = (StatisticCardView) inflater.inflate(R.layout.v421_statistics_learning_duration, placeholder, false);
        StatisticCardView secondItem = (StatisticCardView) inflater.inflate(R.layout.v421_statistics_learning_duration, placeholder, false);
        firstItem.attachData(context.getString(R.string.s414_you_are_learning_for), context.getString(R.string.s415_hours), String.valueOf(hoursAppInstalled));
        secondItem.attachData(context.getString(R.string.s416_you_solved), context.getString(R.string.s417_screens), String.valueOf(lockScreensSolved));
        placeholder.addView(firstItem);
        placeholder.addView(secondItem);

        // add some space below the cards
        View spacer = new View(parent.getContext());
        // setMinimumHeight takes pixels, so this gap is 5 px regardless of screen density.
        spacer.setMinimumHeight(5);
        placeholder.addView(spacer);

        return placeholder;
    }

    /**
     * Set by fetchData and switched on in createCardViewOrNull.
     */
    private enum CardState {
        development, mathProgress, notEnoughData
    }

}
