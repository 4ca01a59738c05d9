/*
 * Base for pack creator controllers. The constructor gets the details and vocabulary-items
 * fragments from the PackCreatorFragment entries PackDetails and VocabularyItems and adds them in
 * that order. getFragments returns that same list object. Subclasses implement load, the title,
 * description and language setters, and store. setCanStore is passed straight to the
 * vocabulary-items fragment, and the held Context backs getString for resource lookups.
 */
package co.syvizo.m.creator;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import co.syvizo.m.creator.fragments.PackCreatorDetailsFragment;
import co.syvizo.m.creator.fragments.PackCreatorFragment;
import co.syvizo.m.creator.fragments.PackCreatorVocabularyItemFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class PAckCreatorControllerBase implements PAckCreatorController {

    protected final PackCreatorDetailsFragment packDetails;
    protected final PackCreatorVocabularyItemFragment vocabularyItemsFragment;
    private final Context context;

    private List<Fragment> fragments = new ArrayList<>();

    public PAckCreatorControllerBase(Context context) {
        this.context = context;
        this.packDetails = (PackCreatorDetailsFragment) PackCreatorFragment.PackDetails.getFragment();
        this.vocabularyItemsFragment = (PackCreatorVocabularyItemFragment) PackCreatorFragment.VocabularyItems.getFragment();
        // Insertion order fixes index 0 as the details page and index 1 as the vocabulary items.
        fragments.add(packDetails);
        fragments.add(vocabularyItemsFragment);
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }

    protected String getString(@StringRes int resId) {
        return context.getString(resId);
    }

    @Override
    public void setCanStore(boolean canStore) {
        vocabularyItemsFragment.setCanStore(canStore);
    }



}
