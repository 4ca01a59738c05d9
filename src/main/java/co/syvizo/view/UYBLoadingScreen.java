/*
 * Loading screen that inflates its own layout into this RelativeLayout. It shows a title, a logo,
 * a progress bar, an optional cancel control and a subtitle that slides back and forth between the
 * custom text and the default resource string. Construction wires the views, the XML attributes
 * and the slide animations, while onFinishInflate or the text setters put the text on screen.
 * switchRun and the slide-in listener drive the subtitle loop by reposting it after each
 * animation. show and dismiss toggle visibility with or without an alpha fade, and fadingOut with
 * fadeOutAnimator lets a show interrupt a fade-out that is still running.
 */
package co.syvizo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import co.syvizo.R;
import co.syvizo.util.AnimationHelper;

import com.nineoldandroids.animation.Animator;

public class UYBLoadingScreen extends RelativeLayout {

    private ViewGroup layout;

    private TextView textViewTitle;
    private TextSwitcher textSwitcherSubTitle;
    private ImageView imageViewLogo;
    private ProgressBar progressBarView;

    private TextView cancelButton;

    private String title;
    private String subTitle;
    private String defaultTitle;
    private String defaultSubTitle;
    private boolean progressBarEnabled = true;

    /**
     * The fades default to 300 ms each way and can be overridden by XML attributes or the setters.
     * The times only take effect on the next show or dismiss.
     */
    private boolean fadeActive = true;
    private int fadeInTime = 300;
    private int fadeOutTime = 300;
    private boolean cancellable = false;

    private LayoutInflater inflater;

    private static final int RES_ID_TITLE = R.string.loadingscreen_title;
    private static final int RES_ID_SUB_TITLE = R.string.loadingscreen_subtitle;

    private static final float MAX_ALPHA = 1.0f;
    /**
     * The slide-in lasts ANIMATION_DURATION and SWITCH_TIME is the pause posted after it ends, so
     * the subtitle changes about every 2000 ms.
     */
    private static final long SWITCH_TIME = 1000;
    private static final long ANIMATION_DURATION = 1000;

    /**
     * Set when show() posts switchRun and cleared by stopSwitchingText, so repeated show() calls
     * do not queue extra runs.
     */
    private boolean isThreadRunning;
    /**
     * Starts false, so the first run of switchRun shows the default subtitle and the next run
     * shows the custom text.
     */
    private boolean firstSwitchText;

    /**
     * True from the start of a fading dismiss until it ends or show() interrupts it.
     * fadeOutAnimator holds the animator only once it has started, so that show() can cancel it.
     */
    private boolean fadingOut;
    private Animator fadeOutAnimator;

    // Alternates the subtitle between the custom text and the default one
    private Runnable switchRun = new Runnable() {
        @Override
        public void run() {
            // With a null or empty subTitle both branches give the default text, so the switcher
            // still slides but the words stay the same.
            if (firstSwitchText) {
                textSwitcherSubTitle.setText(determineText(subTitle));
            } else {
                textSwitcherSubTitle.setText(defaultSubTitle);
            }
            firstSwitchText = !firstSwitchText;
        }
    };

