/*
 * A developer screen that fills a vertical container with one button per dialog, and each button
 * builds and shows that dialog with dummy data or no-op callbacks. onCreate inflates the layout,
 * looks up the container and then calls the add methods, so the buttons appear in that call order.
 * Every click stores the new dialog in currentDialog and replaces the previous reference. The
 * activity itself is the callback for the no-internet, confirm-changes and log-in-skip dialogs.
 * Those callbacks only show a toast naming what was pressed, and cancel() also dismisses whatever
 * dialog currentDialog holds at that moment.
 */
package co.syvizo.m.application.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.m.accounts.dialogs.EmailLoginDialog;
import co.syvizo.m.accounts.dialogs.EmailRegisterDialog;
import co.syvizo.m.accounts.dialogs.ResetPasswordDialog;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.dialogs.NoInternetDialog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.misc.AuthStatusCallback;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.home.dialog.ConfirmChangesDialog;
import co.syvizo.m.home.dialog.LogInSkipConfirmDialog;
import co.syvizo.m.learnometer.goal.setgoal.data.singlegoal.SingleSectionGoalData;
import co.syvizo.m.learnometer.goal.setgoal.dialog.SetGoalDialog;
import co.syvizo.m.misc.appoftheday.AppOfTheDayDialog;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.packlist.dialog.MovePackDialog;

