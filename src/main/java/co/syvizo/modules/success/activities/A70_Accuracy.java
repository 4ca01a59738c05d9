/*
 * Shows the accuracy statistics screen by filling three cards (counts, correct answers, skips)
 * from one shared Accuracy object. Each time the screen resumes, the LoadAccuracy task prepares
 * that object on a background thread if needed, then attaches it to the cards on the UI thread.
 * Tapping the toolbar and choosing the home item both return to the previous screen. The flow-tabs
 * view is hidden on every resume.
 */
package co.syvizo.modules.success.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.success.objects.Accuracy;
import co.syvizo.modules.success.view.V413_Correct;
import co.syvizo.modules.success.view.V414_Counts;
import co.syvizo.modules.success.view.V415_Skips;
import co.syvizo.modules.success.views.V418_FlowTabs;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class A70_Accuracy extends UybActivity {

    private static final LLog LOG = LLog.getLogger(A70_Accuracy.class);

    /**
     * Created once per activity instance and shared by the loader and all three cards; after the
     * first prepare, later resumes reuse the already prepared data and only re-attach it.
     */
    private Accuracy accuracy = new Accuracy();

    private V414_Counts counts;
    private V413_Correct correct;
    private V415_Skips skips;
    private V418_FlowTabs tabGraph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewEvent.logOnCreate(this);
        this.setContentView(R.layout.a70_accuracy_view);


        Toolbar toolbar = (Toolbar) this.findViewById(R.id.a70_actionBar);
        // A tap anywhere on the toolbar, not only on the up arrow, runs the inherited back
        // handling.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A70_Accuracy.super.onBackPressed();
            }
        });
        this.setSupportActionBar(toolbar);

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setTitle(R.string.s651_statistics_accuracy);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // These view fields are read later by LoadAccuracy.onPostExecute, so they must be assigned
        // here before onResume starts the task.
        counts = ViewGetterUtils.findView(this, R.id.a70_counts, V414_Counts.class);
        correct = ViewGetterUtils.findView(this, R.id.a70_correct, V413_Correct.class);
        skips = ViewGetterUtils.findView(this, R.id.a70_skips, V415_Skips.class);
        tabGraph = ViewGetterUtils.findView(this, R.id.a70_flow_tabs, V418_FlowTabs.class);

    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.MyProgressAccuracy;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new task is started on every resume, so coming back to this screen attaches the data
        // to the cards again.
        new LoadAccuracy().execute();

        tabGraph.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home id is the up arrow enabled in onCreate; returning true marks the event as
            // handled.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class LoadAccuracy extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // prepare only runs when the object is not yet prepared, so on later resumes this
            // background step does nothing.
            if (accuracy != null && !accuracy.isPrepared()) {
                LOG.d("Accuracy loaded asynchronously.");
                accuracy.prepare();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Runs on the UI thread, where views may be changed; if any one card is missing, none
            // of the three receive data.
            if (counts != null && correct != null && skips != null && accuracy != null) {
                counts.attachData(accuracy);
                correct.attachData(accuracy);
                skips.attachData(accuracy);
            }

        }
    }
}
