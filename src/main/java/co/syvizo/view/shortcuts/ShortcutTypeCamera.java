/*
 * Shortcut whose action asks the lock screen controller to start the camera activity. The
 * constructor resolves the title and description once from string resources and builds the
 * callback, so strings keep the configuration in effect at construction. The icon is exposed only
 * as a drawable resource id, and the item name is the name of the enum constant.
 */
package co.syvizo.view.shortcuts;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import co.syvizo.R;
import co.syvizo.controller.LockScreenController;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.util.StartActionCallback;

public final class ShortcutTypeCamera implements ShortcutType
{
    private static final int TITLE_RES_ID = R.string.short_cut_name_camera;
    private static final int DESCR_RES_ID = R.string.short_cut_desc_camera;
    private static final int DRAWABLE_RES_ID = R.drawable.selector_button_shortcut_icon_camera;
    private static final PUZZLE_INTERACTION_ITEM INTERACTION_ITEM = PUZZLE_INTERACTION_ITEM.CAMERA;

    private Activity activity;
    private String title;
    private String description;
    private LockScreenController lockScreenController;
    private StartActionCallback<PUZZLE_INTERACTION_ITEM> actionCallback;

    public ShortcutTypeCamera(Activity activity, LockScreenController lockScreenController)
    {
        this.activity = activity;
        this.lockScreenController = lockScreenController;

        // Must run in the constructor, because startActionCallback dereferences actionCallback and
        // prepare is the only place that sets it.
        this.prepare();
    }

    private void prepareStartActionCallback()
    {
        this.actionCallback = new StartActionCallback<PUZZLE_INTERACTION_ITEM>()
        {
            @Override
            public void startAction(PUZZLE_INTERACTION_ITEM interactionItem)
            {
                // The item argument is ignored; only the controller call matters.
                lockScreenController.startCameraActivity();
            }
        };
    }


    private void prepare()
    {
        this.prepareTitle();
        this.prepareDescription();
        this.prepareStartActionCallback();
    }

    private void prepareDescription()
    {
        // Resolved once here, so getDescription returns this stored text without looking it up
        // again.
        description = this.getStringFromResource(DESCR_RES_ID);
    }

    private void prepareTitle()
    {
        title = this.getStringFromResource(TITLE_RES_ID);
    }

    private String getStringFromResource(int resId)
    {
        return this.activity.getString(resId);
    }

    private Drawable getDrawableFromResource(int resId)
    {
        return this.activity.getResources().getDrawable(resId);
    }


    @Override
    public String getItemName()
    {
        // The enum constant's name, "CAMERA".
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
        return description;
    }

    @Override
    public void startActionCallback()
    {
        // Always passes this shortcut's own item rather than a caller-chosen one.
        this.actionCallback.startAction(INTERACTION_ITEM);
    }

    @Override
    public PUZZLE_INTERACTION_ITEM getInteractionItem()
    {
        return INTERACTION_ITEM;
    }

    @Override
    public int getDrawableResId()
    {
        return DRAWABLE_RES_ID;
    }
}
