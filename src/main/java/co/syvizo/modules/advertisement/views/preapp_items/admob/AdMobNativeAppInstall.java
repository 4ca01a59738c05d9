/*
 * Inflates the app-install ad layout and copies each ad asset into its view: icon, headline, body,
 * call to action, star rating and price. Each view is registered with the NativeAppInstallAdView
 * so the SDK knows which view shows which asset. setNativeAd runs last, after all asset views are
 * registered. getView returns the inflated root.
 */
package co.syvizo.modules.advertisement.views.preapp_items.admob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import co.syvizo.R;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class AdMobNativeAppInstall implements AdMobItemView{

    private NativeAppInstallAdView adView;
    private ImageView icon;
    private TextView headline;
    private TextView body;
    private Button callToAction;
    private RatingBar ratingBar;
    private TextView price;

    public AdMobNativeAppInstall(Context context, NativeAppInstallAd nativeAppInstallAd) {
        // Inflating with a null parent leaves the view unattached, so the caller must add it
        // somewhere. The layout's root must be a NativeAppInstallAdView or this cast throws.
        adView = (NativeAppInstallAdView) LayoutInflater.from(context).inflate(R.layout.ad_mob_app_install, null);
        icon = (ImageView) adView.findViewById(R.id.app_install_icon);
        icon.setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        adView.setIconView(icon);
        headline = (TextView) adView.findViewById(R.id.app_install_headline);
        headline.setText(nativeAppInstallAd.getHeadline());
        adView.setHeadlineView(headline);
        body = (TextView) adView.findViewById(R.id.app_install_body);
        body.setText(nativeAppInstallAd.getBody());
        adView.setBodyView(body);
        callToAction = (Button) adView.findViewById(R.id.app_install_call_to_action);
        callToAction.setText(nativeAppInstallAd.getCallToAction());
        adView.setCallToActionView(callToAction);
        ratingBar = (RatingBar) adView.findViewById(R.id.app_install_rating);
        // getStarRating returns a Double, which is null when the ad carries no rating.
        Double starRating = nativeAppInstallAd.getStarRating();
        if (starRating != null) {
            ratingBar.setRating(starRating.floatValue());
        } else {
            // The bar is hidden rather than left at zero stars. It is still registered below in
            // either case.
            ratingBar.setVisibility(View.GONE);
        }
        adView.setStarRatingView(ratingBar);
        price = (TextView) adView.findViewById(R.id.app_install_price);
        price.setText(nativeAppInstallAd.getPrice());
        adView.setPriceView(price);
        // This call binds the ad to the views registered above, so it has to come after every
        // set*View call.
        adView.setNativeAd(nativeAppInstallAd);
    }

    public View getView() {
        return adView;
    }
}
