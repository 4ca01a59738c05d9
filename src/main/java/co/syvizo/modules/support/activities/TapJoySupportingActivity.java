/*
 * Base activity that starts crash reporting and, while the earn-coins preference is on, turns
 * Tapjoy offer currency into in-app coins. On resume it connects to Tapjoy. Either a successful
 * connect or an existing connection then asks for the currency balance. A positive balance is
 * spent in full, and only after a successful spend is the same amount credited as local coins and
 * sent to analytics. Start and stop are passed on to Tapjoy under the same preference check.
 */
package co.syvizo.modules.support.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import co.syvizo.database.misc.DbPerformanceMonitor;
import co.syvizo.modules.analytics.tracers.CoiniumTracer;
import co.syvizo.modules.billing.data.TapJoyPurchase;
import co.syvizo.modules.billing.misc.BillingAnalyticsTracker;
import co.syvizo.modules.coins.util.CoinPreferenceWrapper;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.application.rest.model.RestClientKeyDao;

import com.crashlytics.android.Crashlytics;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

import io.fabric.sdk.android.Fabric;

import java.util.Hashtable;
import co.syvizo.m.application.log.LLogImpl;

public class TapJoySupportingActivity extends AppCompatActivity {

    private static LLog LOG = LLogImpl.getLogger(TapJoySupportingActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DbPerformanceMonitor.evaluate();

        // Crash reporting is set up in onCreate of every activity that extends this class.
        Fabric.with(this, new Crashlytics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start TapJoy
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.COINIUM_EarnCoins_Active, false)) {
            initTapJoy();

            // Update points earned from TapJoy offers (in the background)
            if (Tapjoy.isConnected()) {
                // With an existing connection the balance is requested right away. Otherwise the
                // connect listener requests it once the connection succeeds.
                Tapjoy.getCurrencyBalance(getTJGetCurrencyBalanceListener());
            }
        }
    }

    protected void initTapJoy() {
        LLogImpl.getLogger(TapJoySupportingActivity.class).i("initTapJoy()");
        Hashtable<String, Object> connectFlags = new Hashtable<>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", false);
        // The certificate id is used as the Tapjoy user id, so offer currency is tied to that id.
        connectFlags.put("TJC_OPTION_USER_ID", RestClientKeyDao.tryGetCertificateId());
        Tapjoy.setGcmSender("YOUR_GCM_SENDER_ID");

        Tapjoy.connect(this, "YOUR_TAPJOY_SDK_KEY", connectFlags, getTapJoyConnectionListener());
    }

    private TJConnectListener getTapJoyConnectionListener() {
        return new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                LOG.i("TapJoy connect success");
                Tapjoy.getCurrencyBalance(getTJGetCurrencyBalanceListener());
            }

            @Override
            public void onConnectFailure() {
                LOG.i("TapJoy connect failure");
            }
        };
    }

    /**
     * semperCoinsEarned is the balance that was spent: a balance of 30 is spent as 30, and on
     * success 30 coins are credited.
     */
    private TJSpendCurrencyListener getTJSpendCurrencyListener(final int semperCoinsEarned) {
        return new TJSpendCurrencyListener() {
            @Override
            public void onSpendCurrencyResponse(String s, int balanceNew) {
                LOG.i("Your TapJoy currency balance is spent  ("+ balanceNew +"). We now increase your Semper coins count by " + semperCoinsEarned );

                // Send Analytics
                TapJoyPurchase purchase = new TapJoyPurchase(semperCoinsEarned);
                new BillingAnalyticsTracker(purchase).executeTracking();
                CoiniumTracer.traceUserEarnedTapJoyCoins(semperCoinsEarned);

                // Increment the earned coins on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CoinPreferenceWrapper.incrementEarnedCoins(semperCoinsEarned);
                    }
                });
            }

            @Override
            public void onSpendCurrencyResponseFailure(String s) {
                // After a failed spend the Tapjoy balance is unchanged, so the next resume reads
                // it again and retries the spend.
                LOG.e("Spending your TapJoy coins did not work. Your Semper coins balance has not changed. We will try again later."  );
            }
        };
    }

    private TJGetCurrencyBalanceListener getTJGetCurrencyBalanceListener () {
        return new TJGetCurrencyBalanceListener() {
            @Override
            public void onGetCurrencyBalanceResponse(String s, int balance) {
                // A balance of zero or less is only logged; nothing is spent or credited.
                if(balance>0) {
                    LOG.i("Your current TapJoy currency balance is  "+ balance +". We now try to spend those TapJoy coins and increase your Semper coins count on success. " );
                    Tapjoy.spendCurrency(balance, getTJSpendCurrencyListener(balance));
                } else {
                    LOG.i("Your current TapJoy currency balance is  "+ balance +". Nothing changes." );
                }
            }

            @Override
            public void onGetCurrencyBalanceResponseFailure(String s) {
                LOG.e("Something went wrong while querying your TapJoy currency balance."  );
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.COINIUM_EarnCoins_Active, false)) {
            Tapjoy.onActivityStart(this);
        }
    }

    @Override
    protected void onStop() {
        // Tapjoy is told about the stop before super.onStop runs.
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.COINIUM_EarnCoins_Active, false)) {
            Tapjoy.onActivityStop(this);
        }
        super.onStop();
    }
}
