/*
 * Onboarding login screen offering Google, Facebook and email registration. It shows a checkmark
 * for each method already registered and moves on to BubblesWelcomeActivity once
 * BubblesPreferences reports registration done. The Google and Facebook rows are wrapped in
 * RegisterViewWrapper subclasses that start the inherited login flows, and the email row opens a
 * lazily built EmailRegisterDialog. All three report to onSuccess or setError, which post their
 * work to the UI thread, record the result in BubblesPreferences and refresh the view. updateState
 * runs on resume, after success and on dialog dismiss; it reads registrations from UserUtils and
 * finishes the screen when done.
 */
package co.syvizo.m.boarding.pupils.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.m.accounts.data.RegistrationType;
import co.syvizo.m.accounts.dialogs.EmailRegisterDialog;
import co.syvizo.m.accounts.view.RegisterViewWrapper;
import co.syvizo.m.alg.misc.ActivityHelper;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.UserUtils;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.activities.BubblesWelcomeActivity;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.misc.AuthStatusCallback;

public class PupilOrTeacherLoginActivity extends AbstractLoginActivity implements DialogInterface.OnDismissListener {

    private static final LLog LOG = LLogImpl.getLogger(PupilOrTeacherLoginActivity.class, true);

    /**
     * Each sign-in method has a row, a progress indicator and a checkmark; the checkmarks are
     * driven only by updateState.
     */
    private ViewGroup googleRegisterViewGroup;
    private RegisterViewWrapper googleRegisterWrapper;
    private ProgressBar googleRegisterProgressView;
    private ImageView googleRegisterCheckmark;

    private ViewGroup facebookRegisterViewGroup;
    private RegisterViewWrapper facebookRegisterWrapper;
    private ProgressBar facebookRegisterProgressView;
    private ImageView facebookRegisterCheckmark;

    private ViewGroup customRegisterViewGroup;
    /**
     * Created on the first click and dropped in onPause, so a fresh dialog is built after the
     * screen comes back.
     */
    private EmailRegisterDialog customRegisterDialog;
    private ProgressBar customRegisterProgressView;
    private ImageView customRegisterCheckmark;

    /**
     * Hidden until updateUi finds anonymous registration allowed.
     */
    private TextView continueAnonBtn;
    private TextView registerErrorFeedbackTextView;

