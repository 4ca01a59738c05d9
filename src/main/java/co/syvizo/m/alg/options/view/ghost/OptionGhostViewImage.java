/*
 * Ghost view that shows a single image for bridge and in-bubble options. Each static create
 * inflates the optionghostviewimage layout and then fills it through the matching private set.
 * Inflation finishes first, so onFinishInflate has found the image view and applied the theme tint
 * before set runs. set swaps in the option's ghost drawable and, only when that image carries a
 * color, replaces the tint.
 */
package co.syvizo.m.alg.options.view.ghost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.m.alg.options.impl.UiOptionBridge;
import co.syvizo.m.alg.options.impl.UiOptionInBubbles;
import co.syvizo.m.alg.theme.helper.ThemeHelper;
import co.syvizo.m.application.util.ViewGetterUtils;

public class OptionGhostViewImage extends OptionGhostViewBase {
    private ImageView ghostImageView;

    public OptionGhostViewImage(Context context) {
        super(context);
    }

    public OptionGhostViewImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionGhostViewImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Creation
    // ------------------------------------------------------------------------------------------------

    public static OptionGhostViewImage create(ViewGroup parent, UiOptionBridge option) {
        // The cast requires the layout's root to be this class; any other root makes it fail with
        // ClassCastException.
        OptionGhostViewImage ghostImageView = (OptionGhostViewImage) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.optionghostviewimage, parent, false);

        ghostImageView.set(option);

        return ghostImageView;
    }

    public static OptionGhostViewImage create(ViewGroup parent, UiOptionInBubbles option) {
        OptionGhostViewImage ghostImageView = (OptionGhostViewImage) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.optionghostviewimage, parent, false);

        ghostImageView.set(option);

        return ghostImageView;
    }

    // Filling
    // ------------------------------------------------------------------------------------------------

    private void set(UiOptionBridge option) {
        ghostImageView.setImageResource(option.ghostImage.drawableResId);

        // Without a color of its own, the image keeps the theme tint applied during inflation.
        if (option.ghostImage.hasColor()) {
            int colorResId = option.ghostImage.getColorResId();
            ghostImageView.setColorFilter(getResources().getColor(colorResId));
        }
    }

    private void set(UiOptionInBubbles option) {
        ghostImageView.setImageResource(option.ghostImage.drawableResId);

        if (option.ghostImage.hasColor()) {
            int colorResId = option.ghostImage.getColorResId();
            ghostImageView.setColorFilter(getResources().getColor(colorResId));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ghostImageView = ViewGetterUtils.findView(this, R.id.option_ghost_image, ImageView.class);
        // This is the default tint from the theme attribute; set may override it with the option's
        // own color.
        ghostImageView.setColorFilter(ThemeHelper.INSTANCE.getColor(getContext(), R.attr.option_ghost_top_text_color));

    }
}
