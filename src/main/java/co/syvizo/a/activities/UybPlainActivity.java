/*
 * Base for plain, non-AppCompat activities. It repeats UybActivity's start-up of crash reporting,
 * application setup and screen density, forwards create, resume, pause and stop to a lifecycle
 * group that subclasses extend through registerLifecycle, and logs each callback. Unlike
 * UybActivity it records no view analytics and also forwards onStop.
 */
package co.syvizo.a.activities;

import android.app.Activity;
import android.os.Bundle;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.Lifecycle;
import co.syvizo.m.constants.ConstantsHttp;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public abstract class UybPlainActivity extends Activity
{
    private static final LLog LOG = LLogImpl.getLogger(UybPlainActivity.class);

    /**
     * Combines the given activity-level group with this activity's own group through mergeInto.
     */
    protected void registerLifecycle(Lifecycle.ActivityGroup lifecycle)
    {
        this.lifecycle.mergeInto(lifecycle);
    }

    /**
     * A plain Group is first wrapped as an ActivityGroup so it can be merged the same way.
     */
    protected void registerLifecycle(Lifecycle.Group lifecycle)
    {
        this.lifecycle.mergeInto(Lifecycle.ActivityGroup.wrap(lifecycle));
    }


    private boolean handleBackPressed = true;
    private boolean finishOnPause = false;
    private Lifecycle.ActivityGroup lifecycle = Lifecycle.ActivityGroup.empty();

    public UybPlainActivity ignoreBackPressed()
    {
        LOG.v("ignoreBackPressed()");
        this.handleBackPressed = false;
        return this;
    }

    public UybPlainActivity finishOnPause()
    {
        LOG.v("finishOnPause()");

        this.finishOnPause = true;
        return this;
    }

    @Override
    public void onBackPressed()
    {
        // When back handling is off, the press is only logged and the activity stays open.
        if (this.handleBackPressed)
        {
            LOG.v("onBackPressed()");
            super.onBackPressed();
        }
        else
        {
            LOG.v("onBackPressed()");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LOG.v("onCreate()");
        Fabric.with(this, new Crashlytics());
        ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Foreground);

        lifecycle.onCreate(this);


        ConstantsHttp.updateDensity(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        LOG.v("onResume()");
        lifecycle.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        LOG.v("onPause()");
        lifecycle.onPause(this);

        // Checked after the group's onPause, so registered pause callbacks still run before finish
        // is requested.
        if (this.finishOnPause)
        {
            LLogImpl.getLogger(this.getClass()).i("finishOnPause == true");
            this.finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LOG.v("onStop()");
        lifecycle.onStop(this);
    }
}
