/*
 * Binds one curated app row in the onboarding app list: it shows the app's icon and name, fades in
 * the logo and arrow images, and opens a dialog when the row is tapped. The constructor looks up
 * the child views, tints the arrow pink and builds one AnimatorSet per holder. attach then fills
 * in the data, restarts that set and replaces the click listener each time the holder is bound. A
 * tap records a preselect analytics event with the app name and shows
 * V555_OnboardingCuratedItemClickedDialog, handing it the fragment's activity and the fragment
 * itself.
 */
package co.syvizo.modules.boarding.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.addons.impl.app.misc.SemperApplicationInfo;
import co.syvizo.modules.analytics.events.OnBoardingCEvent;
import co.syvizo.modules.boarding.dialogs.V555_OnboardingCuratedItemClickedDialog;
import co.syvizo.modules.boarding.fragments.F05_OnboardingSelectAppsFragment;
import co.syvizo.modules.support.ui.ViewGetterUtils;

/**
 * Card Item with Fade In Animation for Pre App List at Onboarding
 */
public class V766_CuratedAppListItemViewHolder extends V552_AbsAppListItemViewHolder
{

    /**
     * Kept so that a row tap can give the dialog both a host activity and the fragment.
     */
    private final F05_OnboardingSelectAppsFragment onboardingSelectAppsFragment;
    private final ImageView icon;
    private final TextView itemTitleTv;
    private final ImageView semperLogoIv;
    private final ImageView arrowIconIv;
    private final RelativeLayout itemContainer;

    private AnimatorSet animatorSet;

    public V766_CuratedAppListItemViewHolder(View itemView, final F05_OnboardingSelectAppsFragment onboardingSelectAppsFragment)
    {
        super(itemView);
        this.onboardingSelectAppsFragment = onboardingSelectAppsFragment;

        this.icon = ViewGetterUtils.findView(itemView, R.id.onboarding_app_iv, ImageView.class);
        this.itemTitleTv = ViewGetterUtils.findView(itemView, R.id.onboarding_app_title_tv, TextView.class);
        this.semperLogoIv = ViewGetterUtils.findView(itemView, R.id.v766_curated_onboarding_app_semper_logo_icon_iv, ImageView.class);
        this.arrowIconIv = ViewGetterUtils.findView(itemView, R.id.v766_curated_onboarding_app_arrow_iv, ImageView.class);
        this.itemContainer = ViewGetterUtils.findView(itemView, R.id.v766_curated_onboarding_app_list_item_container, RelativeLayout.class);

        Drawable arrowDrawable = arrowIconIv.getDrawable();
        // Wrapping with DrawableCompat lets setTint work on API levels without native drawable
        // tinting; the pink comes from the item view's resources.
        arrowDrawable = DrawableCompat.wrap(arrowDrawable);
        int pinkColor = itemView.getResources().getColor(R.color.pink_v4);
        DrawableCompat.setTint(arrowDrawable, pinkColor);

        setupAnimations();
    }

    private void setupAnimations()
    {

        ObjectAnimator semperLogoAnimator = ObjectAnimator.ofFloat(semperLogoIv, "alpha", 0.0f, 1.0f);
        semperLogoAnimator.setDuration(400);
        semperLogoAnimator.setStartDelay(600);

        ObjectAnimator arrowIconAnimator = ObjectAnimator.ofFloat(arrowIconIv, "alpha", 0.0f, 1.0f);
        arrowIconAnimator.setDuration(400);
        arrowIconAnimator.setStartDelay(1000);

        animatorSet = new AnimatorSet();
        // The logo waits for the arrow animator to finish. The arrow fades in from 1000 to 1400
        // ms; the logo then applies its own 600 ms delay and fades in from 2000 to 2400 ms after
        // start.
        animatorSet.play(semperLogoAnimator).after(arrowIconAnimator);
    }

    @Override
    public void attach(final SemperApplicationInfo info)
    {
        this.icon.setImageDrawable(info.getAppIcon());
        this.itemTitleTv.setText(info.getAppName());

        // Started on every bind, so a recycled row replays the fade-in with its new data.
        animatorSet.start();

        // Each bind sets a new listener in place of the previous one, so a tap always uses the
        // info from the latest attach.
        itemContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new OnBoardingCEvent().preselectClick(info.getAppName());
                new V555_OnboardingCuratedItemClickedDialog(onboardingSelectAppsFragment.getActivity(), onboardingSelectAppsFragment, info.getAppName()).show();
            }
        });
    }
}
