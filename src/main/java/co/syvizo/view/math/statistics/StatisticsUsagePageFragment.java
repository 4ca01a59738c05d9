/*
 * Shows phone-unlock statistics for a selectable time range. Four range labels set the shared
 * mode. Each switch or resume clears the content container and rebuilds one card per statistic
 * type, and each card fills its chart and average in a background task. The usage-stats permission
 * preference picks the types: without it there is one type, and the last card carries a store
 * banner; with it there are two types and no banner. Card views are cached per type in viewCache
 * and reused through a holder kept in the view tag. The headline unlock count is recomputed from
 * the current mode's start time.
 */
package co.syvizo.view.math.statistics;

import android.annotation.SuppressLint;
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
import co.syvizo.controller.PuzzleMathController;
import co.syvizo.controller.StatisticsController;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.Tracker;
import co.syvizo.view.CustomViewPager;
import co.syvizo.view.GRAPH_TYPE;
import co.syvizo.view.GraphTask;
import co.syvizo.view.InterceptingFragment;
import co.syvizo.view.MathShareListener;
import co.syvizo.view.ResourceHelper;
import co.syvizo.view.ShareGraphViewTypeHolder;
import co.syvizo.view.UYBChartFactory;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class StatisticsUsagePageFragment extends InterceptingFragment {
    private static final LLog LOG = LLogImpl.getLogger(StatisticsUsagePageFragment.class);

    private TextView textViewPhoneUnlocksValue;

    private StatisticsController statisticsController;
    private PuzzleMathController puzzleController;

    /**
     * Card types shown without the usage-stats permission; generatePuzzles gives the last of these
     * the store banner.
     */
    private static final STAT_TYPE[] STAT_TYPES = new STAT_TYPE[]{
                    STAT_TYPE.UNLOCK_OVER_DAY
    };
    
    /**
     * Card types shown once the usage-stats permission preference is true; with this set, no card
     * shows the banner.
     */
    private static final STAT_TYPE[] STAT_TYPES_PREMIUM = new STAT_TYPE[]{
            STAT_TYPE.UNLOCK_OVER_DAY,
            STAT_TYPE.UNLOCK_OVER_WEEK
    };
    
    /**
     * One instance per range, created in onCreateView; the range selector assigns mode from these.
     */
    private StatModeEver statModeEver;
    private StatModeWeek statModeWeek;
    private StatModeMonth statModeMonth;
    private StatModeYear statModeYear;
    private StatMode mode;

    private ViewGroup container;
    private LayoutInflater inflater;

    /**
     * Keyed by stat type so that a rebuild reuses an already inflated card instead of inflating
     * again; generatePuzzles fills it lazily.
     */
    private Map<STAT_TYPE, View> viewCache;

    public StatisticsUsagePageFragment() {}

    public StatisticsUsagePageFragment(CustomViewPager parentPager) {
        super.setParentViewPager(parentPager);
    }

    /**
     * Inflates a card when no cached view is given, reuses or creates its holder, sets title,
     * subtitle and banner visibility, starts a chart task, wires sharing and appends the card to
     * the container. It returns the view so the caller can cache it under its type.
     */
    private View createMathStatisticsItem(ViewGroup container, View view, final STAT_TYPE type, final StatMode mode,
                                          PuzzleMathController puzzlePhoneController, final StatisticsController statisticsController, boolean showPremiumBanner) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.include_statistics_usage, null);
            LOG.d("INFLATE USAGE " + type);
        }

        final PuzzleStatisticViewHolder holderForTask;
        // A reused view keeps its holder in the tag, so only the old chart is removed here, and
        // the new task draws a fresh one into the same layout.
        if (view.getTag() != null && view.getTag() instanceof PuzzleStatisticViewHolder) {
            // Update view
            holderForTask = (PuzzleStatisticViewHolder) view.getTag();
            holderForTask.linearLayoutGraph.removeAllViews();
        } else {
            // Create Holder
            LOG.d("FIND VIEWS " + type);
            PuzzleStatisticViewHolder holder = new PuzzleStatisticViewHolder();
            holder.imageViewButtonShare = (ImageView) view.findViewById(R.id.imageViewButtonShare);
            holder.linearLayoutGraph = (LinearLayout) view.findViewById(R.id.LinearLayoutGraph);
            holder.textViewDescriptionTitle = (TextView) view.findViewById(R.id.textViewDescriptionTitle);
            holder.textViewStatUndertitle = (TextView) view.findViewById(R.id.textViewStatUndertitle);
            holder.textViewStatValue = (TextView) view.findViewById(R.id.textViewStatValue);
            holder.linearLayoutGetMoreInTheStore = (LinearLayout) view.findViewById(R.id.linearLayoutGetMoreInTheStore);

            view.setTag(holder);
            holderForTask = holder;
        }

        holderForTask.textViewDescriptionTitle.setText(ResourceHelper.getStatTitle(type));
        holderForTask.textViewStatUndertitle.setText(ResourceHelper.getStatUndertitle(type));
        holderForTask.linearLayoutGetMoreInTheStore.setVisibility((showPremiumBanner) ? View.VISIBLE : View.GONE);
        
        final PuzzleStatisticViewHolder holderForFinalTask = holderForTask;
        // Does the count and the chart build off the UI thread; the average is kept in a field of
        // the task so onPostExecute can show it with the chart result.
        GraphTask graphTask = new GraphTask(holderForTask.linearLayoutGraph) {
            private long averageUnlocks;

            @Override
            protected CreateGraphTask doInBackground(Void... params) {
                CreateGraphTask chartTask = null;

                if (getActivity() == null) {
                    cancel(true);
                } else {
                    // Only the by-hour chart uses the selected range mode; the other types use
                    // fixed aggregations. An unmatched type leaves chartTask null and the average
                    // at 0.
                    switch (type) {
                        case UNLOCK_OVER_DAY:
                            averageUnlocks = statisticsController.countUnlocksPerDay(mode);
                            chartTask = UYBChartFactory.createUnlocksByHourChart(statisticsController, UYBApplication.get(), mode);
                            break;
                        case UNLOCK_OVER_WEEK:
                            averageUnlocks = statisticsController.countUnlocksPerWeek();
                            chartTask = UYBChartFactory.createUnlocksByDayChart(statisticsController, UYBApplication.get());
                            break;
                        case UNLOCK_PER_WEEK:
                            averageUnlocks = statisticsController.countUnlocksPerMonth();
                            chartTask = UYBChartFactory.createUnlocksPerWeekChart(statisticsController, UYBApplication.get());
                            break;
                        case UNLOCK_OVER_MONTH:
                            averageUnlocks = statisticsController.countUnlocksPerMonth();
                            chartTask = UYBChartFactory.createUnlocksByMonthChart(statisticsController, UYBApplication.get());
                            break;
                        case UNLOCK_PER_MONTH:
                            averageUnlocks = statisticsController.countUnlocksPerMonth();
                            chartTask = UYBChartFactory.createUnlocksPerMonthChart(statisticsController, UYBApplication.get());
                            break;
                        case UNLOCK_PER_YEAR:
                            averageUnlocks = statisticsController.countUnlocksPerYear();
                            chartTask = UYBChartFactory.createUnlocksPerYearChart(statisticsController, UYBApplication.get());
                            break;
                        default:
                            averageUnlocks = 0;
                            break;
                    }
                }

                return chartTask;
            }

            @Override
            protected void onPostExecute(CreateGraphTask result) {
                super.onPostExecute(result);
                // isShown is false when the card or an ancestor is hidden or detached, and then
                // neither the average text nor the interception registration is applied.
                if (holderForFinalTask.textViewStatValue.isShown()) {
                    holderForFinalTask.textViewStatValue.setText(getString(R.string.statistics_avarage, averageUnlocks));
                    registerViewForInterception(holderForFinalTask.linearLayoutGraph);
                }
            }
        };

        graphTask.execute();

        holderForTask.imageViewButtonShare.setOnClickListener(new MathShareListener((AbstractActivity) getActivity(), holderForTask.linearLayoutGraph,
                new ShareGraphViewTypeHolder(GRAPH_TYPE.USAGE)));

        // The caller has already emptied the container, so re-adding a cached card does not break
        // Android's rule that a view may have only one parent.
        container.addView(view);

        return view;
    }

    /**
     * Example without the permission: stats has length 1, so at i = 0 the test 0 >= 0 passes and
     * the single card shows the banner. With the permission, isPremium makes the flag false for
     * both cards.
     */
    private void generatePuzzles() {
        container.removeAllViews();
        int i=0;
        STAT_TYPE[] stats = STAT_TYPES;
        boolean isPremium = false;
        if(PreferenceDao.getPreferenceBoolean(APP_PREFERENCE.PERMISSION_USAGE_STATS, false)) {            
            stats = STAT_TYPES_PREMIUM;
            isPremium = true;
        }
        for (STAT_TYPE item : stats) {
            viewCache.put(item, createMathStatisticsItem(container, viewCache.get(item), item, mode, puzzleController,
                    statisticsController, !isPremium && (i >= (stats.length - 1))));
            i++;
        }
    }

    /**
     * Holds a card's child views and is stored as the view tag, so findViewById runs only once per
     * inflated card.
     */
    private static class PuzzleStatisticViewHolder {
        public ImageView imageViewButtonShare;
        public LinearLayout linearLayoutGraph;
        public TextView textViewDescriptionTitle;
        public TextView textViewStatUndertitle;
        public TextView textViewStatValue;
        public LinearLayout linearLayoutGetMoreInTheStore;
    }

    private void initView(View view) {
        this.container = (ViewGroup) view.findViewById(R.id.linearLayoutContent);
        final TextView textView1Week = (TextView) view.findViewById(R.id.textView1Week);
        final TextView textView1Month = (TextView) view.findViewById(R.id.textView1Month);
        final TextView textView1Year = (TextView) view.findViewById(R.id.textView1Year);
        final TextView textViewEver = (TextView) view.findViewById(R.id.textViewEver);

        textViewPhoneUnlocksValue = (TextView) view.findViewById(R.id.textViewPhoneUnlocksValue);

        // Maps the tapped label's id to its range mode, and an id not listed keeps the current
        // mode. The cards are rebuilt first. Then the headline count is posted to the label's
        // message queue, so it updates after the current UI event.
        OnItemSelectedListener l = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(View v) {
                switch (v.getId()) {
                case R.id.textViewEver:
                    mode = statModeEver;
                    break;
                case R.id.textView1Year:
                    mode = statModeYear;
                    break;
                case R.id.textView1Month:
                    mode = statModeMonth;
                    break;
                case R.id.textView1Week:
                    mode = statModeWeek;
                    break;
                }
                switchTo();
                
                textViewPhoneUnlocksValue.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        textViewPhoneUnlocksValue.setText(Long.toString(statisticsController.countMathUnlocks(mode.getStartTime())));
                    }
                });
            }
        };

        buildSwitcher(l, textViewEver, textViewEver, textView1Year, textView1Month, textView1Week);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A saved mode is read back when present; a RuntimeException from deserializing it is
        // swallowed, and mode is left unassigned.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("mode")) {
                try {
                    mode = (StatMode) savedInstanceState.getSerializable("mode");
                } catch (RuntimeException e) {
                    // fall-through
                }
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        final View mainView = inflater.inflate(R.layout.fragment_statistics_usage, null);
        viewCache = new HashMap<STAT_TYPE, View>();
        this.statisticsController = new StatisticsController(getActivity());
        this.puzzleController = new PuzzleMathController(getActivity());
        statModeEver = new StatModeEver();
        statModeMonth = new StatModeMonth();
        statModeWeek = new StatModeWeek();
        statModeYear = new StatModeYear();
        // Each new view starts on the all-time range.
        mode = statModeEver;

        initView(mainView);
        return mainView;
    }

    @Override
    public void onResume() {
        // Cards and the headline count are refreshed on every resume, so data gathered while the
        // fragment was paused appears.
        generatePuzzles();

        textViewPhoneUnlocksValue.setText(Long.toString(statisticsController.countMathUnlocks(mode.getStartTime())));
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored as a Serializable under the same "mode" key that onCreate reads back.
        outState.putSerializable("mode", mode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports a path such as <activity>/StatisticsUsagePageFragment/StatModeEver, so the
        // selected range is part of the tracked view.
        Tracker.getInstance().trackView(getActivity().getClass().getSimpleName() + "/" + this.getClass().getSimpleName() + "/" + mode.getClass().getSimpleName(), getActivity());
    }

    /**
     * Called by the range selector after mode changes; it rebuilds the cards for the new range and
     * tracks a view that includes the new mode's class name.
     */
    protected void switchTo() {
        generatePuzzles();
        Tracker.getInstance().trackView(getActivity().getClass().getSimpleName() + "/" + this.getClass().getSimpleName() + "/" + mode.getClass().getSimpleName(), getActivity());
    }

}
