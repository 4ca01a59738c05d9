/*
 * Quicklaunch controller for configuring shortcuts. Empty slots show a grey plus icon at their own
 * position. Tapping a valid entry records an analytics tap and opens ConfigureQuicklaunchActivity
 * for it. update re-runs the base fill from the database.
 */
package co.syvizo.m.bottombar.quicklaunch;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import co.syvizo.R;
import co.syvizo.m.addons.impl.lock.activities.ConfigureQuicklaunchActivity;
import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.analytics.events.addon.AddOnDetailsEventLSProAnalyticsEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bottombar.view.QuicklaunchOverlay;

public class QuicklaunchControllerLsAddOn extends QuicklaunchControllerBase implements IQuicklaunchSelectListener
{
    private static final LLog LOG = LLogImpl.getLogger(QuicklaunchControllerLsAddOn.class, true);
    
    public QuicklaunchControllerLsAddOn(Context context)
    {
        super(context);
    }

    @Override
    protected Quicklaunch getDefaultQuicklauncher(QuicklaunchPosition position)
    {
        // Unlike the base fallback, this entry keeps the slot's position. The plus drawable is
        // tinted by multiplying it with the medium grey color.
        Drawable addIcon = getContext().getResources().getDrawable(R.drawable.plus_circle_36dp);

        int color = getContext().getResources().getColor(R.color.grey_medium_v4);
        addIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));

        return new Quicklaunch(addIcon, position);
    }

    @Override
    public void onQuicklaunchSelection(Quicklaunch quicklaunch)
    {
        LOG.v(quicklaunch + " Chosen!");
        // A null or invalid selection only logs an error, because the settings screen is started
        // with a valid entry only.
        if (quicklaunch != null && quicklaunch.isValid())
        {
            AddOnDetailsEventLSProAnalyticsEvent
                    .get()
                    .addQuickLaunchTap();
            ConfigureQuicklaunchActivity.start(getContext(), quicklaunch);
        }
        else
        {
            LOG.e("Can't start settings activity, " + QuicklaunchPosition.UNKNOWN + " is no valid position!");
        }
    }

    @Override
    protected void onRegisterQuicklaunchOverlay(QuicklaunchOverlay quicklaunchOverlay)
    {
        // Turns on activation by tap for the overlay this controller was registered with.
        quicklaunchOverlay.setActivateOnTap(true);
    }

    /**
     * Reloads all positions and attaches them again. Before an overlay is registered it only logs
     * an error.
     */
    public void update()
    {
        addQuicklaunchesToOverlay();
    }


 
}
