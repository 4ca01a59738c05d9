/*
 * Defines the home screen tabs as enum constants, each pairing a tag, the fragment class to
 * create, and the tab's icon and color data. Declaration order fixes the page and tab order,
 * because the pager adapter indexes values().
 */
package co.syvizo.m.home.adapters;

import android.support.v4.app.Fragment;

import co.syvizo.R;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.boarding.bubbles.fragments.BubblesStartStudyWelcomeFragment;
import co.syvizo.m.home.fragments.AddOnsFragment;
import co.syvizo.m.home.fragments.SuccessFragment;
import co.syvizo.m.home.fragments.WelcomeFragment;
import co.syvizo.m.misc.FragmentCreator;
import co.syvizo.m.ui.tablayout.SemperTabBase;
import co.syvizo.m.ui.tablayout.data.SemperTabAddon;
import co.syvizo.m.ui.tablayout.data.SemperTabNormal;

public enum WelcomeFragments implements FragmentCreator {

    HOME("sections", WelcomeFragment.class, new SemperTabNormal(R.drawable.i334_home_tab_icon_24dp, R.color.pink_v4)),
    STATISTIC("statistics", SuccessFragment.class, new SemperTabNormal(R.drawable.head_with_brain_24dp, R.color.teal_v4)),
    ADD_ON("add_ons", AddOnsFragment.class, new SemperTabAddon(R.drawable.puzzle_piece_24dp, R.color.yellow_v4));

    private Class<? extends Fragment> fragment;
    public String tag;
    public final SemperTabBase semperTab;

    WelcomeFragments(String tag, Class<? extends Fragment> fragment, SemperTabBase semperTab) {
        this.tag = tag;
        this.fragment = fragment;
        this.semperTab = semperTab;
    }


    private boolean isBubbles() {
        return (BubblesPreferences.getCurrentStep() == BubblesStep.START_STUDY);
    }

    /**
     * Creates a new fragment on every call through the class's no-argument constructor, which is
     * why the reflection exceptions are declared. HOME is replaced by the start-study welcome
     * fragment while the bubbles onboarding step is START_STUDY. The step is read again on each
     * call, so the result follows the current preference.
     */
    @Override
    public Fragment getFragment() throws IllegalAccessException, InstantiationException {
        if (this == HOME && isBubbles()) {
            return BubblesStartStudyWelcomeFragment.class.newInstance();
        }

        return fragment.newInstance();
    }

}
