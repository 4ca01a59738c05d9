/*
 * Contract for one shoutbar entry: its type, its view, recording that it was seen, whether the
 * shoutbar should hide, and its action for a puzzle mode.
 */
package co.syvizo.m.shoutbar.items;

import android.view.ViewGroup;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.shoutbar.ShoutbarType;
import co.syvizo.m.shoutbar.views.items.ShoutbarItemView;

public interface ShoutbarItem {

    public abstract ShoutbarType getItemType();

    public abstract ShoutbarItemView getView(ViewGroup parent);

    public abstract void markSeen();

    public abstract boolean shouldHideShoutbar();

    public abstract void onAction(PuzzleMode pm);
}
