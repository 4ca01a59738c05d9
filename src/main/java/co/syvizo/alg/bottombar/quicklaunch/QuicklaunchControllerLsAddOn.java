/*
 * Quicklaunch controller whose overlay activates on tap, and whose selections record an analytics
 * event and then open the screen for choosing the app at that position. Empty positions show a
 * grey plus icon.
 */
package co.syvizo.alg.bottombar.quicklaunch;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A45_EditChooseQuicklaunchIntent;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.bottombar.view.QuicklaunchOverlay;
import co.syvizo.m.addons.impl.lsext.data.Quicklaunch;
import co.syvizo.m.analytics.events.addon.AddOnDetailsLSProAnalyticsEvent;

/**
 * Manages the Quicklaunch Views and the Quicklaunchers themselves.
 *
 */
public class QuicklaunchControllerLsAddOn extends QuicklaunchControllerBase implements IQuicklaunchSelectListener
{
    private final static LLog LOG = LLogImpl.getLogger(QuicklaunchControllerLsAddOn.class);

    public QuicklaunchControllerLsAddOn(Context context)
    {
        super(context);
    }

    @Override
    protected void onRegisterQuicklaunchOverlay(QuicklaunchOverlay quicklaunchOverlay) {
        quicklaunchOverlay.setActivateOnTap(true);
    }

    /**
     * {@inheritDoc}
     *
     * @param quicklaunchPosition
     *      QuicklaunchPosition for which a default Quicklaunch is needed
     * @return
     *      Default Quicklaunch for QuicklaunchPosition
     */
    @Override
    protected Quicklaunch getDefaultQuicklauncher(QuicklaunchPosition quicklaunchPosition)
    {
        // Empty slots get a plus-circle drawable multiplied with medium grey and bound to the
        // requested position, so a tap can open the chooser for that slot.
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.i247_plus_circle_36dp);
        int colorFilterColor = getContext().getResources().getColor(R.color.grey_medium_v4);
        drawable.setColorFilter(new PorterDuffColorFilter(colorFilterColor, PorterDuff.Mode.MULTIPLY));

        Quicklaunch dummyPluseIcon = new Quicklaunch(drawable, quicklaunchPosition);
        return dummyPluseIcon;
    }

    /**
     * {@inheritDoc}
     *
     * @param quicklaunch
     *      Selected quicklaunch
     */
    @Override
    public void onQuicklaunchSelection(Quicklaunch quicklaunch)
	{
		LOG.v(quicklaunch + " Chosen!");

		// Null or invalid entries are logged and nothing starts; the log names UNKNOWN rather than
		// the entry's own position.
		if (quicklaunch == null || !quicklaunch.isValid())
		{
			LOG.e("Can't start settings activity, " + QuicklaunchPosition.UNKNOWN + " is no valid position!");
		}
		else
		{
			AddOnDetailsLSProAnalyticsEvent.get().addQuickLaunchTap();
			getContext().startActivity(new Show_A45_EditChooseQuicklaunchIntent(getContext(), quicklaunch.getPosition()));
		}
	}

	/**
	 * Reloads every position from storage and attaches the results to the registered overlay
	 * again; with no overlay it only logs an error.
	 */
	public void update()
	{
		addQuicklaunchesToOverlay();
	}
}
