/*
 * Shows the user's unlock, error and speed statistics as three bar graphs compared against the
 * community, switchable between an hourly (Daily) and a weekly view, plus a card naming the user's
 * favourite time of day or day of week. onAttach takes the statistics controller from the host
 * activity, and onResume calls refreshFragment, which on first load draws the daily graphs and the
 * favourite-time card. GraphFactory hands each graph back through a callback. The graph is then
 * cached under its graph type and slot, and posted into its ViewSwitcher. Tapping the Daily or
 * Weekly tab either rebuilds a graph or reuses the cached one. onDestroyView clears both the cache
 * and the loaded flag, so a recreated view loads again.
 */
package co.syvizo.view.vocabulary.statistics;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.activity.AbstractActivity;
import co.syvizo.controller.IStatsData;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.graphs.GraphReadyCallback;
import co.syvizo.graphs.GraphType;
import co.syvizo.graphs.IGraphDataCollection;
import co.syvizo.graphs.designs.dualbar.ErrorCommunityCompare;
import co.syvizo.graphs.designs.dualbar.SpeedCommunityCompare;
import co.syvizo.graphs.designs.dualbar.UnlockCommunityCompare;
import co.syvizo.graphs.implementation.GraphDataCollection;
import co.syvizo.graphs.implementation.GraphFactory;
import co.syvizo.m.success.favouriteTime.IFavoriteTimeData;
import co.syvizo.statistics.VocabularyFavouriteDayController;
import co.syvizo.statistics.VocabularyFavouriteTimeOfDayController;
import co.syvizo.statistics.VocabularyStatisticsController;
import co.syvizo.statistics.VocabularyStatisticsHolder;
import co.syvizo.view.CustomFragmentPagerAdapter;
import co.syvizo.view.InterceptingFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;

public class VocabularyStatisticsAboutYouFragment extends InterceptingFragment {

    /**
     * Durations in milliseconds, as Animation.setDuration expects.
     */
    private static final int FADE_IN_TIME = 500;
    private static final int FADE_OUT_TIME = 400;
    private static final int SLIDE_IN_TIME = 500;
    private static final int SLIDE_OUT_TIME = 500;
    private AbstractActivity abstractActivity;
    private CustomFragmentPagerAdapter.OnFragmentAction onFragmentAction;
    /**
     * Set once the first daily view has been drawn, so later resumes do not rebuild it. Reset in
     * onDestroyView.
     */
    private boolean loaded;

    private VocabularyStatisticsController statisticsController;

    // graphs
    private Map<String, GraphicalView> graphCache = new HashMap<>();
    /**
     * Each switcher holds two children made by GraphViewSwitcherFactory. A new graph is placed in
     * the hidden child, and showNext slides it in.
     */
    private ViewSwitcher graphLayoutUnlocks;
    private ViewSwitcher graphLayoutSpeed;
    private ViewSwitcher graphLayoutError;

    private TextView textViewDaily;
    private TextView textViewWeekly;

