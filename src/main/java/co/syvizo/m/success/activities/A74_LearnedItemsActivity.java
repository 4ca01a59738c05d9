/*
 * Shows the learned-items screen. onCreate sets the layout and makes both the toolbar and its home
 * arrow return to the previous screen, while getProductViewTrackingInfo reports the ItemList view
 * identifier.
 */
package co.syvizo.m.success.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;

public class A74_LearnedItemsActivity extends UybActivity
{

    public A74_LearnedItemsActivity() {
        super(null);
    }
    private static final LLog LOG = LLogImpl.getLogger(A74_LearnedItemsActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a74_learned_items);

        Toolbar toolbar = (Toolbar) findViewById(R.id.a74_actionBar);
        // A tap on any part of the toolbar calls onBackPressed, the same as the home arrow.
        toolbar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        this.setSupportActionBar(toolbar);
        ActionBar ab = this.getSupportActionBar();
        ab.setTitle(R.string.s343_learned_items);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The home arrow is consumed here by going back; any other item is passed to the
            // superclass.
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public ProductViewTrackingInfo getProductViewTrackingInfo()
    {
        // A new tracking info object tagged with the ItemList identifier is built on every call.
        return new ProductViewTrackingInfo(ProductViewIdentifier.ItemList);
    }
}
