/*
 * Runs the dialog that appears when a curated app is picked during the onboarding app-selection
 * step. It puts the app name into both the title and the body text. Its two buttons send the user
 * back to the fragment: one finishes onboarding and the other switches the fragment into its
 * edit-apps state. Each choice, and each dismissal, is recorded as an OnBoardingCEvent tagged with
 * the app name.
 */
package co.syvizo.modules.boarding.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.analytics.events.OnBoardingCEvent;
import co.syvizo.modules.boarding.fragments.F05_OnboardingSelectAppsFragment;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.dialogs.V614_DialogBase;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V555_OnboardingCuratedItemClickedDialog extends V614_DialogBase implements DialogInterface.OnClickListener {

    private static final LLog LOG = LLog.getLogger(V555_OnboardingCuratedItemClickedDialog.class);
    /**
     * Receives the button actions. If it is null, onClick only logs the problem and closes the
     * dialog.
     */
    private final F05_OnboardingSelectAppsFragment onboardingSelectAppsFragment;
    /**
     * Kept so that onClick can tag its analytics events with the same name shown in the title.
     */
    private String appName = "";

    public V555_OnboardingCuratedItemClickedDialog(Context context,
                                                   F05_OnboardingSelectAppsFragment onboardingSelectAppsFragment,
                                                   String appName) {
        super(context, R.layout.v555_onboarding_curated_item_clicked);

        this.onboardingSelectAppsFragment = onboardingSelectAppsFragment;

        this.setTitleBackgroundColor(this.getContext().getResources().getColor(R.color.app_dialog_title_background));
        this.setTitleTextStyle(R.style.title_light);
        this.setTitle(appName);
        this.appName = appName;

        TextView appTextTV = ViewGetterUtils.findView(this, R.id.v555_app_text_tv, TextView.class);
        // The string resource is formatted with appName as its argument, so the body text names
        // the clicked app.
        appTextTV.setText(this.getContext().getString(R.string.s977_onboarding_curated_item_clicked_text, appName));

        // Both buttons report to this dialog's onClick, which tells them apart by the which code
        // rather than by the button itself.
        this.setLeftButton(R.string.s978_onboarding_curated_item_clicked_pick_other_apps, this);
        this.setRightButton(R.string.s979_onboarding_curated_item_clicked_finish_setup, this);

        // Records a CANCEL event on dismissal. This also runs for the dismiss() calls in onClick
        // and onOuterClick, not only when the user backs out.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                new OnBoardingCEvent().curatedItemDialogClick(appName, OnBoardingCEvent.DialogOption.CANCEL);
            }
        });
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (onboardingSelectAppsFragment != null) {
            switch (which) {
                // The event is recorded before the fragment acts. The dialog is dismissed last,
                // after the fragment has already started finishing onboarding.
                case DialogInterface.BUTTON_POSITIVE:
                    new OnBoardingCEvent().curatedItemDialogClick(this.appName, OnBoardingCEvent.DialogOption.END_SETUP);
                    this.onboardingSelectAppsFragment.finalizeOnboarding();
                    this.dismiss();
                    break;

                // Switches the fragment to SHOW_EDIT_APPS so the user can change the selection,
                // then closes the dialog.
                case DialogInterface.BUTTON_NEGATIVE:
                    new OnBoardingCEvent().curatedItemDialogClick(this.appName, OnBoardingCEvent.DialogOption.EDIT);
                    this.onboardingSelectAppsFragment.switchState(F05_OnboardingSelectAppsFragment.State.SHOW_EDIT_APPS);
                    this.dismiss();
                    break;

                // Any other button code is only logged, and the dialog stays open.
                default:
                    LOG.e("Unkown button clicked.");
            }
        } else {
            LOG.e("onboardingSelectAppsFragment is null! Dismiss dialog directly...");
            this.dismiss();
        }
    }

    /**
     * A tap outside the dialog closes it, and that dismissal goes through the CANCEL listener set
     * in the constructor.
     */
    @Override
    protected void onOuterClick() {
        LOG.i("Close dialog on outer click.");
        this.dismiss();
    }
}
