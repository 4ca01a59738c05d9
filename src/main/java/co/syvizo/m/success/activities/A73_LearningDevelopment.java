/*
 * Shows learning-development statistics. onCreate wires the toolbar, looks up the fixed views and
 * starts DevelopmentStatisticsLoader once. The loader computes the overall LearningDevelopment in
 * the background. Then, on the UI thread, it hides the progress bar and fills the this-week card,
 * the all-learned-items row, its chart and the section list. Last, it appends one chart for each
 * installed math pack that has rounds. The activity also listens to the all-learned-items row: it
 * shows the overall chart when an item is selected and hides it when the item is unselected.
 */
package co.syvizo.m.success.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.alg.SectionDao;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.success.graph.drawers.V406_LearningDevelopmentChart;
import co.syvizo.m.success.math.MathProgressStatistics;
import co.syvizo.m.success.graph.view.V200_MathGraphView;
import co.syvizo.m.success.objects.LearningDevelopment;
import co.syvizo.m.success.views.ItemsLearnedCardView;
import co.syvizo.m.success.views.SectionLearningDevelopmentListItem;
import co.syvizo.m.success.views.SectionLearningDevelopmentListLayout;

public class A73_LearningDevelopment extends UybActivity implements SectionLearningDevelopmentListItem.OnItemActionListener
{
    private static final LLog LOG = LLogImpl.getLogger(A73_LearningDevelopment.class);

