/*
 * Builds a developer screen of buttons, each of which creates one of the app's dialogs and shows
 * it, so dialogs can be opened and inspected one at a time. onCreate fills a container from the
 * layout by calling the add methods in a fixed order, which is also the on-screen order, with one
 * divider after the four preview-dialog buttons. Every click stores its dialog in currentDialog,
 * replacing the previous one. The activity passes itself as listener to several dialogs, and its
 * callback methods answer with a short toast; cancel also dismisses currentDialog.
 */
package co.syvizo.a.dev.activities.mixed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.a.appoftheday.AppOfTheDayDialog;
import co.syvizo.a.dialog.PreviewDialogFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.alg.SectionDao;
import co.syvizo.m.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.m.accounts.dialogs.V602_AccountsEmailLoginDialog;
import co.syvizo.m.accounts.dialogs.V603_AccountsEmailRegisterDialog;
import co.syvizo.m.accounts.dialogs.V605_AccountsResetPasswordDialog;
import co.syvizo.m.addons.impl.place.dialogs.MapErrorDialog;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.boarding.loading.dialogs.V555_OnboardingCuratedItemClickedDialog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.dialog.V610_MovePackIntoSelectionDialog;
import co.syvizo.m.home.dialog.V611_ConfirmChangesDialog;
import co.syvizo.m.home.dialog.V664_LogInDialogReallyReally;
import co.syvizo.m.learnometer.dialog.SetLearningGoalDialog;
import co.syvizo.m.migration.misc.V608_MigrationFailedDialog;
import co.syvizo.m.migration.misc.V609_NoInternetDialog;
import co.syvizo.m.practice.misc.PracticeCooldownDialog;
import co.syvizo.m.application.rest.newauth.AuthClient;
import co.syvizo.m.comm.rest.api.ServerError;

/**
 * Implements five dialog callback interfaces so the activity itself can be handed to those dialogs
 * as their listener.
 */
public class A912_DialogTests extends AbstractLoginActivity implements V608_MigrationFailedDialog.MigrationDialogCallback, V609_NoInternetDialog.NoInternetDialogCallback, V611_ConfirmChangesDialog.Callback, MapErrorDialog.Callback, V664_LogInDialogReallyReally.Callback {

    private static final LLog LOG = LLogImpl.getLogger(A912_DialogTests.class);

    /**
     * Parent that each add method appends its view to; it is assigned in onCreate before any add
     * method runs, since addView on an unset field would throw.
     */
    private ViewGroup container;
    /**
     * Last dialog created by any button; each click replaces it, so cancel can only dismiss the
     * most recent one. Null until the first click.
     */
    private Dialog currentDialog;

    /**
     * Overrides the base activity's tracking hook; the info is constructed with a null argument.
     */
    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        return new ProductViewTrackingInfo(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, otherwise container would be null and every
        // add call below would fail.
        setContentView(R.layout.a912_dialog_tests);
        container = (ViewGroup) findViewById(R.id.dialogButtonsTestContainer);
        // Each add call appends one view, so the order of these calls is the top-to-bottom order
        // of the buttons.
        addNormalDialogPreview();
        addFullscreenDialogPreview();
        addSpecialDialogPreview();
        addDesignedDialogPreview();

        // Separates the four generic preview dialogs above from the app's concrete dialogs below.
        addDevider();

        addMigrationFailedDialog();
        addConfirmChangesDialog();
        addNoInternetDialog();
        addNoMapCreatedDialog();
        addOnboardingCuratedItemClickedDialog();

        addAccountEmailLogin();
        addAccountEmailRegister();
        addAccountsResetPassword();

        addDialogMoveToSection();
        addPracticeCoolDown();

        addLogInDialogReallyReally();
        addNextGoalDatePickerDialog();

        addAppOfTheDayDialog();
    }

