/*
 * Entry screen for text-to-speech troubleshooting, with a start button and a close button. A press
 * on either one increments the TTS_TROUBLE_START_COUNT preference; start then opens
 * TtsTroubleConnectActivity, while close finishes this activity.
 */
package co.syvizo.m.tts.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class TtsTroubleStartActivity extends UybAppCompatActivity {

    private View startButton;
    private View closeButton;

    public TtsTroubleStartActivity() {
        super(TtsTroubleStartActivity.class.getSimpleName(), ActivityIdentifier.TtsTrouble_Start);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TtsTroubleStartActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_trouble_start);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_tts_trouble_start_actionBar, R.string.activity_tts_trouble_start_actionBarTitle);

        this.startButton = ViewGetterUtils.findView(this, R.id.activity_tts_trouble_start_startButton, View.class);
        this.closeButton = ViewGetterUtils.findView(this, R.id.activity_tts_trouble_start_closeButton, View.class);

        this.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Incremented before navigating, so the count rises whether or not the next screen
                // is completed.
                ProxyPreferences.incLongPreference(APP_PREFERENCE.TTS_TROUBLE_START_COUNT);
                TtsTroubleConnectActivity.start(v.getContext());
            }
        });

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close increments the same counter as start, so the count covers button presses
                // on this screen, not only troubleshooting that actually began.
                ProxyPreferences.incLongPreference(APP_PREFERENCE.TTS_TROUBLE_START_COUNT);
                finish();
            }
        });
    }
}
