/*
 * Hides the navigation bar on the activity's window, adding the extra layout and immersive flags
 * only on API levels that define them.
 */
package co.syvizo.modules.lockscreen.views.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Helper to hide navigation bar
 */
public final class SystemUIHelper {

    private SystemUIHelper() {}

    @SuppressLint("NewApi")
    public static void hideSystemNavigationUI(final Activity activity) {
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        // setSystemUiVisibility replaces the decor view's visibility flags, so any flags set
        // earlier on it are cleared.
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(flags);
    }
}
