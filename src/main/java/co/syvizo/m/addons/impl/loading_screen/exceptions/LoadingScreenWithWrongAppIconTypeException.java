/*
 * Checked exception whose message is "Drawable: " followed by the given drawable's string form.
 */
package co.syvizo.m.addons.impl.loading_screen.exceptions;

import android.graphics.drawable.Drawable;

public class LoadingScreenWithWrongAppIconTypeException extends Exception {
    public LoadingScreenWithWrongAppIconTypeException(Drawable appIcon) {
        super("Drawable: " + appIcon);
    }
}
