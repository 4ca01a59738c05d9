/*
 * Android screen that shows a toolbar with back navigation above a description text view, and
 * reports no product view for tracking. The layout is inflated before any view lookup, and the
 * toolbar is installed as the support action bar before its title and up arrow are set. Tapping
 * the toolbar itself or its home/up item both end in onBackPressed, so the two exits behave the
 * same.
 */
package co.syvizo.modules.abtests.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.util.ViewGetterUtils;

public class A94_ExperimentTesting extends UybActivity {

    public A94_ExperimentTesting() {
        super(null);
    }
    private static final LLog LOG = LLogImpl.getLogger(A94_ExperimentTesting.class);

    private TextView experimentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.i("onCreate of " + getClass().getSimpleName());
        setContentView(R.layout.a94_experiment_testing);
        Toolbar bar = (Toolbar) findViewById(R.id.a94_actionBar);
        // A tap anywhere on the toolbar, not only on the up arrow, goes back.
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must run before getSupportActionBar, which otherwise has no toolbar to return and the
        // title and up-arrow calls below would act on null.
        setSupportActionBar(bar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Experiment tests");
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Looked up from the layout just inflated, so the layout must contain a TextView with this
        // id.
        this.experimentInfo = ViewGetterUtils.findView(this, R.id.a94_desc, TextView.class);

        LOG.v("UI init done");
        LOG.v("onCreate done");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // android.R.id.home is the up arrow enabled above; every other item falls through to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    public ProductViewIdentifier getProductViewIdentifier() {
        // NONE keeps this screen out of product-view tracking.
        return ProductViewIdentifier.NONE;
    }
}
