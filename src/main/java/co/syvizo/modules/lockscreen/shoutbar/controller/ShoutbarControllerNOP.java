/*
 * Keeps the shoutbar disabled: it remembers the registered view and switches it off on every
 * resume, while the other callbacks do nothing.
 */
package co.syvizo.modules.lockscreen.shoutbar.controller;

import android.app.Activity;

import co.syvizo.alg.shoutbar.ShoutbarState;
import co.syvizo.m.shoutbar.views.ShoutbarView;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.alg.shoutbar.controller.ShoutbarController;

/**
 * Will do nothing but making the shoutbar invisible for good.
 */
public class ShoutbarControllerNOP implements ShoutbarController {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarControllerNOP.class);
    private ShoutbarView view;

    @Override
    public void registerView(ShoutbarView view) {
        this.view = view;
        if (view == null) {
            LOG.e("registerView(ShoutbarView NULL)");
        }
    }

    @Override
    public void onResume(Activity activity) {
        // The view is optional here; without one, resume does nothing.
        if (view != null) {
            view.setState(ShoutbarState.Disabled);
        }
    }

    @Override
    public void onStop(Activity activity) {}

    @Override
    public void onPause(Activity activity) {}

    /**
     * Nothing to do, since this controller never enables the view.
     */
    @Override
    public void disableShoutbar() {}

}