    public UYBLoadingScreen(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(null);
        }
        // Passing null still makes the view clickable, so taps on the loading screen are consumed
        // instead of reaching the views beneath it.
        setOnClickListener(null);
    }

    public UYBLoadingScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(attrs);
        }
        setOnClickListener(null);
    }

    /**
     * A null or empty text gives defaultSubTitle, and any other text is returned unchanged.
     */
    private CharSequence determineText(String text) {
        return (text == null || text.isEmpty()) ? defaultSubTitle : text;
    }

    /**
     * Order matters here: the views are looked up in the freshly inflated layout, and the switcher
     * needs its factory before any text or animation is applied. The last step posts the first
     * subtitle switch.
     */
    private void init(AttributeSet attrs) {
        inflateLayout(attrs);
        initDefaultStrings();
        initAttrs(attrs);
        initViewElements();
        initViewFactory();
        initLoadingAnimation();
    }

    private void initButton() {
        cancelButton.setVisibility(cancellable ? View.VISIBLE : View.GONE);
    }

    private void inflateLayout(AttributeSet attrs) {
        inflater = LayoutInflater.from(getContext());
        // The layout is inflated without a parent. Its layout params are built from this view's
        // own XML attributes, so it takes the declared size, or WRAP_CONTENT when the view is
        // created from code.
        layout = (ViewGroup) inflater.inflate(R.layout.uyb_loadingscreen, null);
        LayoutParams lp;
        if (attrs != null) {
            lp = new RelativeLayout.LayoutParams(getContext(), attrs);
        } else {
            lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        addView(layout, lp);
    }

    private void initDefaultStrings() {
        defaultTitle = getContext().getString(RES_ID_TITLE);
        defaultSubTitle = getContext().getString(RES_ID_SUB_TITLE);
    }

    private void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            // The indices follow the attribute order of the UYBLoadingScreen styleable, not the
            // order of the reads below. Each default is the current field value, so a missing
            // attribute keeps the initializer.
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.UYBLoadingScreen);
            title = typedArray.getString(0);
            subTitle = typedArray.getString(1);
            progressBarEnabled = typedArray.getBoolean(2, progressBarEnabled);
            fadeActive = typedArray.getBoolean(4, fadeActive);
            fadeInTime = typedArray.getInt(5, fadeInTime);
            fadeOutTime = typedArray.getInt(6, fadeOutTime);
            cancellable = typedArray.getBoolean(3, cancellable);
            typedArray.recycle();
        }
    }

    private void initViewElements() {
        textViewTitle = (TextView) layout.findViewById(R.id.textViewTitle);
        textSwitcherSubTitle = (TextSwitcher) layout.findViewById(R.id.textSwitcherSubtitle);
        imageViewLogo = (ImageView) layout.findViewById(R.id.imageViewUYBLogo);
        progressBarView = (ProgressBar) layout.findViewById(R.id.progressBar);

        cancelButton = (TextView) layout.findViewById(R.id.cancelButton);

    }

    private void initViewFactory() {
        textSwitcherSubTitle.setFactory(createViewFactory());
    }

    private ViewSwitcher.ViewFactory createViewFactory() {
        return new ViewSwitcher.ViewFactory() {

            public View makeView() {
                // The switcher calls this for each child it needs, and it alternates between those
                // inflated subtitle views.
                TextView myText = (TextView) LayoutInflater.from(getContext()).inflate(
                        R.layout.uyb_loadingscreen_subtitle, null);

                return myText;
            }
        };
    }

    private void initLoadingAnimation() {
        Animation slideLeftIn = AnimationUtils.loadAnimation(getContext(),
                android.R.anim.slide_in_left);
        Animation slideRightOut = AnimationUtils.loadAnimation(getContext(),
                android.R.anim.slide_out_right);

        slideLeftIn.setDuration(ANIMATION_DURATION);
        slideRightOut.setDuration(ANIMATION_DURATION);

        // Only the in animation carries the listener, so each finished slide-in schedules the next
        // switch SWITCH_TIME later with no separate timer.
        slideLeftIn.setAnimationListener(getAnimationListener());
        textSwitcherSubTitle.setInAnimation(slideLeftIn);
        textSwitcherSubTitle.setOutAnimation(slideRightOut);

        post(switchRun);

    }

    private Animation.AnimationListener getAnimationListener() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                postDelayed(switchRun, SWITCH_TIME);
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        // Runs only after XML inflation, once the constructor has read the attributes. It is
        // skipped in the layout editor, where init never ran and the view fields are null.
        if (!this.isInEditMode()) {
            initText();
            initButton();
            initProgressBar();
        }
        super.onFinishInflate();
    }

    private void initProgressBar() {
        // A disabled bar becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
        progressBarView.setVisibility(progressBarEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    private void initText() {
        // An absent or empty custom title or subtitle falls back to the strings loaded in
        // initDefaultStrings.
        if (title == null || title.equals("")) {
            textViewTitle.setText(defaultTitle);
        } else {
            textViewTitle.setText(title);
        }

        if (subTitle == null || subTitle.equals("")) {
            textSwitcherSubTitle.setText(defaultSubTitle);
        } else {
            textSwitcherSubTitle.setText(subTitle);
        }
    }

    public void show() {
        show(fadeActive);
    }

    public void postShow() {
        postShow(fadeActive);
    }

    public void postShow(final boolean fade) {
        // The call is deferred to the view's message queue, so show runs later on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                UYBLoadingScreen.this.show(fade);
            }
        });
    }

    public void dismiss() {
        dismiss(fadeActive);
    }

    public void postDismiss() {
        postDismiss(fadeActive);
    }

    public void postDismiss(final boolean fade) {
        post(new Runnable() {
            @Override
            public void run() {
                UYBLoadingScreen.this.dismiss(fade);
            }
        });
    }

    /**
     * Does nothing when already shown, unless a fading dismiss is still running; isShown() is also
     * false while an ancestor is hidden or the view is detached.
     */
    public void show(boolean fade) {
        if (!isShown() || fadingOut) {
            // fadingOut and the field are cleared before cancel(), so an end callback from the
            // cancelled animator fails the check in fadeOutAnimation and does not hide the view
            // again.
            if (fadingOut) {
                fadingOut = false;
                if (fadeOutAnimator != null) {
                    Animator running = fadeOutAnimator;
                    fadeOutAnimator = null;
                    running.cancel();
                }
            }
            startSwitchingText();
            // The cancel control is refreshed on each show, which is where setCancellable takes
            // effect.
            initButton();

            if (fade) {
                AnimationHelper.fadeIn(UYBLoadingScreen.this, fadeInTime);
            } else {
                // Without a fade, alpha is reset explicitly because an earlier fade-out may have
                // left it at zero.
                setAlpha(MAX_ALPHA);
            }
            setVisibility(View.VISIBLE);
        }
    }

    private void startSwitchingText() {
        if (!isThreadRunning) {
            post(switchRun);
            isThreadRunning = true;
        }
    }

    private void stopSwitchingText() {
        removeCallbacks(switchRun);
        isThreadRunning = false;
    }

    public void dismiss(boolean fade) {
        // Does nothing when the view is not shown, which includes when an ancestor is hidden.
        if (isShown()) {
            stopSwitchingText();
            if (fade) {
                fadeOutAnimation();
            } else {
                setVisibility(View.GONE);
                setAlpha(MAX_ALPHA);
            }
        }
    }

    private void fadeOutAnimation() {
        fadingOut = true;
        // The view goes GONE only when the animation ends. Until then it stays visible while
        // fading, and show() detects that state through fadingOut.
        AnimationHelper.fadeOut(this, fadeOutTime, 0.0f, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                fadeOutAnimator = animation;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Acts only for the current fade. If show() has cleared fadingOut or dropped this
                // animator, the end is ignored and the view stays visible.
                if (fadingOut && animation == fadeOutAnimator) {
                    fadingOut = false;
                    fadeOutAnimator = null;
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * The listener goes to the cancel control, not to this view.
     */
    public void setOnCancelListener(OnClickListener clickListener) {
        cancelButton.setOnClickListener(clickListener);
    }

    /**
     * Returns the custom title as set, which may be null while the default title is displayed.
     */
    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isFadeActive() {
        return fadeActive;
    }

    public int getFadeInTime() {
        return fadeInTime;
    }

    public int getFadeOutTime() {
        return fadeOutTime;
    }


    /**
     * Each text setter refreshes both texts through initText, which needs the views found during
     * init.
     */
    public void setTitle(String title) {
        this.title = title;
        initText();
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        initText();
    }

    public void setTitleAndSubtitle(String title, String subTitle) {
        this.subTitle = subTitle;
        this.title = title;
        initText();
    }

    public void setFadeActive(boolean fadeActive) {
        this.fadeActive = fadeActive;
    }

    public void setFadeInTime(int fadeInTime) {
        this.fadeInTime = fadeInTime;
    }

    public void setFadeOutTime(int fadeOutTime) {
        this.fadeOutTime = fadeOutTime;
    }

    /**
     * The value is only stored here; the cancel control changes on the next show() or inflation.
     */
    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending subtitle switch once the view leaves the window.
        removeCallbacks(switchRun);
        super.onDetachedFromWindow();
    }
}
