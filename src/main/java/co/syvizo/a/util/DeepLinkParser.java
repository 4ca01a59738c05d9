/*
 * Activity that opens the A81_AboutUs screen, shows a toast naming packNum on development devices
 * only, then finishes itself; it reports AboutUsMenu as its tracking view.
 */
package co.syvizo.a.util;

import android.content.Intent;

import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.application.device.DeviceIdentity;
import co.syvizo.m.preferences.activities.A81_AboutUs;

public class DeepLinkParser extends UybActivity
{

    private int packNum = 12345;

    /**
     * This no-argument method does not override Activity.onCreate(Bundle), so it runs only where
     * something calls it.
     */
    protected void onCreate() {
            Intent intent = new Intent(this, A81_AboutUs.class);
            startActivity(intent);

            if (DeviceIdentity.isDevelopmentDevice()) {
                ToastCreator.showShortToast("Would start pack install for pack " + packNum, this);
            }

                finish();
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier()
    {
        return new ProductViewTrackingInfo(ProductViewIdentifier.AboutUsMenu);
    }
}
