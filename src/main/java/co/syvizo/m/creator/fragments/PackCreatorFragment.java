/*
 * Lists the pack creator's two pages in order. Each entry pairs a title string resource with the
 * fragment class that shows that page.
 */
package co.syvizo.m.creator.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.misc.TitledFragment;

/**
 * UI for creating a pack.
 */
public enum PackCreatorFragment implements TitledFragment {
    PackDetails(R.string.pack_creator_f1_title, PackCreatorDetailsFragment.class),
    VocabularyItems(R.string.pack_creator_f2_title, PackCreatorVocabularyItemFragment.class);


    private final Class<? extends Fragment> fragmentClass;
    private final int titleResId;

    PackCreatorFragment(int titleResId, Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
        this.titleResId = titleResId;
    }

    /**
     * Creates a new instance through the no-argument constructor on each call. On
     * InstantiationException or IllegalAccessException the error is reported and null is returned,
     * so callers must handle null.
     */
    @Override
    public Fragment getFragment() {
        Fragment fragment = null;
        try {
            fragment = fragmentClass.newInstance();
        } catch (InstantiationException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (IllegalAccessException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(titleResId);
    }
}
