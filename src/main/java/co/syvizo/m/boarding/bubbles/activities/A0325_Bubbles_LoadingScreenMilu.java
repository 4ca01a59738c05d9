/*
 * Launches the first app of the active loading-screen variant as bubbles step 08. Before
 * super.onCreate it swaps in the step-08 intent, initialises the application as a foreground call
 * and records the step, so this state is in place while the loading-screen superclass is created;
 * afterwards it takes element 0 of the variant's UI elements and hands it to startApplication.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.os.Bundle;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.alg.activities.A9020_LoadingScreenActivity;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariant;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferenceWrapper;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;

public class A0325_Bubbles_LoadingScreenMilu extends A9020_LoadingScreenActivity
{
    private static final LLog LOG = LLogImpl.getLogger(A0325_Bubbles_LoadingScreenMilu.class);
    private static final BubblesStep BUBBLES_STEP_08 = BubblesStep.STEP_08_BUBBLES_LOADING_SCREEN;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Replaces the launching intent before super.onCreate so any getIntent() call in the
        // superclass sees the step intent.
        this.setIntent(BUBBLES_STEP_08.toIntent(this));

        ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Foreground);
        BubblesPreferenceWrapper.setCurrent(this, BUBBLES_STEP_08);

        super.onCreate(savedInstanceState);
        LoadingScreenVariant loadingScreenVariant = LoadingScreenVariantFactory.getInstance(this).getActiveVariant();

        LoadingScreenUiDisplayable selectedApp =
                loadingScreenVariant.getElementsForUi().get(0);

        loadingScreenVariant.startApplication(selectedApp);

        LOG.i("onCreate()");
    }
}
