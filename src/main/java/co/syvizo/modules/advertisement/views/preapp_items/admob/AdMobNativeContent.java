/*
 * Builds a content native ad view from its layout, filling the logo, headline and body from the
 * ad. Each view is registered with the NativeContentAdView before setNativeAd binds the ad.
 */
package co.syvizo.modules.advertisement.views.preapp_items.admob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class AdMobNativeContent implements AdMobItemView{

    private static final LLog LOG = LLogImpl.getLogger(AdMobNativeContent.class);
    private NativeContentAdView adView;
    private ImageView icon;
    private TextView headline;
    private TextView body;

    public AdMobNativeContent(Context context, NativeContentAd nativeAppInstallAd) {
        // Inflated without a parent, so it has no layout params until the advertisement wrapper
        // adds it to its placeholder.
        adView = (NativeContentAdView) LayoutInflater.from(context).inflate(R.layout.ad_mob_content, null);
        icon = (ImageView) adView.findViewById(R.id.content_icon);
        // When the ad has no logo, the image view keeps whatever the layout defines, but it is
        // still registered as the logo view below.
        if (nativeAppInstallAd.getLogo() != null) {
            icon.setImageDrawable(nativeAppInstallAd.getLogo().getDrawable());
        }
        adView.setLogoView(icon);
        headline = (TextView) adView.findViewById(R.id.content_headline);
        headline.setText(nativeAppInstallAd.getHeadline());
        adView.setHeadlineView(headline);
        body = (TextView) adView.findViewById(R.id.content_body);
        body.setText(nativeAppInstallAd.getBody());
        adView.setBodyView(body);
        // The ad is bound last, once the logo, headline and body views are all registered.
        adView.setNativeAd(nativeAppInstallAd);
    }

    public View getView() {
        return adView;
    }
}