    private SectionLearningDevelopmentListItem allLearnedTermsView;
    private ItemsLearnedCardView thisWeek;
    private ProgressBar progressBar;
    private V406_LearningDevelopmentChart allLearnedTermsStatistic;
    private LinearLayout contentLayout;
    /**
     * Null until doInBackground assigns it, so every init method that reads it must run from
     * onPostExecute or later.
     */
    private LearningDevelopment developmentOverAll;
    /**
     * Looked up in initSectionList rather than onCreate, so it stays null until the loader
     * finishes. The listener that reaches onItemSelect is registered in initAllLearnedTermsView,
     * which runs just before initSectionList.
     */
    private SectionLearningDevelopmentListLayout sectionList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a73_learning_development);

        Toolbar toolbar = (Toolbar) findViewById(R.id.a73_actionBar);
        toolbar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        this.setSupportActionBar(toolbar);
        ActionBar ab = this.getSupportActionBar();
        ab.setTitle(R.string.s341_learning_development);
        ab.setDisplayHomeAsUpEnabled(true);

        progressBar =       ViewGetterUtils.findView(this, R.id.a73_progress, ProgressBar.class);
        allLearnedTermsView = ViewGetterUtils.findView(this, R.id.a73_all_learned_items, SectionLearningDevelopmentListItem.class);
        thisWeek =          ViewGetterUtils.findView(this, R.id.a73_this_week, ItemsLearnedCardView.class);
        allLearnedTermsStatistic = ViewGetterUtils.findView(this, R.id.a73_all_terms_statistic, V406_LearningDevelopmentChart.class);
        contentLayout =     ViewGetterUtils.findView(this, R.id.a73_content, LinearLayout.class);

        // Started once in onCreate rather than on resume, so the statistics are computed a single
        // time for each activity instance.
        new DevelopmentStatisticsLoader().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier()
    {
        return new ProductViewTrackingInfo(ProductViewIdentifier.MyProgressDevelopment);
    }

    private class DevelopmentStatisticsLoader extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            // Runs off the UI thread; the result is stored in the field that the init methods read
            // in onPostExecute.
            developmentOverAll = LearningDevelopment.getDevelopmentForAllTerms();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            // The order matters. initAllLearnedTermsView must come before initSectionList, because
            // the row is registered there as a click observer. initSectionList must come before
            // the onItemSelect call, because it assigns sectionList. The all-items row's tag is
            // then passed to the list as the first selection.
            progressBar.setVisibility(View.GONE);
            initThisWeekView();
            initAllLearnedTermsView();
            initAllLearnedStatistic();
            initSectionList();
            sectionList.onItemSelect(allLearnedTermsView.getTag());
            allLearnedTermsView.invalidate();
            allLearnedTermsStatistic.invalidate();
            sectionList.invalidate();
            initMathCharts();
        }
    }

    /**
     * Runs on the UI thread from onPostExecute, so the pack and round queries run there too. Each
     * chart is inflated against contentLayout for its layout parameters but with attachToRoot
     * false. Its statistics and title are set, and then it is added explicitly, so charts are
     * appended in pack order.
     */
    private void initMathCharts()
    {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        for(Pack actPack : PackDao.getInstalledMathPacks())
        {
            PuzzleType puzzleType = actPack.getPuzzleType();
            // A pack without a puzzle type is logged, reported and skipped, so one bad pack does
            // not stop the other charts.
            if(puzzleType == null)
            {
                LOG.e("Invalid math pack: " + actPack);
                ExceptionHandler.logAndSendException(new NullPackException("type == null"));
                continue;
            }

            // A pack with no recorded rounds for its puzzle type gets no chart.
            if(PuzzleMathRoundDao.hasAny(puzzleType) == false)
            {
                continue;
            }

            LOG.d("add math chart");
            V200_MathGraphView mathGraphView = (V200_MathGraphView) inflater.inflate(R.layout.v200_mathchart, contentLayout, false);

            MathProgressStatistics mathProgressStatistics = MathProgressStatistics.getStatisticsForMathType(getApplicationContext(), puzzleType);
            mathGraphView.attachStatistics(mathProgressStatistics);
            mathGraphView.setTitle(actPack.getTitle());

            contentLayout.addView(mathGraphView);
        }
    }

    private void initThisWeekView()
    {
        thisWeek.attachItemsLearned(developmentOverAll.getLearnedTermsThisWeekCount());
    }

    private void initAllLearnedTermsView()
    {
        allLearnedTermsView.attach(this.getResources().getString(R.string.s332_all_learned_items), developmentOverAll.getLearnedTermsCount());
        allLearnedTermsView.setItemClickListener(this);
        allLearnedTermsView.setItemImageVisible(false);
        // The row starts selected and visible, matching the overall chart that
        // initAllLearnedStatistic makes visible.
        allLearnedTermsView.setSelected(true);
        allLearnedTermsView.setVisibility(View.VISIBLE);
    }

    private void initAllLearnedStatistic()
    {
        allLearnedTermsStatistic.setTitle(this.getString(R.string.s344_all_learned_items_statistic_title));
        allLearnedTermsStatistic.setMoreButtonVisibility(View.GONE);
        allLearnedTermsStatistic.setCardElevation(0);
        allLearnedTermsStatistic.setVisibility(View.VISIBLE);
        // The object returned by attachDevelopment is chained to set the bar, label, subtitle and
        // background colours.
        allLearnedTermsStatistic.attachDevelopment(developmentOverAll, false)
                .setBarBackgroundColor(getResources().getColor(R.color.grey_medium_half_opaque_v4))
                .setYLabelTextColor(getResources().getColor(R.color.grey_dark_alpha_v4))
                .setXLabelTextColor(getResources().getColor(R.color.grey_dark_alpha_v4))
                .setXLabelBackgroundColor(getResources().getColor(R.color.grey_medium_half_opaque_v4))
                .setSubtitleColor(getResources().getColor(R.color.grey_medium_half_opaque_v4))
                .setBarColor(getResources().getColor(R.color.teal_medium_v4));
    }

    private void initSectionList()
    {
        sectionList = ViewGetterUtils.findView(this, R.id.a73_section_list, SectionLearningDevelopmentListLayout.class);
        sectionList.attachSections(SectionDao.queryForVocabSections());
        // The all-items row observes item clicks in the section list.
        sectionList.addItemClickObserver(allLearnedTermsView);
    }

    @Override
    public void onListButtonClick(Object tag)
    {
    }

    @Override
    public void onItemSelect(Object tag)
    {
        // Forwards the selection to the section list and shows the overall chart again;
        // onItemUnselected hides it.
        sectionList.onItemSelect(tag);
        allLearnedTermsStatistic.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemUnselected()
    {
        allLearnedTermsStatistic.setVisibility(View.GONE);
    }
}
