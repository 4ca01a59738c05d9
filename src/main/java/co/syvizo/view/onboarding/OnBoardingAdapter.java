/*
 * Builds the onboarding pager's page list. The caller supplies the section group and node
 * fragments, this class creates the other two, and all four go into the list that the parent
 * adapter keeps.
 */
package co.syvizo.view.onboarding;

import android.support.v4.app.FragmentManager;

import co.syvizo.view.CustomFragmentPagerAdapter;
import co.syvizo.view.InterceptingFragment;

import java.util.List;

public class OnBoardingAdapter extends CustomFragmentPagerAdapter {

    private OnBoardingSectionGroupFragment onBoardingSectionGroupFragment;
    private OnBoardingSectionNodeFragment onBoardingSectionNodeFragment;

    public OnBoardingAdapter(FragmentManager fm, OnBoardingSectionGroupFragment onBoardingSectionGroupFragment, OnBoardingSectionNodeFragment onBoardingSectionNodeFragment) {
        super(fm);

        this.onBoardingSectionGroupFragment = onBoardingSectionGroupFragment;
        this.onBoardingSectionNodeFragment = onBoardingSectionNodeFragment;

        // The two fields are assigned before this call because initFragments reads them; it
        // appends the category, languages, group and node pages in that order.
        initFragments();
    }

    @Override
    public void initFragments() {
        List<InterceptingFragment> fragments = getFragmentList();

        fragments.add(new OnBoardingCategoryFragment());
        fragments.add(new OnBoardingLanguagesFragment());
        fragments.add(onBoardingSectionGroupFragment);
        fragments.add(onBoardingSectionNodeFragment);
    }
}
