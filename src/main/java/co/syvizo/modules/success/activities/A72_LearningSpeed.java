/*
 * Shows the learning speed screen by filling a speed card and a solve-time card from one shared
 * LearningSpeed object. On each resume the flow-tabs view is hidden first, then LoadLearningSpeed
 * prepares the object on a background thread if it is not prepared yet and attaches it to both
 * cards on the UI thread. A toolbar tap or the home item returns to the previous screen.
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
import co.syvizo.modules.success.objects.LearningSpeed;
import co.syvizo.modules.success.view.V404_SolveTimeCard;
import co.syvizo.modules.success.view.V405_Speed;
import co.syvizo.modules.success.views.V418_FlowTabs;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class A72_LearningSpeed extends UybActivity {
    private static final LLog LOG = LLog.getLogger(A72_LearningSpeed.class);

    /**
     * Created once per activity instance; because prepare runs only while it is unprepared, later
     * resumes reuse the same computed data.
     */
    private LearningSpeed speed = new LearningSpeed();

    private V405_Speed speedCard;
    private V404_SolveTimeCard solveCard;

    private V418_FlowTabs graphTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewEvent.logOnCreate(this);
        this.setContentView(R.layout.a72_learning_speed);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.a72_actionBar);
        // A tap anywhere on the toolbar acts as back by calling the inherited onBackPressed.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A72_LearningSpeed.super.onBackPressed();
            }
        });
        this.setSupportActionBar(toolbar);

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setTitle(R.string.s340_learning_speed);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Both card fields must be set here, because the loader reads them once the background
        // work has finished.
        speedCard = ViewGetterUtils.findView(this, R.id.a72_speedCard, V405_Speed.class);
        solveCard = ViewGetterUtils.findView(this, R.id.a72_solveCard, V404_SolveTimeCard.class);
        graphTab = ViewGetterUtils.findView(this, R.id.a72_v418_graph_tab, V418_FlowTabs.class);

    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.MyProgressLearningSpeed;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The graph tab is hidden before the load starts and stays hidden whatever the load
        // returns.
        graphTab.setVisibility(View.GONE);
        new LoadLearningSpeed().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as the home id and is handled in the same
            // way as a toolbar tap.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class LoadLearningSpeed extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            // The background step skips prepare when the data is already prepared, for example on
            // a second resume.
            if (speed != null && !speed.isPrepared()) {
                LOG.d("LearningSpeed loaded asynchronously.");
                speed.prepare();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Both cards are filled together on the UI thread, or neither is if one of them is
            // missing.
            if (speedCard != null && solveCard != null && speed != null) {
                speedCard.attachData(speed);
                solveCard.attachData(speed);
            }

        }
    }
}
