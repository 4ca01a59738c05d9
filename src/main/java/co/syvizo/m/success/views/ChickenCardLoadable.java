/*
 * Lazy-loading card that picks the user's favourite time of day in fetchData and shows its title,
 * description and image in createView. fetchData builds the about-you data, passes its all-time
 * over-day values to FavTimeOfDayController and keeps the resulting choice. createView reads that
 * choice, so it must come after fetchData. The card is set to GONE unless the learned-terms check
 * passes or the statistics dev switch forces it.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.success.AboutYouDataCreator;
import co.syvizo.m.success.favouriteTime.FavTimeOfDayController;
import co.syvizo.m.success.favouriteTime.VocabularyFavouriteTimeOfDay;

/**
 * Contains the fav time card view
 */
public class ChickenCardLoadable implements LazyViewLoader.ILoadable {

    private VocabularyFavouriteTimeOfDay favTime;
    private boolean hasLearnedTerms = false;

    @Override
    public void fetchData(Context appContext) {
        AboutYouDataCreator creator = new AboutYouDataCreator();
        // Only the all-over-day-for-all-time values from the about-you arguments feed the choice.
        FavTimeOfDayController favTimeController = new FavTimeOfDayController(creator.getAboutYouFragmentArguments().getAllOverDayForAllTime());
        this.favTime = favTimeController.getFavouriteTime();
        this.hasLearnedTerms = hasLearnedTerms() || DevSwitches.SUCCESS.isForceStatistics();
    }

    /**
     * Same check as in the accuracy card: at least one element with proficiency 8 or more, and
     * more than 50 solved puzzle vocabulary rounds.
     */
    private boolean hasLearnedTerms() {
        return VocabularyKnowledgeDao.countElementsWithProficiencyAtLeastAt(8)
                > 0
                && RoundDao.countSolvedFor(DaoManager.getPuzzleVocabularyRoundDao()
                .queryBuilder()) > 50;
    }

    @Override
    public View createView(ViewGroup parent) {
        Context appContext = parent.getContext().getApplicationContext();
        FlowStatsCardView flowStatsCardView = (FlowStatsCardView) LayoutInflater
                .from(appContext)
                .inflate(R.layout.v407_flow_card, parent, false);
        // The favourite time supplies resource ids rather than text, and the card resolves them
        // itself.
        flowStatsCardView.attach(favTime.getTitleResId(), favTime.getDescriptionResId(), favTime.getImageResId());
        if (!hasLearnedTerms) {
            flowStatsCardView.setVisibility(View.GONE);
        }
        return flowStatsCardView;
    }
}
