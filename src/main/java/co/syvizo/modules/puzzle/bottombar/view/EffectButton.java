/*
 * Implements a bottom-bar action button that reacts to a drag: a filled circle grows behind the
 * icon, the icon shrinks, fades and changes tint, and the whole button can slide down out of view.
 * attachActionType must come first; it waits for the first layout pass so that initValues can size
 * everything from the measured view. After that, handleValues is fed a range percent. It turns
 * that percent into a converted scale that drives per-frame image and circle changes, and starts
 * activate or deactivate animators. mCurrentScaleXY and mCurrentTinte are shared by these
 * animators so that each new animation starts from wherever the last one stopped.
 */
package co.syvizo.modules.puzzle.bottombar.view;

import android.animation.Animator;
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
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.modules.lockscreen.views.helper.EffectButtonUITypeHelper;
import co.syvizo.m.alg.views.helper.UYBRectEvaluator;
import co.syvizo.m.alg.views.helper.ValueInterpolator;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonPositionType;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonUiData;
import co.syvizo.modules.puzzle.bottombar.data.MoveDirection;
import co.syvizo.modules.puzzle.bottombar.interfaces.IMoveableButton;
import co.syvizo.m.application.log.LLogImpl;

public class EffectButton extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener, IMoveableButton
{

    private static final LLog LOG = LLogImpl.getLogger(EffectButton.class);

    /**
     * The icon's padding at rest is this share of the icon width. For example, a 48 px icon gets
     * (int) 4.8 = 4 px padding.
     */
    private static final float IMAGE_PADDING_PERC_OF_SIZE = 0.10f;

    private static final float ACTIVE_RECT_PERC = 0.55f;
    private static final long ACTIVATION_ANIMATION_TIME = 250;

    /**
     * Minimum converted scale at which an active button counts as selected.
     */
    private static final float SELECTION_INDICATOR_PERC = 0.75f;

    /**
     * Stays UNKNOWN until attachActionType supplies the position from the UI data.
     */
    private EffectButtonPositionType mButtonPosition = EffectButtonPositionType.UNKNOWN;
    private ValueInterpolator<Number> mImageScaleInterpolator;
    private ValueInterpolator<Number> mImageAlphaInterpolator;

    /**
     * Set as soon as an activate or deactivate is requested, not when its animation ends.
     * handleValues uses it to avoid restarting the same transition on every call.
     */
    private boolean isButtonActive = false;
    private float mConvertedScale;

    private AnimatorSet mActivateXYAnimator;
    private AnimatorSet mDeactivateXYAnimator;
    /**
     * Last tint applied to the icon. getButtonAnimator keeps updating it so a reversed animation
     * blends from the colour currently shown.
     */
    private int mCurrentTinte;
    /**
     * Last circle scale reached by a running animator. It is the start value for the next activate
     * or deactivate animation, so cancelling one and starting the other does not jump.
     */
    private float mCurrentScaleXY;
    private TimeInterpolator mAnimationInterpolator;

    private int mImageWidth;
    private int mImagePadding;
    private EffectButtonCircle mCircleBackground;
    private ImageView mImageView;
    private EffectButtonUiData mButtonUiData;
    private boolean isCircleActive;

    /**
     * Scale the circle reaches when activated. It is read only when an activation starts, so
     * changing it does not affect an animation already running.
     */
    private float backgroundCircleScale = 1.0f;

    /**
     * Filled in by onSizeChanged. It is the translationY distance used to push the button fully
     * below its own position.
     */
    private int heightOfView;

    public EffectButton(Context context)
    {
        super(context);
        init();
    }

