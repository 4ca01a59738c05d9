/*
 * Builds the math statistics page: one card per puzzle type (addition, subtraction,
 * multiplication, division and Roman addition), stacked in a container and all covering one chosen
 * time window. Tapping a period tab replaces the shared mode field and rebuilds every card, and
 * each resume rebuilds them as well. Cards persist in viewCache across rebuilds and are rebound by
 * createMathStatisticsItem. For an enabled type, that method starts two background tasks: one
 * draws the progress graph, and one fills in the skip, solve and wrong counts with their
 * percentages. Types whose permission preference is off show a store prompt instead of figures.
 */
package co.syvizo.view.math.statistics;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.activity.AbstractActivity;
import co.syvizo.controller.PuzzleMathController;
import co.syvizo.controller.StatisticsController;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.puzzle.PuzzleTypeAddition;
import co.syvizo.puzzle.PuzzleTypeDivision;
import co.syvizo.puzzle.PuzzleTypeMultiplication;
import co.syvizo.puzzle.PuzzleTypeRomanAddition;
import co.syvizo.puzzle.PuzzleTypeSubtraction;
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

/**
 * The lint check is suppressed because of the constructor that takes a pager. The no-argument
 * constructor remains for the system to recreate the fragment.
 */
@SuppressLint("ValidFragment")
public class StatisticsMathPageFragment extends InterceptingFragment {
	private static final LLog LOG = LLogImpl.getLogger(StatisticsMathPageFragment.class);

	private LayoutInflater inflater;
	private ViewGroup container;

	/**
	 * Holds one card per puzzle type, so each rebuild rebinds the old view instead of inflating a
	 * new one. It is recreated empty in onCreateView.
	 */
	private Map<PUZZLE_TYPE, View> viewCache;

	/**
	 * The window that every card queries. It is set to statModeEver in onCreateView and replaced
	 * by switchTo.
	 */
	private StatMode mode;
	private StatModeEver statModeEver;
	private StatModeMonth statModeMonth;
	private StatModeWeek statModeWeek;
	private StatModeYear statModeYear;

	private StatisticsController statisticsController;
	private PuzzleMathController puzzleController;

	/**
	 * Hands the enclosing pager to the base class before any view exists.
	 */
	public StatisticsMathPageFragment(CustomViewPager parentPager) {
		super();
		super.setParentViewPager(parentPager);
	}


	/**
	 * Lets Android recreate the fragment from saved state. This path sets no parent pager.
	 */
	public StatisticsMathPageFragment() {
		super();
	}

