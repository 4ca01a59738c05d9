/*
 * Shows accuracy statistics. onCreate inflates the layout, wires the toolbar and looks up the data
 * views, and every onResume starts a LoadAccuracy task. That task prepares the shared Accuracy
 * object on a background thread if it is not yet prepared, then attaches it on the UI thread to
 * the counts, correct-items and skip-count views. The Accuracy object lives as long as the
 * activity, so later resumes skip preparation and only re-attach the existing data.
 */
package co.syvizo.m.success.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.success.objects.Accuracy;
import co.syvizo.m.success.views.CorrectCountsLinearLayout;
import co.syvizo.m.success.views.CorrectItemsCardView;
import co.syvizo.m.success.views.FlowStatsCardViewB;
import co.syvizo.m.success.views.SkipCountLinearLayout;

public class A70_Accuracy extends UybActivity
{

    public A70_Accuracy() {
        super(null);
    }
    private static final LLog LOG = LLogImpl.getLogger(A70_Accuracy.class);

    private CorrectCountsLinearLayout counts;
    private CorrectItemsCardView correct;
    private SkipCountLinearLayout skips;
    private FlowStatsCardViewB tabGraph;

    /**
     * Created with the activity and shared by every LoadAccuracy run; once prepare() has run,
     * isPrepared() stops later runs from preparing it again.
     */
    private Accuracy accuracy = new Accuracy();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a70_accuracy_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.a70_actionBar);
        // Tapping anywhere on the toolbar acts like the back key, in addition to the home arrow
        // handled in onOptionsItemSelected.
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
        ab.setTitle(R.string.s651_statistics_accuracy);
        ab.setDisplayHomeAsUpEnabled(true);

        counts  = ViewGetterUtils.findView(this, R.id.a70_counts, CorrectCountsLinearLayout.class);
        correct = ViewGetterUtils.findView(this, R.id.a70_correct, CorrectItemsCardView.class);
        skips   = ViewGetterUtils.findView(this, R.id.a70_skips, SkipCountLinearLayout.class);

        tabGraph = ViewGetterUtils.findView(this, R.id.a70_flow_tabs, FlowStatsCardViewB.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A new task starts on every resume. tabGraph is hidden right away on the UI thread,
        // whenever the task finishes.
        new LoadAccuracy().execute();
        tabGraph.setVisibility(View.GONE);
    }

    public ProductViewTrackingInfo getProductViewTrackingInfo()
    {
        return new ProductViewTrackingInfo(ProductViewIdentifier.MyProgressAccuracy);
    }

    private class LoadAccuracy extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            // Runs off the UI thread, so prepare() does not block the screen; an already prepared
            // object is left as it is.
            if(accuracy != null && accuracy.isPrepared() == false)
            {
                LOG.d("Accuracy loaded asynchronously.");
                accuracy.prepare();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            // Runs on the UI thread after doInBackground. All three views get the same Accuracy
            // object, and nothing is attached if any reference is null.
            if(counts != null && correct != null && skips != null && accuracy != null)
            {
                counts.attachData(accuracy);
                correct.attachData(accuracy);
                skips.attachData(accuracy);
            }
        }
    }
}
