/*
 * Contract between a hosting activity and the shoutbar: the activity registers its view, then
 * forwards its resume, pause and stop callbacks to the controller.
 */
package co.syvizo.modules.lockscreen.shoutbar.controller;

import android.app.Activity;

import co.syvizo.modules.lockscreen.shoutbar.views.ShoutbarView;

public interface ShoutbarController {
    void registerView(ShoutbarView view);
    void onResume(Activity activity);
    void onStop(Activity activity);
    void onPause(Activity activity);

    /**
     * Do no longer show anything within the shoutbar.
     */
    void disableShoutbar();
}
