/*
 * Null-object shoutbar item: it shows nothing and does nothing. Both views are null, which the
 * interface treats as not showing the shoutbar; the action reports not handled, it is never
 * visible or dismissible, and lifecycle calls and attachCallback are ignored, so no controller is
 * ever notified.
 */
package co.syvizo.alg.shoutbar.items;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.shoutbar.controller.ShoutbarControllerImpl;

public class ShoutbarItemEmpty implements ShoutbarItem {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemEmpty.class);

    @Override
    public View getPreview(ViewGroup container) {
        return null;
    }

    @Override
    public View getExpandedView(ViewGroup container) {
        return null;
    }

    @Override
    public boolean onAction() {
        return false;
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void attachCallback(ShoutbarControllerImpl shoutbarControllerImpl) {
    }

    @Override
    public boolean canPreviewDismiss() {
        return false;
    }

    @Override
    public ShoutbarItemType getItemType() {
        return ShoutbarItemType.Empty;
    }

    @Override
    public boolean isVisible() {
        return false;
    }
}
