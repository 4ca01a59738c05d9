/*
 * Shows the vocabulary statistics summary: counts of wrong, skipped and correct rounds, knowledge
 * and fluency text, the most recent medal, and a combined bar/line chart, all read from the host
 * activity's VocabularyStatisticsController. onAttach takes the controller and the pager callback
 * from the activity. onCreateView finds the views and wires two share icons, and onResume calls
 * refreshFragment, which rewrites every field and rebuilds the chart. The chart stays hidden until
 * the app lifetime reaches three days; after that, GraphFactory draws it and the callback swaps it
 * into the layout and fades it in.
 */
package co.syvizo.view.vocabulary.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.activity.AbstractActivity;
import co.syvizo.controller.IStatsData;
import co.syvizo.controller.VocabularyStatsData;
import co.syvizo.controller.VocabularyStatsType;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.graphs.GraphReadyCallback;
import co.syvizo.graphs.GraphType;
import co.syvizo.graphs.IGraphDataCollection;
import co.syvizo.graphs.designs.IGraphDesign;
import co.syvizo.graphs.designs.combined.UnlocksAndKnowledgeCompare;
import co.syvizo.graphs.implementation.GraphDataCollection;
import co.syvizo.graphs.implementation.GraphFactory;
import co.syvizo.medals.MedalController;
import co.syvizo.medals.MedalType;
import co.syvizo.medals.implementation.IMedal;
import co.syvizo.puzzle.PuzzleTypeVocabulary;
import co.syvizo.statistics.VocabularyStatisticsController;
import co.syvizo.statistics.VocabularyStatisticsHolder;
import co.syvizo.util.AnimationHelper;
import co.syvizo.view.CustomFragmentPagerAdapter;
import co.syvizo.view.GRAPH_TYPE;
import co.syvizo.view.InterceptingFragment;
import co.syvizo.view.ShareGraphViewTypeHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.achartengine.GraphicalView;

public class VocabularyStatisticsStartFragment extends InterceptingFragment {

    private TextView textViewWrong;
    private TextView textViewSkips;
    private TextView textViewCorrect;
    private TextView textViewSpeed;
    private TextView textViewSpeedExt;
    private ImageView imageViewShareFacebook;
    private ImageView imageViewShareGoogle;
    private View linearLayoutMostRecentMedal;
    private LinearLayout graphLayoutRoundsKi;

    private AbstractActivity abstractActivity;
    private VocabularyStatisticsController statisticsController;

