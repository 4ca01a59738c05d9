/*
 * Installs the activity's toolbar as its support action bar and, when a tab page is selected, sets
 * the matching title and records the tapped tab in a tab bar analytics event. The page index is
 * first mapped to a fragment identifier, and the switch on it drives both the title and the event
 * target.
 */
package co.syvizo.m.home.misc;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A01_Intent;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.m.analytics.events.navigation.TabBarAnalyticsEvent;
import co.syvizo.m.home.activities.A01_WelcomeActivity;

public class ActionBarHelper
{
    private static final LLog LOG = LLogImpl.getLogger(ActionBarHelper.class);

    private final ActionBar actionBar;

    /**
     * The toolbar must be set as the support action bar before getSupportActionBar is read; in the
     * other order the stored bar would not wrap this toolbar.
     */
    public ActionBarHelper(A01_WelcomeActivity welcomeActivity, int toolbarId)
    {
        Toolbar toolbar = ViewGetterUtils.findView(welcomeActivity, toolbarId, Toolbar.class);
        welcomeActivity.setSupportActionBar(toolbar);
        this.actionBar = welcomeActivity.getSupportActionBar();
    }

    public void onPageSelected(int index)
    {
        // A fresh event is created on every selection, but only the three known cases call tapTo
        // on it.
        TabBarAnalyticsEvent event = TabBarAnalyticsEvent.create();
        // The index is the pager position; fromInt turns it into the identifier that selects the
        // title and analytics target.
        Show_A01_Intent.FragmentIdentifier fragmentIdentifier = Show_A01_Intent.FragmentIdentifier.fromInt(index);

        switch (fragmentIdentifier)
        {
            case Welcome:
                setTitle(R.string.s1179_home_tab_title);
                event.tapTo(TabBarAnalyticsEvent.Target.Home);
                break;

            case LearningSuccess:
                event.tapTo(TabBarAnalyticsEvent.Target.MyProgress);
                setTitle(R.string.s463_learning_success_actionBar_title);
                break;

            case AddOns:
                event.tapTo(TabBarAnalyticsEvent.Target.AddOns);
                setTitle(R.string.s015);
                break;

            // Reached for any identifier without a case here; the title keeps its previous value
            // and the event gets no target.
            default:
                LOG.e("Unknown fragment index: " + index);
                break;
        }
    }

    public void setTitle(int resId)
    {
        this.actionBar.setTitle(resId);
    }
}
