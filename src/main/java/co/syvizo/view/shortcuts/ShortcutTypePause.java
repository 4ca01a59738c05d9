/*
 * Shortcut whose action calls the lock screen controller's pauseLockscreenOrShowDialog. Its
 * description embeds the configured default pause time and is rebuilt on every getDescription
 * call, so changes to that preference show up without recreating the object. The title, like the
 * callback, is built once in the constructor.
 */
package co.syvizo.view.shortcuts;

import android.app.Activity;

import co.syvizo.R;
import co.syvizo.controller.LockScreenController;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.database.model.LOCKSCREEN_DISABLE_MODE;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.util.StartActionCallback;
import co.syvizo.view.preferences.SeekBarPreferenceDialog;

public final class ShortcutTypePause implements ShortcutType
{
    private static final int TITLE_RES_ID = R.string.short_cut_name_pause;
    private static final int DESCR_RES_ID = R.string.short_cut_desc_pause;
    private static final int DRAWABLE_RES_ID = R.drawable.selector_button_shortcut_icon_pause;
    private static final PUZZLE_INTERACTION_ITEM INTERACTION_ITEM = PUZZLE_INTERACTION_ITEM.PAUSE;

    private Activity activity;
    private String title;
    private String description;
    private LockScreenController lockScreenController;
    private StartActionCallback<PUZZLE_INTERACTION_ITEM> actionCallback;

    public ShortcutTypePause(Activity activity, LockScreenController lockScreenController)
    {
        this.activity = activity;
        this.lockScreenController = lockScreenController;

        this.prepare();
    }

    private void prepare()
    {
        this.prepareTitle();
        this.prepareDescription();
        this.prepareStartActionCallback();
    }

    private void prepareStartActionCallback()
    {
        this.actionCallback = new StartActionCallback<PUZZLE_INTERACTION_ITEM>()
        {
            @Override
            public void startAction(PUZZLE_INTERACTION_ITEM object)
            {
                // The item argument is unused.
                lockScreenController.pauseLockscreenOrShowDialog();
            }
        };
    }

    private void prepareDescription()
    {
        // default pause time: one hour in ms
        long pauseTime = PreferenceDao.getPreferenceLong
                (APP_PREFERENCE.PREF_LOCKSCREEN_DEFAULT_PAUSE_TIME, Long.valueOf(3600000L));

        String strPauseTime;

        // A time that maps to DISABLED is shown with the forever string instead of a duration.
        LOCKSCREEN_DISABLE_MODE disableMode = LOCKSCREEN_DISABLE_MODE.getLockscreenDisableModeByTime(pauseTime);

        if(disableMode == LOCKSCREEN_DISABLE_MODE.DISABLED)
        {
            strPauseTime = this.activity.getString(R.string.pref_forever);
        }
        else
        {
            // The cast to int keeps values up to Integer.MAX_VALUE milliseconds, about 24.8 days,
            // unchanged.
            strPauseTime = SeekBarPreferenceDialog.convertTime((int) pauseTime);
        }

        // The time text fills the format placeholder of the description resource.
        description = this.getStringFromResource(DESCR_RES_ID, strPauseTime);
    }

    private void prepareTitle()
    {
        // Shares the formatting helper with the description.
        title = this.getStringFromResource(TITLE_RES_ID, "");
    }

    private String getStringFromResource(int resId, String timeString)
    {
        // Activity.getString with a format argument substitutes timeString into the resource's
        // placeholders.
        return this.activity.getString(resId, timeString);
    }

    @Override
    public String getItemName()
    {
        return INTERACTION_ITEM.name();
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getDescription()
    {
        // Re-reads the preference on each call, unlike the title, which keeps the value resolved
        // in the constructor.
        this.prepareDescription();
        return description;
    }

    @Override
    public void startActionCallback()
    {
        // The fixed PAUSE item is passed, but the callback does not read it.
        this.actionCallback.startAction(INTERACTION_ITEM);
    }

    @Override
    public PUZZLE_INTERACTION_ITEM getInteractionItem()
    {
        return this.INTERACTION_ITEM;
    }

    @Override
    public int getDrawableResId()
    {
        return this.DRAWABLE_RES_ID;
    }
}
