/*
 * Builds a vertical header in code: an image on top with the title text below it. All three
 * constructors call init, so both child views exist before any setter runs. Callers then fill the
 * header through setHeaderImage and the two setTitle overloads. Sizes come from dimension
 * resources, except the image height, which is a fixed dp value converted to pixels.
 */
package co.syvizo.m.home.hints.views.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.PixelUtils;

public class HintTitledHeaderView extends LinearLayout {

    /**
     * Height of the image row in dp. It is converted with PixelUtils.dpToPx_Y before it goes into
     * the layout params, while the width always matches the parent.
     */
    private static final int IMAGE_SIZE_DP = 155;

    private ImageView headerImageView;
    private TextView titleTextView;

    /* ----------------------------------------
     * Constructors
     * ---------------------------------------- */

    public HintTitledHeaderView(Context context) {
        super(context);
        init();
    }

    public HintTitledHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HintTitledHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /* ----------------------------------------
     * Inflate
     * ---------------------------------------- */

    private void init() {
        setOrientation(VERTICAL);
        // The minimum height keeps the header at the default size even while no image or title has
        // been set yet.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.hint_header_default_height));
        // Order matters: in a vertical LinearLayout the first child added is drawn on top, so the
        // image must be added before the title.
        initHeaderImage();
        initTitleTextView();
    }

    private void initHeaderImage() {
        headerImageView = new ImageView(getContext());
        final int padding = getResources().getDimensionPixelSize(R.dimen.v4_default_margin);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                PixelUtils.dpToPx_Y(IMAGE_SIZE_DP, getContext()));

        // The bottom padding is zero so the image sits right on the title, whose top margin
        // supplies the gap.
        headerImageView.setPadding(padding, padding, padding, 0);
        addView(headerImageView, layoutParams);
    }

    /**
     * setTextAppearance(Context, int) is deprecated on newer API levels but still works, hence the
     * suppression.
     */
    @SuppressWarnings("deprecation")
    private void initTitleTextView() {
        titleTextView = new TextView(getContext());
        titleTextView.setTextAppearance(getContext(), R.style.title_light);
        final int margin = getResources().getDimensionPixelSize(R.dimen.v4_24dp);
        // The same half-margin value serves as both the top and bottom margin of the title.
        final int border = getResources().getDimensionPixelSize(R.dimen.v4_default_half_margin);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.topMargin = border;
        layoutParams.bottomMargin = border;
        addView(titleTextView, layoutParams);
    }


    /* ----------------------------------------
     * Public Methods
     * ---------------------------------------- */

    public void setHeaderImage(int drawableResource) {
        headerImageView.setImageResource(drawableResource);
    }

    public void setTitle(int stringResource) {
        titleTextView.setText(stringResource);
    }

    public void setTitle(String text) {
        titleTextView.setText(text);
    }

}
