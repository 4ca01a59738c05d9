package co.syvizo.modules.lockscreen.shortcuts;

import android.content.Context;
import android.content.Intent;

/**
 * In order to get noticed, and to dismiss the lockscreen,
 * we add a flag in case we receive an activity-started-back-event
 * <p/>
 * But the {@link co.syvizo.modules.puzzle.activities.PuzzleLockscreenActivity#onNewIntent(android.content.Intent)}
 * cycle should not be triggered.
 * The user may just get into a loop when one exercises the system status bar.
 *
 * {@link Intent#FLAG_ACTIVITY_SINGLE_TOP}
 *
 */
public class ShortcutStartActivityIntentWrapper extends ShortcutIntentWrapperBase {

    public ShortcutStartActivityIntentWrapper(Intent intent) {
        super(intent);
    }

    @Override
    public void execute(Context context) {
        // Only if it was created via IntentBuilder, in case of normal intents we do not need it.
        // as Shortucts or Notifications we need it
        // FLAG_ACTIVITY_SINGLE_TOP
        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // setFlags above replaces any flags the wrapped intent already had, leaving only
        // SINGLE_TOP, and it changes the wrapped intent itself, so repeated calls give the same
        // result.
        context.startActivity(mIntent);
     }

}
