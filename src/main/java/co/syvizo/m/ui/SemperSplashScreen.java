/*
 * Full-screen loading view that stacks a spinning, shape-changing image over a title and subtitle,
 * and cycles its background through three colors. init reads optional XML attributes, builds the
 * child views and then the animations, and the animations need the image view to exist already.
 * The AnimatorSet starts whenever the view becomes visible and is cancelled when the view is
 * hidden or detached. So show and dismiss drive the animation only through visibility.
 */
package co.syvizo.m.ui;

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

public class SemperSplashScreen extends LinearLayout  {

    /**
     * Properties
     */
    private static final String PROP_BACKGROUND_COLOR = "color";
    /**
     * ObjectAnimator looks up these property names. "color" animates the ColorDrawable through its
     * color setter, and "rotation" animates the image view's rotation in degrees.
     */
    private static final String PROP_ROTATE_IMG = "rotation";

    /**
     * Length in ms of one pass of the background color. The image rotation takes three times this,
     * 12600 ms at the default.
     */
    private static final int ANIM_DURATION = 4200;
    private static final int IMAGE_FADE_ANIMATION_DURATION = 1400;
    /**
     * Top margin for the title and subtitle, applied as raw pixels with no density scaling.
     */
    private static final int MARGIN_PX = 24;

    /**
     * With a weight sum of 1, the details block gets 0.3 of the vertical space left after
     * measuring, on top of its wrapped height.
     */
    private static final float DETAILS_WEIGHT = .3f;
    private static final float MAIN_VIEW_WEIGHT_SUM = 1f;

    private ImageView mAnimatedImageView;
    private AnimatorSet mAnimator;

    /**
     * Only the autoStart attribute sets this, and it defaults to true there. A view built without
     * attributes keeps false and starts hidden.
     */
    private boolean mAutoStart;

    private TextView mTitleTextView;
    private TextView mSubTitleTextView;

    public SemperSplashScreen(Context context) {
        super(context);
        init(null);
    }

