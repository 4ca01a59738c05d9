/*
 * Checked exception whose message lists every field of a rejected UI element in a brace-delimited
 * form, e.g. {id: 4, name: Chess, category: GAMES, packageNameForIcon: ..., isEnabled: true,
 * variant: ...}.
 */
package co.syvizo.m.addons.impl.loading_screen.exceptions;

import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.addons.impl.loading_screen.misc.AppCategory;

public class UiElementNotValidException extends Exception {

    public UiElementNotValidException(int id, String name, AppCategory category, String packageNameForIcon, boolean isEnabled, LoadingScreenVariants variant) {
        // category is appended through its string form and variant through name(); AppCategory
        // does not override toString, so both print the constant name.
        super("{" +
                "id: " + id +
                ", name: " + name +
                ", category: " + category +
                ", packageNameForIcon: " + packageNameForIcon +
                ", isEnabled: " + isEnabled +
                ", variant: " + variant.name() + "}");
    }

}
