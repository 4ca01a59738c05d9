/*
 * A RecyclerView row for a curated app: it shows the app's icon and name and fades in an arrow and
 * then a logo. On tap it logs an analytics click and opens a dialog bound to the owning
 * select-apps fragment. Views are looked up, the arrow is tinted and the animations are built once
 * in the constructor. attach fills the row and restarts the fade each time it is called.
 */
package co.syvizo.m.boarding.loading.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.analytics.events.OnBoardingCAnalyticsEvent;
import co.syvizo.m.boarding.loading.dialogs.V555_OnboardingCuratedItemClickedDialog;
import co.syvizo.m.boarding.loading.fragments.F05_OnboardingSelectAppsFragment;

public class V766_CuratedAppListItemViewHolder extends V552_AbsAppListItemViewHolder {
    private final ImageView icon;
    private final TextView itemTitleTv;
    /**
     * Used at click time for both the dialog's activity and the fragment handed to the dialog.
     */
    private final F05_OnboardingSelectAppsFragment onboardingSelectAppsFragment;
    private final ImageView semperLogoIv;
    private final ImageView arrowIconIv;
    private final RelativeLayout itemContainer;

    private AnimatorSet animatorSet;

    public V766_CuratedAppListItemViewHolder(View itemView, F05_OnboardingSelectAppsFragment onboardingSelectAppsFragment) {
        super(itemView);
        this.onboardingSelectAppsFragment = onboardingSelectAppsFragment;

        icon = ViewGetterUtils.findView(itemView, R.id.onboarding_app_iv, ImageView.class);
        itemTitleTv = ViewGetterUtils.findView(itemView, R.id.onboarding_app_title_tv, TextView.class);
        semperLogoIv = ViewGetterUtils.findView(itemView, R.id.v766_curated_onboarding_app_semper_logo_icon_iv, ImageView.class);
        arrowIconIv = ViewGetterUtils.findView(itemView, R.id.v766_curated_onboarding_app_arrow_iv, ImageView.class);
        itemContainer = ViewGetterUtils.findView(itemView, R.id.v766_curated_onboarding_app_list_item_container, RelativeLayout.class);

        Drawable wrapDrawable = DrawableCompat.wrap(arrowIconIv.getDrawable());
        DrawableCompat.setTint(wrapDrawable, itemView.getResources().getColor(R.color.pink_v4));

        setupAnimations();
    }

    private void setupAnimations() {
        // Both fades run from transparent to opaque over 400 ms. The arrow waits 1000 ms and ends
        // at 1400 ms; the logo starts after it, waits 600 ms, and ends at 2400 ms.
        ObjectAnimator logoFadeInAnimation = ObjectAnimator.ofFloat(semperLogoIv, "alpha", 0.0f, 1.0f);
        logoFadeInAnimation.setDuration(400);
        logoFadeInAnimation.setStartDelay(600);

        ObjectAnimator arrowFadeInAnimation = ObjectAnimator.ofFloat(arrowIconIv, "alpha", 0.0f, 1.0f);
        arrowFadeInAnimation.setDuration(400);
        arrowFadeInAnimation.setStartDelay(1000);

        animatorSet = new AnimatorSet();
        // play(logo).after(arrow) runs the logo only once the arrow animation has finished.
        animatorSet.play(logoFadeInAnimation).after(arrowFadeInAnimation);
    }

    @Override
    public void attach(final LoadingScreenUiDisplayable info) {
        icon.setImageDrawable(info.getIcon());
        itemTitleTv.setText(info.getName());
        // The same set is restarted on every attach, so a rebound row replays the fade from the
        // start.
        animatorSet.start();

        // A new listener replaces the previous one on each attach, so a click always uses the info
        // from the latest bind.
        itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged with the app's name before the dialog opens.
                OnBoardingCAnalyticsEvent.create().preselectClick(info.getName());
                new V555_OnboardingCuratedItemClickedDialog(V766_CuratedAppListItemViewHolder.this.onboardingSelectAppsFragment.getActivity(),
                        V766_CuratedAppListItemViewHolder.this.onboardingSelectAppsFragment, info.getName()).show();
            }
        });
    }
}