    /**
     * Each add method follows the same pattern: create a button labelled with the dialog's name,
     * attach a click listener that builds and shows the dialog, and append the button to
     * container.
     */
    private void addAppOfTheDayDialog() {
        Button aButton = new Button(this);
        aButton.setText(AppOfTheDayDialog.class.getSimpleName());
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike most buttons this uses a static method on AppOfTheDayDialog, passing the
                // clicked view's context, and keeps the returned Dialog before calling show on it.
                currentDialog = AppOfTheDayDialog.show(v.getContext());
                currentDialog.show();
            }
        });

        // Full width, height sized to the text; every button in this screen uses the same
        // parameters.
        container.addView(aButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addNextGoalDatePickerDialog() {
        Button aButton = new Button(this);
        aButton.setText("V1105_NextGoalDatePickerDialog");
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever PackDao.tryGetRandomInstalledPack returns is passed straight into the
                // dialog, so the content shown depends on which packs are installed.
                final Pack pack = PackDao.tryGetRandomInstalledPack();
                currentDialog = new SetLearningGoalDialog(A912_DialogTests.this, pack);
                currentDialog.show();
            }
        });

        container.addView(aButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addLogInDialogReallyReally() {
        Button aButton = new Button(this);
        aButton.setText("V664_LogInDialogReallyReally");
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is passed twice, as the context and as the Callback, so a press in
                // this dialog reaches onClick(V664_LogInDialogReallyReally.Click) below.
                currentDialog = new V664_LogInDialogReallyReally(A912_DialogTests.this, A912_DialogTests.this);
                currentDialog.show();
            }
        });

        container.addView(aButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addPracticeCoolDown() {
        Button aButton = new Button(this);
        aButton.setText("Practice Cooldown");
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog = new PracticeCooldownDialog(A912_DialogTests.this, null);
                currentDialog.show();
            }
        });

        container.addView(aButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addNormalDialogPreview() {
        Button aButton = new Button(this);
        aButton.setText("A Normal Dialog");
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four preview buttons differ only in their label and the PreviewDialogType
                // handed to the factory, which picks the dialog variant.
                currentDialog = PreviewDialogFactory.createPreviewDialog(A912_DialogTests.this, PreviewDialogFactory.PreviewDialogType.Normal);
                currentDialog.show();
            }
        });

        container.addView(aButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addFullscreenDialogPreview() {
        Button aButton = new Button(this);
        aButton.setText("A Fullscreen Dialog");
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog = PreviewDialogFactory.createPreviewDialog(A912_DialogTests.this, PreviewDialogFactory.PreviewDialogType.Fullscreen);
                currentDialog.show();
            }
        });

        container.addView(aButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addSpecialDialogPreview() {
        Button aButton = new Button(this);
        aButton.setText("A Special Dialog");
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog = PreviewDialogFactory.createPreviewDialog(A912_DialogTests.this, PreviewDialogFactory.PreviewDialogType.Special);
                currentDialog.show();
            }
        });

        container.addView(aButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addDesignedDialogPreview() {
        Button aButton = new Button(this);
        aButton.setText("A Designed Dialog");
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog = PreviewDialogFactory.createPreviewDialog(A912_DialogTests.this, PreviewDialogFactory.PreviewDialogType.Designed);
                currentDialog.show();
            }
        });

        container.addView(aButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds a grey line instead of a button; onCreate calls it once.
     */
    private void addDevider() {
        View divider = new View(this);
        divider.setBackgroundColor(getResources().getColor(R.color.grey_light_v4));
        // Height is 5 raw pixels, since LayoutParams take pixel values, with 10 pixels of margin
        // above and below, so the line's size on screen varies with display density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
        lp.topMargin = 10;
        lp.bottomMargin = 10;
        container.addView(divider, lp);
    }

    private void addDialogMoveToSection() {
        Button aButton = new Button(this);
        aButton.setText("V610 Dialog Move To Section");
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint toast is shown only when the section query returns null; the code then
                // goes on to build the dialog either way.
                if (SectionDao.queryForAll() == null) {
                    ToastCreator.showShortToast("Please install at least one pack to test this dialog!", A912_DialogTests.this);
                }
                // Sections are queried again here and a random installed pack is chosen; all three
                // OnPackMoveListener callbacks are empty, so moving, cancelling or creating a
                // section changes nothing.
                currentDialog = new V610_MovePackIntoSelectionDialog(A912_DialogTests.this, SectionDao.queryForAll(), PackDao.tryGetRandomInstalledPack(), new V610_MovePackIntoSelectionDialog.OnPackMoveListener() {
                    @Override
                    public void onMoveIntoSection(Pack item, Section section) {
                        // EMPTY
                    }

                    @Override
                    public void onMoveCanceled() {
                        // EMPTY
                    }

                    @Override
                    public void onMoveIntoNewSection(Pack item) {
                        // EMPTY
                    }
                });

                currentDialog.show();
            }
        });

        container.addView(aButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addAccountsResetPassword() {
        Button aButton = new Button(this);
        aButton.setText("V605 Accounts Reset Password");
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog = new V605_AccountsResetPasswordDialog(A912_DialogTests.this);
                currentDialog.show();
            }
        });

        container.addView(aButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addAccountEmailRegister() {
        Button aButton = new Button(this);
        aButton.setText("V603 Accounts Email Register");
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both StatusCallback methods are empty, so a registration result, success or
                // ServerError, is dropped and only the dialog itself is exercised.
                currentDialog = new V603_AccountsEmailRegisterDialog(A912_DialogTests.this, new AuthClient.StatusCallback() {
                    @Override
                    public void onSuccess() {
                        // EMPTY
                    }

                    @Override
                    public void onFailure(ServerError error) {
                        // EMPTY
                    }
                });
                currentDialog.show();
            }
        });

        container.addView(aButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addAccountEmailLogin() {
        Button aButton = new Button(this);
        aButton.setText("V602 Accounts Email Login");
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the register button: login outcomes reach empty callbacks and
                // are ignored.
                currentDialog = new V602_AccountsEmailLoginDialog(A912_DialogTests.this, new AuthClient.StatusCallback() {
                    @Override
                    public void onSuccess() {
                        // EMPTY
                    }

                    @Override
                    public void onFailure(ServerError error) {
                        // EMPTY
                    }
                });
                currentDialog.show();
            }
        });

        container.addView(aButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addNoMapCreatedDialog() {
        Button aButton = new Button(this);
        aButton.setText("V617 NoMapCreatedDialog");
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity serves as MapErrorDialog.Callback, so any callback this dialog
                // fires lands in this class's implementation.
                currentDialog = new MapErrorDialog(A912_DialogTests.this, A912_DialogTests.this);
                currentDialog.show();
            }
        });

        container.addView(aButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addOnboardingCuratedItemClickedDialog() {
        Button aButton = new Button(this);
        aButton.setText("V555 OnboardingCuratedItemClickedDialog");
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog = new V555_OnboardingCuratedItemClickedDialog(A912_DialogTests.this, null, "FancyApp");
                currentDialog.show();
            }
        });

        container.addView(aButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    private void addMigrationFailedDialog() {
        Button aButton = new Button(this);
        aButton.setText("V608 Migration Failed");
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is both the context and the MigrationDialogCallback here.
                currentDialog = new V608_MigrationFailedDialog(A912_DialogTests.this, A912_DialogTests.this);
                currentDialog.show();
            }
        });

        container.addView(aButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addConfirmChangesDialog() {
        Button aButton = new Button(this);
        aButton.setText("V611 Confirm Changes");
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses in this dialog come back through
                // onClick(V611_ConfirmChangesDialog.Click).
                currentDialog = new V611_ConfirmChangesDialog(A912_DialogTests.this, A912_DialogTests.this);
                currentDialog.show();
            }
        });

        container.addView(aButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addNoInternetDialog() {
        Button aButton = new Button(this);
        aButton.setText("V609 NoInternet");
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // V609 is obtained from a static create method instead of a constructor, with the
                // activity as NoInternetDialogCallback.
                currentDialog = V609_NoInternetDialog.create(A912_DialogTests.this, A912_DialogTests.this);
                currentDialog.show();
            }
        });

        container.addView(aButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Callback from one of the implemented dialog interfaces; it only confirms with a toast that
     * the retry action was triggered.
     */
    @Override
    public void executeRetry() {
        ToastCreator.showShortToast("executeRetry", this);
    }

    /**
     * Only reports the call with a toast; nothing else happens on this screen.
     */
    @Override
    public void sendFeedback() {
        ToastCreator.showShortToast("sendFeedback", this);
    }

    /**
     * Besides the toast, closes whichever dialog the last button click created.
     */
    @Override
    public void cancel() {
        ToastCreator.showShortToast("pressed: cancel", this);
        // Guard for when cancel arrives before any button has created a dialog.
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }

    /**
     * Overloaded onClick: Java picks this one or the next by the Click type the dialog passes. The
     * toast shows the value's string form.
     */
    @Override
    public void onClick(V611_ConfirmChangesDialog.Click value) {
        ToastCreator.showShortToast("pressed: " + value, this);
    }

    /**
     * Same toast response for the log-in dialog's Click values.
     */
    @Override
    public void onClick(V664_LogInDialogReallyReally.Click value) {
        ToastCreator.showShortToast("pressed: " + value, this);
    }
}
