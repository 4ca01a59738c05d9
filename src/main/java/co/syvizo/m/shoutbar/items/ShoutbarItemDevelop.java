/*
 * Shoutbar item of type Develop whose action, after the base finish event, only shows a short
 * toast reading "onAction()". Its collapsed and expanded views are inflated from the develop
 * layouts on first request and then cached. getView wraps the item in a ShoutbarNormalItemView
 * bound through attach. It keeps the base markSeen and shouldHideShoutbar, so it records seen
 * state through its type and never asks for the shoutbar to hide.
 */
package co.syvizo.m.shoutbar.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.shoutbar.ShoutbarType;
import co.syvizo.m.shoutbar.views.items.ShoutbarItemView;
import co.syvizo.m.shoutbar.views.items.ShoutbarNormalItemView;

public class ShoutbarItemDevelop extends ShoutbarItemBase implements ShoutbarNormalItem {

    /**
     * Set only in the constructor; the inflater is created from the same context.
     */
    private LayoutInflater inflater;
    private Context context;

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemDevelop.class, true);
    private View collapsed;
    private View expanded;

    public ShoutbarItemDevelop(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getCollapsedView(ViewGroup parent) {
        // Inflated once; with attachToRoot false the parent only supplies layout params, and later
        // parents are ignored.
        if(collapsed == null) {
            collapsed = inflater.inflate(R.layout.shoutbar_item_develop_collapsed, parent, false);
        }

        return collapsed;
    }

    @Override
    public View getExpandedView(ViewGroup parent) {
        // Same lazy caching as the collapsed view.
        if(expanded == null) {
            expanded = inflater.inflate(R.layout.shoutbar_item_develop_expanded, parent, false);
        }

        return expanded;
    }

    @Override
    public ShoutbarType getItemType() {
        return ShoutbarType.Develop;
    }

    @Override
    public ShoutbarItemView getView(ViewGroup parent) {
        ShoutbarNormalItemView normalItemView = ShoutbarNormalItemView.createFor(parent);
        normalItemView.attach(this);
        return normalItemView;
    }

    @Override
    public void onAction(PuzzleMode puzzleMode) {
        super.onAction(puzzleMode);
        // The toast follows the base finish event, so both happen on each action.
        ToastCreator.showShortToast(context, "onAction()");
    }
}
