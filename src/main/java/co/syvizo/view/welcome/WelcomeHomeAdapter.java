/*
 * Builds the two pages of the welcome pager, vocabulary first at position 0 and math second, each
 * paired with a title read from the application's string resources. The constructor fills the page
 * list straight after the superclass is set up, and the math page casts its host activity to the
 * nested callback interface.
 */
package co.syvizo.view.welcome;

import android.support.v4.app.FragmentManager;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.view.CustomFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomeHomeAdapter extends CustomFragmentPagerAdapter {


    //region Interface
    public interface OnWelcomeHomeAction {
        public void onFacebookRequest(boolean needRegistration);

        /**
         *
         * @return position
         */
        public int getCurrentSelectedFragment();
    }
    //endregion

    public WelcomeHomeAdapter(FragmentManager fm) {
        super(fm);
        initFragments();
    }

    @Override
    public void initFragments() {
        List<FragmentHolder> fragmentHolders = new ArrayList<FragmentHolder>();
        // The vocabulary title is upper-cased here, while the math title is used exactly as
        // stored.
        fragmentHolders.add(new FragmentHolder(getString(R.string.pref_title_enable_vocabulary).toUpperCase(),
                new WelcomeHomeVocabularyFragment()));
        fragmentHolders.add(new FragmentHolder(getString(R.string.math),
                new WelcomeHomeMathFragment()));

        super.fillFragmentListWithTitle(fragmentHolders);
    }

    private String getString(int resId) {
        return UYBApplication.get().getString(resId);
    }
}
