/*
 * Ad banner view that only tells its base class to use the smart banner size; everything else is
 * inherited from SemperAdViewBase.
 */
package co.syvizo.m.advertisement.view;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.m.advertisement.core.SemperAdViewBase;

import com.google.android.gms.ads.AdSize;

public class SemperSmartBanner extends SemperAdViewBase {

    /**
     * The shorter constructors pass null attributes and style 0 on to the three-argument one,
     * which hands all three to the base class.
     */
    public SemperSmartBanner(Context context) {
        this(context, null, 0);
    }

    public SemperSmartBanner(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public SemperSmartBanner(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    protected AdSize getBannerType() {
        return AdSize.SMART_BANNER;   // It is a BANNER on Smartphones and a LEADERBOARD on Tablets
    }

}
