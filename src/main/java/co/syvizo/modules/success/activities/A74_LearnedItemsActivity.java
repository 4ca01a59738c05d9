/*
 * Shows the learned-items screen, whose content comes only from its layout. The activity sets the
 * toolbar as the action bar with a title and an up arrow, sends both a toolbar tap and the home
 * item back to the previous screen, and reports the ItemList identifier for view tracking.
 */
package co.syvizo.modules.success.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.activities.UybActivity;

public class A74_LearnedItemsActivity extends UybActivity {
    private static final LLog LOG = LLog.getLogger(A74_LearnedItemsActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewEvent.logOnCreate(this);
        this.setContentView(R.layout.a74_learned_items);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.a74_actionBar);
        // A tap anywhere on the toolbar triggers the inherited back handling, the same as the up
        // arrow.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A74_LearnedItemsActivity.super.onBackPressed();
            }
        });
        this.setSupportActionBar(toolbar);

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setTitle(R.string.s343_learned_items);
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as the home id; returning true stops
            // further handling.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The identifier reported for this screen is ItemList.
     */
    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.ItemList;
    }
}
