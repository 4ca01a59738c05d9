/*
 * Lets the user pause the lock screen for one of two fixed durations or switch it off, and ties a
 * checkbox to a stored boolean preference. Each pause choice first stores a default pause time:
 * the duration in milliseconds, or -1 for off. Only when the dialog was opened with
 * startUserSetting does it also write the disabled-state time and mode, then ask the controller to
 * finish the lock screen if a controller was given. Every choice, and the close view, cancels the
 * dialog afterwards.
 */
package co.syvizo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.controller.LockScreenController;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.database.model.LOCKSCREEN_DISABLE_MODE;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class LockscreenPauseDialog extends Dialog {

    private static final LLog LOG = LLogImpl.getLogger(LockscreenPauseDialog.class);

    /**
     * Milliseconds, so ONE_HOUR is 3,600,000.
     */
    private static final int ONE_SECOND = 1 * 1000;
    private static final int ONE_MINUTE = 60 * ONE_SECOND;
    private static final int ONE_HOUR = 60 * ONE_MINUTE;

    private CheckBox checkBoxSave;

    private View pauseOneHour;
    private View pauseTwentyFourHour;
    private View pauseForever;
    private View imageViewClose;

    private TextView textViewFirstTime;
    private TextView textViewSecondTime;
    private TextView textViewThirdTime;

    private boolean startUserSetting;
    private LockScreenController lockScreenController;

    public LockscreenPauseDialog(Context context, boolean startUserSetting) {
        this(context, startUserSetting, null);
    }

    public LockscreenPauseDialog(Context context, boolean startUserSetting, LockScreenController lockScreenController) {
        super(context, R.style.Theme_CustomDialog);
        // The layout must be set before initView, because the findViewById calls there search it.
        setContentView(R.layout.dialog_lockscreen_pause);
        this.startUserSetting = startUserSetting;
        this.lockScreenController = lockScreenController;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // Cancelable, so the back key closes the dialog without writing any preference.
        setCancelable(true);

        initView();
        initOnClickListener();
        initOnCheckBoxChangeListener();
        initTextValues();
    }

    private void initOnCheckBoxChangeListener() {
        boolean checked = PreferenceDao.getPreferenceBoolean(APP_PREFERENCE.PREF_SAVE_DEFAULT_PAUSE, false);
        checkBoxSave.setChecked(checked);

        // The listener is attached after setChecked so that loading the stored value does not
        // write it straight back.
        checkBoxSave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceDao.setPreferenceBoolean(APP_PREFERENCE.PREF_SAVE_DEFAULT_PAUSE, isChecked);
            }
        });

    }

    private void initOnClickListener() {
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        pauseOneHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseLockscreen(LOCKSCREEN_DISABLE_MODE.DISABLED_1H);
                cancel();
            }
        });

        pauseTwentyFourHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseLockscreen(LOCKSCREEN_DISABLE_MODE.DISABLED_24H);
                cancel();
            }
        });

        pauseForever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deactivateLockscreen();
                cancel();
            }
        });

    }

    private void initTextValues() {
        int hours;
        String plurals;
        hours = (int) convertIntoHour(LOCKSCREEN_DISABLE_MODE.DISABLED_1H.getTime());
        // getQuantityString chooses the plural wording that fits the hour count in the current
        // locale.
        plurals = getContext().getResources().getQuantityString(R.plurals.hours_plurals, hours);
        textViewFirstTime.setText(hours + " " + plurals);
        hours = (int) convertIntoHour(LOCKSCREEN_DISABLE_MODE.DISABLED_24H.getTime());
        plurals = getContext().getResources().getQuantityString(R.plurals.hours_plurals, hours);
        textViewSecondTime.setText(hours + " " + plurals);
    }


    private void initView() {
        pauseOneHour = findViewById(R.id.pauseOneHour);
        pauseTwentyFourHour = findViewById(R.id.pauseTwentyFourHour);
        pauseForever = findViewById(R.id.pauseForever);
        checkBoxSave = (CheckBox) findViewById(R.id.pauseCheckBox);

        imageViewClose = findViewById(R.id.imageViewClose);

        textViewFirstTime = (TextView) findViewById(R.id.textViewFirstTime);
        textViewSecondTime = (TextView) findViewById(R.id.textViewSecondTime);
        textViewThirdTime = (TextView) findViewById(R.id.textViewThirdTime);
    }

    private void deactivateLockscreen() {
        saveSetting(-1);

        if (startUserSetting) {
            // For off, the state time is 0, not an end time, and the mode is the one DISABLED
            // carries.
            setPreferences(0, LOCKSCREEN_DISABLE_MODE.DISABLED.getMode());

            if (lockScreenController != null) {
                lockScreenController.finishLockscreen();
            }
        }
    }

    private void pauseLockscreen(LOCKSCREEN_DISABLE_MODE mode) {
        LOG.i("Lockscreen pause for " + mode.getTime() + " ms");
        saveSetting(mode.getTime());

        if (startUserSetting) {
            startUserSetting(mode);
        }
    }

    private void startUserSetting(LOCKSCREEN_DISABLE_MODE mode) {
        long now = System.currentTimeMillis();
        // The stored state time is an absolute end time: the current time plus the duration in
        // milliseconds.
        long newValue = now + mode.getTime();

        setPreferences(newValue, mode.getMode());

        if (lockScreenController != null) {
            lockScreenController.finishLockscreen();
        }

    }

    private void saveSetting(long time) {
        // Written on every pause choice, whatever the checkbox says.
        PreferenceDao.setPreferenceLong(APP_PREFERENCE.PREF_LOCKSCREEN_DEFAULT_PAUSE_TIME, time);
    }

    private void setPreferences(long diableTime, int mode) {
        PreferenceDao.setPreferenceLong(APP_PREFERENCE.LOCKSCREEN_DISABLED_STATE_TIME, diableTime);
        PreferenceDao.setPreferenceInt(APP_PREFERENCE.PREF_LOCKSCREEN_DISABLED_STATE, mode);
    }


    private float convertIntoHour(long time) {
        // Both operands are whole numbers, so the division truncates before the float conversion.
        // For example, 5,400,000 ms gives 1, not 1.5, and anything under an hour gives 0.
        return time / ONE_HOUR;
    }


}
