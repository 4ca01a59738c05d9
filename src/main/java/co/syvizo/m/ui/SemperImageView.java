/*
 * Tints an ImageView's drawable with the ColorStateList color matching the current drawable state,
 * and reapplies it each time that state refreshes.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import co.syvizo.R;

public class SemperImageView extends ImageView {

    private ColorStateList colors;

    public SemperImageView(Context context) {
        this(context, null, 0);
    }

    public SemperImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SemperImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SemperImageView);
            if (a.hasValue(0)) {
                setColor(a.getColorStateList(0));
            }
            a.recycle();
        }
    }

    /**
     * Uses the list's default color when no state matches; no tint is applied without a list.
     */
    private void handleColoring() {
        if (colors != null) {
            setColorFilter(colors.getColorForState(getDrawableState(), colors.getDefaultColor()));
        }
    }

    /**
     * Recolors after each state change, such as pressed or selected.
     */
    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        handleColoring();
    }

    public void setColor(ColorStateList colorStateList) {
        this.colors = colorStateList;
        handleColoring();
    }
}
