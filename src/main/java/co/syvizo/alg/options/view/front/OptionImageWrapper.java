/*
 * Shows an option's picture in one of two stacked image views: a plain image view for flashcard
 * fronts and a pie-chart progress image view for bridge options. Both are created in code, fill
 * the frame and start invisible. Each attach call makes one of them visible and hides the other,
 * tinting it when the drawable carries a colour. Whether the frame itself is shown is left to its
 * parent, except in the layout editor, where preview drawables named in XML attributes are loaded
 * and displayed.
 */
package co.syvizo.alg.options.view.front;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.PieChartProgressImageView;
import co.syvizo.alg.options.impl.UiOptionBridge;
import co.syvizo.alg.options.impl.UiOptionFlashcard;
import co.syvizo.alg.view_helper.UiDrawableResId;

public class OptionImageWrapper extends FrameLayout {

    private static final LLog LOG = LLogImpl.getLogger(OptionImageWrapper.class);

    /**
     * Added after the simple view, so it draws on top of it.
     */
    private PieChartProgressImageView circleImageView;
    private ImageView simpleImageView;

    // only used for the layout preview in edit mode
    private int debug_resIdCircleImage = 0;
    /**
     * Zero means no preview image was given; it is also the fallback that getResourceId returns.
     */
    private int debug_resIdSimpleImage = 0;

    public OptionImageWrapper(Context context) {
        super(context);
        init(null);
    }

    public OptionImageWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public OptionImageWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Children are created in the constructor, before any children from XML are added, so they
        // sit beneath anything the layout adds to this frame.
        addSimpleImageView();
        addCircleImageView();

        // load preview values for the layout editor
        if (isInEditMode()) loadInEditMode(attrs);
    }

    private void addCircleImageView() {
        circleImageView = new PieChartProgressImageView(getContext());
        addImageView(circleImageView);
    }

    private void addSimpleImageView() {
        simpleImageView = new ImageView(getContext());
        simpleImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addImageView(simpleImageView);
    }

    private void addImageView(View imageView) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(imageView,lp);
        // Starting invisible keeps an unbound wrapper blank while it still takes up its space.
        imageView.setVisibility(INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (isInEditMode()) {
            // If both previews are given, the circle loads last, so it ends visible and the simple
            // image ends up gone.
            if (debug_resIdSimpleImage != 0) loadDebugForSimple();
            if (debug_resIdCircleImage != 0) loadDebugForCircle();
        }
    }

    private void loadDebugForCircle() {
        setCircleImage(UiDrawableResId.createFor(debug_resIdCircleImage));
        // The editor preview also makes the wrapper itself visible, which the attach methods never
        // do.
        setVisibility(VISIBLE);
        circleImageView.setVisibility(VISIBLE);
    }

    private void loadDebugForSimple() {
        setSimpleImage(UiDrawableResId.createFor(debug_resIdSimpleImage));
        setVisibility(VISIBLE);
        simpleImageView.setVisibility(VISIBLE);
    }

    private void loadInEditMode(AttributeSet attrs) {
        if (null != attrs) {
            // The typed array is recycled right after reading, as the platform requires.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.OptionImageWrapper);
            loadPreviewValues(typedArray);
            typedArray.recycle();
        }
    }

    private void loadPreviewValues(TypedArray typedArray) {
        if (typedArray.hasValue(R.styleable.OptionImageWrapper_oiwCircleImage)) {
            debug_resIdCircleImage = typedArray.getResourceId(R.styleable.OptionImageWrapper_oiwCircleImage, 0);
        }

        if (typedArray.hasValue(R.styleable.OptionImageWrapper_oiwSimpleImage)) {
            debug_resIdSimpleImage = typedArray.getResourceId(R.styleable.OptionImageWrapper_oiwSimpleImage, 0);
        }
    }

    public void attach(UiOptionFlashcard option) {
        // The tint is either set or cleared, so a recycled view does not keep a previous option's
        // colour.
        simpleImageView.setImageResource(option.frontImage.drawableResId);
        if (option.frontImage.hasColor()) {
            int colorResId = option.frontImage.getColorResId();
            simpleImageView.setColorFilter(getResources().getColor(colorResId));
        } else {
            simpleImageView.clearColorFilter();
        }
        showSimpleImage();
    }

    public void attach(UiOptionBridge option) {
        // With a recommendation, the progress data is drawn instead of the front image.
        if (option.hasRecommendation()) {
            attachRecommendation(option);
            LOG.v("Attach recommendation");
            circleImageView.attachData(option.getRecommendation());
        } else {
            attachForNoRecommendation(option);
        }
    }

    private void attachRecommendation(UiOptionBridge option) {
        LOG.v("Attach recommendation");
        circleImageView.attachData(option.getRecommendation());
        showCircleImage();
    }

    private void attachForNoRecommendation(UiOptionBridge option) {
        LOG.v("No recommendation");
        // Without a recommendation, the bridge's front image goes into the circle view, not the
        // simple one.
        setCircleImage(option.frontImage);
    }

    private void setCircleImage(UiDrawableResId drawable) {
        Resources resources = getContext().getResources();
        circleImageView.setImageDrawable(resources.getDrawable(drawable.drawableResId));

        showCircleImage();
        if (drawable.hasColor()) {
            circleImageView.setColorFilter(getResources().getColor(drawable.getColorResId()));
        }
    }

    private void setSimpleImage(UiDrawableResId drawable) {
        simpleImageView.setImageResource(drawable.drawableResId);

        showSimpleImage();
        if (drawable.hasColor()) {
            simpleImageView.setColorFilter(getResources().getColor(drawable.getColorResId()));
        }
    }

    private void showSimpleImage() {
        // Hiding uses GONE rather than the initial INVISIBLE, so after an attach only the shown
        // image takes part in layout.
        simpleImageView.setVisibility(VISIBLE);
        circleImageView.setVisibility(GONE);
    }

    private void showCircleImage() {
        circleImageView.setVisibility(VISIBLE);
        simpleImageView.setVisibility(GONE);
    }
}
