/*
 * Quicklaunch controller for the main view. It uses the launching intent's QuicklaunchConfig to
 * decide whether the overlay is shown, and when it is, wires the overlay, dimmer and advice text
 * view from a MainViewHolder. Selecting a quicklaunch records an analytics event and then executes
 * it.
 */
package co.syvizo.alg.bottombar.quicklaunch;

import android.content.Intent;
import android.view.View;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.misc.QuicklaunchConfig;
import co.syvizo.alg.view.MainViewHolder;
import co.syvizo.m.addons.impl.lsext.data.Quicklaunch;
import co.syvizo.m.analytics.events.puzzle.LockscreenAnalyticsEvent;

public class QuicklaunchControllerMilu extends QuicklaunchControllerBase
{
    private final static LLog LOG = LLogImpl.getLogger(QuicklaunchControllerMilu.class);

    /**
     * The only way to build this controller; all setup happens in the constructor.
     */
    public static QuicklaunchControllerMilu createFor(MainViewHolder mainViewHolder, Intent intent)
    {
        return new QuicklaunchControllerMilu(mainViewHolder, intent);
    }

    private QuicklaunchControllerMilu(MainViewHolder mainViewHolder, Intent intent)
    {
        super(mainViewHolder.context);

        QuicklaunchConfig config = QuicklaunchConfig.extractFrom(intent);
        LOG.d("QuicklaunchConfig == " + config);

        // The overlay must be registered before the dimmer listener, because
        // registerDimmerListener passes the listener straight to the overlay.
        if(config.isVisible)
        {
            mainViewHolder.quicklaunchOverlay.setVisibility(View.VISIBLE);
            registerQuicklaunchOverlay(mainViewHolder.quicklaunchOverlay);
            registerDimmerListener(mainViewHolder.dimmerView);
            registerAdviceTextView(mainViewHolder.adviceTextView);



        }
        else
        {
            // When the overlay is hidden nothing is registered, so the controller holds no
            // overlay.
            mainViewHolder.quicklaunchOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onQuicklaunchSelection(Quicklaunch quicklaunchUiData)
    {
        LOG.v("onQuicklaunchSelection( " + quicklaunchUiData + " )");
        // A null selection is reported as an IllegalArgumentException instead of being executed.
        if(quicklaunchUiData == null)
        {
            ExceptionHandler.logAndSendException(
                    new IllegalArgumentException("onQuicklaunchSelection( NULL )"));
        }
        else
        {
            // The analytics event is recorded before the quicklaunch runs.
            LockscreenAnalyticsEvent.create().executeQuicklaunch(quicklaunchUiData);
            quicklaunchUiData.execute();
        }
    }
}
