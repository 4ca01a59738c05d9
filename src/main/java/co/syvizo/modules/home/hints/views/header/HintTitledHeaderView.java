/*
 * A vertical header built entirely in code, with an image on top and a title below it. Every
 * constructor runs init, which creates both child views. The image is added before the title, and
 * that insertion order fixes their stacking. setTitle and setHeaderImage then update the two
 * children, relying on init having created them during construction.
 */
package co.syvizo.modules.home.hints.views.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.support.ui.PixelConverterUtils;

public class HintTitledHeaderView extends LinearLayout
{
    /**
     * Height of the image in dp. It is converted to pixels with the Y-axis converter when the
     * image's layout params are built.
     */
    private static final int IMAGE_SIZE_DP = 155;

    private ImageView headerImageView;
    private TextView titleTextView;

    public HintTitledHeaderView(Context context)
    {
        super(context);
        init();
    }

    public HintTitledHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public HintTitledHeaderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        setOrientation(VERTICAL);
        // The minimum height keeps the header at least the default hint header height, even when
        // the image and title are small.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.hint_header_default_height));
        // Children of a vertical LinearLayout stack in the order they are added, so calling this
        // first puts the image above the title.
        initHeaderImage();
        initTitleTextView();
    }

    private void initTitleTextView()
    {
        titleTextView = new TextView(getContext());
        titleTextView.setTextAppearance(getContext(), R.style.title_light);


        final int titleMargin = getResources().getDimensionPixelSize(R.dimen.v4_24dp);
        final int defaultHalfMargin = getResources().getDimensionPixelSize(R.dimen.v4_default_half_margin);

        final LayoutParams titleLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Horizontal margins use the 24dp dimension. The vertical margins use the half default
        // margin above and below the title.
        titleLP.leftMargin = titleMargin;
        titleLP.rightMargin = titleMargin;
        titleLP.topMargin = defaultHalfMargin;
        titleLP.bottomMargin  = defaultHalfMargin;

        addView(titleTextView, titleLP);

    }

    private void initHeaderImage()
    {
        headerImageView = new ImageView(getContext());

        int defaultMargins = getResources().getDimensionPixelSize(R.dimen.v4_default_margin);
        final LayoutParams headerImageLP = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                PixelConverterUtils.dpToPx_Y(IMAGE_SIZE_DP, getContext()));

        // The image is padded on the left, top and right but not at the bottom, so it sits
        // directly against the title below.
        headerImageView.setPadding(defaultMargins, defaultMargins, defaultMargins, 0);

        addView(headerImageView, headerImageLP);

    }

    public void setTitle(String title)
    {
        titleTextView.setText(title);
    }

    public void setHeaderImage(int imageResId)
    {
        headerImageView.setImageResource(imageResId);
    }
}
