/*
 * Dialog shown for a curated app that offers two choices and sends both button presses to onClick.
 * onClick reports the choice through OnBoardingCAnalyticsEvent and then drives the owning
 * F05_OnboardingSelectAppsFragment: one button puts the fragment into its edit state, the other
 * finalizes its onboarding. A dismiss listener set in the constructor reports the CANCEL option
 * with the app name.
 */
package co.syvizo.m.boarding.loading.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.analytics.events.OnBoardingCAnalyticsEvent;
import co.syvizo.m.boarding.loading.fragments.F05_OnboardingSelectAppsFragment;

public class V555_OnboardingCuratedItemClickedDialog extends V614_DialogBase implements DialogInterface.OnClickListener
{
    private static final LLog LOG = LLogImpl.getLogger(V555_OnboardingCuratedItemClickedDialog.class);

    /**
     * May be null; onClick then only dismisses the dialog instead of acting on the fragment.
     */
    private final F05_OnboardingSelectAppsFragment onboardingSelectAppsFragment;
    private String appName = "";

    public V555_OnboardingCuratedItemClickedDialog(Context context, F05_OnboardingSelectAppsFragment onboardingSelectAppsFragment, final String appName)
    {
        super(context, R.layout.v555_onboarding_curated_item_clicked);

        this.onboardingSelectAppsFragment = onboardingSelectAppsFragment;

        setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        this.setTitleTextStyle(R.style.title_light);
        setTitle(appName);
        this.appName = appName;

        /* Customize Text */
        TextView appTextTV = ViewGetterUtils.findView(this, R.id.v555_app_text_tv, TextView.class);
        // The string resource is formatted with the app name as its argument.
        appTextTV.setText(getContext().getString(R.string.s977_onboarding_curated_item_clicked_text, appName));

        /* Buttons */
        setLeftButton(R.string.s978_onboarding_curated_item_clicked_pick_other_apps, this);
        // Both buttons share this dialog as their listener, so onClick tells them apart by the
        // button id it receives.
        setRightButton(R.string.s979_onboarding_curated_item_clicked_finish_setup, this);


        /* React on dismissal: Track */
        this.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Uses the constructor's final appName parameter, captured by this listener, not
                // the field.
                OnBoardingCAnalyticsEvent.create().curatedItemDialogClick(appName, OnBoardingCAnalyticsEvent.DialogOption.CANCEL);
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton)
    {
        if (onboardingSelectAppsFragment != null)
        {
            // Analytics are recorded before the fragment call and dismiss(), so the chosen option
            // is reported first.
            switch (whichButton)
            {
                case DialogInterface.BUTTON_NEGATIVE:
                    OnBoardingCAnalyticsEvent.create().curatedItemDialogClick(appName, OnBoardingCAnalyticsEvent.DialogOption.EDIT);
                    // Goes through switchState so the edit view is rebuilt at once, not just
                    // stored.
                    onboardingSelectAppsFragment.switchState(F05_OnboardingSelectAppsFragment.State.SHOW_EDIT_APPS);
                    dismiss();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    OnBoardingCAnalyticsEvent.create().curatedItemDialogClick(appName, OnBoardingCAnalyticsEvent.DialogOption.END_SETUP);
                    onboardingSelectAppsFragment.finalizeOnboarding();
                    dismiss();
                    break;
                default:
                    // Any other button id is only logged, and the dialog stays open.
                    LOG.e("Unkown button clicked.");
            }
        }
        else
        {
            LOG.e("onboardingSelectAppsFragment is null! Dismiss dialog directly...");
            dismiss();
        }
    }

    @Override
    protected void onOuterClick()
    {
        LOG.i("Close dialog on outer click.");
        // A tap outside the dialog closes it and leaves an info log entry.
        dismiss();
    }
}
