/*
 * Base activity for the app's screens. onCreate starts crash reporting, runs the foreground
 * application setup and notifies the lifecycle group; resume and pause forward to that group and
 * record view start and end for analytics when the subclass's tracking identifier allows it. Two
 * fluent switches change the defaults: one makes back presses, including the action-bar home
 * button, do nothing, and one finishes the activity whenever it pauses.
 */
package co.syvizo.a.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.alg.Lifecycle;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.constants.ConstantsHttp;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public abstract class UybActivity extends AppCompatActivity
{

    private boolean handleBackPressed = true;
    private boolean finishOnPause = false;
    private Lifecycle.ActivityGroup lifecycle = Lifecycle.ActivityGroup.empty();

    /**
     * Consulted in onResume, onPause and onNewIntent; a null return would throw a
     * NullPointerException in each of them.
     */
    public abstract ProductViewTrackingInfo getTrackingIdentifier();

    public UybActivity ignoreBackPressed()
    {
        this.handleBackPressed = false;
        return this;
    }

    public UybActivity finishOnPause()
    {
        this.finishOnPause = true;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Crash reporting starts before any application setup runs; updateDensity comes last,
        // after the lifecycle group's onCreate.
        Fabric.with(this, new Crashlytics());
        ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Foreground);

        lifecycle.onCreate(this);


        ConstantsHttp.updateDensity(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        lifecycle.onResume(this);


        // Start and end are recorded under the same check in onResume and onPause, so a tracked
        // screen gets a matching end for each start as long as the identifier's answer does not
        // change.
        if (getTrackingIdentifier().shouldGetTracked())
        {
            ViewAnalyticsEvent.get().trackViewStart(this);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        lifecycle.onPause(this);


        if (getTrackingIdentifier().shouldGetTracked())
        {
            ViewAnalyticsEvent.get().trackViewEnd(this);
        }

        // Runs after the super call and after the view end is recorded, so tracking is closed
        // before finish is requested.
        if (this.finishOnPause)
        {
            LLogImpl.getLogger(this.getClass()).i("finishOnPause == true");
            this.finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        if (this.handleBackPressed)
        {
            super.onBackPressed();
        }
    }

    //
    // Click Event on action bar button
    //
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        int id = menuItem.getItemId();
        boolean returnValue = false;

        switch (id)
        {
            // The action-bar home button goes through onBackPressed, so ignoreBackPressed disables
            // it too.
            case android.R.id.home:
                this.onBackPressed();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(menuItem);
        }

        return returnValue;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        if (this.getTrackingIdentifier().shouldGetTracked())
        {
            ViewAnalyticsEvent.get().trackViewStart(this, ViewAnalyticsEvent.ConsistancyFlag.NoWarnings);
        }
    }
}
