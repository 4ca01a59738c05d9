/*
 * Gives the statistics pager four tabs in a fixed order: medals, about you, statistics and words.
 * Each tab is titled with its string resource in upper case.
 */
package co.syvizo.view.vocabulary.statistics;

import android.support.v4.app.FragmentManager;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.view.CustomFragmentPagerAdapter;

import java.util.LinkedList;
import java.util.List;

public class VocabularyStatisticsAdapter extends CustomFragmentPagerAdapter {

    public VocabularyStatisticsAdapter(FragmentManager vocabularyMain) {
        super(vocabularyMain);
        initFragments();
    }

    /**
     * Declare fragments to be shown in ViewPager.
     */
    @Override
    public void initFragments() {
        // The order in which holders are added here sets the order of the tabs.
        List<FragmentHolder> fragmentHolders = new LinkedList<>();
        fragmentHolders.add(new FragmentHolder(this.getString(R.string.medals).toUpperCase(),
                new VocabularyStatisticsMedalsFragment()));
        fragmentHolders.add(new FragmentHolder(this.getString(R.string.about_you).toUpperCase(),
                new VocabularyStatisticsAboutYouFragment()));
        fragmentHolders.add(new FragmentHolder(this.getString(R.string.statistics).toUpperCase(),
                new VocabularyStatisticsStartFragment()));
        fragmentHolders.add(new FragmentHolder(this.getString(R.string.words).toUpperCase(),
                new VocabularyStatisticsWordlistFragment()));

        this.fillFragmentListWithTitle(fragmentHolders);
    }

    /**
     * Resolves the string through the application instance, so titles can be built in the
     * constructor without any activity context.
     */
    private String getString(int resId) {
        return UYBApplication.get().getString(resId);
    }
}
