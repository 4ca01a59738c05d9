/*
 * Placeholder item view that is set to GONE when constructed, ignores every call and never lets
 * its item start, so the container can recognise it and skip adding it.
 */
package co.syvizo.m.shoutbar.views.items;

import android.content.Context;
import android.view.View;

import co.syvizo.m.shoutbar.views.ShoutbarExpandListener;

public class ShoutbarItemViewEmpty extends View implements ShoutbarItemView {

    public ShoutbarItemViewEmpty(Context context) {
        super(context);
        setVisibility(GONE);
    }

    @Override
    public void expandView(float height) {

    }

    @Override
    public void onItemStart() {

    }

    @Override
    public void onTap() {

    }

    /**
     * Returning false means a shoutbar holding this placeholder can never trigger an item start.
     */
    @Override
    public boolean canStartItemByShoutbar() {
        return false;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStartExpandView() {

    }

    @Override
    public void onStopExpandView() {

    }

    @Override
    public void setExpandListener(ShoutbarExpandListener expandListener) {
    }
}
