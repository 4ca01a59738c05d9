/*
 * Builds the learning development screen. onCreate starts DevelopmentStatisticsLoader once, which
 * computes the overall LearningDevelopment on a background thread. When it finishes, the UI thread
 * hides the progress bar and fills in the weekly count, the all-learned item, its chart and the
 * vocabulary section list. It then appends one math chart for each math pack that has stored
 * rounds. The activity listens to the all-learned item: selecting it shows the chart and
 * deselecting it hides the chart.
 */
package co.syvizo.modules.success.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.List;

import co.syvizo.R;
import co.syvizo.database.dao.PackDao;
import co.syvizo.database.dao.PuzzleMathRoundDao;
import co.syvizo.database.dao.SectionDao;
import co.syvizo.database.exceptions.NullPackException;
import co.syvizo.database.model.Pack;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.graph.drawers.V406_LearningDevelopmentChart;
import co.syvizo.modules.graph.math.MathProgressStatistics;
import co.syvizo.modules.graph.view.V200_MathGraphView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.enums.PUZZLE_TYPE;
import co.syvizo.modules.success.objects.LearningDevelopment;
import co.syvizo.modules.success.views.V400_ItemsLearned;
import co.syvizo.modules.success.views.v419_section_list.V402_Item;
import co.syvizo.modules.success.views.v419_section_list.V419_SectionLearningDevelopmentList;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class A73_LearningDevelopment extends UybActivity implements V402_Item.OnItemActionListener {
    private static final LLog LOG = LLog.getLogger(A73_LearningDevelopment.class);

    /**
     * Assigned only by the background loader and null until then, so the init methods that read it
     * must run only from onPostExecute.
     */
    private LearningDevelopment developmentOverAll;

    private V402_Item allLearnedTermsView;
    private V400_ItemsLearned thisWeek;
    private V406_LearningDevelopmentChart allLearnedTermsStatistic;
    private V419_SectionLearningDevelopmentList sectionList;
    private ProgressBar progressBar;
    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewEvent.logOnCreate(this);
        this.setContentView(R.layout.a73_learning_development);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.a73_actionBar);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A73_LearningDevelopment.super.onBackPressed();
            }
        });
        this.setSupportActionBar(toolbar);

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setTitle(R.string.s341_learning_development);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The progress bar stays visible until the loader has finished and the content has been
        // filled.
        progressBar = ViewGetterUtils.findView(this, R.id.a73_progress, ProgressBar.class);
        allLearnedTermsView = ViewGetterUtils.findView(this, R.id.a73_all_learned_items, V402_Item.class);
        thisWeek = ViewGetterUtils.findView(this, R.id.a73_this_week, V400_ItemsLearned.class);
        allLearnedTermsStatistic = ViewGetterUtils.findView(this, R.id.a73_all_terms_statistic, V406_LearningDevelopmentChart.class);
        contentLayout = ViewGetterUtils.findView(this, R.id.a73_content, LinearLayout.class);
        // Started once per activity creation rather than on resume, so the figures stay as they
        // were when the screen opened until the activity is recreated.
        new DevelopmentStatisticsLoader().execute();
    }

    private class DevelopmentStatisticsLoader extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // A static computation over all terms, kept off the UI thread; its result reaches the
            // views only through the field.
            developmentOverAll = LearningDevelopment.getDevelopmentForAllTerms();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressBar.setVisibility(View.GONE);
            initThisWeekView();
            initAllLearnedTermsView();
            initAllLearnedStatistic();
            // initSectionList assigns sectionList, so it must run before the next line, which
            // would otherwise hit a null field.
            initSectionList();
            // Selects the list entry that matches the all-learned item's tag, so the list starts
            // in step with that item, which initAllLearnedTermsView has marked as selected.
            sectionList.onItemSelect(allLearnedTermsView.getTag());
            allLearnedTermsView.invalidate();
            allLearnedTermsStatistic.invalidate();
            sectionList.invalidate();

            // Run last, so each math chart is added after the layout's existing children in
            // contentLayout.
            initMathCharts();
        }
    }

    /**
     * Goes through every math pack. Packs without a puzzle type are logged and reported and the
     * loop moves on. For each remaining type that has stored math rounds, it inflates a chart,
     * attaches that type's statistics and the pack title, and appends the chart to contentLayout.
     * A type without rounds adds nothing.
     */
    private void initMathCharts() {

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        final List<Pack> mathPacks = PackDao.getMathPacks();
        for(Pack mathPack : mathPacks) {
            PUZZLE_TYPE puzzleType = mathPack.tryGetPuzzleType();
            if(puzzleType == null) { //Protecting for DAOs will return List<Pack> even if it cannot create PuzzleType -> null
                LOG.e("Invalid math pack: " + mathPack);
                ExceptionHandler.logAndSendException(new NullPackException("type == null"));
            }
            else {
                final boolean mathRounds = PuzzleMathRoundDao.hasMathRounds(puzzleType);
                if (mathRounds) {
                    LOG.d("add math chart");

                    // Inflating with the parent but attachToRoot false applies contentLayout's
                    // layout parameters while leaving the view detached, so it is filled with data
                    // before addView.
                    V200_MathGraphView mathView = (V200_MathGraphView) inflater.inflate(R.layout.v200_mathchart, contentLayout, false);
                    MathProgressStatistics statistic = MathProgressStatistics.getStatisticsForMathType(getApplicationContext(), puzzleType);
                    mathView.attachStatistics(statistic);
                    mathView.setTitle(mathPack.getTitle());

                    contentLayout.addView(mathView);
                }
            }
        }
    }

    private void initThisWeekView() {
        // Shows only the count of terms learned this week, read from the already loaded overall
        // development.
        thisWeek.attachItemsLearned(developmentOverAll.getLearnedTermsThisWeekCount());
    }

    private void initAllLearnedTermsView() {
        allLearnedTermsView.attach(getResources().getString(R.string.s332_all_learned_items), developmentOverAll.getLearnedTermsCount());
        // Clicks on this item call back into onItemSelect and onItemUnselected in this activity.
        allLearnedTermsView.setItemClickListener(this);
        allLearnedTermsView.setItemImageVisible(false);
        // Starts out selected so that it matches the chart, which initAllLearnedStatistic makes
        // visible.
        allLearnedTermsView.setSelected(true);
        allLearnedTermsView.setVisibility(View.VISIBLE);
    }

    private void initAllLearnedStatistic() {
        allLearnedTermsStatistic.setTitle(getString(R.string.s344_all_learned_items_statistic_title));
        allLearnedTermsStatistic.setMoreButtonVisibility(View.GONE);
        allLearnedTermsStatistic.setCardElevation(0);
        allLearnedTermsStatistic.setVisibility(View.VISIBLE);
        // attachDevelopment returns the chart, so the colour setters chain on the same object
        // after the data is attached.
        allLearnedTermsStatistic
                .attachDevelopment(developmentOverAll, false)
                .setBarBackgroundColor(getResources().getColor(R.color.grey_medium_half_opaque_v4))
                .setYLabelTextColor(getResources().getColor(R.color.grey_dark_alpha_v4))
                .setXLabelTextColor(getResources().getColor(R.color.grey_dark_alpha_v4))
                .setXLabelBackgroundColor(getResources().getColor(R.color.grey_medium_half_opaque_v4))
                .setSubtitleColor(getResources().getColor(R.color.grey_medium_half_opaque_v4))
                .setBarColor(getResources().getColor(R.color.teal_medium_v4));
    }

    private void initSectionList() {
        sectionList = ViewGetterUtils.findView(this, R.id.a73_section_list, V419_SectionLearningDevelopmentList.class);
        sectionList.attachSections(SectionDao.queryForVocabSections());
        // The all-learned item is registered as an observer of item clicks in the section list.
        sectionList.addItemClickObserver(allLearnedTermsView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelect(Object tag) {
        // Forwards the selected tag to the section list and shows the chart again in case
        // onItemUnselected had hidden it.
        sectionList.onItemSelect(tag);
        allLearnedTermsStatistic.setVisibility(View.VISIBLE);
    }

    @Override
    public void onListButtonClick(Object tag) {

    }

    @Override
    public void onItemUnselected() {
        // Hides the chart while nothing is selected; the next onItemSelect shows it again.
        allLearnedTermsStatistic.setVisibility(View.GONE);
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.MyProgressDevelopment;
    }
}
