/*
 * Checks the interstitial ad test screen and the ad-placement rules in ConstantsAdvertisement
 * while ads are switched off. The screen starts at a count of zero against a target of ten.
 * Neither the quiz count nor the checkpoint count given asks for an ad.
 */
package co.syvizo.m.advertisement;

import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.advertisement.activities.InterstitialAdTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTestActivityTest {

    @Test
    public void theTestScreenOpensAndCountsClicksWhileAdsAreOff() {
        InterstitialAdTestActivity screen = Robolectric.buildActivity(InterstitialAdTestActivity.class).setup().get();

        assertEquals("Click 10 to see an ad!", ((TextView) screen.findViewById(R.id.infoCounterTextView)).getText().toString());
        TextView counter = (TextView) screen.findViewById(R.id.testClickCounterTextView);
        assertEquals("0/10 clicks!", counter.getText().toString());

        // Eleven clicks, one more than the target of ten, so the counter text shows whether
        // counting stops at ten or keeps going.
        for (int i = 0; i < 11; i++) {
            screen.findViewById(R.id.countInvokerButton).performClick();
        }
        // no ad loads while ads are switched off, so the count runs past ten
        assertEquals("11/10 clicks!", counter.getText().toString());
        // Ties the counter result to its cause: canShowAds is false in this setup.
        assertFalse(ConstantsAdvertisement.canShowAds());
    }

    @Test
    public void adsAreShownOnEveryXthQuestionOnlyWhenAdsMayShow() {
        // SHOW_ADS is off, so no count triggers an ad
        assertFalse(ConstantsAdvertisement.shouldShowQuizAd(10));
        // A count of 10 for the quiz and 5 for the checkpoint are each expected to give false
        // while ads are off.
        assertFalse(ConstantsAdvertisement.shouldShowCheckpointAd(5));
    }
}
