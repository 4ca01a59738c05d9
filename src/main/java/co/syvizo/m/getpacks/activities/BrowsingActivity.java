/*
 * Concrete browsing screen: it gives BrowsingActivityBase the activity_browsing layout and the
 * GPNodePage identifier, and answers the base's four abstract view getters by looking up ids in
 * that layout through ViewGetterUtils.findView. The base calls setContentView before it calls any
 * of these getters, and the lookups depend on that order.
 */
package co.syvizo.m.getpacks.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import co.syvizo.R;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.views.BrowsingSearchBar;
import co.syvizo.m.getpacks.views.GetPacksLoadingView;

public class BrowsingActivity extends BrowsingActivityBase {

    public BrowsingActivity() {
        super(ActivityIdentifier.GPNodePage, R.layout.activity_browsing);
    }

    @Override
    protected Toolbar getActionBarBrowsing() {
        // Each getter does a fresh lookup on every call, and the base calls getActionBarBrowsing
        // again each time it sets a title.
        return ViewGetterUtils.findView(this, R.id.activity_browsing_actionBar, Toolbar.class);
    }

    @Override
    protected GetPacksLoadingView getLoadingView() {
        return ViewGetterUtils.findView(this, R.id.activity_browsing_loadingView, GetPacksLoadingView.class);
    }

    @Override
    protected RecyclerView getPageRecyclerView() {
        return ViewGetterUtils.findView(this, R.id.activity_browsing_recyclerView, RecyclerView.class);
    }

    @Override
    protected BrowsingSearchBar getSearchBar() {
        return ViewGetterUtils.findView(this, R.id.activity_browsing_searchBar, BrowsingSearchBar.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //################################
    // Start / ReEntry
    //################################

    public static Intent createIntent(Context context) {
        // No Target extra is added, so the base class's getTarget finds none and falls back to the
        // root node.
        Intent intent = new Intent(context, BrowsingActivity.class);
        return intent;
    }


}
