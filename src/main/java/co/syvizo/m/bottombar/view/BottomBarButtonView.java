/*
 * Builds one square bottom-bar button from a circle background and a centered icon, and changes
 * both as the bar is moved. create sizes and positions the view and binds its data. onLayout then
 * gives the circle its center, 55 % and full rects. handleValues turns the bar's move fraction
 * into a signed value for each button position: a positive value grows the circle shape and the
 * icon and starts activation, and a negative one dims the icon and starts deactivation. The two
 * scale-and-tint animator sets cancel each other and restart from the values last reached, kept in
 * mCurrentScaleXY and mCurrentTinte.
 */
package co.syvizo.m.bottombar.view;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.m.alg.misc.BottomBarMoveDirection;
import co.syvizo.m.alg.views.helper.UYBRectEvaluator;
import co.syvizo.m.alg.views.helper.UiBottomBarButtonTypeHelper;
import co.syvizo.m.alg.views.helper.ValueInterpolator;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bottombar.data.BottomBarButtonPosition;
import co.syvizo.m.bottombar.data.UiDataBottomBarButton;

public class BottomBarButtonView extends FrameLayout {

    private static final LLog LOG = LLogImpl.getLogger(BottomBarButtonView.class);

    private BottomBarButtonCircle mCircleBackground;

    /**
     * Fraction of the way from the zero-size center rect to the full button rect at which the
     * circle's scroll-driven range begins.
     */
    private static final float ACTIVE_RECT_PERC = 0.55f;
    /**
     * isActiveSelected requires the converted move value to reach at least this, on top of the
     * button being active.
     */
    private static final float SELECTION_INDICATOR_PERC = 0.75f;
    /**
     * The padding of the image, defined in perc of it's size
     */
    private static final float IMAGE_PADDING_PERC_OF_SIZE = 0.10f;

    /**
     * Icon alpha range: fully opaque at rest, down to 0.1 when the converted move value reaches
     * -1.
     */
    private static final float MIN_ALPHA = 0.1f;
    private static final float MAX_ALPHA = 1f;

    // state of the button
    private boolean isButtonActive = false;

    private ImageView mImageView;
    private BottomBarButtonPosition mButtonPosition;
    private UiDataBottomBarButton mButtonUiData;
    private Drawable icon;

    private final UYBRectEvaluator rectEvaluator = new UYBRectEvaluator();
    private Rect centerRect;
    private Rect imageRect;

    /**
     * Target circle scale on activation; it is read only when a new activation animator is built.
     */
    private float backgroundCircleScale = 1f;

    /**
     * Last result of convertMovedPercent; its sign picks the branch in handleValues and
     * isActiveSelected reads it again.
     */
    private float mConvertedScale;


    private boolean isCircleActive;


    private TimeInterpolator mAnimationInterpolator;
    private AnimatorSet mActivateXYAnimator;
    private static final long ACTIVATION_ANIMATION_TIME = 250;
    /**
     * Scale and tint last written by the animator listener, so a cancelled animation hands its
     * current state to the one that replaces it instead of jumping.
     */
    private float mCurrentScaleXY;
    private AnimatorSet mDeactivateXYAnimator;
    private int mCurrentTinte;
    private int mImageWidth;
    private ValueInterpolator<Number> mImageScaleInterpolator;
    private int mImagePadding;
    private ValueInterpolator<Number> mImageAlphaInterpolator;

    public BottomBarButtonView(Context context) {
        this(context, null, 0);

    }

    public BottomBarButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public BottomBarButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageRect = new Rect();
        centerRect = new Rect();

