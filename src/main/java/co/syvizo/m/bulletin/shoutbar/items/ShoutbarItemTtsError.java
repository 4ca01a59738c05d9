/*
 * A shoutbar item for a text-to-speech error. It lazily inflates fixed collapsed and expanded
 * layouts with one inflater made in the constructor and caches them. Its action runs the base
 * behaviour and then shows a short toast with the literal text "onAction()".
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
import co.syvizo.m.notification.ToastCreator;

public class ShoutbarItemTtsError extends ShoutbarItemBase {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemTtsError.class, true);

    private View collapsed;
    private View expanded;

    private Context context;
    private LayoutInflater inflater;

    public ShoutbarItemTtsError(Context context) {
        this.context = context;
        // The inflater is shared by both load methods, so the constructor must run before any view
        // is requested.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getCollapsedView(ViewGroup parent) {
        if(collapsed == null) {
            loadCollapsed(parent);
        }

        return collapsed;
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
        // The base action runs first, then the toast appears; no other handling follows.
        super.onAction();

        ToastCreator.showShortToast(context, "onAction()");
    }

    private void loadExpanded(ViewGroup parent) {
        // This repeats the caller's null check, so calling a load method directly still inflates
        // at most once.
        if(expanded == null) {
            this.expanded = inflater.inflate(R.layout.shoutbar_item_tts_error_expanded, parent, false);
        }
    }

    private void loadCollapsed(ViewGroup parent) {
        if(collapsed == null) {
            this.collapsed = inflater.inflate(R.layout.shoutbar_item_tts_error_collapsed, parent, false);
        }
    }

    @Override
    public BulletinType getItemType() {
        return BulletinType.Tts_Error;
    }
}
