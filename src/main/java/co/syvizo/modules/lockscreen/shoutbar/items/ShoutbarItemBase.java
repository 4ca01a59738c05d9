/*
 * Gives items empty lifecycle callbacks, so subclasses implement only views, actions and callback
 * attachment.
 */
package co.syvizo.modules.lockscreen.shoutbar.items;

import android.app.Activity;

public abstract class ShoutbarItemBase implements ShoutbarItem {

    @Override
    public void onResume(Activity activity) { }

    @Override
    public void onStop(Activity activity) { }

    @Override
    public void onPause(Activity activity) { }

}
