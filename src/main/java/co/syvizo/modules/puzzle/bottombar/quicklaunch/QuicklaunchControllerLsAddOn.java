/*
 * Drives the quicklaunch overlay on an add-on settings screen, where tapping a slot opens an
 * editor for that position instead of launching the app. It always runs with the Enabled config
 * and switches the overlay to activate on tap. Positions with no stored quicklaunch show a
 * grey-tinted plus icon. update refills the overlay through the base class loader after an entry
 * is added or changed.
 */
package co.syvizo.modules.puzzle.bottombar.quicklaunch;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import co.syvizo.R;
import co.syvizo.database.model.Quicklaunch;
import co.syvizo.modules.analytics.events.AddOnDetailsLSProEvent;
import co.syvizo.modules.ccc.intents.simple.Show_A45_EditChooseQuicklaunchIntent;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.bottombar.view.QuicklaunchOverlay;

/**
 * Handles list and update quicklaunchs overlay on lockscreen
 * settings at LSAOD
 */
public class QuicklaunchControllerLsAddOn extends QuicklaunchControllerBase implements IQuicklaunchSelectListener {

    private static final LLog LOG = LLog.getLogger(QuicklaunchControllerLsAddOn.class);


    public QuicklaunchControllerLsAddOn(Context context) {
        super(context, QuicklaunchConfig.Enabled);
    }

    @Override
    protected void onRegisterQuicklaunchOverlay(QuicklaunchOverlay quicklaunchOverlay) {
        quicklaunchOverlay.setActivateOnTap(true);
    }

    @Override
    protected Quicklaunch getDefaultQuicklauncher(QuicklaunchPosition quicklaunchPosition) {
        // The placeholder keeps the requested position, so selecting an empty slot still opens the
        // editor for it. The icon is darkened with a MULTIPLY tint.
        Drawable emptyIconDrawable = getContext().getResources().getDrawable(R.drawable.i247_plus_circle_36dp);
        int color = getContext().getResources().getColor(R.color.grey_medium_v4);
        emptyIconDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        return new Quicklaunch(emptyIconDrawable, quicklaunchPosition);
    }


    @Override
    public void onQuicklaunchSelection(Quicklaunch quicklaunch) {

        LOG.v(quicklaunch + " Chosen!");

        /* Start Create or edit intent */
        if (null != quicklaunch && quicklaunch.getPosition() != QuicklaunchPosition.UNKNOWN) {

            new AddOnDetailsLSProEvent().addQuickLaunchTap();

            getContext().startActivity(new Show_A45_EditChooseQuicklaunchIntent(getContext(), quicklaunch.getPosition()));
        } else {
            LOG.e("Can't start settings activity, " + QuicklaunchPosition.UNKNOWN + " is no valid position!");
        }
    }


    /**
     * Is called, if something has triggered an added or change of an quicklaunch
     * It reloads all quicklaunch informations
     *
     * PRE: We are bound to an {@link QuicklaunchOverlay}
     */
    public void update() {
        // Reloads every position from the database. If no overlay is bound, the base method only
        // logs an error.
        addQuicklaunchesToOverlay();
    }
}
