/*
 * Installs a toolbar as the activity's support action bar. On each pager page change it sets the
 * bar title and records which tab was tapped. The ActionBar is fetched once in the constructor and
 * reused by setTitle.
 */
package co.syvizo.m.home.misc;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import co.syvizo.R;
import co.syvizo.m.analytics.events_checked.MenuEvents;
import co.syvizo.m.application.intents.simple.FragmentIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.home.activities.WelcomeActivity;

public class WelcomeActivityActionBarHelper {
    private final static LLog LOG = LLogImpl.getLogger(WelcomeActivityActionBarHelper.class);

    private final ActionBar actionBar;

    public WelcomeActivityActionBarHelper(WelcomeActivity activity, int actionBarId) {
        Toolbar actionBarToolbar = ViewGetterUtils.findView(activity, actionBarId, Toolbar.class);
        // setSupportActionBar must run before getSupportActionBar, so the stored ActionBar wraps
        // this toolbar.
        activity.setSupportActionBar(actionBarToolbar);
        actionBar = activity.getSupportActionBar();
    }

    public void onPageSelected(int position) {
        MenuEvents checkedEvents = MenuEvents.get();
        // The pager position is mapped to a FragmentIdentifier. Any value outside the three
        // handled cases is logged, and the title stays unchanged.
        switch (FragmentIdentifier.fromInt(position)) {
            case Welcome:
                setTitle(R.string.s1179_home_tab_title);
                checkedEvents.tapTo(MenuEvents.TabTarget.Home);
                break;
            case LearningSuccess:
                checkedEvents.tapTo(MenuEvents.TabTarget.MyProgress);
                setTitle(R.string.s463_learning_success_actionBar_title);
                break;
            case AddOns:
                checkedEvents.tapTo(MenuEvents.TabTarget.AddOns);
                setTitle(R.string.s015);
                break;
            default:
                LOG.e("Unknown fragment index: " + position);
                break;
        }
    }

    public void setTitle(int title) {
        // The value is a string resource id, not literal text.
        actionBar.setTitle(title);
    }

}
