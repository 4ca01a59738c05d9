/*
 * Hides the navigation bar of an activity's window, adding the layout-stable and immersive-sticky
 * flags only on API levels that define them.
 */
package co.syvizo.m.alg.views.helper;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public final class SystemUIHelper {

    private SystemUIHelper() { }

    public static void hideSystemNavigationUI(Activity activity) {

        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        // This sets the whole visibility mask, so flags set earlier on the decor view are
        // replaced.
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

}
