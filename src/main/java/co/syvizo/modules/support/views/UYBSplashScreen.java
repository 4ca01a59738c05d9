/*
 * Builds a vertical loading view in code: a bottom-weighted column holding a shape icon, a title
 * and a subtitle, over a background that fades through three resource colours. In init, texts,
 * duration and auto-start may come from XML attributes, then the children are built, and only then
 * the animators, because the rotation targets the icon created first. One AnimatorSet runs the
 * colour fade and the icon rotation together, and a listener on the colour animator starts and
 * stops the cycling shape drawable. Visibility drives everything: show and dismiss only toggle it,
 * and onVisibilityChanged starts or cancels the set.
 */
package co.syvizo.modules.support.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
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
import co.syvizo.m.ui.CyclicTransitionDrawable;

public class UYBSplashScreen extends LinearLayout {

    /**
     * Passed to the cycling shape drawable each time the colour animation starts, independent of
     * the configurable animation duration.
     */
    private static final int IMAGE_FADE_ANIMATION_DURATION = 1400;

    /**
     * Weight of the details column against the 1.0 sum; as the only child, the column gets 30% of
     * the leftover height and the rest stays empty.
     */
    private static final float DETAILS_WEIGHT = 0.3f;
    private static final float MAIN_VIEW_WEIGHT_SUM = 1.0f;

    /**
     * Raw pixels, not scaled by density; used as the top margin above both title and subtitle.
     */
    private static final int MARGIN_PX = 24;
    /**
     * Property names that ObjectAnimator resolves by reflection, reaching setColor on the
     * ColorDrawable and setRotation on the ImageView.
     */
    private static final String PROP_BACKGROUND_COLOR = "color";
    private static final String PROP_ROTATE_IMG = "rotation";
    /**
     * Default colour-cycle length in milliseconds; the icon spins over three times this, 12600 ms
     * by default.
     */
    private static final int ANIM_DURATION = 4200;

    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    /**
     * Stays false when no attributes are given, so a view built from a Context alone starts gone;
     * from XML it defaults to true.
     */
    private boolean mAutoStart;
    /**
     * Built once in initBackgroundFadeAnimation and reused for every start and cancel.
     */
    private AnimatorSet mAnimator;
    private ImageView mAnimatedImageView;

    public UYBSplashScreen(Context context) {
        super(context);
        init(null);
    }

    public UYBSplashScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public UYBSplashScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Defaults are read from resources first, so attributes only replace the values they actually
     * set.
     */
    private void init(AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setWeightSum(MAIN_VIEW_WEIGHT_SUM);

        String titleText = getContext().getString(R.string.s043_splash_loading_screen_updating_title);
        String subTitleText = getContext().getString(R.string.s044_splash_loading_screen_updating_text);

        int firstColor = getResources().getColor(R.color.splash_background_first_color);
        int secondColor = getResources().getColor(R.color.splash_background_second_color);
        int thirdColor = getResources().getColor(R.color.splash_background_third_color);

        int animationDuration = ANIM_DURATION;

        if(attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UYBSplashScreen);
            // styleable indices: 0 title, 1 sub title, 2 animation duration, 3 auto start
            if(typedArray.hasValue(0)) { titleText = typedArray.getString(0); }
            if(typedArray.hasValue(1)) { subTitleText = typedArray.getString(1); }

            // The duration drives the colour cycle directly and the rotation tripled.
            animationDuration = typedArray.getInteger(2, ANIM_DURATION);
            mAutoStart = typedArray.getBoolean(3, true);
            // Returns the TypedArray for reuse; it must not be read after this.
            typedArray.recycle();
        }

        // Must run before the animation setup, which needs the mAnimatedImageView that this call
        // creates.
        initDetails(titleText, subTitleText);
        initBackgroundFadeAnimation(animationDuration, firstColor, secondColor, thirdColor);

