/*
 * Shows learning-speed statistics. onCreate builds the toolbar and looks up the speed card, the
 * solve-time card and the graph tab. Every onResume hides the graph tab and starts
 * LoadLearningSpeed. That task prepares the activity-wide LearningSpeed object in the background
 * only if it is not prepared yet, then attaches the same object to both cards on the UI thread.
 */
package co.syvizo.m.success.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.success.objects.LearningSpeed;
import co.syvizo.m.success.views.FlowStatsCardViewB;
import co.syvizo.m.success.views.SolveTimeCardView;
import co.syvizo.m.success.views.SpeedCardView;

public class A72_LearningSpeed extends UybActivity
{
    private static final LLog LOG = LLogImpl.getLogger(A72_LearningSpeed.class);

    private FlowStatsCardViewB graphTab;
    private SpeedCardView speedCard;
    private SolveTimeCardView solveCard;

    /**
     * Kept for the activity's lifetime, so after the first prepare() later resumes reuse its data
     * without loading it again.
     */
    private LearningSpeed speed = new LearningSpeed();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a72_learning_speed);

        Toolbar toolbar = (Toolbar) findViewById(R.id.a72_actionBar);
        // Any tap on the toolbar goes back, just like the home arrow handled in
        // onOptionsItemSelected.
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
        ab.setTitle(R.string.s340_learning_speed);
        ab.setDisplayHomeAsUpEnabled(true);

        speedCard = ViewGetterUtils.findView(this, R.id.a72_speedCard, SpeedCardView.class);
        solveCard = ViewGetterUtils.findView(this, R.id.a72_solveCard, SolveTimeCardView.class);
        graphTab = ViewGetterUtils.findView(this, R.id.a72_v418_graph_tab, FlowStatsCardViewB.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Consumes the home arrow by going back and returns true, so the superclass never sees
            // it; other items fall through.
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
        // The graph tab is hidden before the task starts and stays hidden whatever the task later
        // attaches to the cards.
        graphTab.setVisibility(View.GONE);
        new LoadLearningSpeed().execute();
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier()
    {
        return new ProductViewTrackingInfo(ProductViewIdentifier.MyProgressLearningSpeed);
    }

    private class LoadLearningSpeed extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            // doInBackground runs off the UI thread; an object that is already prepared is left
            // untouched.
            if(speed != null && speed.isPrepared() == false)
            {
                LOG.d("LearningSpeed loaded asynchronously.");
                speed.prepare();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            // Called on the UI thread once loading finishes; neither card gets data if either card
            // or speed is null.
            if(speedCard != null && solveCard != null && speed != null)
            {
                speedCard.attachData(speed);
                solveCard.attachData(speed);
            }
        }
    }
}
