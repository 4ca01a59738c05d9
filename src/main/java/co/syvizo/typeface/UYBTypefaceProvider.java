package co.syvizo.typeface;

import android.graphics.Typeface;

import co.syvizo.UYBApplication;

/**
 * Provider which helps to get instances of a TypeFace
 *
 */
public final class UYBTypefaceProvider {

    private static final String FILEPATH = "fonts/";

    private UYBTypefaceProvider() {}

    /**
     * Creates a TypeFace from the fonts directory of the application assets.
     * @param typeface The type of TypeFace which shall be created.
     * @return The created TypeFace.
     */
    public static Typeface getTypeface(IUYBTypeface typeface) {
        // For example, this gives "fonts/Roboto-Regular.ttf". A new Typeface is created on every
        // call.
        String fileName = typeface.getTypefaceFileName();
        String completePath = FILEPATH+fileName;
        // A missing asset makes createFromAsset throw a RuntimeException.
        return Typeface.createFromAsset(UYBApplication.get().getAssets(), completePath);
    }
}
