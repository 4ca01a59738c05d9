/*
 * Gives an image view a circular background drawable and tints it from a ColorStateList, picking
 * the color that matches the view's current drawable state. The list comes from attribute index 0
 * or from setBackgroundCircleColor. The tint is re-applied each time refreshDrawableState runs, so
 * states such as pressed or disabled can show a different circle color.
 */
package co.syvizo.m.ui.circle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;

import co.syvizo.R;
import co.syvizo.m.ui.SemperImageView;

/**
 * Custom image view with a circle background
 */
public class SemperCircledImageView extends SemperImageView {

    private ColorStateList colors;

    public SemperCircledImageView(Context context) {
        this(context, null, 0);
    }

    public SemperCircledImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SemperCircledImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SemperCircledImageView);

            colors = a.getColorStateList(0);

            a.recycle();
        }

        // The constructor does not apply the tint itself; it first appears on the next
        // refreshDrawableState or setBackgroundCircleColor call.
        setBackground(DrawableCompat.wrap(getResources().getDrawable(R.drawable.circle)));
    }

    private void handleBackgroundColoring() {
        if (colors != null) {
            // With no color for the current state the list's default color is used; a null list
            // leaves the background's own color untouched.
            int colorBackground = colors.getColorForState(getDrawableState(), colors.getDefaultColor());
            getBackground().setColorFilter(colorBackground, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        handleBackgroundColoring();
    }

    /**
     * Sets the state colors of the background circle.
     * @param colors states that should colorize the background
     */
    public void setBackgroundCircleColor(ColorStateList colors) {
        this.colors = colors;
        handleBackgroundColoring();
    }
}
