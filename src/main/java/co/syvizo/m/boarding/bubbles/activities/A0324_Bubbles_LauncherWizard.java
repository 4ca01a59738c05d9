/*
 * Runs one timed onboarding screen for the first app of the active loading-screen variant.
 * onResume fills in that app's icon, name and two texts, hides them, fades the icon, name and text
 * block back in over 200 ms, and starts one sequential animator set. After a 3600 ms delay text
 * two appears, the icon fades out while stars fade in, the icon is swapped for a branded bitmap
 * and made clickable, and then the stars fade out as the icon returns. 2000 ms later text three
 * shows and the dimming circle overlay fades in. Tapping the icon moves to the next bubbles step;
 * onPause and onStop cancel the set, and back opens a quit dialog that onStop dismisses.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.addons.impl.loading_screen.exceptions.LoadingScreenWithWrongAppIconTypeException;
import co.syvizo.m.addons.impl.loading_screen.shortcuts.branding.ImageBrander;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariant;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.boarding.bubbles.dialogs.BubblesQuitDialog;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferenceWrapper;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.tutorial.misc.ui.DimmingCircleView;

public class A0324_Bubbles_LauncherWizard extends UybActivity
{
    private static final LLog LOG = LLogImpl.getLogger(A0324_Bubbles_LauncherWizard.class);
    /**
     * Step recorded as current on every resume and used to build the intent for the step after it.
     */
    private static final BubblesStep BUBBLES_STEP_07 = BubblesStep.STEP_07_BUBBLES_LAUNCHER_WIZARD;

    /**
     * Timings in milliseconds; with these values text two appears at 3600, the icon swap ends at
     * 4400, the icon is back at 4800, text three appears at 6800 and the overlay starts fading at
     * 7200.
     */
    private static final long CONTENT_FADE_TIME = 200;
    private static final long ICON_SWITCH_TIME = 400;
    private static final long TEXT_TWO_VISIBLE_DELAY = 3600;
    private static final long TEXT_THREE_VISIBLE_DELAY = 2000;

    private static final float NO_ALPHA = 0.0f;
    /**
     * Duration of the two text animators; they only drive listeners, so this value just spaces out
     * the stages around them.
     */
    private static final int TEXT_CHANGE_TIME = 400;
    private static final float MAX_ALPHA = 1.0f;

    private ImageView stars, appIcon;
    private TextView appName, content2TV, content3TV;
    private LinearLayout textContentContainer;
    private DimmingCircleView overlayDimmingCircleWidget;

    /**
     * Branded copy of the selected app's icon, built in onResume and shown once the icon has faded
     * out.
     */
    private Bitmap brandedIcon;
    /**
     * Holds the latest quit dialog so onStop can dismiss it; each back press replaces it.
     */
    private Dialog dialog;
    /**
     * Animator set started by startAnimation, kept so onPause and onStop can cancel it.
     */
    private Animator animationRunner;
    private final static String ALPHA_PROP = "alpha";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LOG.i("onCreate()");

        setContentView(R.layout.a34_bubbles_launcher_wizzard);

        // Views are looked up once here; onResume and the listeners rely on these fields being
        // set.
        textContentContainer = ViewGetterUtils.findView(this, R.id.a34_text_content_container_ll, LinearLayout.class);
        content2TV = ViewGetterUtils.findView(this, R.id.a34_content_text_2_tv, TextView.class);
        content3TV = ViewGetterUtils.findView(this, R.id.a34_content_text_3_tv, TextView.class);

        stars = ViewGetterUtils.findView(this, R.id.a34_stars_iv, ImageView.class);
        appIcon = ViewGetterUtils.findView(this, R.id.a34_app_icon_iv, ImageView.class);
        appName = ViewGetterUtils.findView(this, R.id.a34_app_name_tv, TextView.class);

        overlayDimmingCircleWidget = ViewGetterUtils.findView(this, R.id.a34_dimming_circle_overlay_bodcw, DimmingCircleView.class);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Marks this step as current on each resume, before the screen content is built.
        BubblesPreferenceWrapper.setCurrent(this,BUBBLES_STEP_07);
        LoadingScreenVariant loadingScreenVariant = LoadingScreenVariantFactory.getInstance(this).getActiveVariant();

        // Only the first element of the active variant is used; an empty list would throw here.
        LoadingScreenUiDisplayable selectedApp =
                loadingScreenVariant.getElementsForUi().get(0);

        // toBitmap yields null when the icon is not a BitmapDrawable, and that null is then what
        // gets passed to brand.
        brandedIcon = ImageBrander.brand(this, A0324_Bubbles_LauncherWizard.toBitmap(selectedApp.getIcon()));

        appName.setText(selectedApp.getName());
        // The plain icon is shown first; the branded one replaces it only after the fade-out
        // animation.
        appIcon.setImageDrawable(selectedApp.getIcon());

        // Alpha is reset to zero on each resume so the fade-ins, which animate to 1, start from
        // hidden.
        overlayDimmingCircleWidget.setAlpha(NO_ALPHA);
        appIcon.setAlpha(NO_ALPHA);
        appName.setAlpha(NO_ALPHA);
        textContentContainer.setAlpha(NO_ALPHA);

        String content2 = getResources().getString(R.string.s1072_bubbles_screen07_content_text_2, selectedApp.getName());
        content2TV.setText(content2);
        String content3 = getResources().getString(R.string.s1073_bubbles_screen07_content_text_3, selectedApp.getName());
        content3TV.setText(content3);

        // The overlay stays at alpha 0 until text three has finished, so setting its circle target
        // in the post below happens while it is invisible.
        startAnimation();

        // Posted so the target is set after the current main-thread work, giving the layout pass a
        // chance to place the icon first.
        overlayDimmingCircleWidget.post(new Runnable()
        {
            @Override
            public void run()
            {
                overlayDimmingCircleWidget.setCircleTarget(appIcon, 160);
            }
        });

    }

    /**
     * Returns the drawable's own bitmap, or null when the drawable is null or of another type; the
     * second case is also reported through ExceptionHandler instead of being thrown.
     */
    private static Bitmap toBitmap(Drawable drawable)
    {
        Bitmap bitmap = null;
        if(drawable != null)
        {
            if (drawable instanceof BitmapDrawable)
            {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
            else
            {
                ExceptionHandler.logAndSendException(new LoadingScreenWithWrongAppIconTypeException(drawable));
            }
        }

        return bitmap;
    }

    /**
     * The content fades start at once via posted view animators, while the set built here waits
     * 3600 ms, so the two do not overlap.
     */
    private void startAnimation()
    {
        fadeInContent();
        animationRunner = createAnimatorSet();
        animationRunner.start();
    }

    /**
     * Builds four stages and chains them in the order text two, icon out, icon in, text three.
     */
    public Animator createAnimatorSet()
    {
        Animator fadeContentTextTwoAnimator = createFadeTextTwoAnimtor();

        Animator fadeContentTextThreeAnimator = createFadeTextThreeAnimtor();

        AnimatorSet iconFadeOutSet = createAppIconFadeOut();

        AnimatorSet iconFadeInSet = createAppIconFadeIn();

        return createAnimatorSetFor(fadeContentTextTwoAnimator, iconFadeOutSet, iconFadeInSet, fadeContentTextThreeAnimator);
    }

    /**
     * A 0-to-1 int animator with no update listener: it only times the listener that makes text
     * two visible when it starts.
     */
    private Animator createFadeTextTwoAnimtor()
    {
        Animator fadeTextAnimator = ValueAnimator.ofInt(0,  1);
        fadeTextAnimator.setDuration(TEXT_CHANGE_TIME);
        fadeTextAnimator.addListener(new TextTwoFadeListener());
        return fadeTextAnimator;
    }

    /**
     * Same timing-only animator for text three; its own 2000 ms start delay counts from the end of
     * the icon fade-in within the sequence.
     */
    private Animator createFadeTextThreeAnimtor()
    {
        Animator fadeAnimator = ValueAnimator.ofInt(0,  1);
        fadeAnimator.setDuration(TEXT_CHANGE_TIME);
        fadeAnimator.setStartDelay(TEXT_THREE_VISIBLE_DELAY);
        fadeAnimator.addListener(new TextThreeFadeListener());
        return fadeAnimator;
    }

    /**
     * Icon fades 1 to 0 while stars fade 0 to 1; setDuration on the set gives both 400 ms.
     */
    private AnimatorSet createAppIconFadeOut()
    {
        Animator appIconFadeOut = ObjectAnimator.ofFloat(appIcon, ALPHA_PROP, MAX_ALPHA, NO_ALPHA);
        appIconFadeOut.addListener(new AppIconFadeOutListener());
        Animator starsFadeIn = ObjectAnimator.ofFloat(stars, ALPHA_PROP, NO_ALPHA, MAX_ALPHA);
        AnimatorSet iconFadeOutSet = new AnimatorSet();
        iconFadeOutSet.playTogether(appIconFadeOut, starsFadeIn);
        iconFadeOutSet.setDuration(ICON_SWITCH_TIME);
        return iconFadeOutSet;
    }

    /**
     * Mirror of the fade-out: the stars go 1 to 0 and the icon, now branded, goes 0 to 1.
     */
    private AnimatorSet createAppIconFadeIn()
    {
        Animator appIconFadeIn = ObjectAnimator.ofFloat(appIcon, ALPHA_PROP, NO_ALPHA, MAX_ALPHA);
        Animator starsFadeOut = ObjectAnimator.ofFloat(stars, ALPHA_PROP, MAX_ALPHA, NO_ALPHA);
        AnimatorSet iconFadeInSet = new AnimatorSet();
        iconFadeInSet.playTogether(starsFadeOut, appIconFadeIn);
        iconFadeInSet.setDuration(ICON_SWITCH_TIME);
        return iconFadeInSet;
    }

    private Animator createAnimatorSetFor(Animator fadeContentTextTwoAnimator, Animator iconFadeOutAnim, Animator iconFadeInAnim, Animator fadeContentTextThreeAnimator)
    {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(fadeContentTextTwoAnimator, iconFadeOutAnim, iconFadeInAnim, fadeContentTextThreeAnimator);
        // This delay applies once, before the whole sequence, leaving the initial content on
        // screen for 3600 ms.
        animatorSet.setStartDelay(TEXT_TWO_VISIBLE_DELAY);
        return animatorSet;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Cancels the set so its listeners do not touch the views while paused; the call in onStop
        // then finds nothing running.
        clearAnimation();
    }

    @Override
    public void onBackPressed()
    {
        LOG.i("onBackPressed() | bubblesStep == " + BUBBLES_STEP_07);
        dialog = new BubblesQuitDialog(this);
        dialog.show();
    }

    @Override
    protected void onStop()
    {
        // Dismissing here keeps the quit dialog from staying up past the activity being visible.
        dismissDialog();
        clearAnimation();
        super.onStop();
    }

    private void dismissDialog()
    {
        // Null until the first back press, and dismiss is skipped when the dialog is already
        // closed.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    private void clearAnimation()
    {
        // Only a running animator is cancelled; null means startAnimation has not run yet.
        if (animationRunner != null && animationRunner.isRunning())
        {
            animationRunner.cancel();
        }
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier()
    {
        return new ProductViewTrackingInfo(ProductViewIdentifier.BubblesStep07LauncherWizzard);
    }

    private void startBubblesStepLoadingscreen()
    {
        // Opens the step after step 07 and finishes this screen so back does not return to it.
        Intent loadingScreenStartIntent = BUBBLES_STEP_07.tryGetIntentForSubsequentStep(this);
        startActivity(loadingScreenStartIntent);
        this.finish();
    }


    /**
     * Makes text two visible as its timing animator starts.
     */
    private class TextTwoFadeListener extends AnimatorListenerAdapter
    {
        @Override
        public void onAnimationStart(final Animator animation)
        {
            content2TV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows text three when its animator starts and, at its end, fades in the dimming circle
     * overlay, the last visible change of the sequence.
     */
    private class TextThreeFadeListener extends AnimatorListenerAdapter
    {
        @Override
        public void onAnimationStart(final Animator animation)
        {
            content3TV.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(final Animator animation)
        {
            fadeIn(overlayDimmingCircleWidget);
        }
    }

    /**
     * Runs when the icon is fully transparent, so the swap to the branded bitmap is not seen, and
     * only from here is the icon tappable; onAnimationEnd also fires when the set is cancelled
     * mid-fade, so the swap can then happen early.
     */
    private class AppIconFadeOutListener extends AnimatorListenerAdapter
    {
        @Override
        public void onAnimationEnd(final Animator animation)
        {
            appIcon.setImageBitmap(brandedIcon);
            appIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startBubblesStepLoadingscreen();
                }
            });
        }
    }

    private void fadeInContent()
    {
        fadeIn(appIcon);
        fadeIn(appName);
        fadeIn(textContentContainer);
    }

    /**
     * Posts the fade so it starts after the current UI work; animate() starts on its own and takes
     * the view from its current alpha to 1 over 200 ms.
     */
    private void fadeIn(final View view)
    {
        view.post(new Runnable()
        {
            @Override
            public void run()
            {
                view.animate().alpha(1.0f).setDuration(CONTENT_FADE_TIME);
            }
        });
    }
}
