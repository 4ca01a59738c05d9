/*
 * A fixed help-info shoutbar item: both layouts are inflated on first request, cached and reused,
 * and no data is bound to them. Its action only logs a warning.
 */
package co.syvizo.m.bulletin.shoutbar.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bulletin.BulletinType;

public class ShoutbarItemHelpInfo extends ShoutbarItemBase {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemHelpInfo.class, true);

    private final Context context;

    private View collapsed;
    private View expanded;

    public ShoutbarItemHelpInfo(Context context) {
        this.context = context;
    }

    @Override
    public View getCollapsedView(ViewGroup parent) {
        if(collapsed == null) {
            // Inflation uses the parent's context, not the stored one, and attachToRoot is false,
            // so the caller attaches the view.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            collapsed = inflater.inflate(R.layout.shoutbar_item_help_info_collapsed, parent, false);
        }

        return collapsed;
    }

    @Override
    public View getExpandedView(ViewGroup parent) {
        if(expanded == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            expanded = inflater.inflate(R.layout.shoutbar_item_help_info_expanded, parent, false);
        }

        return expanded;
    }

    @Override
    public void onAction() {
        // Unlike the help holder and login items, super.onAction is not called here; the action
        // only logs a warning.
        LOG.w("on action not defined for " + ShoutbarItemHelpInfo.class.getSimpleName());
    }

    @Override
    public BulletinType getItemType() {
        return BulletinType.Help_Info;
    }
}
