/*
 * Contract for an item in the loading screen overview: an id, name, icon, enabled flag with change
 * tracking, category and variant, plus a comparator for listing.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import co.syvizo.m.addons.impl.loading_screen.misc.AppCategory;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;

import java.util.Comparator;

public interface LoadingScreenUiDisplayable extends Comparable<LoadingScreenUiDisplayable> {

    int getId();

    String getName();

    Drawable getIcon(Context context);

    boolean isEnabled();

    void setEnabled(boolean value);

    boolean hasChange();

    AppCategory getCategory();

    LoadingScreenVariants getVariantType();

    enum ChangeSource {
        Bubbles, AddOn, DevSwitch
    }

    public static class AppOverViewComparator implements Comparator<LoadingScreenUiDisplayable> {

        @Override
        public int compare(LoadingScreenUiDisplayable lhs, LoadingScreenUiDisplayable rhs) {
            // Enabled items sort before disabled ones because rhs is compared to lhs. Items with
            // the same flag sort by name ignoring case, so a disabled "alpha" follows an enabled
            // "zeta".
            return lhs.isEnabled() == rhs.isEnabled() ?
                    lhs.getName().compareToIgnoreCase(rhs.getName()) :
                    ((Boolean) rhs.isEnabled()).compareTo(lhs.isEnabled());
        }
    }
}
