/*
 * Pager adapter whose only page is a new leaderboard home fragment, added by initFragments when
 * the constructor runs.
 */
package co.syvizo.view.vocabulary.home;

import android.support.v4.app.FragmentManager;

import co.syvizo.view.CustomFragmentPagerAdapter;
import co.syvizo.view.CustomViewPager;

public class VocabularyWelcomePageAdapter extends CustomFragmentPagerAdapter {

    public VocabularyWelcomePageAdapter(FragmentManager fm, CustomViewPager parentPager) {
        super(fm);
        initFragments();
    }

    @Override
    public void initFragments() {
        this.getFragmentList().add(new VocabularyWelcomeHomePageFragment());
    }

}