    public EffectButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public EffectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EffectButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Uses fast_out_slow_in from API 21 (LOLLIPOP) on, and accelerate_decelerate on older
     * versions.
     */
    public static TimeInterpolator provideVersionCompatibleInterpolator(Context context)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in);
        } else {
            return AnimationUtils.loadInterpolator(context, android.R.interpolator.accelerate_decelerate);
        }
    }

    /**
     * The circle is added before the image, so it is drawn underneath the icon. The icon is a
     * fixed square centred in the frame.
     */
    private void init()
    {
        mImageWidth = getResources().getDimensionPixelSize(R.dimen.lockscreen_bottom_actionbar_icon_width_height);

        mCircleBackground = new EffectButtonCircle(getContext());
        mImageView = new ImageView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mImageWidth, mImageWidth);
        lp.gravity = Gravity.CENTER;
        mImageView.setLayoutParams(lp);

        this.addView(mCircleBackground);
        this.addView(mImageView);

        // Loading the interpolator is skipped in the layout editor, so mAnimationInterpolator
        // stays null there.
        if(!this.isInEditMode()) {
            mAnimationInterpolator = provideVersionCompatibleInterpolator(getContext());
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
    }

    public void attachActionType(EffectButtonUiData uiData)
    {
        mButtonUiData = uiData;

        mButtonPosition = uiData.getPositionType();

        // createImageRect reads the measured size, so initialisation is deferred until a layout
        // pass has happened. In the layout editor it runs at once instead.
        if(!this.isInEditMode()) {
            ViewTreeObserver observer = getViewTreeObserver();
            observer.addOnGlobalLayoutListener(this);
        } else {
            initValues();
        }
    }

    @Override
    public void onGlobalLayout()
    {
        // Removes itself before initialising, so initValues runs only for the first global layout
        // and not on every later one.
        ViewTreeObserver observer = getViewTreeObserver();
        observer.removeGlobalOnLayoutListener(this);
        initValues();
    }

    /**
     * Builds all size-dependent state from the measured view. handleValues, changeButtonAlpha and
     * setScaleOfImage use the interpolators created here, so they must not run before this method.
     */
    private void initValues() {
        Rect centerRect = new Rect();
        Rect imageRect = createImageRect();

        if(imageRect.left == 0 && imageRect.right == 0 && imageRect.top == 0 && imageRect.bottom == 0) {
            LOG.e("Fatal! Init view with empty circle rect! Fix this if this happens again!");
        }

        mImagePadding = (int) (mImageWidth * IMAGE_PADDING_PERC_OF_SIZE);
        mCurrentTinte = mButtonUiData.getIconColor();

        mImageView.setPadding(mImagePadding, mImagePadding, mImagePadding, mImagePadding);
        mImageView.setImageResource(mButtonUiData.getDrawableResId());
        mImageView.setColorFilter(mCurrentTinte);


        isCircleActive = mButtonUiData.hasActiveCircleBackground();
        if(isCircleActive) {
            mCircleBackground.setCircleColor(mButtonUiData.getCircleColor());
        }

        // Fills centerRect from imageRect. The circle starts at this rect, and its pivot is placed
        // at its centre.
        EffectButtonUITypeHelper.convertCenterRect(centerRect, imageRect);

        // The active rect lies between the center rect and the full view rect.
        Rect activeRect = new UYBRectEvaluator().evaluate(ACTIVE_RECT_PERC, centerRect, imageRect);

        // Padding runs from the resting padding down to 0, so a larger converted scale enlarges
        // the icon inside its fixed box.
        mImageScaleInterpolator = new ValueInterpolator<Number>(this.mAnimationInterpolator,
                                                              new FloatEvaluator(),
                                                              this.mImagePadding,
                                                              0.0f);

        // Alpha is described from 1 to 0.10. changeButtonAlpha feeds it the magnitude of the
        // converted scale.
        mImageAlphaInterpolator = new ValueInterpolator<Number>(mAnimationInterpolator,
                                                              new FloatEvaluator(),
                                                              1,
                                                              0.10f);

        mCircleBackground.initCircle(centerRect, activeRect, imageRect);

        // Ends with the button in its resting state: a deactivate animation to scale 0, full alpha
        // and resting padding.
        reset();

    }


    /**
     * Three cases follow the sign of the converted scale. Positive grows the effect, resets alpha
     * input to 0 and activates once. Negative fades the icon by its magnitude and deactivates if
     * active. Exactly zero resets alpha and always requests deactivation.
     */
    public void handleValues(float rangePercent) {
        // Example: if the helper returns 0.8, the effect is drawn at 0.8, the button activates,
        // and isActiveSelected becomes true.
        mConvertedScale = EffectButtonUITypeHelper.convertMovedPercent(rangePercent, mButtonPosition);

        // Change values of the button based on the selection percentage
        if(mConvertedScale > 0) {
            animateEffect(mConvertedScale);
            changeButtonAlpha(0.0f);

            if(!this.isButtonActive) {
                activateButton();
            }
        }

        if(mConvertedScale < 0) {
            changeButtonAlpha(mConvertedScale);
            if (isButtonActive) {
                deactivateButton();
            }
        }

        if(mConvertedScale == 0) {
            changeButtonAlpha(0.0f);
            deactivateButton();
        }
    }

    private Rect createImageRect()
    {
        Rect imageRect = new Rect();
        imageRect.left = 0;
        imageRect.top = 0;
        imageRect.bottom = getMeasuredHeight();
        imageRect.right = getMeasuredWidth();
        return imageRect;
    }

    /**
     * Also called by initValues; it can be called again later to return the button to rest.
     */
    public void reset() {
        this.deactivateButton();
        mImageView.setAlpha(1.0f);
        mImageView.setPadding(mImagePadding, mImagePadding, mImagePadding, mImagePadding);
    }

    private void deactivateButton() {
        this.isButtonActive = false;
        // Skips starting a new deactivation if one is already running, because handleValues may
        // call this repeatedly. A running activation is cancelled first so the two never fight
        // over the circle scale.
        if (mDeactivateXYAnimator == null || !mDeactivateXYAnimator.isRunning()) {

            if (mActivateXYAnimator != null && mActivateXYAnimator.isRunning()) {
                mActivateXYAnimator.cancel();
            }

            // Shrinks from the current scale to 0 and blends the tint back to the normal icon
            // colour.
            this.mDeactivateXYAnimator = this.getButtonAnimator(mCurrentScaleXY, 0f, mCurrentTinte, this.mButtonUiData.getIconColor());

            mDeactivateXYAnimator.start();
        }
    }

    private void activateButton() {
        this.isButtonActive = true;
        // Same guard as deactivateButton, in the opposite direction. The grow starts from
        // mCurrentScaleXY, so reversing halfway through continues from the shown size.
        if(mActivateXYAnimator == null || !mActivateXYAnimator.isRunning()) {

            if(mDeactivateXYAnimator != null && mDeactivateXYAnimator.isRunning()) {
                mDeactivateXYAnimator.cancel();
            }

            mActivateXYAnimator = this.getButtonAnimator(mCurrentScaleXY, backgroundCircleScale, mCurrentTinte, this.mButtonUiData.getTargetIconColor());

            mActivateXYAnimator.start();
        }
    }

    /**
     * Needs both the active flag and a converted scale of at least 0.75. For example, 0.8 while
     * active gives true, and 0.7 gives false.
     */
    public boolean isActiveSelected() {
        return (isButtonActive && mConvertedScale >= SELECTION_INDICATOR_PERC);
    }

    private void animateEffect(float convertedScale) {

        // The circle bounds are only tracked when the UI data asks for an active circle
        // background.
        if (isCircleActive) {
            mCircleBackground.setCircleBounds(convertedScale);
        }

        setScaleOfImage(convertedScale);
    }

    /**
     * Animates the circle's scaleX and scaleY together over the activation time. Only the X
     * animator has a listener. Because Y runs in parallel with the same values, that one listener
     * records the shared scale and blends the tint from fromCol to targetCol by the animated
     * fraction.
     */
    private AnimatorSet getButtonAnimator(float startVal, float endVal, final int fromCol, final int targetCol) {

        ValueAnimator valueAnimatorX = ObjectAnimator.ofFloat(this.mCircleBackground, "scaleX", startVal, endVal);
        ValueAnimator valueAnimatorY = ObjectAnimator.ofFloat(this.mCircleBackground, "scaleY", startVal, endVal);

        valueAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentScaleXY = (Float) animation.getAnimatedValue();
                ArgbEvaluator argb = new ArgbEvaluator();
                mCurrentTinte = (Integer) argb.evaluate(animation.getAnimatedFraction(), fromCol, targetCol);
                mImageView.setColorFilter(mCurrentTinte);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(valueAnimatorX, valueAnimatorY);
        set.setDuration(ACTIVATION_ANIMATION_TIME);
        set.setInterpolator(this.mAnimationInterpolator);

        return set;
    }

    public void changeButtonAlpha(float convertedScale) {
        // The absolute value makes negative and positive scales of equal size produce the same
        // alpha.
        this.mImageView.setAlpha((Float) mImageAlphaInterpolator.getInterpolatedValue(Math.abs(convertedScale)));
    }

    private void setScaleOfImage(float convertedScale) {
        float newImgPadding = (Float) mImageScaleInterpolator.getInterpolatedValue(convertedScale);
        // The padding is truncated to whole pixels, and the same value is applied on all four
        // sides so the icon stays centred.
        this.mImageView.setPadding((int)newImgPadding, (int)newImgPadding, (int)newImgPadding, (int)newImgPadding);
    }

    public MoveDirection getDirectionType() {
        return this.mButtonPosition.getDirection();
    }

    public EffectButtonPositionType getButtonPosition() {
        return this.mButtonPosition;
    }

    public EffectButtonUiData getButtonUiData() {
        return this.mButtonUiData;
    }

    @Override
    public Animator createAnimatedMoveOut(long startDelay) {
        // Only builds the animator. The caller must start it. It slides the button down by its own
        // height.
        return animateMove(startDelay, heightOfView);
    }

    @Override
    public Animator createAnimatedMoveIn(long startDelay) {
        return animateMove(startDelay, 0);
    }

    private Animator animateMove(long startDelay, int targetPosition) {
        // Only the end value is given, so the animation starts from the current translationY.
        Animator mMoveAnimator = ObjectAnimator.ofFloat(this, "translationY", targetPosition);
        mMoveAnimator.setStartDelay(startDelay);
        return mMoveAnimator;
    }

    @Override
    public void moveOutImmediately() {
        this.setTranslationY(heightOfView);
    }

    @Override
    public void moveInImmediately() {
        this.setTranslationY(0f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        heightOfView = h;
    }

    public void setBackgroundCircleScale(float backgroundCircleScale) {
        this.backgroundCircleScale = backgroundCircleScale;
    }
}
