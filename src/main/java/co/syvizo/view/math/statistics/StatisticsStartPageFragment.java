/*
 * Shows the statistics start page: a progress chart built off the UI thread, a swipeable pager of
 * take-away notifications with an icon indicator, a share button for the chart, and a badge area
 * that moves the parent pager to another page. onCreateView inflates the layout and creates the
 * StatisticsController that onResume's background chart task reads, so the view must exist before
 * onResume runs. Take-aways are rebuilt and the adapter replaced on every resume. Each start
 * reports a screen-view path to the Tracker.
 */
package co.syvizo.view.math.statistics;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.activity.AbstractActivity;
import co.syvizo.controller.StatisticsController;
import co.syvizo.notification.Notification;
import co.syvizo.notification.NotificationFactory;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.util.Tracker;
import co.syvizo.view.CustomViewPager;
import co.syvizo.view.GRAPH_TYPE;
import co.syvizo.view.GraphTask;
import co.syvizo.view.InterceptingFragment;
import co.syvizo.view.MathShareListener;
import co.syvizo.view.ShareGraphViewTypeHolder;
import co.syvizo.view.TakeAwayFragmentAdapter;
import co.syvizo.view.UYBChartFactory;

import com.viewpagerindicator.IconPageIndicator;

import java.util.List;

/**
 * Lint flags the constructor that takes a pager because the system recreates fragments through the
 * empty constructor, which leaves a recreated instance without a parent pager.
 */
@SuppressLint("ValidFragment")
public class StatisticsStartPageFragment extends InterceptingFragment {
    private static final String KEY_CONTENT = "content";

    private String content;

    private IconPageIndicator indicatorTakeAway;
    private TextView textViewBadgeContent;

    private TakeAwayFragmentAdapter takeAwayFragmentAdapter;
    private View mainView;
    private StatisticsController statisticsController;
    private ViewPager viewPagerTakeAways;

    private LinearLayout linearLayoutGraph;
    private ImageView imageViewShare;

    public StatisticsStartPageFragment() {}

    public StatisticsStartPageFragment(CustomViewPager parentPager) {
        super.setParentViewPager(parentPager);
    }

    /**
     * Builds take-aways from a fresh factory, and each one writes its description using the
     * current activity and that factory's provider, so descriptions are ready before the adapter
     * shows them.
     */
    private List<Notification> getTakeAways() {
        NotificationFactory factory = NotificationFactory.getNewInstance();

        List<Notification> takeAways = factory.getTakeAways();

        for(Notification takeAway : takeAways) {
            takeAway.createDescription(getActivity(), factory.getProvider());
        }

        return takeAways;
    }

    /**
     * Init the view's layout and components
     * @param view The parent view
     */
    private void initView(View view) {
        textViewBadgeContent = (TextView) view.findViewById(R.id.textViewBadgeContent);
        LinearLayout linearLayoutBadge = (LinearLayout) view.findViewById(R.id.linearLayoutBadge);
        viewPagerTakeAways = (ViewPager) view.findViewById(R.id.viewPagerTakeAway);
        indicatorTakeAway = (IconPageIndicator) view.findViewById(R.id.circlePageIndicatorTakeAway);
        linearLayoutGraph = (LinearLayout) view.findViewById(R.id.LinearLayoutGraph);
        imageViewShare = (ImageView) view.findViewById(R.id.imageViewShare);

        registerViewForInterception(viewPagerTakeAways);
        registerViewForInterception(linearLayoutGraph);

        linearLayoutBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent pager is null after the system recreates the fragment, and then the
                // tap does nothing; otherwise the parent smooth-scrolls to index 3.
                if(getParentViewPager() != null) {
                    getParentViewPager().setCurrentItem(3, true);
                }
            }
        });
        // The share listener gets the chart container, which is the same layout the resume task
        // draws into, and a development graph type.
        imageViewShare.setOnClickListener(new MathShareListener((AbstractActivity) getActivity(), linearLayoutGraph,
                new ShareGraphViewTypeHolder(GRAPH_TYPE.DEVELOPMENT)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_CONTENT)) {
                content = savedInstanceState.getString(KEY_CONTENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_statistics_start, null);
        this.statisticsController = new StatisticsController(getActivity());
        initView(mainView);
        return mainView;
    }

    @Override
    public void onResume() {
        // Reads lock-screen puzzle progress on a background thread over the whole span from epoch
        // 0 to now. The chart is built only if the fragment is still attached; otherwise the task
        // is cancelled and returns null.
        GraphTask graphTask = new GraphTask(linearLayoutGraph) {
            @Override
            protected CreateGraphTask doInBackground(Void... params) {
                CreateGraphTask chartTask = null;

                Float [][] progressData = statisticsController.getProgress(PUZZLE_MODE.LOCK_SCREEN, null,
                        0L, System.currentTimeMillis());

                // getActivity() turns null once the fragment detaches during the query, so
                // cancelling here keeps a null context away from the chart factory.
                if (getActivity() == null) {
                    cancel(true);
                } else {
                    chartTask = UYBChartFactory.createProgressChart(progressData,
                            getActivity().getApplicationContext());
                }

                return chartTask;
            }
        };

        graphTask.execute();

        List<Notification> takeAways = getTakeAways();        
        if (takeAways!= null && takeAways.size() > 4) {
            takeAways = takeAways.subList(0, 3);
        }
        
        // A new adapter on the child fragment manager is set on each resume, and the indicator is
        // rebound so its icons match the new pages.
        takeAwayFragmentAdapter = new TakeAwayFragmentAdapter(getChildFragmentManager(), takeAways);
        viewPagerTakeAways.setAdapter(takeAwayFragmentAdapter);
        indicatorTakeAway.setViewPager(viewPagerTakeAways);
        
		super.onResume();
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_CONTENT, content);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports a path such as <activity>/StatisticsStartPageFragment.
        Tracker.getInstance().trackView(getActivity().getClass().getSimpleName() + "/" + this.getClass().getSimpleName(), getActivity());
    }
}
