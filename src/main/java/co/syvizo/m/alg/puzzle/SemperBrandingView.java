/*
 * A TextView that shows branding text with a logo on its left. Both text and logo are tinted with
 * a color from the theme. On development devices other than the one identified as FN, the text is
 * replaced by a fixed literal. `modifyMargin` sets the top margin in its FrameLayout parent,
 * adding the shoutbar height when one is shown, and forces a relayout only when the margin
 * changes.
 */
package co.syvizo.m.alg.puzzle;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.theme.helper.ThemeHelper;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.device.DeviceIdentifier;

public class SemperBrandingView extends TextView {

    public SemperBrandingView(Context context) {
        // Both shorter constructors chain here with defStyleAttr 0, so all setup runs in one
        // place.
        this(context, null);
    }

    public SemperBrandingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SemperBrandingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = ThemeHelper.INSTANCE.getColor(context, R.attr.semper_branding_color);
        int size = getResources().getDimensionPixelSize(R.dimen.v4_24dp);

        if(DeviceController.isDevelopmentDeviceButNot(context, DeviceIdentifier.FN)) {
            setText("2031_P");
        } else {
            setText(R.string.branding_view_text);
        }

        setTextColor(color);
        // If the style defines a text color, it replaces the themed color set just above.
        setTextAppearance(context, R.style.semper_branding);
        // Wrapping lets DrawableCompat apply the tint consistently across API levels.
        Drawable wrappedDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.semper_logo_18dp));
        DrawableCompat.setTint(wrappedDrawable, color);
        DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_ATOP);
        // `setCompoundDrawables` uses the drawable's own bounds, so a square of the 24dp size must
        // be set first.
        wrappedDrawable.setBounds(0, 0, size, size);
        setCompoundDrawables(wrappedDrawable, null, null, null);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.v4_4dp));
    }

    private int getSize(@DimenRes int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    public void modifyMargin(boolean withShoutbar) {
        int margin = getSize(R.dimen.v4_default_margin);
        if(withShoutbar) {
            // Example: the default margin plus the shoutbar height when the bar is present, else
            // the default margin alone.
            margin += getSize(R.dimen.shoutbar_height);
        }
        // The cast requires the parent to be a FrameLayout, otherwise a ClassCastException is
        // thrown.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();


        // An unchanged margin skips the visibility toggle and the relayout it causes.
        if (lp.topMargin != margin) {
            // Toggle visibility for forcing the ui to request a new layout,
            // because the topMargin change after the view has been rendered will not be visual.
            setVisibility(GONE);
            lp.topMargin = margin;
            setLayoutParams(lp);
            setVisibility(VISIBLE);
        }
    }
}
