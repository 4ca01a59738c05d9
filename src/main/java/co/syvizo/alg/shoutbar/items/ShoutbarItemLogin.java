/*
 * Offers the login upsell in the shoutbar and opens the accounts screen when acted on. Preview and
 * expanded layouts are each inflated once on first request and then reused, so callers get the
 * same view instance on every call. On action the attached controller, if any, is notified first,
 * then the accounts screen is started and true is returned. attachCallback must run before the
 * action for the controller to hear about it.
 */
package co.syvizo.alg.shoutbar.items;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A17_AccountsIntent;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.shoutbar.controller.ShoutbarControllerImpl;

public class ShoutbarItemLogin extends ShoutbarItemBase {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemLogin.class);

    private LayoutInflater inflater;
    private Context context;

    /**
     * Null until first requested; then kept for the life of this item.
     */
    private View preview;
    private View expanded;
    private ShoutbarControllerImpl shoutbarController;

    public ShoutbarItemLogin(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Later calls ignore the container argument and return the cached view, which must have no
     * parent when it is added again.
     */
    @Override
    public View getPreview(ViewGroup container) {
        if (preview == null) {
            loadPreview(container);
        }

        return preview;
    }

    @Override
    public View getExpandedView(ViewGroup container) {
        if (expanded == null) {
            loadExpanded(container);
        }

        return expanded;
    }

    /**
     * Controller first, then the accounts screen; always reports the action as handled.
     */
    @Override
    public boolean onAction() {
        if (this.shoutbarController != null) {
            shoutbarController.onAction(this);
        }

        Intent showA17Intent = new Show_A17_AccountsIntent(context);
        context.startActivity(showA17Intent);
        return true;
    }

    @Override
    public void attachCallback(ShoutbarControllerImpl shoutbarController) {
        this.shoutbarController = shoutbarController;
    }

    /**
     * False: the login preview cannot be dismissed.
     */
    @Override
    public boolean canPreviewDismiss() {
        return false;
    }

    private void loadExpanded(ViewGroup container) {
        this.expanded = inflater.inflate(R.layout.v704_shoutbar_upsell_login_expanded, container, false);
    }

    private void loadPreview(ViewGroup container) {
        this.preview = inflater.inflate(R.layout.v705_shoutbar_upsell_login_preview, container, false);
    }

    @Override
    public ShoutbarItemType getItemType() {
        return ShoutbarItemType.Login;
    }
}
