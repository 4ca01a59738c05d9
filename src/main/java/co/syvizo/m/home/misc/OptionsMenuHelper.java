/*
 * Fills the welcome screen's options menu. It inflates the menu resource and titles the pause item
 * from the current MiluPause state. Four items get listeners that first record a MenuEvents tap
 * and then open settings, about us, the support page or the account screen. The pause title is
 * read once, when the menu is created, so it shows the state at that moment. Pause gets a title
 * here but no listener.
 */
package co.syvizo.m.home.misc;

import android.view.Menu;
import android.view.MenuItem;

import co.syvizo.R;
import co.syvizo.m.alg.MiluPause;
import co.syvizo.m.analytics.events_checked.MenuEvents;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.home.quizlet.auth.QuizletEmailAuthActivity;
import co.syvizo.m.preferences.activities.AboutUsActivity;
import co.syvizo.m.preferences.activities.GlobalSettingsActivity;

public class OptionsMenuHelper {

    /* ----------------------------------------
     * Fields
     * ---------------------------------------- */

    private static final LLog LOG_MILU_PAUSE = LLogImpl.getLogger(OptionsMenuHelper.class, true);

    /* ----------------------------------------
     * Public Methods
     * ---------------------------------------- */

    public static void create(final WelcomeActivity activity, Menu menu) {
        // Inflation must come first, because every findItem below looks up items that only exist
        // after this call.
        activity.getMenuInflater().inflate(R.menu.a01_menu, menu);

        // A single MenuEvents instance is captured as final so that every anonymous listener can
        // log through it.
        final MenuEvents cornerMenuEvent = MenuEvents.get();

        final MenuItem pauseItem = menu.findItem(R.id.activity_welcome_menu_pauseBtn);

        // A fresh MiluPause is created just to read whether a pause is active, which decides
        // between the unpause and pause titles.
        if(new MiluPause().isActive()) {
            pauseItem.setTitle(R.string.milu_pause_unpause);
            LOG_MILU_PAUSE.d("Pause active, set title to unpause.");
        } else {
            pauseItem.setTitle(R.string.welcome_menu_pause_title);
            LOG_MILU_PAUSE.d("Pause inactive, set title to pause for.");
        }


         /* Add Click Listener to Proper MenuItems */
        MenuItem settings = menu.findItem(R.id.activity_welcome_menu_settingsBtn);
        settings.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                cornerMenuEvent.tapButton(MenuEvents.CornerButton.Settings);
                GlobalSettingsActivity.start(activity);
                // Returning true consumes the click, so the activity's own onOptionsItemSelected
                // is not called for this item.
                return true;
            }
        });

        MenuItem aboutUs = menu.findItem(R.id.activity_welcome_menu_aboutUsBtn);
        aboutUs.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                cornerMenuEvent.tapButton(MenuEvents.CornerButton.AboutUs);
                AboutUsActivity.start(activity);
                return true;
            }
        });

        MenuItem getSupport = menu.findItem(R.id.activity_welcome_menu_getSupportBtn);
        getSupport.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                cornerMenuEvent.tapButton(MenuEvents.CornerButton.GetSupport);
                // A new helper is built on each tap with the activity as its context, so the
                // browser intent is started from an activity.
                GetSupportLinkHelper supportLinkHelper = new GetSupportLinkHelper(activity);
                supportLinkHelper.openSupportPageInBrowser();
                return true;
            }
        });

        MenuItem account = menu.findItem(R.id.activity_welcome_menu_accountBtn);
        account.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                cornerMenuEvent.tapButton(MenuEvents.CornerButton.Account);
                QuizletEmailAuthActivity.start(activity);
                return true;
            }
        });
    }
}