    private CustomFragmentPagerAdapter.OnFragmentAction onFragmentAction;
    /**
     * Duration passed to AnimationHelper.fadeIn when the new chart appears.
     */
    private static final int FADING_TIME = 750;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View mainView = inflater.inflate(R.layout.fragment_vocab_statistics_start, container, false);
        init(mainView);
        return mainView;
    }

    private void init(View mainView) {
        initView(mainView);
        initOnClickListener();

    }

    private void initOnClickListener() {
        // One type holder is shared by both share listeners.
        ShareGraphViewTypeHolder graphType = new ShareGraphViewTypeHolder(GRAPH_TYPE.SPEED_AND_ROUND, PuzzleTypeVocabulary.getInstance());
        // onAttach runs before onCreateView, so statisticsController is set here if its cast
        // succeeded. The knowledge and fluent-days strings are read once at this point, so a share
        // uses the values from view creation, not from later refreshes. The last argument is false
        // here and true for the other icon.
        imageViewShareFacebook.setOnClickListener(new StatisticsVocabSpeedShareListener(abstractActivity, graphLayoutRoundsKi, graphType, statisticsController.getKnowledgeString(), statisticsController.getFluentDaysString(), false));
        imageViewShareGoogle.setOnClickListener(new StatisticsVocabSpeedShareListener(abstractActivity, graphLayoutRoundsKi, graphType, statisticsController.getKnowledgeString(), statisticsController.getFluentDaysString(), true));
    }

    private void initView(View mainView) {
        this.textViewWrong = (TextView) mainView.findViewById(R.id.textViewExtraWrong);
        this.textViewSkips = (TextView) mainView.findViewById(R.id.textViewExtraUnlocks);
        this.textViewCorrect = (TextView) mainView.findViewById(R.id.textViewExtraCorrect);
        this.textViewSpeed = (TextView) mainView.findViewById(R.id.textViewSpeedText);
        this.textViewSpeedExt = (TextView) mainView.findViewById(R.id.textViewSpeedTextExt);
        this.imageViewShareFacebook = (ImageView) mainView.findViewById(R.id.imageViewFacebook);
        this.imageViewShareGoogle = (ImageView) mainView.findViewById(R.id.imageViewGooglePlus);
        this.linearLayoutMostRecentMedal = mainView.findViewById(R.id.linearLayoutMostRecentMedal);
        this.graphLayoutRoundsKi = (LinearLayout) mainView.findViewById(R.id.graph_layout_rounds_ki);
    }

    @Override
    public void onAttach(Activity activity) {

        try {
            onFragmentAction = (CustomFragmentPagerAdapter.OnFragmentAction) activity;
            abstractActivity = (AbstractActivity) activity;
            // The activity must also implement VocabularyStatisticsHolder. The casts run in order,
            // so a failure leaves this and any later field null.
            statisticsController = ((VocabularyStatisticsHolder) activity).getStatisticsController();
        } catch (ClassCastException e) {
            ExceptionHandler.logAndSendException(e);
        }
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume picks up rounds played while the fragment was hidden.
        refreshFragment();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        MedalController mc = MedalController.getInstance();
        updateMostRecentMedal(mc.getMostRecentMedal());
        // String concatenation turns the count into text, so setText takes the CharSequence
        // overload instead of treating a bare int as a resource id.
        textViewWrong.setText("" + statisticsController.getTotalWrongRounds());
        textViewSkips.setText("" + statisticsController.getTotalSkipRounds());
        textViewCorrect.setText("" + statisticsController.getTotalCorrectRounds());
        textViewSpeed.setText(statisticsController.getKnowledgeString());
        textViewSpeedExt.setText(statisticsController.getFluentDaysString());
        createGraph();
        if (!canRefresh()) {
        }

    }

    private void createGraph() {
        // The parent is hidden and any earlier chart is removed, so an old graph does not reappear
        // when the section is later shown.
        if (shouldNotShowGraph()) {
            ((View)graphLayoutRoundsKi.getParent()).setVisibility(View.GONE);
            graphLayoutRoundsKi.removeAllViews();
        } else {
            ((View)graphLayoutRoundsKi.getParent()).setVisibility(View.VISIBLE);

            // The application context is used for the graph design and factory rather than the
            // activity.
            Context context = UYBApplication.get().getApplicationContext();
            List<IStatsData<?, Float>> statsDataList = createDataList();
            IGraphDesign unlockKnownledgeCompare = new UnlocksAndKnowledgeCompare(context);
            IGraphDataCollection collection = new GraphDataCollection(unlockKnownledgeCompare, statsDataList, GraphType.VOCABCOMBINEBARLINECHART);
            GraphFactory factory = new GraphFactory(context);
            factory.createGraphView(collection, new GraphReadyCallback() {
                @Override
                public void handleDrawnGraph(final GraphicalView graph) {
                    // Posting to the layout queues the view changes on the main thread, whatever
                    // thread the factory calls back on.
                    graphLayoutRoundsKi.post(new Runnable() {
                        @Override
                        public void run() {
                            // Alpha is set to 0 before the graph is added, so it is not drawn at
                            // full opacity before the fade starts.
                            graph.setAlpha(0);
                            graphLayoutRoundsKi.removeAllViews();
                            graphLayoutRoundsKi.addView(graph);
                        }
                    });
                    // This second runnable is queued after the first, so the fade starts only once
                    // the graph is attached.
                    graphLayoutRoundsKi.post(new Runnable() {
                        @Override
                        public void run() {
                            AnimationHelper.fadeIn(graph, FADING_TIME);
                        }
                    });

                }
            });
        }
    }

    private boolean shouldNotShowGraph() {

        // toDays truncates: a lifetime of 71 hours gives 2 days and hides the graph, while 72
        // hours gives 3 days and shows it.
        return TimeUnit.MILLISECONDS.toDays(UYBApplication.appLifetime()) < 3;
    }

    private List<IStatsData<?, Float>> createDataList() {
        List<IStatsData<?, Float>> dataList = new ArrayList<>();
        // The series order is all rounds, then knowledge. Map.get yields null for a missing type,
        // and that null is added as is.
        Map<VocabularyStatsType, VocabularyStatsData> data = statisticsController.getAllRoundsAndKnowledgeOverMonth();
        dataList.add(data.get(VocabularyStatsType.ALL_ROUNDS_ABSOLUTE));
        dataList.add(data.get(VocabularyStatsType.KNOWLEDGE));
        // Calls printLabeledData on every series in the map, including those not used in the
        // chart.
        testLog(data);
        return dataList;
    }

    private void testLog(Map<VocabularyStatsType, VocabularyStatsData> data) {
        for (Map.Entry<VocabularyStatsType, VocabularyStatsData> entry : data.entrySet()) {
            entry.getValue().printLabeledData();
        }

    }

    private void updateMostRecentMedal(IMedal medal) {
        View container = linearLayoutMostRecentMedal;

        // A missing medal or one of type NoType hides the whole block.
        if (medal == null || medal.getMedalType().equals(MedalType.NoType)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            // The listener is replaced on each refresh, so a click always refers to the current
            // most recent medal.
            linearLayoutMostRecentMedal.setOnClickListener(createOnMedalClick(medal));
            ImageView imageViewMostRecentMedal = (ImageView) container.findViewById(R.id.imageViewMostRecentMedal);
            TextView textViewMostRecentMedalTitle = (TextView) container.findViewById(R.id.textViewMostRecentMedalTitle);
            TextView textViewMostRecentMedalDescription = (TextView) container.findViewById(R.id.textViewMostRecentMedalDescription);
            imageViewMostRecentMedal.setImageResource(medal.getIconResourceId());
            textViewMostRecentMedalTitle.setText(medal.getTitle());
            // The title is set directly, while the description comes from a string resource id.
            textViewMostRecentMedalDescription.setText(getString(medal.getDescriptionUserResId()));
        }

    }

    private View.OnClickListener createOnMedalClick(final IMedal medal) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The selected medal is handed to the host through onSelect.
                onFragmentAction.onSelect(medal);
            }
        };
    }

    private boolean canRefresh() {
        // Refresh is allowed only when a host callback exists and it agrees.
        return (onFragmentAction != null) ? onFragmentAction.canRefresh() : false;
    }

    @Override
    public void onBackPressFromActivity() {
        super.onBackPressFromActivity();

        // onFragmentAction is null when the cast in onAttach failed.
        if (onFragmentAction != null) {
            onFragmentAction.onBack(null);
        }
    }
}
