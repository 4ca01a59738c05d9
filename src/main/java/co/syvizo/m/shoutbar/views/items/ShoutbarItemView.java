/*
 * Contract for a shoutbar item view that grows with a drag height, reacts to taps and start
 * events, and reports whether its item may start.
 */
package co.syvizo.m.shoutbar.views.items;

import android.view.View;

import co.syvizo.m.shoutbar.views.ShoutbarExpandListener;

public interface ShoutbarItemView {

    void expandView(float height);

    void onItemStart();

    void onTap();

    boolean canStartItemByShoutbar();

    View getView();
    void onStartExpandView();
    void onStopExpandView();
    void setExpandListener(ShoutbarExpandListener expandListener);
}
