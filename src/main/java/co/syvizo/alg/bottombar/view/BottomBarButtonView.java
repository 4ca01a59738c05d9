/*
 * Builds one bottom bar button: a circle background view under a centered icon, whose shape, tint,
 * padding and alpha follow a drag. create sizes and places the button, then attach registers for
 * the first global layout. On that layout, initValues reads the layout params, builds the
 * interpolators and circle rects, and starts a reset. After that, handleValues is fed the drag
 * percent. Outward movement grows the circle bounds and the icon and starts activation; inward
 * movement fades the icon and starts deactivation. The two AnimatorSets share mCurrentScaleXY and
 * mCurrentTinte, so each one starts from where the other stopped.
 */
package co.syvizo.alg.bottombar.view;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.bottombar.data.BottomBarButtonPosition;
import co.syvizo.alg.bottombar.data.UiDataBottomBarButton;
import co.syvizo.alg.misc.BottomBarMoveDirection;
import co.syvizo.alg.views.helper.UYBRectEvaluator;
import co.syvizo.alg.views.helper.UiBottomBarButtonTypeHelper;
import co.syvizo.alg.views.helper.ValueInterpolator;

public class BottomBarButtonView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final LLog LOG = LLogImpl.getLogger(BottomBarButtonView.class);

    /**
     * Ten percent of the icon width is used as the icon's resting padding.
     */
    private static final float IMAGE_PADDING_PERC_OF_SIZE = 0.1f;
    private static final long ACTIVATION_ANIMATION_TIME = 250;

    /**
     * Position of the active circle rect between the center rect and the full view rect
     */
    private static final float ACTIVE_RECT_PERC = 0.55f;
    /**
     * Converted scale the drag must reach, while the button is active, for isActiveSelected to
     * report a selection.
     */
    private static final float SELECTION_INDICATOR_PERC = 0.75f;

    private BottomBarButtonCircle mCircleBackground;
    private ImageView mImageView;
    private BottomBarButtonPosition mButtonPosition;

    private ValueInterpolator<Number> mImageScaleInterpolator;
    private ValueInterpolator<Number> mImageAlphaInterpolator;
    private AnimatorSet mDeactivateXYAnimator;
    private AnimatorSet mActivateXYAnimator;
    /**
     * Copied from the ui data in initValues; when false, the drag never changes the circle bounds
     * and the circle keeps its default color.
     */
    private boolean isCircleActive;
    private boolean isButtonActive = false;

    private int mImageWidth;
    private int mImagePadding;
    private int heightOfView;
    private UiDataBottomBarButton mButtonUiData;
    private float mConvertedScale;
    /**
     * Last scale and tint written by the running button animator; the next animator starts from
     * these values.
     */
    private float mCurrentScaleXY;
    private int mCurrentTinte;

    /**
     * Target circle scale for activation; it is read when the activate animator is built, so a
     * change only takes effect on the next activation.
     */
    private float backgroundCircleScale = 1.0f;


    private Rect imageRect = new Rect();
    private Rect centerRect = new Rect();

    private TimeInterpolator mAnimationInterpolator;

    public BottomBarButtonView(Context context) {
        super(context);
        this.init();
    }

    public BottomBarButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public BottomBarButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    /**
     * Create a new {@link BottomBarButtonView}. Sets positioning and layoutparams.
     */
    public static BottomBarButtonView create(Context context, UiDataBottomBarButton uiData, int buttonSize) {
        BottomBarButtonView bottomBarButtonView = new BottomBarButtonView(context);

        int margin = context.getResources().getDimensionPixelSize(R.dimen.bottom_actionbar_button_margin);

        // Both sides get the absolute margin added to the button size, so a margin of -8 and a
        // size of 56 give 64x64; the signed margin is still passed on to the helper.
        FrameLayout.LayoutParams params = new LayoutParams(Math.abs(margin) + buttonSize, Math.abs(margin) + buttonSize);
        params.gravity = uiData.positionType.gravity;
        UiBottomBarButtonTypeHelper.convertLayoutParams(uiData.positionType, params, margin);

        bottomBarButtonView.setLayoutParams(params);
        bottomBarButtonView.attach(uiData);

        return bottomBarButtonView;
    }

    
    private void init() {
        // The icon is a square half the bottom bar height.
        mImageWidth = this.getResources().getDimensionPixelSize(R.dimen.bottombar_height) / 2;

        mCircleBackground = new BottomBarButtonCircle(this.getContext());
        mImageView = new ImageView(this.getContext());



        FrameLayout.LayoutParams params = new LayoutParams(mImageWidth, mImageWidth);
        params.gravity = Gravity.CENTER;
        mImageView.setLayoutParams(params);

        // Added before the icon, so the circle is drawn beneath it.
        this.addView(mCircleBackground);
        this.addView(mImageView);


        // In the layout editor no interpolator is loaded, and attach adds no layout listener, so
        // initValues never runs there.
        if (!this.isInEditMode()) {
            mAnimationInterpolator = BottomBarButtonView.provideVersionCompatibleInterpolator(this.getContext());
        }
    }

    private static TimeInterpolator provideVersionCompatibleInterpolator(Context context) {
        // fast_out_slow_in needs API 21; older versions get accelerate_decelerate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return AnimationUtils.loadInterpolator(context,
                    android.R.interpolator.fast_out_slow_in);
        } else {
            return AnimationUtils.loadInterpolator(context,
                    android.R.interpolator.accelerate_decelerate);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void attach(UiDataBottomBarButton uiData) {
        mButtonUiData = uiData;
        mButtonPosition = uiData.positionType;

        if (!this.isInEditMode()) {
            this.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    private void initValues() {
        // Truncated to whole pixels: a 28px icon gives 2.8, so 2px.
        mImagePadding = (int) (mImageWidth * BottomBarButtonView.IMAGE_PADDING_PERC_OF_SIZE);
        mCurrentTinte = mButtonUiData.iconColor;

        mImageView.setPadding(mImagePadding, mImagePadding, mImagePadding, mImagePadding);
        mImageView.setImageResource(mButtonUiData.drawableResId);
        mImageView.setColorFilter(mCurrentTinte);

        // Padding goes from the resting value at scale 0 to none at scale 1, so the icon looks
        // larger as the drag moves outward.
        this.mImageScaleInterpolator = new ValueInterpolator<Number>(mAnimationInterpolator,
                new FloatEvaluator(), mImagePadding, 0f);
        // Alpha goes from 1 at scale 0 down to 0.1 at scale 1.
        this.mImageAlphaInterpolator = new ValueInterpolator<Number>(mAnimationInterpolator,
                new FloatEvaluator(), 1, 0.1f);


        ViewGroup.LayoutParams params = this.getLayoutParams();

        // Without layout params no rects can be built, so the rest of the setup, including reset,
        // is skipped.
        if (params == null) {
            LOG.e("No Layoutparams set, no background!");
            return;
        }

        heightOfView = params.height;

        // The full rect is taken from the layout params rather than the measured size, and it
        // spans the whole view from its origin.
        imageRect.left = 0;
        imageRect.top = 0;
        imageRect.bottom = params.height;
        imageRect.right = params.width;

        UiBottomBarButtonTypeHelper.convertCenterRect(centerRect, imageRect);

        // This only logs; setup continues with the empty rect.
        if (imageRect.left == 0 && imageRect.right == 0 && imageRect.top == 0 && imageRect.bottom == 0) {
            LOG.e("Fatal! Init view with empty circle rect! Fix this if this happens again!");
        }

        isCircleActive = mButtonUiData.isCircleBackgroundActive;

        if (isCircleActive) {
            mCircleBackground.setCircleColor(this.mButtonUiData.circleColor);
        }

        // The circle's drag start rect lies 55% of the way from centerRect to the full rect, and
        // setCircleBounds interpolates from it to imageRect; centerRect only serves as the
        // circle's first oval and pivot.
        Rect activeRect = new UYBRectEvaluator().evaluate(BottomBarButtonView.ACTIVE_RECT_PERC, centerRect, imageRect);
        mCircleBackground.initCircle(centerRect, activeRect, imageRect);

        // Starts a deactivate animation from scale 0, which sets the icon tint and restores its
        // padding and alpha.
        reset();
    }



    /**
     * Unlike reset, this snaps back with no animation: both animators are cancelled, the shared
     * scale and tint are reset, and the circle scale, icon tint, alpha and padding are set
     * directly.
     */
    public void resetInstant() {
        if (this.mDeactivateXYAnimator != null && this.mDeactivateXYAnimator.isRunning()) {
            this.mDeactivateXYAnimator.cancel();
        }

        if (this.mActivateXYAnimator != null && this.mActivateXYAnimator.isRunning()) {
            this.mActivateXYAnimator.cancel();
        }

        this.mCurrentScaleXY = 0f;
        this.mCurrentTinte = mButtonUiData.iconColor;

        mImageView.setColorFilter(this.mCurrentTinte);
        mCircleBackground.setScaleX(0);
        mCircleBackground.setScaleY(0);
        mImageView.setAlpha(1f);
        mImageView.setPadding(mImagePadding, mImagePadding, mImagePadding, mImagePadding);
    }

    /**
     * Animates the circle and tint back, while the icon's alpha and padding are restored at once.
     */
    public void reset() {
        deactivateButton();
        mImageView.setAlpha(1f);
        mImageView.setPadding(mImagePadding, mImagePadding, mImagePadding, mImagePadding);
    }

    private void deactivateButton() {
        this.isButtonActive = false;


        // A running deactivation is left alone, so repeated calls don't restart it; otherwise a
        // new animator runs from the current scale and tint to 0 and the icon color, so reversing
        // a half-finished activation doesn't jump.
        if (this.mDeactivateXYAnimator == null || !this.mDeactivateXYAnimator.isRunning()) {
            // only stop the active animation if we have one and not already deactivated
            if (this.mActivateXYAnimator != null && this.mActivateXYAnimator.isRunning()) {
                this.mActivateXYAnimator.cancel();
            }

            this.mDeactivateXYAnimator = getButtonAnimator(this.mCurrentScaleXY, 0f, this.mCurrentTinte,
                    this.mButtonUiData.iconColor);
            this.mDeactivateXYAnimator.start();
        }
    }

    /**
     * Builds an AnimatorSet that scales the circle on both axes over 250ms using the shared
     * interpolator.
     */
    private AnimatorSet getButtonAnimator(float fromScale, float toScale, final int fromColor, final int toColor) {

        final ValueAnimator valueAnimatorX = ObjectAnimator.ofFloat(mCircleBackground, "scaleX",
                new float[]{fromScale, toScale});

        final ValueAnimator valueAnimatorY = ObjectAnimator.ofFloat(mCircleBackground, "scaleY",
                new float[]{fromScale, toScale});


        // Only the X animator reports back, since both axes run the same values over the same
        // time; it records the scale and blends the tint by the animation fraction, so halfway
        // gives a color halfway between fromColor and toColor in each ARGB channel.
        valueAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {


            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentScaleXY = (float) animation.getAnimatedValue();

                ArgbEvaluator argb = new ArgbEvaluator();
                mCurrentTinte = (int) argb.evaluate(animation.getAnimatedFraction(),
                        fromColor, toColor);
                mImageView.setColorFilter(mCurrentTinte);

            }
        });

        final AnimatorSet buttonAnimator = new AnimatorSet();
        buttonAnimator.playTogether(valueAnimatorX, valueAnimatorY);

        buttonAnimator.setDuration(ACTIVATION_ANIMATION_TIME);
        buttonAnimator.setInterpolator(this.mAnimationInterpolator);
        return buttonAnimator;
    }



    @Override
    public void onGlobalLayout() {
        // Removed first, so initValues runs only on the first layout pass and not on later ones.
        this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        initValues();
    }

    /**
     * Activate or deactivate circle
     * @param percentOfRange moved percent of the range
     */
    public void handleValues(float percentOfRange) {
        // The helper turns the raw percent into a signed scale for this button's position:
        // positive means outward, negative means toward the center, and 0 means no movement.
        mConvertedScale = UiBottomBarButtonTypeHelper.convertMovedPercent(percentOfRange, this.mButtonPosition);


        // move in outside direction
        if (mConvertedScale > 0) {
            this.animateEffect(mConvertedScale);
            // Outward, the icon stays fully opaque, since the alpha interpolator gives 1 at 0.
            this.changeButtonAlpha(0);


            // activate button if needed
            if (!isButtonActive) {
                // Activation is only started on the change from inactive.
                activateButton();
            }

        }

        // move in center direction
        if (mConvertedScale < 0) {
            // Inward, alpha fades with the absolute scale, toward 0.1 as it nears -1.
            this.changeButtonAlpha(mConvertedScale);

            // deactivate button if needed
            if (isButtonActive) {
                deactivateButton();
            }
        }

        if (mConvertedScale == 0) {
            // no movement, reset
            this.changeButtonAlpha(0);
            deactivateButton();
        }
    }

    private void activateButton() {
        isButtonActive = true;
        // Mirrors deactivateButton: a running activation is not restarted; otherwise the circle
        // animates from the current scale to backgroundCircleScale and the tint moves toward
        // targetIconColor.
        if (mActivateXYAnimator == null || !mActivateXYAnimator.isRunning()) {

            // cancel deactivate animator if it is running
            if (mDeactivateXYAnimator != null && mDeactivateXYAnimator.isRunning()) {
                mDeactivateXYAnimator.cancel();
            }

            mActivateXYAnimator = getButtonAnimator(mCurrentScaleXY, backgroundCircleScale, this.mCurrentTinte,
                    this.mButtonUiData.targetIconColor);
            mActivateXYAnimator.start();
        }
    }

    private void animateEffect(float convertedScale) {

        if (this.isCircleActive) {
            // The circle caps the scale at 1 itself; the icon padding changes whether or not the
            // circle is in use.
            this.mCircleBackground.setCircleBounds(convertedScale);
        }

        this.setScaleOfImage(convertedScale);
    }

    private void setScaleOfImage(float scale) {
        float newImgPadding = (Float) mImageScaleInterpolator.getInterpolatedValue(scale);
        mImageView.setPadding((int) newImgPadding, (int) newImgPadding, (int) newImgPadding, (int) newImgPadding);
    }

    public void changeButtonAlpha(float scale) {
        mImageView.setAlpha((Float) mImageAlphaInterpolator
                .getInterpolatedValue(Math.abs(scale)));
    }

    public boolean isActiveSelected() {
        // True only while active and with the last converted scale at or above 0.75, so 0.8 counts
        // and 0.7 does not.
        return isButtonActive && this.mConvertedScale >= SELECTION_INDICATOR_PERC;
    }

    public BottomBarMoveDirection getDirectionType() {
        return this.mButtonPosition.direction;
    }

    public BottomBarButtonPosition getButtonPosition() {
        return this.mButtonPosition;
    }

    public UiDataBottomBarButton getUiData() {
        return mButtonUiData;
    }

    public void setBackgroundCircleScale(float backgroundCircleScale) {
        this.backgroundCircleScale = backgroundCircleScale;
    }
}