    public PupilOrTeacherLoginActivity() {
        super(PupilOrTeacherLoginActivity.class.getSimpleName(), ActivityIdentifier.BUBBLES_PUPIL_OR_TEACHER_LOGIN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_pupil_or_teacher_login);

        LOG.v("google views - init");
        this.googleRegisterViewGroup = ViewGetterUtils.findView(this, R.id.activity_pupil_or_teacher_login_registerGoogle, ViewGroup.class);
        this.googleRegisterProgressView = ViewGetterUtils.findView(this, R.id.activity_pupil_or_teacher_login_googleProgress, ProgressBar.class);
        this.googleRegisterCheckmark = ViewGetterUtils.findView(this, R.id.activity_pupil_or_teacher_login_googleCheckmark, ImageView.class);

        // INVISIBLE keeps the layout space for these views, unlike the GONE used for the email
        // row's progress and checkmark.
        this.googleRegisterProgressView.setVisibility(View.INVISIBLE);
        this.googleRegisterCheckmark.setVisibility(View.INVISIBLE);

        this.googleRegisterWrapper = new RegisterViewWrapper(googleRegisterViewGroup, RegistrationType.GOOGLE) {

            // Returns false for the Google flow, while the email dialog's callback returns true.
            @Override
            public boolean waitForSpiceServerRequests() {
                return false;
            }

            @Override
            protected void onClick(Context viewContext) {
                LOG.v("loginGoogle()");
                PupilOrTeacherLoginActivity.this.loginGoogle(this);
            }

            @Override
            protected void onSuccessCustom() {
                PupilOrTeacherLoginActivity.this.onSuccess();
            }

            @Override
            protected void onErrorCustom(ServerError serverError) {
                PupilOrTeacherLoginActivity.this.setError(serverError);
            }
        };
        // The wrapper gets the progress bar; the checkmark stays under updateState.
        googleRegisterWrapper.setProgressView(googleRegisterProgressView);


        LOG.v("facebook views - init");
        this.facebookRegisterViewGroup = ViewGetterUtils.findView(this, R.id.activity_pupil_or_teacher_login_loginFacebook, ViewGroup.class);
        this.facebookRegisterProgressView = ViewGetterUtils.findView(this, R.id.activity_pupil_or_teacher_login_facebookProgress, ProgressBar.class);
        this.facebookRegisterCheckmark = ViewGetterUtils.findView(this, R.id.activity_pupil_or_teacher_login_facebookCheckmark, ImageView.class);

        this.facebookRegisterProgressView.setVisibility(View.INVISIBLE);
        this.facebookRegisterCheckmark.setVisibility(View.INVISIBLE);

        this.facebookRegisterWrapper = new RegisterViewWrapper(facebookRegisterViewGroup, RegistrationType.FACEBOOK) {
            @Override
            public boolean waitForSpiceServerRequests() {
                return false;
            }

            @Override
            protected void onClick(Context viewContext) {
                LOG.v("loginFacebook()");
                PupilOrTeacherLoginActivity.this.loginFacebook(this);
            }

            @Override
            protected void onSuccessCustom() {
                PupilOrTeacherLoginActivity.this.onSuccess();
            }

            @Override
            protected void onErrorCustom(ServerError serverError) {
                PupilOrTeacherLoginActivity.this.setError(serverError);
            }
        };
        facebookRegisterWrapper.setProgressView(facebookRegisterProgressView);



        LOG.v("custom views - init");
        this.customRegisterViewGroup = ViewGetterUtils.findView(this, R.id.activity_pupil_or_teacher_login_registerCustom, ViewGroup.class);
        this.customRegisterProgressView = ViewGetterUtils.findView(this, R.id.activity_pupil_or_teacher_login_customProgress, ProgressBar.class);
        this.customRegisterCheckmark = ViewGetterUtils.findView(this, R.id.activity_pupil_or_teacher_login_customCheckmark, ImageView.class);

        this.customRegisterProgressView.setVisibility(View.GONE);
        this.customRegisterCheckmark.setVisibility(View.GONE);

        customRegisterViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built once and then reused across clicks until onPause clears it.
                if (customRegisterDialog == null) {
                    customRegisterDialog = new EmailRegisterDialog(PupilOrTeacherLoginActivity.this, new AuthStatusCallback() {
                        @Override
                        public boolean waitForSpiceServerRequests() {
                            return true;
                        }

                        @Override
                        public void onSuccess() {
                            PupilOrTeacherLoginActivity.this.onSuccess();
                        }

                        @Override
                        public void onFailure(ServerError error) {
                            PupilOrTeacherLoginActivity.this.setError(error);
                        }
                    });
                }

                // The dismiss listener is set before each show. Dismissing runs updateState, so a
                // registration made in the dialog shows its checkmark and may finish the screen.
                customRegisterDialog.setOnDismissListener(PupilOrTeacherLoginActivity.this);
                customRegisterDialog.show();
            }
        });

        this.continueAnonBtn = ViewGetterUtils.findView(this, R.id.activity_pupil_or_teacher_login_continueAnon, TextView.class);
        continueAnonBtn.setVisibility(View.GONE);
        continueAnonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAndContinue();
            }
        });

        this.registerErrorFeedbackTextView = ViewGetterUtils.findView(this, R.id.activity_pupil_or_teacher_login_registerError, TextView.class);
        // Hidden until setError shows a message; a later success does not hide it again.
        registerErrorFeedbackTextView.setVisibility(View.GONE);

    }

    /**
     * Callbacks can arrive after the activity finished, hence the check. The work is posted to a
     * view, so it runs on the UI thread. The success state is saved first, then updateUi and
     * updateState read the preferences, and updateState may finish the screen.
     */
    public void onSuccess() {
        LOG.d("onSuccess()");
        if (ActivityHelper.isNotFinished(this)) {
            registerErrorFeedbackTextView.post(new Runnable() {
                @Override
                public void run() {
                    BubblesPreferences.setRegisterState(BubblesPreferences.RegisterState.Success);
                    updateUi();
                    updateState();
                }
            });
        }
    }

    /**
     * For a null error, the text falls back to the unreachable-server string and an
     * IllegalStateException is reported; otherwise the error's own message is shown.
     */
    private void setError(final ServerError error) {
        if (ActivityHelper.isNotFinished(this)) {
            registerErrorFeedbackTextView.post(new Runnable() {
                @Override
                public void run() {
                    LOG.w("setError() " + String.valueOf(error));

                    String errorString = PupilOrTeacherLoginActivity.this.getString(R.string.s418_unable_to_reach_server);
                    if (error != null) {
                        errorString = error.getMessage();
                    } else {
                        ExceptionHandler.logAndSendException(new IllegalStateException("ServerError = null"));
                    }

                    BubblesPreferences.noteErrorOnRegistration(error);
                    // The state is saved before updateUi, which reads BubblesPreferences to decide
                    // on the anonymous-continue button.
                    BubblesPreferences.setRegisterState(BubblesPreferences.RegisterState.Failure);

                    LOG.w("errorMessage: " + errorString);
                    registerErrorFeedbackTextView.setVisibility(View.VISIBLE);
                    registerErrorFeedbackTextView.setText(errorString);

                    updateUi();
                }
            });

        }
    }


    /**
     * Skipped once ActivityHelper reports the activity finished. finish() removes this screen, so
     * going back does not return to it.
     */
    private void finishAndContinue() {
        LOG.v("finishAndContinue()");

        if (ActivityHelper.isNotFinished(this)) {
            startActivity(new Intent(this, BubblesWelcomeActivity.class));
            finish();
        }

    }

    /**
     * The only place the anonymous-continue button is shown or hidden; it runs after each success
     * and each error.
     */
    private void updateUi() {
        if (BubblesPreferences.isAnonRegisterAllowed()) {
            continueAnonBtn.setVisibility(View.VISIBLE);
        } else {
            continueAnonBtn.setVisibility(View.GONE);
        }
    }

    /**
     * For each registered method, the checkmark is shown and the success is recorded in
     * BubblesPreferences; for an unregistered method, its checkmark is hidden.
     */
    private void updateState() {
        if (UserUtils.isRegistered(RegistrationType.FACEBOOK)) {
            facebookRegisterCheckmark.setVisibility(View.VISIBLE);
            BubblesPreferences.setRegisterSuccess(RegistrationType.FACEBOOK);
        } else {
            facebookRegisterCheckmark.setVisibility(View.GONE);
        }

        if (UserUtils.isRegistered(RegistrationType.GOOGLE)) {
            googleRegisterCheckmark.setVisibility(View.VISIBLE);
            BubblesPreferences.setRegisterSuccess(RegistrationType.GOOGLE);
            BubblesPreferences.setRegisterState(BubblesPreferences.RegisterState.Success);
        } else {
            googleRegisterCheckmark.setVisibility(View.GONE);
        }

        if (UserUtils.isRegistered(RegistrationType.CUSTOM)) {
            customRegisterCheckmark.setVisibility(View.VISIBLE);
            BubblesPreferences.setRegisterSuccess(RegistrationType.CUSTOM);
            BubblesPreferences.setRegisterState(BubblesPreferences.RegisterState.Success);
        } else {
            customRegisterCheckmark.setVisibility(View.GONE);
        }

        // Example: after email registration succeeds, onSuccess posts, the custom checkmark
        // appears, and if isRegistrationDone then returns true, BubblesWelcomeActivity starts and
        // this screen finishes.
        if (BubblesPreferences.isRegistrationDone()) {
            LOG.v("updateState() - detected registration done, finishing activity");
            finishAndContinue();
        } else {
            LOG.v("BubblesPreferences.isRegistrationDone() == false, nothing to do");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so registrations completed while the screen was in the
        // background show their checkmarks.
        updateState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        BubblesPreferences.onStart(BubblesStep.PUPIL_OR_TEACHER_LOGIN, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BubblesPreferences.onStop(BubblesStep.PUPIL_OR_TEACHER_LOGIN, this);
    }

    @Override
    protected void onPause() {

        // The dialog is dismissed and released before pausing. If it was showing, the dismiss
        // reaches onDismiss and runs updateState.
        if (customRegisterDialog != null) {
            customRegisterDialog.dismiss();
            customRegisterDialog = null;
        }

        super.onPause();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs whenever the email dialog closes, whatever the outcome, and re-reads the
        // registrations.
        updateState();
    }

}