	/**
	 * Binds one card for type and adds it to container; item is the cached view, or null on first
	 * use. When isSelected is false, the card shows only its title and the store prompt. Otherwise
	 * it shows the level and starts the graph and summary tasks, which read the window from the
	 * captured mode when they run.
	 */
	private View createMathStatisticsItem(ViewGroup container, View item, final PuzzleType type, final StatMode mode, final PuzzleMathController puzzleController, final StatisticsController statisticsController, boolean isSelected) {
		if (null == item) {
			item = inflater.inflate(R.layout.include_statistics_progress, null);
			LOG.d("INFLATE MATH  " + type);
		}
		PuzzleStatisticViewHolder holder;

		// A reused card keeps its holder, but its graph and pie layouts still hold the previous
		// charts, so they are emptied before rebinding.
		if (null != item.getTag() && item.getTag() instanceof PuzzleStatisticViewHolder) {
			holder = (PuzzleStatisticViewHolder) item.getTag();
			holder.linearLayoutGraph.removeAllViews();
			holder.linearLayoutPieChart.removeAllViews();

		} else {
			LOG.d("CREATE MATH TAG " + type);
			holder = new PuzzleStatisticViewHolder();
			holder.textViewTitle = (TextView) item.findViewById(R.id.textViewTitle);
			holder.imageViewButtonShare = (ImageView) item.findViewById(R.id.imageViewButtonShare);
			holder.linearLayoutGraph = (LinearLayout) item.findViewById(R.id.LinearLayoutGraph);
			holder.linearLayoutPieChart = (LinearLayout) item.findViewById(R.id.linearLayoutPieChart);
			holder.textViewLevel = (TextView) item.findViewById(R.id.textViewLevel);
			holder.textViewPercentSkips = (TextView) item.findViewById(R.id.textViewPercentSkips);
			holder.textViewPercentSolves = (TextView) item.findViewById(R.id.textViewPercentSolves);
			holder.textViewPercentWrong = (TextView) item.findViewById(R.id.textViewPercentWrong);
			holder.textViewTotalSkips = (TextView) item.findViewById(R.id.textViewTotalSkips);
			holder.textViewTotalSolves = (TextView) item.findViewById(R.id.textViewTotalSolves);
			holder.textViewTotalWrong = (TextView) item.findViewById(R.id.textViewTotalWrong);
			holder.textViewDescription = (TextView) item.findViewById(R.id.textViewSubtitle);
			holder.linearLayoutContent = (LinearLayout) item.findViewById(R.id.linearLayoutContent);
			holder.linearLayoutGetMoreInTheStore = (LinearLayout) item.findViewById(R.id.linearLayoutGetMoreInTheStore);
			item.setTag(holder);
		}

		final PuzzleStatisticViewHolder finalHolder = holder;
		holder.textViewTitle.setText(ResourceHelper.getPuzzleTitle(type));

		// A disabled type gets the store prompt instead of figures, and no data is loaded for it.
		if (isSelected == false) {
			holder.linearLayoutContent.setVisibility(View.GONE);
			holder.linearLayoutGetMoreInTheStore.setVisibility(View.VISIBLE);
			container.addView(item);
		} else {
			holder.linearLayoutContent.setVisibility(View.VISIBLE);
			holder.linearLayoutGetMoreInTheStore.setVisibility(View.GONE);
		
			// The level shown is the lock-screen setting for this type, which is created if
			// missing.
			PuzzleMathSettings setting = puzzleController.findOrCreateSettings(PUZZLE_MODE.LOCK_SCREEN, type);
			holder.textViewLevel.setText(getString(R.string.level, setting.getUserLevel()));
	
			// Draws the progress chart into the card's graph layout on a background thread.
			GraphTask task = new GraphTask(holder.linearLayoutGraph) {
				@Override
				protected CreateGraphTask doInBackground(Void... params) {
					// Progress data is fetched on every bind so it matches the current window.
					// The window runs from the mode's start up to the moment the task runs.
					Float[][] tmpProgesData = statisticsController.getProgress(PUZZLE_MODE.LOCK_SCREEN, type, mode.getStartTime(), System.currentTimeMillis());
					finalHolder.progressData = tmpProgesData;
	
					// The fragment may be detached by the time the query returns. Without an
					// activity there is no context for the chart, so the task cancels and returns
					// null.
					if (getActivity() == null) {
						cancel(true);
						return null;
					}
	
					return UYBChartFactory.createProgressChart(tmpProgesData, getActivity().getApplicationContext());
				}
	
				@Override
				protected void onPostExecute(CreateGraphTask result) {
					super.onPostExecute(result);
					// Once the chart is in place, the GraphTask's layout is registered for
					// interception.
					registerViewForInterception(layout);
				}
			};
			task.execute();
	
			// The counts are fetched by a separate task from the graph, over the same window.
			AsyncTask<Void, Void, int[]> summaryTask = new AsyncTask<Void, Void, int[]>() {
	
				@Override
				protected int[] doInBackground(Void... params) {
					return statisticsController.getSummary(type, mode.getStartTime(), System.currentTimeMillis());
				}
	
				@Override
				protected void onPostExecute(int[] result) {
					// The summary holds skips, solves and wrong answers at indexes 0, 1 and 2.
					finalHolder.textViewTotalSkips.setText(Integer.toString(result[0]));
					finalHolder.textViewTotalSolves.setText(Integer.toString(result[1]));
					finalHolder.textViewTotalWrong.setText(Integer.toString(result[2]));
	
					// Percentages are taken against the sum of the three counts. For example, {2,
					// 5, 3} gives a total of 10 and shows 20%, 50% and 30%.
					int total = result[0] + result[1] + result[2];
					finalHolder.textViewPercentSkips.setText(percentString(result[0], total));
					finalHolder.textViewPercentSolves.setText(percentString(result[1], total));
					finalHolder.textViewPercentWrong.setText(percentString(result[2], total));
	
				}
			};
			summaryTask.execute();		
	
			// The pie chart area stays hidden, though it is still registered for interception
			// below.
			holder.linearLayoutPieChart.setVisibility(View.GONE);
			// The card is attached before its tasks finish, and their results update the views in
			// place.
			container.addView(item);
			registerViewForInterception(holder.linearLayoutPieChart);
			
			// The share button receives the graph layout and a math-stats type holder for this
			// puzzle type.
			holder.imageViewButtonShare.setOnClickListener(new MathShareListener((AbstractActivity) getActivity(), holder.linearLayoutGraph, new ShareGraphViewTypeHolder(GRAPH_TYPE.MATH_STATS, type)));
		}

		return item;
	}

	
	/**
	 * The container must be cleared first. A cached card that is still attached from the last
	 * build could not be added again, because Android rejects adding a view that already has a
	 * parent. Cards are then added in a fixed order, with addition first and always enabled.
	 */
	private void generatePuzzles() {
		container.removeAllViews();
		
		// Addition
		viewCache.put(PuzzleTypeAddition.getInstance().getRawType(), createMathStatisticsItem(container, this.viewCache.get(PuzzleTypeAddition.getInstance().getRawType()), PuzzleTypeAddition.getInstance(), mode, puzzleController, statisticsController, true));

		// Subtraction
		boolean enabledSubtraction = PreferenceDao.getPreferenceBoolean(APP_PREFERENCE.PERMISSION_MATH_SUBTRACTION_INTEGER_2OPERATOR, false);		
		// Subtraction and the later types show figures only when their permission preference is
		// true, and a missing preference counts as false.
		viewCache.put(PuzzleTypeSubtraction.getInstance().getRawType(), createMathStatisticsItem(container, this.viewCache.get(PuzzleTypeSubtraction.getInstance().getRawType()), PuzzleTypeSubtraction.getInstance(), mode, puzzleController, statisticsController, enabledSubtraction));

		// Multiplication
		boolean enabledMultiplication = PreferenceDao.getPreferenceBoolean(APP_PREFERENCE.PERMISSION_MATH_MULTIPLICATION_INTEGER_2OPERATOR, false);		
		viewCache.put(PuzzleTypeMultiplication.getInstance().getRawType(), createMathStatisticsItem(container, this.viewCache.get(PuzzleTypeMultiplication.getInstance().getRawType()), PuzzleTypeMultiplication.getInstance(), mode, puzzleController, statisticsController, enabledMultiplication));

		// Division
		boolean enabledDivision = PreferenceDao.getPreferenceBoolean(APP_PREFERENCE.PERMISSION_MATH_DIVISION_INTEGER_2OPERATOR, false);		
		viewCache.put(PuzzleTypeDivision.getInstance().getRawType(), createMathStatisticsItem(container, this.viewCache.get(PuzzleTypeDivision.getInstance().getRawType()), PuzzleTypeDivision.getInstance(), mode, puzzleController, statisticsController, enabledDivision));

		// Roman Addition
		boolean enabledRomanAddition = PreferenceDao.getPreferenceBoolean(APP_PREFERENCE.PERMISSION_MATH_ADDITION_ROMAN_2OPERATOR, false);
		viewCache.put(PuzzleTypeRomanAddition.getInstance().getRawType(), createMathStatisticsItem(container, this.viewCache.get(PuzzleTypeRomanAddition.getInstance().getRawType()), PuzzleTypeRomanAddition.getInstance(), mode, puzzleController, statisticsController, enabledRomanAddition));
	}

