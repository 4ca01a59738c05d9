/*
 * Upsell item asking the user to log in: its preview and expanded views are inflated once and
 * reused. Acting on it asks the controller to skip a round, then opens the accounts screen.
 */
package co.syvizo.modules.lockscreen.shoutbar.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.modules.ccc.intents.simple.Show_A17_AccountsIntent;
import co.syvizo.modules.lockscreen.shoutbar.controller.ShoutbarControllerDefault;
import co.syvizo.modules.log.LLog;

public class ShoutbarItemLogin extends ShoutbarItemBase {

    private static final LLog LOG = LLog.getLogger(ShoutbarItemLogin.class);

    private ShoutbarControllerDefault shoutbarController;
    private LayoutInflater inflater;
    private Context context;


    /**
     * Inflated on the first getPreview call and reused, so the parent given to later calls is
     * ignored.
     */
    private View preview;
    /**
     * Cached the same way by getExpandedView.
     */
    private View expanded;

/* --------------------------
   Constructor
   -------------------------- */

    public ShoutbarItemLogin(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

/* --------------------------
   Interface Methods
   -------------------------- */

    @Override
    public View getPreview(ViewGroup parent) {
        if (preview == null) {
            loadPreview(parent);
        }
        return preview;
    }

    @Override
    public View getExpandedView(ViewGroup parent) {
        if (expanded == null) {
            loadExpanded(parent);
        }
        return expanded;
    }

    @Override
    public boolean onAction() {
        // The skip runs only once the default controller has attached itself during its onResume.
        if (shoutbarController != null) shoutbarController.onAction(this);
        // The accounts screen is started from the context given to the constructor.
        context.startActivity(new Show_A17_AccountsIntent(context));
        return true;
    }

/* --------------------------
   Internal Methods
   -------------------------- */

    private void loadPreview(ViewGroup parent) {
        preview = inflater.inflate(R.layout.v705_shoutbar_upsell_login_preview, parent, false);
    }

    private void loadExpanded(ViewGroup parent) {
        expanded = inflater.inflate(R.layout.v704_shoutbar_upsell_login_expanded, parent, false);

    }

    @Override
    public void attachCallback(ShoutbarControllerDefault shoutbarController) {
        this.shoutbarController =  shoutbarController;
    }

    @Override
    public boolean canPreviewDismiss() {
        // False keeps the item open when other thumbnails are clicked, as the interface describes.
        return false;
    }
}
