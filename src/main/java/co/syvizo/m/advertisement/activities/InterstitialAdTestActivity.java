/*
 * Demo screen that counts button taps and shows an interstitial ad every tenth tap if one has
 * finished loading. The first interstitial is requested at the end of onCreate. The listener
 * requests the next one each time an ad is closed, so an ad is usually ready by the next
 * threshold. The tap count and the ad object are shared between the click handler and that
 * listener.
 */
package co.syvizo.m.advertisement.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.advertisement.core.AdErrorCode;
import co.syvizo.m.advertisement.core.SemperInterstitialAd;

public class InterstitialAdTestActivity extends Activity
{

    private SemperInterstitialAd interstitialAd;

    private int maxCounts = 10;
    private int count = 0;


    /**
     * Each close triggers a new request, since the ad just shown has been used. Errors are
     * ignored, so a failed load issues no new request from here.
     */
    private SemperInterstitialAd.Listener listener = new SemperInterstitialAd.Listener()
    {
        @Override
        public void onAdClosed()
        {
            interstitialAd.request();
        }

        @Override
        public void onAdError(AdErrorCode errorCode)
        {

        }
    };




    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_interstitial_tests);

        final TextView infoTextView = (TextView) findViewById(R.id.infoCounterTextView);
        infoTextView.setText("Click " + maxCounts + " to see an ad!") ;

        // The listener field was built when the activity was constructed, but it reads
        // interstitialAd only when a callback fires, which is after this assignment.
        interstitialAd = new SemperInterstitialAd(this, listener, getString(R.string.ad_quizUnit));

        final TextView counterView = (TextView) findViewById(R.id.testClickCounterTextView);
        final View viewById = findViewById(R.id.countInvokerButton);
        viewById.setOnClickListener(new View.OnClickListener()
        {
            @Override

            public void onClick(View view)
            {
                count++;

                // With maxCounts 10, the remainder is zero at taps 10, 20, 30 and so on. If no ad
                // is loaded at tap 10, the count keeps rising and the next chance is tap 20, not
                // 11. The count resets to 0 only after showAd.
                if (count % maxCounts == 0)
                {
                    if(interstitialAd.isLoaded())
                    {
                        interstitialAd.showAd();
                        count = 0;
                    }
                }

                counterView.setText(count + "/" + maxCounts + " clicks!");
            }
        });

        counterView.setText(count + "/" + maxCounts + " clicks!");
        interstitialAd.request();
    }
}
