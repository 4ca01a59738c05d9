/*
 * Keeps the user on a setup screen until this app is the home launcher, the home button is set, or
 * launcher setup is no longer wanted, and then switches to EntryActivity. A welcome dialog appears
 * on creation. Each onResume re-checks the launcher conditions and can show a reminder dialog. The
 * start link opens the system home chooser, and the skip dialog stores a launcher-state preference
 * and leaves. The lock screen is enabled on every resume and disabled on destroy, and the back
 * button is ignored.
 */
package co.syvizo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.util.LauncherStateUtility;
import co.syvizo.util.Tracker;
import co.syvizo.view.SlidingPanel;

public class SetupHomeScreenActivity extends AbstractActivity {

	private TextView textViewDoNotShowAgain;

	private View textViewStart;

	private AlertDialog repeatDialog;

	private AlertDialog setupDialog;

	private AlertDialog greylistDialog;
	private AlertDialog blacklistDialog;

	/**
	 * firstShow suppresses the reminder on the first onResume after onCreate. firstDialogWasClosed
	 * is set only by the welcome dialog's positive button.
	 */
	private boolean firstShow = true;
	private boolean firstDialogWasClosed;

	@Override
	protected void openSliders() {
		return;

	}

	@Override
	protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {
		endAnimationAction.endAnimation();
	}
	private void initView() {

		textViewStart = findViewById(R.id.textViewStart);
		textViewDoNotShowAgain = (TextView) findViewById(R.id.textViewDoNotShow);

		textViewStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The link stays disabled until the next onResume re-enables it, which prevents
				// the chooser from being launched twice.
				textViewStart.setClickable(false);

				// Open the home launcher chooser
				Intent i = new Intent();
				// An ACTION_MAIN intent with CATEGORY_HOME lets the system show the home-app
				// chooser, or open the default home app if one is set. The extra is passed to
				// whichever activity receives the intent.
				i.setAction(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.putExtra("showLockscreen", false);
				startActivity(i);
			}
		});

		textViewDoNotShowAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showDoNotShowAgainDialog();
			}
		});

        textViewDoNotShowAgain.setClickable(true);
        textViewStart.setClickable(true);

        AlertDialog.Builder setupDialogBuilder = new AlertDialog.Builder(this);

        setupDialogBuilder.setMessage(R.string.setup_dialog_welcome_message);
        setupDialogBuilder.setTitle(R.string.setup_dialog_welcome_title);
        setupDialogBuilder.setIcon(R.drawable.ic_launcher);
        // Only this button sets the flag. onPause dismisses the dialog without calling the
        // listener, so an unconfirmed welcome never enables the reminder.
        setupDialogBuilder.setPositiveButton(R.string.setup_dialog_welcome_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                firstDialogWasClosed = true;
            }
        });

        setupDialog = setupDialogBuilder.create();
        setupDialog.show();


        Tracker.getInstance().trackView(getClass().getSimpleName()+"/Welcome", getApplicationContext());

	}

	@Override
	public void onBackPressed() {
        // Back is swallowed, so the user leaves only through EntryActivity or the home intent.
        return;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);

		initView();

	}

	@Override
	protected void onDestroy() {
		// This pairs with enableLockscreen in onResume.
		LockScreenService.disableLockscreen(this);

		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		LockScreenService.enableLockscreen(this);

		boolean uybShouldBeLauncher =
				LauncherStateUtility.uybShouldBeLauncher();

		// Any one of these three conditions is enough to leave setup.
		if (getController().isMyLauncherDefault() || getController().isHomeButtonSet() || !uybShouldBeLauncher) {
			getController().switchActivity(this, EntryActivity.class, true);

		} else {
			textViewStart.setClickable(true);

			// Example: on the first resume after onCreate, firstShow is true, so it is cleared and
			// no dialog is shown. The user confirms the welcome, taps start, and returns without
			// changing the launcher. firstShow is now false and firstDialogWasClosed is true, so
			// the reminder appears.
			if(firstShow || !firstDialogWasClosed) {
				firstShow = false;
			} else {
				AlertDialog.Builder alertDialogBuilder  = new AlertDialog.Builder(this);

				alertDialogBuilder.setMessage(R.string.setup_dialog_repeat_message);
				alertDialogBuilder.setTitle(R.string.setup_dialog_repeat_title);
				alertDialogBuilder.setIcon(R.drawable.ic_stat_notify_warning_sign);
				alertDialogBuilder.setPositiveButton(R.string.setup_dialog_repeat_positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

				repeatDialog = alertDialogBuilder.create();
				repeatDialog.show();

                Tracker.getInstance().trackView(getClass().getSimpleName() + "/Repeat", getApplicationContext());
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Each dialog field stays null until its dialog is created, so every dismiss is guarded.
		if(repeatDialog != null) {
			repeatDialog.dismiss();
		}

		if(greylistDialog != null) {
			greylistDialog.dismiss();
		}

		if(blacklistDialog != null) {
			blacklistDialog.dismiss();
		}

        if(setupDialog != null) {
            setupDialog.dismiss();
        }
	}

	protected void showDoNotShowAgainDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setMessage(R.string.setup_dialog_skip_message);
		alertDialogBuilder.setTitle(R.string.setup_dialog_skip_title);
		alertDialogBuilder.setIcon(R.drawable.ic_stat_notify_warning_sign);

		alertDialogBuilder.setPositiveButton(R.string.setup_dialog_skip_positive,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
                        // The value 2 is written to the launcher-state preference before switching
                        // away.
                        UYBPreference.setPreferenceInt(APP_PREFERENCE.PREF_LOCKSCREEN_LAUNCHER_STATE, 2);

						getController().switchActivity(SetupHomeScreenActivity.this, EntryActivity.class, true);
						dialog.cancel();
					}
				});

		alertDialogBuilder.setNegativeButton(R.string.setup_dialog_skip_negative,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		// The builder shows the dialog without keeping a reference, so onPause does not dismiss
		// this one.
		alertDialogBuilder.show();

        Tracker.getInstance().trackView(getClass().getSimpleName()+"/Cancel", getApplicationContext());

	}
}
