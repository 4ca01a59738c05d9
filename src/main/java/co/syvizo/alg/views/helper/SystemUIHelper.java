/*
 * Hides the system navigation bar of an activity by building a flag set that grows with the
 * device's API level and applying it to the window's decor view.
 */
package co.syvizo.alg.views.helper;

import android.app.Activity;
import android.view.View;

public final class SystemUIHelper {

    private SystemUIHelper() {
    }

    /**
     * Hides the navigation bar
     *
     * @param activity The Activity which implements this action
     */
    public static void hideSystemNavigationUI(Activity activity)
    {
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ;
        // Devices before Jelly Bean get only the hide-navigation flag, without the layout flags.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                       | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode
            uiOptions |= 4096;
        }

        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(uiOptions);
    }
}
