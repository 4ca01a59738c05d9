/*
 * Builds a three-page pager adapter for choosing a vocabulary course. The constructor stores the
 * course-selection fragment it is given and then fills the page list. Page 0 is a new languages
 * fragment, page 1 is the passed-in selection fragment and page 2 is a new word-list fragment.
 */
package co.syvizo.view.vocabulary.courses;

import android.support.v4.app.FragmentManager;

import co.syvizo.view.CustomFragmentPagerAdapter;
import co.syvizo.view.InterceptingFragment;
import co.syvizo.view.onboarding.OnBoardingLanguagesFragment;

import java.util.List;

public class VocabularyCourseAdapter extends CustomFragmentPagerAdapter {

    private VocabularyCourseSelectionFragment vocabularyCourseFragment;

    public VocabularyCourseAdapter(FragmentManager fm, VocabularyCourseSelectionFragment vocabularyCourseFragment) {
        super(fm);
        this.vocabularyCourseFragment = vocabularyCourseFragment;

        // This must run after the field is assigned, because initFragments adds
        // vocabularyCourseFragment. Calling it first would put null at page 1.
        initFragments();
    }

    @Override
    public void initFragments() {
        // Pages are appended in this order, so list index equals page position.
        List<InterceptingFragment> fragmentList = this.getFragmentList();
        fragmentList.add(new OnBoardingLanguagesFragment());
        fragmentList.add(vocabularyCourseFragment);
        fragmentList.add(new VocabularyCourseWordlistFragment());

    }
}
