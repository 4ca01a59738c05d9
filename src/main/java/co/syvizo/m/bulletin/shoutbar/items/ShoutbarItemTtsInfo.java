/*
 * A text-to-speech info item that inflates its collapsed and expanded layouts on first request and
 * caches them, using an inflater built once from the constructor's context. Its action only logs a
 * warning.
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

public class ShoutbarItemTtsInfo extends ShoutbarItemBase {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemTtsInfo.class, true);

    private View collapsed;
    private View expanded;

    private Context context;
    private LayoutInflater inflater;

    public ShoutbarItemTtsInfo(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getCollapsedView(ViewGroup parent) {
        if(collapsed == null) {
            // Inflation happens inline here, and attachToRoot is false, so the caller attaches the
            // view.
            this.collapsed = inflater.inflate(R.layout.shoutbar_item_tts_info_collapsed, parent, false);
        }

        return collapsed;
    }

    @Override
    public View getExpandedView(ViewGroup parent) {
        if(expanded == null) {
            this.expanded = inflater.inflate(R.layout.shoutbar_item_tts_info_expanded, parent, false);
        }

        return expanded;
    }

    @Override
    public void onAction() {
        // super.onAction is not called, so the base action does not run for this item.
        LOG.w("onAction not implemented in " + ShoutbarItemTtsInfo.class.getSimpleName());
    }

    @Override
    public BulletinType getItemType() {
        return BulletinType.Tts_Info;
    }
}