        // without auto start, the view stays gone until show() is called
        if(mAutoStart == false) {
            // This change reaches onVisibilityChanged, which relies on mAnimator already being
            // assigned just above.
            setVisibility(View.GONE);
        }
    }

    /**
     * Children are stacked top to bottom in add order: icon, title, subtitle.
     */
    private void initDetails(String titleText, String subTitleText) {
        LinearLayout details = createDetailsView();
        ImageView imageView = createImageView();
        TextView title = createTitleTextView(titleText);
        TextView subTitle = createSubTitleTextView(subTitleText);

        details.addView(imageView);
        details.addView(title);
        details.addView(subTitle);
        addView(details);
    }

    private ImageView createImageView() {
        // Square icon, both sides taken from the same dimension.
        int iconWidth = getResources().getDimensionPixelSize(R.dimen.v4_48dp);
        mAnimatedImageView = new ImageView(getContext());
        mAnimatedImageView.setLayoutParams(new ViewGroup.LayoutParams(iconWidth, iconWidth));
        return mAnimatedImageView;
    }

    private void initBackgroundFadeAnimation(int animationDuration, int color1, int color2, int color3) {
        ColorDrawable background = new ColorDrawable(color1);
        setBackgroundDrawable(background);

        // Fades first to second to third colour with ARGB interpolation; INFINITE with REVERSE
        // then plays third back to first, and so on.
        ObjectAnimator backgroundAnim = ObjectAnimator.ofObject(background, PROP_BACKGROUND_COLOR, new ArgbEvaluator(), color1, color2, color3);
        backgroundAnim.setDuration(animationDuration);
        backgroundAnim.setRepeatCount(ObjectAnimator.INFINITE);
        backgroundAnim.setRepeatMode(ObjectAnimator.REVERSE);

        // With a single value, rotation runs from the view's current rotation up to 360 degrees.
        ObjectAnimator imageAnim = ObjectAnimator.ofObject(mAnimatedImageView, PROP_ROTATE_IMG, new FloatEvaluator(), 360f);
        imageAnim.setDuration(animationDuration * 3);
        imageAnim.setRepeatCount(ObjectAnimator.INFINITE);

        // The polygon appears twice in the four frames, once between rectangle and circle and once
        // after the circle.
        final CyclicTransitionDrawable ctd = new CyclicTransitionDrawable(
                new Drawable[]{
                        getResources().getDrawable(R.drawable.i272_semper_rectangle_48dp),
                        getResources().getDrawable(R.drawable.i273_semper_polygon_48dp),
                        getResources().getDrawable(R.drawable.i274_semper_circle_48dp),
                        getResources().getDrawable(R.drawable.i273_semper_polygon_48dp)
                });

        mAnimatedImageView.setImageDrawable(ctd);

        // Sits on the colour animator only; cancelling the set cancels it, and cancel also ends
        // it, so the shape cycle stops whenever the set is cancelled.
        backgroundAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                ctd.stop();
            }

            public void onAnimationStart(Animator animator) {
                ctd.startTransition(IMAGE_FADE_ANIMATION_DURATION, 0);
            }
        });
        // Both animators start and stop as one unit.
        mAnimator = new AnimatorSet();
        mAnimator.playTogether(backgroundAnim, imageAnim);
    }

    /**
     * Subtitle uses the small text style and the title the medium one; both are full width and
     * centred.
     */
    private TextView createSubTitleTextView(String subTitleText) {
        mSubTitleTextView = new TextView(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = MARGIN_PX;
        mSubTitleTextView.setLayoutParams(lp);
        mSubTitleTextView.setTextAppearance(getContext(), R.style.question_light_small_size);
        mSubTitleTextView.setText(subTitleText);
        mSubTitleTextView.setGravity(Gravity.CENTER);
        return mSubTitleTextView;
    }

    private TextView createTitleTextView(String titleText) {
        mTitleTextView = new TextView(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = MARGIN_PX;
        mTitleTextView.setLayoutParams(lp);
        mTitleTextView.setTextAppearance(getContext(), R.style.question_light_medium_size);
        mTitleTextView.setText(titleText);
        mTitleTextView.setGravity(Gravity.CENTER);
        return mTitleTextView;
    }

    private ProgressBar createProgressBar() {
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setLayoutParams(new  LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar.setIndeterminate(true);

        return progressBar;
    }

    private LinearLayout createDetailsView() {
        LinearLayout details = new LinearLayout(getContext());
        // WRAP_CONTENT height plus the 0.3 weight; gravity pins icon and texts to the bottom of
        // that band.
        details.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, DETAILS_WEIGHT));
        details.setOrientation(LinearLayout.VERTICAL);
        details.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        return details;
    }

    /**
     * Replaces the text chosen in init, whether it came from the attribute or the string resource.
     */
    public void setTitleText(CharSequence titleText) {
        mTitleTextView.setText(titleText);
    }

    public void setSubTitleText(CharSequence subTitleText) {
        mSubTitleTextView.setText(subTitleText);
    }

    /**
     * Only toggles visibility; the animation side effects happen in onVisibilityChanged.
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    /**
     * Called for this view or an ancestor, with the changed view's new value; INVISIBLE and GONE
     * both cancel the set.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            mAnimator.start();
        } else {
            mAnimator.cancel();
        }
    }
}
