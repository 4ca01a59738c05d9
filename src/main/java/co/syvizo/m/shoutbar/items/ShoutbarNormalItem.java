/*
 * Items that supply a collapsed and an expanded view, built for a given container.
 */
package co.syvizo.m.shoutbar.items;

import android.view.View;
import android.view.ViewGroup;

public interface ShoutbarNormalItem {
    View getCollapsedView(ViewGroup container);
    View getExpandedView(ViewGroup container);
}
