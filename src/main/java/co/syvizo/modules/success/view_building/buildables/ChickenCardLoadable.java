/*
 * Works out the user's favourite time of day from all-time activity-over-the-day data and builds a
 * card showing that time's title, description and image, hidden until enough vocabulary practice
 * exists. fetchData fills both fields during LazyViewLoader's background step and createView reads
 * them on the UI thread, so createView needs fetchData to have run first because it dereferences
 * favTime.
 */
package co.syvizo.modules.success.view_building.buildables;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.database.dao.PuzzleVocabularyRoundDao;
import co.syvizo.database.dao.VocabularyKnowledgeDao;
import co.syvizo.modules.statistics.AboutYouDataCreator;
import co.syvizo.modules.statistics.vocabulary.favouriteTime.FavTimeOfDayController;
import co.syvizo.modules.statistics.vocabulary.favouriteTime.VocabularyFavouriteTimeOfDay;
import co.syvizo.modules.success.view.V407_FlowCard;

public class ChickenCardLoadable implements LazyViewLoader.ILoadable {

    private boolean hasLearnedTerms = false;
    /**
     * Null until fetchData sets it from the controller.
     */
    private VocabularyFavouriteTimeOfDay favTime;

    @Override
    public void fetchData(Context c) {
        FavTimeOfDayController controller = new FavTimeOfDayController(new AboutYouDataCreator()
                .getAboutYouFragmentArguments().getAllOverDayForAllTime());
        favTime = controller.getFavouriteTime();

        // The same threshold as the other cards: a term at proficiency 8 or higher and more than
        // 50 solved vocabulary rounds.
        hasLearnedTerms =
                VocabularyKnowledgeDao.countElementsWithProficiencyAtLeastAt(8) > 0
                        && PuzzleVocabularyRoundDao.countCorrectSolved() + PuzzleVocabularyRoundDao.countIncorrectSolved() > 50;
    }

    @Override
    public View createView(ViewGroup parent) {
        Context c = parent.getContext().getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(c);
        V407_FlowCard flowCard = (V407_FlowCard) inflater.inflate(R.layout.v407_flow_card, parent, false);
        flowCard.attach(
                favTime.getTitleResId(),
                favTime.getDescriptionResId(),
                favTime.getImageResId()
                );

        // The card is still returned when hidden, so LazyViewLoader swaps the progress bar for an
        // invisible view instead of leaving the bar showing.
        if (!hasLearnedTerms) {
            flowCard.setVisibility(View.GONE);
        }

        return flowCard;
    }
}
