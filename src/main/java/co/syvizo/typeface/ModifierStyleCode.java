package co.syvizo.typeface;

import android.graphics.Typeface;

/**
 * Provides a code which identifies the style for a TypeFace.
 *
 */
public final class ModifierStyleCode {

    /**
     * Style code used when no specific style is requested.
     */
    public static final int DEFAULT         = -1;
    public static final int REGULAR         = Typeface.NORMAL;
    public static final int BOLD            = Typeface.BOLD;
    public static final int ITALIC          = Typeface.ITALIC;
    /**
     * ITALIC+1 is 3, the same value as Typeface.BOLD_ITALIC, so a bold-italic code selects Light.
     * ROBOTO_THIN is 4.
     */
    public static final int ROBOTO_LIGHT    = Typeface.ITALIC+1;
    public static final int ROBOTO_THIN     = Typeface.BOLD_ITALIC+1;

    private ModifierStyleCode() {}
}