public class DialogTestActivity extends AbstractLoginActivity implements NoInternetDialog.NoInternetDialogCallback,
        ConfirmChangesDialog.Callback, LogInSkipConfirmDialog.Callback
{
    private static final LLog LOG = LLogImpl.getLogger(DialogTestActivity.class, true);
    /**
     * Parent for all test buttons; it is set in onCreate before any add method runs, because each
     * of them calls addView on it.
     */
    private ViewGroup container;
    /**
     * Last dialog opened from any button; each click overwrites it, so cancel() can only dismiss
     * the most recent one, and earlier dialogs stay reachable only through their own UI.
     */
    private Dialog currentDialog;

    public DialogTestActivity()
    {
        super(DialogTestActivity.class.getSimpleName(), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_design_preview_dialog_test);

        // Must be looked up before the add calls below, which dereference container and would
        // throw a NullPointerException if it were still null.
        this.container = (ViewGroup) findViewById(R.id.activity_dialog_test_dialogButtonsTestContainer);

        // The order of these calls is the order of the buttons on screen, since addView appends
        // each button at the end of the container.
        this.addConfirmChangesDialog();
        this.addNoInternetDialog();
        this.addAccountEmailLogin();
        this.addAccountEmailRegister();
        this.addAccountsResetPassword();
        this.addDialogMoveToSection();
        this.addLogInDialogReallyReally();
        this.addNextGoalDatePickerDialog();
        this.addAppOfTheDayDialog();
    }

    private void addAccountEmailLogin()
    {
        Button emailLogin = new Button(this);
        emailLogin.setText("V602 Accounts Email Login");
        emailLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login dialog gets a callback whose onSuccess and onFailure do nothing, so a
                // finished login leaves no trace on this screen; waitForSpiceServerRequests
                // answers true to the dialog.
                DialogTestActivity.this.currentDialog = new EmailLoginDialog(DialogTestActivity.this, new AuthStatusCallback() {
                    @Override
                    public void onSuccess() { }

                    @Override
                    public void onFailure(ServerError serverError) { }

                    @Override
                    public boolean waitForSpiceServerRequests() { return true; }
                });
                DialogTestActivity.this.currentDialog.show();
            }
        });
        // Match-parent width and wrap-content height give one full-width row per button; every add
        // method uses the same params.
        this.container.addView(emailLogin, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    private void addAccountEmailRegister()
    {
        Button emailRegister = new Button(this);
        emailRegister.setText("V603 Accounts Email Register");
        emailRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same empty callback as the login button, here passed to the register dialog.
                DialogTestActivity.this.currentDialog = new EmailRegisterDialog(DialogTestActivity.this, new AuthStatusCallback() {
                    @Override
                    public void onSuccess() { }

                    @Override
                    public void onFailure(ServerError serverError) { }

                    @Override
                    public boolean waitForSpiceServerRequests() { return true; }
                });
                DialogTestActivity.this.currentDialog.show();
            }
        });
        this.container.addView(emailRegister, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addAccountsResetPassword()
    {
        Button emailRegister = new Button(this);
        emailRegister.setText("V605 Accounts Reset Password");
        emailRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogTestActivity.this.currentDialog = new ResetPasswordDialog(DialogTestActivity.this);
                DialogTestActivity.this.currentDialog.show();
            }
        });
        this.container.addView(emailRegister, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addNoInternetDialog()
    {
        Button noInternetDialogButton = new Button(this);
        noInternetDialogButton.setText("V609 NoInternet");
        noInternetDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is passed twice, once as context and once as
                // NoInternetDialogCallback, so retry and cancel land in executeRetry and cancel
                // below.
                DialogTestActivity.this.currentDialog = NoInternetDialog.create(DialogTestActivity.this, DialogTestActivity.this);
                DialogTestActivity.this.currentDialog.show();
            }
        });
        this.container.addView(noInternetDialogButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addDialogMoveToSection()
    {
        Button moveToSectionBtn = new Button(this);
        moveToSectionBtn.setText("V610 Dialog Move To Section");
        moveToSectionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result from SectionDao.queryForAll only shows a hint toast asking for an
                // installed pack.
                if (SectionDao.queryForAll() == null){
                    ToastCreator.showShortToast(DialogTestActivity.this, "Please install at least one pack to test this dialog!");
                }
                // MovePackDialog gets a random installed pack from PackDao and a listener whose
                // move callbacks do nothing; showClasses returns true as the value the dialog
                // reads.
                DialogTestActivity.this.currentDialog = new MovePackDialog(
                        DialogTestActivity.this,
                        PackDao.tryGetRandomInstalledPack(),
                        new MovePackDialog.OnPackMoveListener() {
                            @Override
                            public void onMoveCanceled() {
                            }

                            @Override
                            public void onMoveIntoClass(Pack pack, SemperClassDataExtended classDataExtended) {

                            }

                            @Override
                            public void onMoveIntoSection(Pack pack, Section section) {

                            }

                            @Override
                            public void onMoveIntoNewSection(Pack pack) {

                            }

                            @Override
                            public boolean showClasses() {
                                return true;
                            }
                        });
                DialogTestActivity.this.currentDialog.show();
            }
        });
        this.container.addView(moveToSectionBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addConfirmChangesDialog()
    {
        Button confirmChangesButton = new Button(this);
        confirmChangesButton.setText("V611 Confirm Changes");
        confirmChangesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is both context and ConfirmChangesDialog.Callback, so the chosen
                // button arrives in onClick(ConfirmChangesDialog.Click).
                DialogTestActivity.this.currentDialog = new ConfirmChangesDialog(DialogTestActivity.this,DialogTestActivity.this);
                DialogTestActivity.this.currentDialog.show();
            }
        });
        this.container.addView(confirmChangesButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addLogInDialogReallyReally()
    {
        Button logInSkipBtn = new Button(this);
        logInSkipBtn.setText("V664_LogInDialogReallyReally");
        logInSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the confirm dialog: the result arrives in
                // onClick(LogInSkipConfirmDialog.Click).
                DialogTestActivity.this.currentDialog = new LogInSkipConfirmDialog(DialogTestActivity.this, DialogTestActivity.this);
                DialogTestActivity.this.currentDialog.show();
            }
        });
        this.container.addView(logInSkipBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addNextGoalDatePickerDialog()
    {
        Button dialogBtn = new Button(this);
        dialogBtn.setText("V1105_NextGoalDatePickerDialog");
        dialogBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The goal data pairs a random installed pack with a freshly constructed Section.
                Pack pack = PackDao.tryGetRandomInstalledPack();
                DialogTestActivity.this.currentDialog = new SetGoalDialog(DialogTestActivity.this, new SingleSectionGoalData(pack, new Section()));
                DialogTestActivity.this.currentDialog.show();
            }
        });
        this.container.addView(dialogBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    private void addAppOfTheDayDialog()
    {
        Button nextGoalDatePickerBtn = new Button(this);
        // The label is the dialog class's simple name rather than a fixed text like the other
        // buttons.
        nextGoalDatePickerBtn.setText(AppOfTheDayDialog.class.getSimpleName());
        nextGoalDatePickerBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // AppOfTheDayDialog.show builds the dialog from the button's context; its return
                // value becomes currentDialog and is shown on the next line.
                DialogTestActivity.this.currentDialog = AppOfTheDayDialog.show(v.getContext());
                DialogTestActivity.this.currentDialog.show();
            }
        });
        this.container.addView(nextGoalDatePickerBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addDevider()
    {
        View devider = new View(this);
        devider.setBackgroundColor(this.getResources().getColor(R.color.grey_light_v4));
        // A full-width strip 5 pixels high, with 10-pixel margins above and below.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
        param.topMargin = 10;
        param.bottomMargin = 10;
        this.container.addView(devider, param);
    }

    /**
     * Besides the toast, this dismisses the dialog held in currentDialog; the null check covers a
     * call before any button was pressed.
     */
    @Override
    public void cancel()
    {
        ToastCreator.showShortToast(this, "pressed: cancel");
        if(currentDialog != null)
            currentDialog.dismiss();
    }

    @Override
    public void executeRetry()
    {
        // Retry only shows a toast; no request is repeated and no dialog is dismissed here.
        ToastCreator.showShortToast(this, "executeRetry");
    }

    /**
     * Java picks this overload by parameter type, so each confirm dialog reaches the variant for
     * its own Click type; the toast shows the value's string form.
     */
    @Override
    public void onClick(ConfirmChangesDialog.Click click)
    {
       ToastCreator.showShortToast(this, "pressed: " + click);
    }

    @Override
    public void onClick(LogInSkipConfirmDialog.Click click)
    {
        ToastCreator.showShortToast(this, "pressed: " + click);
    }
}
