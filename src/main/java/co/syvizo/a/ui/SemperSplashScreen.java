/*
 * Builds a full-width vertical splash and loading panel in code: a band holding a spinning image
 * over a title and subtitle, on a background that cycles through three colours. Texts, animation
 * duration and auto-start come from XML attributes when present, and otherwise from string and
 * colour resources and the constants below. A background colour animator and an image rotation
 * animator run together in one AnimatorSet. The set starts whenever the view becomes visible and
 * is cancelled when the view is hidden or detached, so show() and dismiss() also switch the
 * animation on and off. The colour animator's start and end also start and stop the cycling of the
 * image's shapes.
 */
package co.syvizo.a.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;

/**
 * A stylish Splash Screen like Screen to be used as splash and loading logo
 *
 */
public class SemperSplashScreen extends LinearLayout {

    /**
     * Raw pixels, not converted from dp, so the gap above the title and the subtitle gets
     * physically smaller on denser screens.
     */
    private static final int MARGIN_PX = 24;

    /**
     * With a weight sum of 1, the details band gets its content height plus 30% of the leftover
     * vertical space; the other 70% stays empty below it.
     */
    private static final float MAIN_VIEW_WEIGHT_SUM = 1f;
    private static final float DETAILS_WEIGHT = 0.3f;

    /**
     * Default length in ms of one pass through the three background colours; the rotation uses
     * three times this value, 12600 ms for the default.
     */
    private static final int ANIM_DURATION = 4200;
    /**
     * ObjectAnimator resolves this property name to setColor/getColor on the ColorDrawable by
     * reflection.
     */
    private static final String PROP_BACKGROUND_COLOR = "color";

    /**
     * Resolved to View.setRotation, in degrees.
     */
    private static final String PROP_ROTATE_IMG = "rotation";
    /**
     * Cross-fade time in ms handed to the image's cycling drawable each time the colour animation
     * starts.
     */
    private static final int IMAGE_FADE_ANIMATION_DURATION = 1400;

    private TextView mTitleTextView;
    private TextView mSubTitleTextView;

    private ImageView mAnimatedImageView;

    /**
     * Assigned once in init and not replaced afterwards; onVisibilityChanged and
     * onDetachedFromWindow both call into it.
     */
    private AnimatorSet mAnimator;

    /**
     * Only read from attributes. Without an AttributeSet it stays false, so the view starts hidden
     * and must be shown explicitly; with attributes the default is true.
     */
    private boolean mAutoStart;

    public SemperSplashScreen(Context context) {
        super(context);
        this.init(null);
    }

