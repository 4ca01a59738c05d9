/*
 * Opens the A81_AboutUs screen and closes itself right away. On a development device it first
 * shows a toast naming the fixed packNum. Its tracking identifier reports the About Us menu.
 */
package co.syvizo.modules.ccc.debug;

import android.content.Intent;

import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.ccc.mint.MintUserIdentityHelper;
import co.syvizo.modules.settings.activities.A81_AboutUs;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.notification.ToastCreator;

public class DeepLinkParser extends UybActivity
{
    private int packNum = 12345;

    protected void onCreate()
    {
        Intent i = new Intent(this, A81_AboutUs.class);
        startActivity(i);

        if (MintUserIdentityHelper.isDevelopmentDevice())
        {
            ToastCreator.showShortToast("Would start pack install for pack " + packNum, this);
        }

        // Finishing after startActivity leaves the About Us screen in front instead of this
        // activity.
        finish();
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier()
    {
        return ProductViewIdentifier.AboutUsMenu;
    }
}