    /**
     * The children of this switcher come from favTimeViewfactory, and each child carries a
     * ViewHolderFavoriteTime as its tag.
     */
    private ViewSwitcher favoriteUserTimeDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_vocab_statistics_about_you, container, false);
        init(mainView);
        return mainView;
    }

    /**
     * initView must run first, because the other two steps use the views it assigns.
     */
    private void init(View mainView) {
        initView(mainView);
        initGraphViewSwitchers();
        initFavoriteDayViewSwitcher();
    }

    /**
     * Starts hidden. The fill methods make it visible only when their controller says a favourite
     * should be shown.
     */
    private void initFavoriteDayViewSwitcher() {
        favoriteUserTimeDay.setVisibility(View.GONE);
        Animation fade_in = AnimationUtils.loadAnimation(abstractActivity, android.R.anim.fade_in);
        fade_in.setDuration(FADE_IN_TIME);
        Animation fade_out = AnimationUtils.loadAnimation(abstractActivity, android.R.anim.fade_out);
        fade_out.setDuration(FADE_OUT_TIME);
        favoriteUserTimeDay.setInAnimation(fade_in);
        favoriteUserTimeDay.setOutAnimation(fade_out);
    }

    private void initGraphViewSwitchers() {
        Animation slide_in = AnimationUtils.loadAnimation(abstractActivity, android.R.anim.slide_in_left);
        slide_in.setDuration(SLIDE_IN_TIME);
        Animation slide_out = AnimationUtils.loadAnimation(abstractActivity, android.R.anim.slide_out_right);
        slide_out.setDuration(SLIDE_OUT_TIME);

        // setFactory builds both children straight away. It relies on favTimeViewfactory, which is
        // set at construction, and on abstractActivity, which onAttach sets before onCreateView
        // runs.
        favoriteUserTimeDay.setFactory(favTimeViewfactory);

        // One factory is shared by all three switchers, but each setFactory call makes that
        // switcher's own two children.
        ViewSwitcher.ViewFactory graphSwitchViewfactory = new GraphViewSwitcherFactory(abstractActivity);

        graphLayoutUnlocks.setFactory(graphSwitchViewfactory);
        graphLayoutSpeed.setFactory(graphSwitchViewfactory);
        graphLayoutError.setFactory(graphSwitchViewfactory);

        // The same two Animation instances are shared by all three switchers.
        graphLayoutUnlocks.setInAnimation(slide_in);
        graphLayoutUnlocks.setOutAnimation(slide_out);
        graphLayoutSpeed.setInAnimation(slide_in);
        graphLayoutSpeed.setOutAnimation(slide_out);
        graphLayoutError.setInAnimation(slide_in);
        graphLayoutError.setOutAnimation(slide_out);
    }

    private void initView(View mainView) {
        graphLayoutUnlocks = (ViewSwitcher) mainView.findViewById(R.id.graph_layout_unlocks);
        graphLayoutSpeed = (ViewSwitcher) mainView.findViewById(R.id.graph_layout_speed);
        graphLayoutError = (ViewSwitcher) mainView.findViewById(R.id.graph_layout_error);

        favoriteUserTimeDay = (ViewSwitcher) mainView.findViewById(R.id.userInfoDailyView);

        textViewDaily = (TextView) mainView.findViewById(R.id.textViewDaily);
        textViewWeekly = (TextView) mainView.findViewById(R.id.textViewWeekly);

        // Daily starts selected to match the daily graphs drawn by refreshFragment, so the first
        // tap on Daily does nothing.
        textViewDaily.setSelected(true);

        View.OnClickListener switchListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the tab that is already active are ignored. Otherwise the graphs would
                // be rebuilt or reused and showNext would flip the switchers again.
                if (textViewDaily == v && !textViewDaily.isSelected()) {
                    switchToDailyGraphs();
                    fillUserFavoriteTimeView();
                } else if (textViewWeekly == v && !textViewWeekly.isSelected()) {
                    switchToWeeklyGraphs();
                    fillUserFavoriteDayView();
                }
            }
        };

        textViewDaily.setOnClickListener(switchListener);
        textViewWeekly.setOnClickListener(switchListener);
    }

    private void switchToWeeklyGraphs() {
        textViewDaily.setSelected(false);
        textViewWeekly.setSelected(true);
        startWeeklyGraphs();
    }

    private void switchToDailyGraphs() {
        textViewDaily.setSelected(true);
        textViewWeekly.setSelected(false);
        startDailyGraphs();
    }

    /**
     * Each list holds a single hourly series. Wrapping it in a list lets createGraphData take the
     * same inputs for daily and weekly.
     */
    private void startDailyGraphs() {
        List<IStatsData<?, Float>> unlockStats = new ArrayList<>();
        List<IStatsData<?, Float>> errorStats = new ArrayList<>();
        List<IStatsData<?, Float>> speedStats = new ArrayList<>();

        unlockStats.add(statisticsController.getTotalUnlocksHourly());
        errorStats.add(statisticsController.getErrorsHourly());
        speedStats.add(statisticsController.getSpeedHourly());

        createGraphData(unlockStats, errorStats, speedStats, GraphType.VOCABBARCHARTDAILY);
    }

    private void startWeeklyGraphs() {
        List<IStatsData<?, Float>> unlockStats = new ArrayList<>();
        List<IStatsData<?, Float>> errorStats = new ArrayList<>();
        List<IStatsData<?, Float>> speedStats = new ArrayList<>();

        unlockStats.add(statisticsController.getTotalUnlocksOverWeek());
        errorStats.add(statisticsController.getErrorsOverWeek());
        speedStats.add(statisticsController.getSpeedOverWeek());

        createGraphData(unlockStats, errorStats, speedStats, GraphType.VOCABBARCHARTWEEKLY);
    }

    /**
     * Pairs each series with its community-comparison design and the graph type, then hands all
     * three to createGraphViews. A new GraphFactory is created on every call.
     */
    private void createGraphData(List<IStatsData<?, Float>> unlockStats,
                                 List<IStatsData<?, Float>> errorStats, List<IStatsData<?, Float>> speedStats,
                                 GraphType type) {
        GraphFactory factory = new GraphFactory(UYBApplication.get().getApplicationContext());

        IGraphDataCollection dataUnlocks = new GraphDataCollection(new UnlockCommunityCompare(), unlockStats, type);
        IGraphDataCollection dataErrors = new GraphDataCollection(new ErrorCommunityCompare(), errorStats, type);
        IGraphDataCollection dataSpeed = new GraphDataCollection(new SpeedCommunityCompare(), speedStats, type);

        createGraphViews(factory, dataUnlocks, dataErrors, dataSpeed, type);
    }

    private void createGraphViews(GraphFactory factory, IGraphDataCollection dataUnlocks,
                                  IGraphDataCollection dataErrors, IGraphDataCollection dataSpeed, GraphType graphType) {

        // The key combines the graph type and the slot, for example
        // VOCABBARCHARTDAILY_graphLayoutUnlocks. Going daily, then weekly, then daily again
        // therefore reuses the first daily graph instead of building it a second time.
        String key = graphType.name() + "_" + "graphLayoutUnlocks";
        GraphicalView graph = graphCache.get(key);
        if (graph == null) {
            factory.createGraphView(dataUnlocks, createNewGraphCallBack(graphLayoutUnlocks, key));
        } else {
            postSwitchGraph(graphLayoutUnlocks, graph);
        }

        // The same cache check is repeated for the error slot.
        key = graphType.name() + "_" + "graphLayoutError";
        graph = graphCache.get(key);
        if (graph == null) {
            factory.createGraphView(dataErrors, createNewGraphCallBack(graphLayoutError, key));
        } else {
            postSwitchGraph(graphLayoutError, graph);
        }

        // The same cache check is repeated for the speed slot.
        key = graphType.name() + "_" + "graphLayoutSpeed";
        graph = graphCache.get(key);
        if (graph == null) {
            factory.createGraphView(dataSpeed, createNewGraphCallBack(graphLayoutSpeed, key));
        } else {
            postSwitchGraph(graphLayoutSpeed, graph);
        }
    }

    /**
     * The callback both shows the graph and caches it. The cache is filled only once the graph
     * arrives, so a tab switch made before that builds another graph.
     */
    private GraphReadyCallback createNewGraphCallBack(final ViewSwitcher graphView,
                                                             final String key) {
        return new GraphReadyCallback() {
            @Override
            public void handleDrawnGraph(final GraphicalView graph) {
                postSwitchGraph(graphView, graph);
                graphCache.put(key, graph);
            }
        };
    }

    /**
     * Posting runs the swap on the UI thread, whichever thread delivers the graph.
     */
    private void postSwitchGraph(final ViewSwitcher viewSwitcher, final GraphicalView graph) {
        viewSwitcher.post(new Runnable() {
            @Override
            public void run() {
                // getNextView is the hidden child, the one that showNext will reveal.
                ViewGroup layout = (ViewGroup) viewSwitcher.getNextView();
                // A cached graph may still sit in the hidden child from its last showing. With
                // daily, then weekly, then daily, the daily graph is still inside the first child.
                // Adding it again would fail, because a view can have only one parent.
                if (graph.getParent() == null) {
                    layout.removeAllViews();
                    layout.addView(graph);
                }
                viewSwitcher.showNext();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            // If a cast fails, that field and every field after it stay null, and the exception is
            // only logged. canRefresh then returns false when onFragmentAction is null.
            this.abstractActivity = (AbstractActivity) activity;
            this.onFragmentAction = (CustomFragmentPagerAdapter.OnFragmentAction) activity;
            this.statisticsController = ((VocabularyStatisticsHolder)activity).getStatisticsController();
        } catch (ClassCastException e) {
            ExceptionHandler.logAndSendException(e);
        }

        // The superclass is called after the fields are set.
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFragment();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        // Nothing loads while the host reports it cannot refresh, or when the host is not an
        // OnFragmentAction.
        if(this.canRefresh()) {
            // Only the first refresh after view creation draws anything. Later resumes keep the
            // tab the user last chose.
            if (this.loaded == false) {
                this.loaded = true;
                switchToDailyGraphs();
                fillUserFavoriteTimeView();
            }
        }
    }

    /**
     * Reads the all-time hourly totals, lets the controller decide whether a favourite time
     * exists, and shows or hides the card accordingly.
     */
    private void fillUserFavoriteTimeView() {
        VocabularyFavouriteTimeOfDayController favouriteTimeOfDayController = new VocabularyFavouriteTimeOfDayController(
                statisticsController.getAllOverDayForAllTime());

        if (favouriteTimeOfDayController.shouldShowUserFavoriteTime()) {
            favoriteUserTimeDay.setVisibility(View.VISIBLE);
            updateUserFavoriteTimeView(favouriteTimeOfDayController.getFavouriteTime());
        } else {
            favoriteUserTimeDay.setVisibility(View.GONE);
        }
    }

    /**
     * The weekly counterpart of fillUserFavoriteTimeView. It uses the totals over the week, and
     * its controller picks a favourite day.
     */
    private void fillUserFavoriteDayView() {
        VocabularyFavouriteDayController favouriteDayController = new VocabularyFavouriteDayController(statisticsController.getAllOverWeek());

        if (favouriteDayController.shouldShowUserFavoriteTime()) {
            favoriteUserTimeDay.setVisibility(View.VISIBLE);
            updateUserFavoriteTimeView(favouriteDayController.getFavouriteTime());
        } else {
            favoriteUserTimeDay.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the hidden child through its view holder, then fades it in with showNext. Posting
     * defers this work to the switcher's UI-thread queue.
     */
    private void updateUserFavoriteTimeView(final IFavoriteTimeData vocabularyFavouriteTime) {
        favoriteUserTimeDay.post(new Runnable() {
            @Override
            public void run() {
                View nextView = favoriteUserTimeDay.getNextView();
                // The tag is always a ViewHolderFavoriteTime, because favTimeViewfactory made
                // every child of this switcher.
                ViewHolderFavoriteTime viewHolder = (ViewHolderFavoriteTime) nextView.getTag();

                viewHolder.imageViewFavoriteTime.setImageResource(vocabularyFavouriteTime.getImageResId());
                viewHolder.textViewFavoriteTimeTitle.setText(getString(vocabularyFavouriteTime.getTitleResId()));
                viewHolder.textViewFavoriteTimeDescription.setText(getString(vocabularyFavouriteTime.getDescriptionResId()));
                // The share button gets a new listener each time, bound to the favourite currently
                // shown.
                viewHolder.imageViewShare.setOnClickListener(new UserFavoriteTimeShareListener(abstractActivity, vocabularyFavouriteTime));

                favoriteUserTimeDay.showNext();
            }
        });
    }

    private boolean canRefresh() {
        // Returns false when no host callback was attached.
        return onFragmentAction != null ? onFragmentAction.canRefresh() : false;
    }

    @Override
    public void onBackPressFromActivity() {
        super.onBackPressFromActivity();
        // The back press is forwarded to the host with a null argument.
        if (onFragmentAction != null) {
            onFragmentAction.onBack(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The cached graphs belong to the destroyed view hierarchy, so they are dropped. Clearing
        // loaded makes the next refresh redraw the daily view.
        super.onDestroyView();
        this.loaded = false;
        this.graphCache.clear();
    }

    /**
     * Holds the views found in a favourite-time child, so updateUserFavoriteTimeView can fill them
     * without looking them up again.
     */
    class ViewHolderFavoriteTime {
        ImageView imageViewFavoriteTime;
        TextView textViewFavoriteTimeTitle;
        TextView textViewFavoriteTimeDescription;
        ImageView imageViewShare;
    }

    private ViewSwitcher.ViewFactory favTimeViewfactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            // Inflated with a null parent, because the ViewSwitcher adds the view itself. The
            // local variable hides the field of the same name.
            View favoriteUserTimeDay = LayoutInflater.from(abstractActivity).inflate(R.layout.switchview_user_favorite_time, null);

            ViewHolderFavoriteTime viewHolder = new ViewHolderFavoriteTime();
            viewHolder.imageViewFavoriteTime = (ImageView) favoriteUserTimeDay.findViewById(R.id.imageViewFavoriteTime);
            viewHolder.textViewFavoriteTimeTitle = (TextView) favoriteUserTimeDay.findViewById(R.id.textViewFavoriteTimeTitle);
            viewHolder.textViewFavoriteTimeDescription = (TextView) favoriteUserTimeDay.findViewById(R.id.textViewFavoriteTimeDescription);
            viewHolder.imageViewShare = (ImageView) favoriteUserTimeDay.findViewById(R.id.imageViewShare);

            // Storing the holder as the tag is what lets updateUserFavoriteTimeView get back to
            // these views.
            favoriteUserTimeDay.setTag(viewHolder);
            return favoriteUserTimeDay;
        }
    };
}
