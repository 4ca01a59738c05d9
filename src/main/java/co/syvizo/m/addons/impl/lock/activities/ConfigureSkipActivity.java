/*
 * Lets the user choose the lock-screen skip mode. It shows one vertical selector item per SkipMode
 * and pre-checks the mode stored in preferences. On each check it saves the chosen mode's id and
 * demonstrates that behaviour right away with a vibration, a long vibration or the notification
 * sound.
 */
package co.syvizo.m.addons.impl.lock.activities;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.m.alg.events.SkipMode;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.environment.VibrationUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.ui.radio.EnumSelectorGroupView;
import co.syvizo.m.ui.radio.EnumSelectorView;

public class ConfigureSkipActivity extends UybActivity implements EnumSelectorView.OnCheckedListener {

    private static final LLog LOG = LLogImpl.getLogger(ConfigureSkipActivity.class, true);

    private EnumSelectorGroupView modeList;
    /**
     * Mirrors the stored preference and is updated on each check, because doBehaviourExample
     * switches on this field.
     */
    private SkipMode currentSkipMode;

    /**
     * Opens the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ConfigureSkipActivity.class);
        context.startActivity(intent);
    }

    public ConfigureSkipActivity() {
        super(ActivityIdentifier.ConfigureSkip);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_skip);

        ActionBarUtils.setActionBarTitle
                (this, R.id.activity_configure_skip_actionBar, R.string.activity_configure_skip_actionBarTitle);

        modeList = ViewGetterUtils.findView(this, R.id.activity_configure_skip_linearLayout, EnumSelectorGroupView.class);
        modeList.setOnCheckedListener(this);

        // Read before initList so the stored mode can be pre-checked when the items are created.
        currentSkipMode = SkipMode.getSkipMode(ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_SKIP_MODE));

        initList();
    }

    private void initList() {
        for (SkipMode skipMode : SkipMode.values()) {
            // Each item's id is the mode value from getMode; onCheck later receives that id,
            // stores it and maps it back to the enum.
            modeList.createVerticalItem(skipMode.getMode(), skipMode.getStringId(), skipMode.equals(currentSkipMode));
        }
    }

    @Override
    public void onCheck(EnumSelectorView pref, int id, boolean value) {
        LOG.d("Behaviour clicked: " + id + " with value " + value);

        // The field is set before doBehaviourExample runs, so the example matches the newly chosen
        // mode.
        currentSkipMode = SkipMode.getSkipMode(id);
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_LOCKSCREEN_SKIP_MODE, id);
        doBehaviourExample();
    }

    private void doBehaviourExample() {
        switch (currentSkipMode){
            case VIBRATE:
                VibrationUtils.skipVibration(getApplicationContext());
                break;

            case VIBRATE_VERY_LONG:
                VibrationUtils.skipLongVibration(getApplicationContext());
                break;

            case PLAY_SOUNDS:
                playSkipSound(getApplicationContext());
                break;

            // Any other mode gives no example feedback.
            default:
                break;
        }
    }

    /**
     * Plays the default notification ringtone. Any RuntimeException from looking it up or playing
     * it is reported and swallowed, so a failing sound does not end the activity.
     */
    private void playSkipSound(Context context) {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context, notification);
            ringtone.play();
        } catch (RuntimeException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }
}
