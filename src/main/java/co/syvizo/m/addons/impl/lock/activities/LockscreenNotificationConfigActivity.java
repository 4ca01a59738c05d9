/*
 * Offers two choices for the lockscreen's sticky notification and closes after either one. Keep
 * increments a stored counter and sends the resulting value in a
 * ClickedLockscreenNotificationEvent. Disable turns the notification preference off, asks
 * LockScreenService to update or start so the change takes effect, and sends the event without a
 * count.
 */
package co.syvizo.m.addons.impl.lock.activities;

import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.addons.events.ClickedLockscreenNotificationEvent;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class LockscreenNotificationConfigActivity extends UybAppCompatActivity {


    public LockscreenNotificationConfigActivity() {
        super(LockscreenNotificationConfigActivity.class.getSimpleName(), ActivityIdentifier.LockscreenStickyConfiguration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lockscreen_sticky_configuration);

        initViews();
    }

    private void initViews() {
        View keep = findViewById(R.id.ls_sticky_config_keep);
        View disable = findViewById(R.id.ls_sticky_config_disable);

        keep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is incremented in preferences, and the value returned goes into the
                // event.
                long keptCount = ProxyPreferences.incLongPreference(APP_PREFERENCE.PREF_LOCKSCREEN_STICKY_NOTIFICATION_KEEP_COUNT);
                new ClickedLockscreenNotificationEvent(keptCount).send();
                finish();
            }
        });

        disable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before the service update so the service reads the
                // disabled state.
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_STICKY_NOTIFICATION_ENABLED, false);

                LockScreenService.updateOrStart(getApplicationContext());

                new ClickedLockscreenNotificationEvent().send();
                finish();
            }
        });
    }
}
