package co.syvizo.view.sidemenu;

import android.app.Activity;

/**
 * The welcome practice item also casts this to WelcomeHomeAdapter.OnWelcomeHomeAction.
 */
public interface ISideMenuActionListener {

    /**
     * Startup an activity.
     * @param activity
     */
    void onStartActivity(Class<? extends Activity> activity);

    /**
     * Handle fragment switches
     * @param fragmentValue
     */
    void switchFragmentFromSideMenu(int fragmentValue);


}