    public SemperSplashScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs);
    }

    public SemperSplashScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endlessly repeating animators so they do not keep running after the view has
        // left the window.
        mAnimator.cancel();
    }

    private void init(AttributeSet attrs) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setWeightSum(MAIN_VIEW_WEIGHT_SUM);

        // Set default values
        String titleText = getContext().getString(R.string.s043_splash_loading_screen_updating_title);
        String subTitleText = getContext().getString(R.string.s044_splash_loading_screen_updating_text);

        int backgroundColorA = getResources().getColor(R.color.splash_background_first_color);
        int backgroundColorB = getResources().getColor(R.color.splash_background_second_color);
        int backgroundColorC = getResources().getColor(R.color.splash_background_third_color);
        int animDuration = ANIM_DURATION;

        if (attrs != null) {
            // Styleable entries are read by position: 0 title, 1 subtitle, 2 animation duration, 3
            // auto-start. Missing text attributes keep the resource defaults, and a missing
            // duration falls back to ANIM_DURATION.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SemperSplashScreen);
            if (a.hasValue(0)) {
                titleText = a.getString(0);
            }
            if (a.hasValue(1)) {
                subTitleText = a.getString(1);
            }
            animDuration = a.getInteger(2, ANIM_DURATION);
            mAutoStart = a.getBoolean(3, true);
            // recycle() hands the TypedArray back to the framework, so it must not be read after
            // this line.
            a.recycle();
        }

        // Order matters: initDetails creates mAnimatedImageView, which initBackgroundFadeAnimation
        // then targets with the rotation animator and gives the cycling drawable.
        initDetails(titleText, subTitleText);

        initBackgroundFadeAnimation(animDuration, backgroundColorA, backgroundColorB, backgroundColorC);

        // A view that does not auto-start stays hidden until show() is called; show() then
        // triggers onVisibilityChanged, which starts the animation.
        if (!mAutoStart) {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * Image, title and subtitle are added in that order, so they stack top to bottom, and the
     * band's bottom gravity pushes them to its lower edge.
     */
    private void initDetails(String titleText, String subTitleText) {
        LinearLayout details = createDetailsView();

        ImageView imageView = createImageView();

        TextView title = createTitleTextView(titleText);

        TextView subTitle = createSubTitleTextView(subTitleText);

        details.addView(imageView);
        details.addView(title);
        details.addView(subTitle);

        this.addView(details);
    }

    private ImageView createImageView() {
        // Square size comes from a dimension resource. The view is kept in a field so the
        // animators can target it.
        int size = getResources().getDimensionPixelSize(R.dimen.v4_48dp);
        mAnimatedImageView = new ImageView(getContext());
        mAnimatedImageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));

        return mAnimatedImageView;
    }

    private TextView createSubTitleTextView(String subTitleText) {
        mSubTitleTextView = new TextView(getContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = MARGIN_PX;
        mSubTitleTextView.setLayoutParams(layoutParams);

        mSubTitleTextView.setTextAppearance(getContext(), R.style.question_light_small_size);
        mSubTitleTextView.setText(subTitleText);

        mSubTitleTextView.setGravity(Gravity.CENTER);

        return mSubTitleTextView;
    }

    private TextView createTitleTextView(String titleText) {
        mTitleTextView = new TextView(getContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = MARGIN_PX;
        mTitleTextView.setLayoutParams(layoutParams);

        mTitleTextView.setTextAppearance(getContext(), R.style.question_light_medium_size);
        mTitleTextView.setText(titleText);

        mTitleTextView.setGravity(Gravity.CENTER);

        return mTitleTextView;
    }

    private LinearLayout createDetailsView() {
        LinearLayout details = new LinearLayout(getContext());
        // WRAP_CONTENT height combined with DETAILS_WEIGHT: the band's measured height is its
        // content plus its weighted share of the leftover space.
        details.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, DETAILS_WEIGHT));
        details.setOrientation(LinearLayout.VERTICAL);
        details.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        return details;
    }

    private void initBackgroundFadeAnimation(int duration, int color1, int color2, int color3) {
        // A ColorDrawable is used so its colour can be animated in place; setBackgroundDrawable
        // replaces any background given in XML.
        ColorDrawable background = new ColorDrawable(color1);
        this.setBackgroundDrawable(background);

        // The three key colours are spread evenly over the duration. With REVERSE repeat, each
        // 4200 ms default pass runs A to B to C and then C to B to A, without end.
        ObjectAnimator backgroundAnim = ObjectAnimator.ofObject(background, PROP_BACKGROUND_COLOR,
                new ArgbEvaluator(), color1, color2, color3);

        backgroundAnim.setDuration(duration);
        backgroundAnim.setRepeatCount(ValueAnimator.INFINITE);
        backgroundAnim.setRepeatMode(ValueAnimator.REVERSE);

        // With a single value, the animator reads the current rotation at start as the start value
        // and turns to 360 degrees. Each repeat restarts from that start value, which gives
        // continuous spins.
        ObjectAnimator imageAnim = ObjectAnimator.ofObject(mAnimatedImageView, PROP_ROTATE_IMG,
                new FloatEvaluator(), 360f);
        imageAnim.setDuration(duration * 3);
        imageAnim.setRepeatCount(ValueAnimator.INFINITE);

        // These are the layers given to the cycling drawable, in order rectangle, polygon, circle,
        // polygon; the polygon appears twice.
        Drawable[] layers = { getResources().getDrawable(R.drawable.i272_semper_rectangle_48dp),
                              getResources().getDrawable(R.drawable.i273_semper_polygon_48dp),
                              getResources().getDrawable(R.drawable.i274_semper_circle_48dp),
                              getResources().getDrawable(R.drawable.i273_semper_polygon_48dp) };

        final CyclicTransitionDrawable ctd = new CyclicTransitionDrawable(layers);
        mAnimatedImageView.setImageDrawable(ctd);

        // Shape cycling follows the colour animator's lifecycle. It starts when the set starts and
        // stops on end, and for this infinitely repeating animator the end comes only when it is
        // cancelled.
        backgroundAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ctd.stop();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                ctd.startTransition(IMAGE_FADE_ANIMATION_DURATION, 0);
            }
        });

        mAnimator = new AnimatorSet();
        // Both animators start and cancel together through this set.
        mAnimator.playTogether(backgroundAnim, imageAnim);
    }

    private ProgressBar createProgressBar() {
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar.setIndeterminate(true);
        return progressBar;
    }

    /**
     * Both setters work at any time after construction, because init builds the text views.
     */
    public void setTitleText(CharSequence titleText) {
        mTitleTextView.setText(titleText);
    }

    public void setSubTitleText(CharSequence subTitleText) {
        mSubTitleTextView.setText(subTitleText);
    }

    /**
     * Visibility changes drive the animation through onVisibilityChanged.
     */
    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        this.setVisibility(View.GONE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility passed here belongs to changedView, which may be an ancestor rather than
        // this view.
        if (visibility == View.VISIBLE) {
            mAnimator.start();
        } else {
            mAnimator.cancel();
        }
    }
}