    public SemperSplashScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SemperSplashScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Vertical container for the image and texts. It pushes its children to the bottom of its
     * weighted area, centred horizontally.
     */
    private LinearLayout createDetailsView() {

        LinearLayout details = new LinearLayout(getContext());
        details.setLayoutParams(new LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            DETAILS_WEIGHT));
        details.setOrientation(VERTICAL);
        details.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        return details;
    }

    /**
     * Also stores the view in mAnimatedImageView, which the rotation animator and the transition
     * drawable later target.
     */
    private ImageView createImageView() {

        final int size = getResources().getDimensionPixelSize(R.dimen.v4_48dp);
        mAnimatedImageView = new ImageView(getContext());
        mAnimatedImageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));

        return mAnimatedImageView;
    }

    private ProgressBar createProgressBar() {

        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setLayoutParams(new LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar.setIndeterminate(true);

        return progressBar;
    }

    /**
     * Keeps the view in mSubTitleTextView so setSubTitleText can change the text later.
     */
    private TextView createSubTitleTextView(String subTitle) {

        mSubTitleTextView = new TextView(getContext());
        LayoutParams margin = new LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        margin.topMargin = MARGIN_PX;
        mSubTitleTextView.setLayoutParams(margin);
        mSubTitleTextView.setTextAppearance(getContext(), R.style.question_light_small_size);
        mSubTitleTextView.setText(subTitle);
        mSubTitleTextView.setGravity(Gravity.CENTER);

        return mSubTitleTextView;
    }

    /**
     * Keeps the view in mTitleTextView so setTitleText can change the text later.
     */
    private TextView createTitleTextView(String title) {

        mTitleTextView = new TextView(getContext());
        LayoutParams margin = new LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        margin.topMargin = MARGIN_PX;
        mTitleTextView.setLayoutParams(margin);
        mTitleTextView.setTextAppearance(getContext(), R.style.question_light_medium_size);
        mTitleTextView.setText(title);
        mTitleTextView.setGravity(Gravity.CENTER);

        return mTitleTextView;
    }

    /**
     * Works in a fixed order: string and color defaults, attribute overrides, child views, then
     * animations. The three background colors always come from resources. Only title, subtitle,
     * duration and auto start can come from XML.
     */
    private void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        setWeightSum(MAIN_VIEW_WEIGHT_SUM);

        String title = getContext().getString(R.string.s043_splash_loading_screen_updating_title);
        String subTitle = getContext().getString(R.string.s044_splash_loading_screen_updating_text);
        int animDuration = ANIM_DURATION;
        int colorStart = getResources().getColor(R.color.splash_background_first_color);
        int colorMiddle = getResources().getColor(R.color.splash_background_second_color);
        int colorEnd = getResources().getColor(R.color.splash_background_third_color);
        if (attrs != null) {
            TypedArray attributesArray = getContext().obtainStyledAttributes(attrs, R.styleable.SemperSplashScreen);

            if (attributesArray.hasValue(R.styleable.SemperSplashScreen_title)) {
                title = attributesArray.getString(R.styleable.SemperSplashScreen_title);
            }

            if (attributesArray.hasValue(R.styleable.SemperSplashScreen_subTitle)) {
                subTitle = attributesArray.getString(R.styleable.SemperSplashScreen_subTitle);
            }

            // A missing animationDuration keeps 4200 ms.
            animDuration = attributesArray.getInteger(R.styleable.SemperSplashScreen_animationDuration, animDuration);
            mAutoStart = attributesArray.getBoolean(R.styleable.SemperSplashScreen_autoStart, true);

            attributesArray.recycle();
        }

        // initDetails must run first. initBackgroundFadeAnimation uses mAnimatedImageView, which
        // is only set when the image view is created.
        initDetails(title, subTitle);
        initBackgroundFadeAnimation(animDuration, colorStart, colorMiddle, colorEnd);

        // Going GONE here makes onVisibilityChanged cancel the animator that was just built.
        if (!mAutoStart) {
            setVisibility(GONE);
        }
    }

    /**
     * Creates three animations and bundles the rotation and color ones into mAnimator. The
     * drawable transition is instead tied to the color animator's start and end.
     */
    private void initBackgroundFadeAnimation(int animDuration, int colorStart, int colorMiddle, int colorEnd) {

        // The view's background is this ColorDrawable, and the animator changes its color in
        // place.
        ColorDrawable background = new ColorDrawable(colorStart);
        setBackgroundDrawable(background);

        // With reverse repeat, one pass of animDuration runs start to middle to end, and the next
        // pass runs end back to start, forever.
        ObjectAnimator backgroundColor = ObjectAnimator
                .ofObject(background, PROP_BACKGROUND_COLOR, new ArgbEvaluator(), colorStart, colorMiddle, colorEnd);
        backgroundColor.setDuration(animDuration);
        backgroundColor.setRepeatCount(ValueAnimator.INFINITE);
        backgroundColor.setRepeatMode(ObjectAnimator.REVERSE);

        // Only an end value is given, so each cycle turns from the rotation read at start to 360
        // degrees (1 times 360). The restart repeat mode then jumps back and turns again.
        ObjectAnimator imageRotate = ObjectAnimator
                .ofObject(mAnimatedImageView, PROP_ROTATE_IMG, new FloatEvaluator(), MAIN_VIEW_WEIGHT_SUM * 360);
        imageRotate.setDuration(animDuration * 3);
        imageRotate.setRepeatCount(ValueAnimator.INFINITE);

        // Shapes for the transition drawable, in order. The polygon appears twice, so the cycle
        // goes rectangle, polygon, circle, polygon.
        final Drawable images[] = new Drawable [] {
                getResources().getDrawable(R.drawable.loading_semper_rectangle_48dp),
                getResources().getDrawable(R.drawable.loading_semper_polygon_48dp),
                getResources().getDrawable(R.drawable.loading_semper_circle_48dp),
                getResources().getDrawable(R.drawable.loading_semper_polygon_48dp),
        };
        final CyclicTransitionDrawable transitionDrawable = new CyclicTransitionDrawable(images);
        mAnimatedImageView.setImageDrawable(transitionDrawable);

        // The color animator repeats forever, so its end is reached only through cancel. The shape
        // transition therefore stops exactly when the view is hidden or detached, and starts again
        // on each start.
        backgroundColor.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                transitionDrawable.startTransition(IMAGE_FADE_ANIMATION_DURATION, 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                transitionDrawable.stop();
            }
        });

        mAnimator = new AnimatorSet();
        mAnimator.playTogether(backgroundColor, imageRotate);
    }

    /**
     * Adds one details block holding the image, title and subtitle in that order. It is this
     * layout's only child.
     */
    private void initDetails(String title, String subTitle) {

        LinearLayout details = createDetailsView();
        ImageView image = createImageView();
        TextView titleTxt = createTitleTextView(title);
        TextView subTitleTxt = createSubTitleTextView(subTitle);
        details.addView(image);
        details.addView(titleTxt);
        details.addView(subTitleTxt);

        addView(details);
    }

    /**
     * Going GONE cancels the animations through onVisibilityChanged.
     */
    public void dismiss() {
        this.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the infinitely repeating animators once the view leaves the window.
        mAnimator.cancel();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or an ancestor, so hiding a parent also cancels. Each
        // VISIBLE starts the set again from the beginning.
        if (visibility == VISIBLE) {
            mAnimator.start();
        }
        else {
            mAnimator.cancel();
        }
    }

    /**
     * Both text views are created during construction, so this works on any constructed instance.
     */
    public void setSubTitleText(CharSequence text) {
        mSubTitleTextView.setText(text);
    }

    public void setTitleText(CharSequence text) {
        mTitleTextView.setText(text);
    }

    /**
     * Becoming visible starts the animator and, through its listener, the shape transition.
     */
    public void show() {
        setVisibility(VISIBLE);
    }
}
