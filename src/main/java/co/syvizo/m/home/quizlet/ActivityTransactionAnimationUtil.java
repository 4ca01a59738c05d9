/*
 * Picks the slide direction for an activity's transition from whether it is finishing.
 */
package co.syvizo.m.home.quizlet;

import android.app.Activity;

import co.syvizo.R;

public class ActivityTransactionAnimationUtil {
    private ActivityTransactionAnimationUtil() {
    }

    /**
     * Sets activity transition animations for the onPause event.
     * @param activity current activity
     */
    public static void setOnPauseAnimations(Activity activity) {
        // A finishing activity slides out to the right while the previous screen enters from the
        // left; otherwise the new screen enters from the right.
        if (activity.isFinishing()) {
            activity.overridePendingTransition(R.anim.activity_slide_in_from_left,
                    R.anim.activity_slide_out_to_right);
        } else {
            activity.overridePendingTransition(R.anim.activity_slide_in_from_right,
                    R.anim.activity_slide_out_to_left);
        }
    }
}
