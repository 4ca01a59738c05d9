/*
 * Abstract base for app screens. On create it runs app initialisation and updates the stored
 * density. On resume and pause it records the start and end of a view, unless a subclass overrides
 * hasCustomTracking to return true.
 */
package co.syvizo.modules.support.activities;

import android.os.Bundle;

import co.syvizo.constants.ConstantsHttp;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.support.application.ApplicationInitHelper;

public abstract class UybActivity extends TapJoySupportingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationInitHelper.onCreate(this, ApplicationInitHelper.CallOrigin.Foreground);
        ConstantsHttp.updateDensity(this);
    }

    /**
     * Each subclass names the view that ViewEvent start and end tracking reports.
     */
    public abstract ProductViewIdentifier getTrackingIdentifier();

    protected boolean hasCustomTracking() {
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Tracking Lifecycle Methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before view tracking starts.
        ApplicationInitHelper.markActivityThread();
        if(!hasCustomTracking()) {
            ViewEvent.trackViewStart(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same check as onResume, so each tracked view start is matched by a view end.
        if(!hasCustomTracking()) {
            ViewEvent.trackViewEnd(this);
        }
    }

}