	/**
	 * Finds the card container and the four period tabs, then wires the tabs to switchTo through a
	 * listener.
	 */
	private void initView(View loadedView) {
		container = (ViewGroup) loadedView.findViewById(R.id.linearLayoutContent);
		TextView weekView = (TextView) loadedView.findViewById(R.id.textView1Week);
		TextView monthView = (TextView) loadedView.findViewById(R.id.textView1Month);
		TextView yearView = (TextView) loadedView.findViewById(R.id.textView1Year);
		TextView everView = (TextView) loadedView.findViewById(R.id.textViewEver);

		OnItemSelectedListener itemSelectedListener = new OnItemSelectedListener() {

			@Override
			public void onItemSelected(View v) {
				// Maps the chosen tab's id to its mode; any other id leaves the mode unchanged.
				switch (v.getId()) {
				case R.id.textViewEver:
					switchTo(statModeEver);
					break;
				case R.id.textView1Year:
					switchTo(statModeYear);
					break;
				case R.id.textView1Month:
					switchTo(statModeMonth);
					break;
				case R.id.textView1Week:
					switchTo(statModeWeek);
					break;
				}
			}
		};

		buildSwitcher(itemSelectedListener, everView, everView, yearView, monthView, weekView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Restores the window saved by onSaveInstanceState. A RuntimeException while reading it is
		// swallowed, and mode is left as it was.
		if (null != savedInstanceState && savedInstanceState.containsKey("mode")) {
			try {
				mode = (StatMode) savedInstanceState.getSerializable("mode");
			} catch (RuntimeException e) {
			}
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept for createMathStatisticsItem, which inflates cards after this method returns.
		this.inflater = inflater;
	
		View loadedView = inflater.inflate(R.layout.fragment_statistics_math, null); 
		viewCache = new HashMap<PUZZLE_TYPE, View>();

		// The controllers and the four modes are created with each view, and mode then starts at
		// the all-time window.
		statisticsController = new StatisticsController(getActivity());
		puzzleController = new PuzzleMathController(getActivity());

		statModeEver = new StatModeEver();
		statModeMonth = new StatModeMonth();
		statModeWeek = new StatModeWeek();
		statModeYear = new StatModeYear();
		mode = statModeEver;

		// The container must be set here, before onResume calls generatePuzzles.
		initView(loadedView);
		
		return loadedView;
	}

	@Override
	public void onPause() {
		LOG.d("ON PAUSE");
		super.onPause();
	}

	@Override
	public void onResume() {
		LOG.d("ON RESUME");
		// The cards are rebuilt on every resume, so the sliding windows are recomputed against the
		// current time.
		generatePuzzles();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// StatMode is Serializable, so the chosen window can be stored in the bundle.
		outState.putSerializable("mode", mode);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		LOG.d("ON START");
		super.onStart();
		// The tracked name ends with the mode's class, for example
		// ".../StatisticsMathPageFragment/StatModeEver".
		Tracker.getInstance().trackView(getActivity().getClass().getSimpleName() + "/" + getClass().getSimpleName() + "/" + mode.getClass().getSimpleName(), getActivity());
	}

	@Override
	public void onStop() {
		LOG.d("ON STOP");
		super.onStop();
	}

	/**
	 * Returns a whole-number percent, truncated by integer division, so 1 of 3 gives "33%". A zero
	 * total returns "0" with no percent sign, which avoids dividing by zero.
	 */
	private CharSequence percentString(int part, int total) {
		if (total == 0) {
			return "0";
		}
		return String.format("%1$d%%", (part * 100) / total);
	}

	/**
	 * Rebuilds every card for the new window and reports the view again with the new mode's class
	 * name.
	 */
	protected void switchTo(StatMode statMode) {
		mode = statMode;
		generatePuzzles();
		Tracker.getInstance().trackView(getActivity().getClass().getSimpleName() + "/" + getClass().getSimpleName() + "/" + mode.getClass().getSimpleName(), getActivity());
	}

	/**
	 * Kept in each card's tag. progressData holds the data fetched by the latest bind.
	 */
	private static class PuzzleStatisticViewHolder {
		TextView textViewTitle;
		TextView textViewTotalSkips;
		TextView textViewTotalSolves;
		TextView textViewTotalWrong;
		TextView textViewPercentSkips;
		TextView textViewPercentSolves;
		TextView textViewPercentWrong;
		TextView textViewLevel;
		TextView textViewDescription;
		/**
		 * Emptied on each rebind before the graph task fills it.
		 */
		LinearLayout linearLayoutGraph;
		LinearLayout linearLayoutPieChart;
		protected Float[][] progressData;
		/**
		 * Of this layout and the store prompt below, one is visible and the other gone, as set by
		 * isSelected on each bind.
		 */
		public LinearLayout linearLayoutContent;
		ImageView imageViewButtonShare;
		public LinearLayout linearLayoutGetMoreInTheStore;
	}
}