        init();

    }

    private void init() {
        // The icon box is half the bar height and its padding a tenth of that; a 56 px bar gives a
        // 28 px box and (int) 2.8 = 2 px of padding.
        mImageWidth = getResources().getDimensionPixelSize(R.dimen.bottombar_height) / 2;


        mCircleBackground = new BottomBarButtonCircle(getContext());


        mImageView = new ImageView(getContext());

        mImagePadding = (int) (mImageWidth * IMAGE_PADDING_PERC_OF_SIZE);

        mImageView.setPadding(mImagePadding, mImagePadding, mImagePadding, mImagePadding);

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(mImageWidth, mImageWidth);
        imageParams.gravity = Gravity.CENTER;
        mImageView.setLayoutParams(imageParams);

        // circle fills the whole button
        this.addView(mCircleBackground);

        // image needs to be smaller than the background circle
        this.addView(mImageView);

        if (!isInEditMode()) {
            mAnimationInterpolator = provideVersionCompatibleInterpolator(getContext());

            if(mAnimationInterpolator == null) ExceptionHandler.logAndSendException(new IllegalStateException("mAnimationInterpolator == null"));
        }

        // Padding runs from mImagePadding down to 0 as the move value rises, so the icon grows to
        // fill its box; alpha runs from 1 down to 0.1.
        mImageScaleInterpolator = new ValueInterpolator<Number>(mAnimationInterpolator, new FloatEvaluator(), mImagePadding, 0f);
        mImageAlphaInterpolator = new ValueInterpolator<Number>(mAnimationInterpolator, new FloatEvaluator(), MAX_ALPHA, MIN_ALPHA);

    }

    // ##############################
    // ##### Inits
    // ##############################



    private static TimeInterpolator provideVersionCompatibleInterpolator(Context context) {

        // fast_out_slow_in exists only from Lollipop on, so older devices fall back to
        // accelerate_decelerate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in);
        } else {
            return AnimationUtils.loadInterpolator(context, android.R.interpolator.accelerate_decelerate);
        }
    }

    public static BottomBarButtonView create(Context context, UiDataBottomBarButton uiData, int buttonWidth) {
        BottomBarButtonView buttonView = new BottomBarButtonView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonWidth, buttonWidth);
        layoutParams.gravity = uiData.positionType.gravity;

        // The shift is minus 35 % of the width, so a 100 px button gives -35, and the helper
        // applies it according to the position type.
        int shiftRightLeft = (int) (-buttonWidth * 0.35f);
        UiBottomBarButtonTypeHelper.convertLayoutParams(uiData.positionType, layoutParams, shiftRightLeft);
        buttonView.setLayoutParams(layoutParams);
        // bind sets mButtonUiData, which reset, resetInstant and both animations read, so it has
        // to run before any of them.
        buttonView.bind(uiData);
        return buttonView;
    }

    // ##############################
    // ##### State changes
    // ##############################

    private void activateButton() {
        // The flag is set even on the early return, so handleValues does not call this again on
        // every move while the button is active.
        isButtonActive = true;

        // do not activate when it's activated
        if(mActivateXYAnimator != null && mActivateXYAnimator.isRunning()) {
            return;
        } else {
            // stop in the deactivation is running
            if(mDeactivateXYAnimator != null && mDeactivateXYAnimator.isRunning()) {
                // Cancelling stops the listener at the point reached, so the new animator starts
                // from the scale and tint shown on screen.
                mDeactivateXYAnimator.cancel();
            }

            // Scales the circle up to backgroundCircleScale and blends the tint toward
            // targetIconColor.
            mActivateXYAnimator = getButtonAnimator(mCurrentScaleXY, backgroundCircleScale, mCurrentTinte, mButtonUiData.targetIconColor);
            mActivateXYAnimator.start();
        }
    }


    public void reset() {
        deactivateButton();
        // Only the circle and tint animate back; the icon's alpha and padding are restored at
        // once.
        mImageView.setAlpha(MAX_ALPHA);
        mImageView.setPadding(mImagePadding, mImagePadding, mImagePadding, mImagePadding);
    }

    /**
     * Resets the button without showing any animation
     */
    public void resetInstant() {

        // Cancel first so a running animator cannot overwrite the scale and tint set below on its
        // next frame.
        if(mDeactivateXYAnimator != null && mDeactivateXYAnimator.isRunning()) mDeactivateXYAnimator.cancel();
        if(mActivateXYAnimator != null && mActivateXYAnimator.isRunning()) mActivateXYAnimator.cancel();

        mCurrentScaleXY = 0;
        mCurrentTinte = mButtonUiData.iconColor;
        tint(mCurrentTinte, icon);

        mCircleBackground.setScaleX(mCurrentScaleXY);
        mCircleBackground.setScaleY(mCurrentScaleXY);

        mImageView.setAlpha(MAX_ALPHA);
        mImageView.setPadding(mImagePadding, mImagePadding, mImagePadding, mImagePadding);

    }


    private void deactivateButton() {
        // The flag is cleared before the early return for the same reason as in activateButton.
        isButtonActive = false;

        if(mDeactivateXYAnimator != null && mDeactivateXYAnimator.isRunning()) {
            // do not deactivate when it's deactivating
            return;
        } else {
            if(mActivateXYAnimator != null && mActivateXYAnimator.isRunning()) {
                // stop in the activation is running
                mActivateXYAnimator.cancel();
            }

            // This mirrors activation, ending at scale 0 and the resting iconColor.
            mDeactivateXYAnimator = getButtonAnimator(mCurrentScaleXY, 0, mCurrentTinte, mButtonUiData.iconColor);
            mDeactivateXYAnimator.start();
        }
    }

    private AnimatorSet getButtonAnimator(float startScale, float endScale, final int startTinte, final int endTinte) {
        final float startXY = startScale;
        final float endXY = endScale;

        // The AnimatorSet's duration and interpolator are applied to both children, so X and Y
        // stay in step.
        ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(mCircleBackground, "scaleX", startXY, endXY);
        ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(mCircleBackground, "scaleY", startXY, endXY);

        // Only the X animator has a listener, and its values stand for both axes.
        scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mCurrentScaleXY = (float) valueAnimator.getAnimatedValue();

                // change tinte
                ArgbEvaluator evaluator = new ArgbEvaluator();
                // The tint follows the animator's fraction, so color and size change together:
                // startTinte at fraction 0, endTinte at 1.
                mCurrentTinte = (int) evaluator.evaluate(valueAnimator.getAnimatedFraction(), startTinte, endTinte);
                tint(mCurrentTinte, icon);

            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(ACTIVATION_ANIMATION_TIME);
        animatorSet.setInterpolator(mAnimationInterpolator);

        return animatorSet;

    }


    /**
     * Change the values of the button and the view, based on the Bar scroll value
     *
     * @param percOfMovedShift Value between the bar is moved either completly up or one 100% (= 1f) or not at all (= 0f)
     */
    public void handleValues(float percOfMovedShift) {


        // The helper maps the bar fraction for this button's position, and only the sign of the
        // result decides which branch below runs.
        mConvertedScale = UiBottomBarButtonTypeHelper.convertMovedPercent(percOfMovedShift, mButtonPosition);


        if (mConvertedScale > 0) {
            animateEffect(mConvertedScale);
            // The icon stays at the start of the alpha range while the button grows.
            changeButtonAlpha(0f);
            // The flag guard keeps repeated positive values from restarting the animation.
            if (!this.isButtonActive) activateButton();
        }

        if (mConvertedScale < 0) {
            changeButtonAlpha(mConvertedScale);
            if (this.isButtonActive) deactivateButton();
        }

        if (mConvertedScale == 0) {
            changeButtonAlpha(0f);
            // Unlike the negative branch, this calls deactivateButton even when the button is
            // already inactive, which returns early only while a deactivation is running.
            deactivateButton();
        }
    }

    private void animateEffect(float convertedPercentage) {
        // animate the circle

        if (this.isCircleActive) {
            // Without a circle background only the icon scales.
            mCircleBackground.setCircleBounds(convertedPercentage);
        }

        // animate the button
        setScaleOfImage(convertedPercentage);
    }

    public void changeButtonAlpha(float percOfMovedShift) {
        // Only the size of the move counts, so -0.4 and 0.4 give the same alpha.
        float absOfPerc = Math.abs(percOfMovedShift);

        // this way it won't be directly transparent when alpha was alpha > 0
        Number alpha = mImageAlphaInterpolator.getInterpolatedValue(absOfPerc);
        mImageView.setAlpha(alpha.floatValue());
    }


    private void tint(@ColorInt int tintColor, Drawable drawable) {
        DrawableCompat.setTint(drawable, tintColor);
        // SRC_ATOP paints the tint only where the icon itself has pixels.
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);

        // alpha of the tint color is applied to the drawable
        int colorAlpha = Color.alpha(tintColor);
        // For example, a tint with alpha 0x80 draws the icon at about half opacity.
        drawable.setAlpha(colorAlpha);
    }


    private void setScaleOfImage(float convertedPercentage) {
        // At 0 the padding is mImagePadding and at 1 it is 0; the int casts drop fractional
        // pixels.
        float imageScalePx = (Float) mImageScaleInterpolator.getInterpolatedValue(convertedPercentage);

        mImageView.setPadding((int) imageScalePx, (int) imageScalePx, (int) imageScalePx, (int) imageScalePx);
    }


    // #########################
    // ##### Getters and Setters
    // #########################

    public boolean isActiveSelected() {
        // This is true only while active and at least 75 % along, so 0.6 while active gives false.
        return isButtonActive && this.mConvertedScale >= SELECTION_INDICATOR_PERC;
    }


    /**
     * @param buttonData The data containing all infos needed to display the button
     */
    private void bind(UiDataBottomBarButton buttonData) {
        // mButtonUiData has to be set before reset below, because deactivateButton reads its
        // iconColor.
        this.mButtonUiData = buttonData;
        this.mButtonPosition = mButtonUiData.positionType;

        // Tint the icon
        mCurrentTinte = mButtonUiData.iconColor;
        icon = this.getTintedDrawable(this.mButtonUiData.drawableResId, mCurrentTinte);
        mImageView.setImageDrawable(icon);

        // set circle background
        this.isCircleActive = mButtonUiData.isCircleBackgroundActive;
        // When this is off, the circle keeps its default white and animateEffect never moves its
        // bounds.
        if (this.isCircleActive) {
            mCircleBackground.setCircleColor(this.mButtonUiData.circleColor);
        }

        // Reset the currentValues
        this.reset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);



        // This runs only when size or position change; initCircle then collapses the circle back
        // to scale 0 with new rects.
        if (changed) {
            this.imageRect.set(0, 0, bottom - top, right - left);
            this.centerRect.set(imageRect.centerX(), imageRect.centerY(), imageRect.centerX(), imageRect.centerY());

            // The circle's scroll range starts at this rect, 55 % of the way from the center point
            // to the full rect.
            Rect rect = rectEvaluator.evaluate(ACTIVE_RECT_PERC, this.centerRect, this.imageRect);
            this.mCircleBackground.initCircle(this.centerRect, rect, this.imageRect);
        }
    }

    // ##############################
    // ##### Getters and Setters
    // ##############################

    public Drawable getTintedDrawable(@DrawableRes int drawableResId, @ColorInt int colorTintResId) {
        Drawable drawable = this.getResources().getDrawable(drawableResId);
        // wrap returns a drawable that DrawableCompat tinting works on across API levels.
        drawable = DrawableCompat.wrap(drawable);
        tint(colorTintResId, drawable);
        return drawable;
    }

    public BottomBarMoveDirection getDirectionType() {
        return this.mButtonPosition.direction;
    }

    public UiDataBottomBarButton getUiData() {
        return this.mButtonUiData;
    }

    public BottomBarButtonPosition getButtonPosition() {
        return this.mButtonPosition;
    }

    /**
     * This takes effect on the next activation; a running animator keeps its old target.
     */
    public void setBackgroundCircleScale(float backgroundCircleScale) {
        this.backgroundCircleScale = backgroundCircleScale;
    }
}
