/*
 * A login prompt in the shoutbar whose action opens the accounts screen. One inflater is created
 * from the constructor's context and reused for both views. Each view is inflated on first request
 * and cached.
 */
package co.syvizo.m.bulletin.shoutbar.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.AccountsActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bulletin.BulletinType;

public class ShoutbarItemLogin extends ShoutbarItemBase {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemLogin.class, true);

    private View preview;
    private View expanded;

    private Context context;
    private LayoutInflater inflater;

    public ShoutbarItemLogin(Context context) {
        this.context = context;
        // Created once here, so both load methods depend on the constructor having run with a
        // usable context.
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public View getCollapsedView(ViewGroup parent) {
        if(preview == null) {
            // Only the first call inflates; later calls return the cached view, whatever parent
            // they pass.
            loadPreview(parent);
        }
        return preview;
    }

    @Override
    public View getExpandedView(ViewGroup parent) {
        if(expanded == null) {
            loadExpanded(parent);
        }
        return expanded;
    }

    @Override
    public void onAction() {
        super.onAction();
        // Runs after the base action and starts the accounts screen using the intent that
        // AccountsActivity.createIntent builds from this item's context.
        context.startActivity(AccountsActivity.createIntent(context));
    }

    private void loadExpanded(ViewGroup parent) {
        this.expanded = inflater.inflate(R.layout.shoutbar_item_login_expanded, parent, false);
    }

    private void loadPreview(ViewGroup parent) {
        this.preview = inflater.inflate(R.layout.shoutbar_item_login_collapsed, parent, false);
    }

    @Override
    public BulletinType getItemType() {
        return BulletinType.Login;
    }
}
