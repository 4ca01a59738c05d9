/*
 * Quizlet email screen where one form serves both sign-up and login, toggled by a switch button
 * that flips isLogin. Every text watcher calls checkError, which reads all fields into the shared
 * signUpData and loginData and enables submit only when the data for the current mode is valid.
 * Submit runs a sign-up or login query with this activity as the callback. onSuccess and onFailure
 * move to the UI thread, then either show an error or store the auth data and close. While the
 * bubbles onboarding runs, the screen marks the LOG_IN step and forwards to BROWSING after
 * authentication.
 */
package co.syvizo.m.home.quizlet.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.boarding.bubbles.views.overlays.BubblesOverlayLogInView;
import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.creator.tasks.UserSetDownloadTask;
import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;
import co.syvizo.m.home.quizlet.new_api.queries.auth.EmailLoginData;
import co.syvizo.m.home.quizlet.new_api.queries.auth.EmailSignUpData;
import co.syvizo.m.home.quizlet.new_api.queries.auth.QuizletEmailAuth31Query;
import co.syvizo.m.home.quizlet.new_api.queries.auth.QuizletEmailSignUp31Query;

/**
 * Serves as the callback for both query types; which query is running depends on isLogin at the
 * moment submit was pressed.
 */
public class QuizletEmailAuthActivity extends AppCompatActivity implements QueryCallback<QuizletAuthData> {

    private final static LLog LOG = LLogImpl.getLogger(QuizletEmailAuthActivity.class, false);

    /**
     * The preference file name and key both come from the class's simple name, so renaming the
     * class starts the overlay-seen flag over as false.
     */
    private static final String PREF_NAME = QuizletEmailAuthActivity.class.getSimpleName() + "_PREFS";
    private static final String PREF_OVERLAY_SEEN = QuizletEmailAuthActivity.class.getSimpleName() + "_PREF_OVERLAY_SEEN";

    /**
     * Both objects are refilled on every checkError call. loginData copies username and password
     * from signUpData, so the two modes share the same inputs.
     */
    private EmailSignUpData signUpData = new EmailSignUpData();
    private EmailLoginData loginData = new EmailLoginData();

    private Toolbar actionBar;
    private EditText editDay, editMonth, editYear;
    private EditText editName, editPw, editMail;
    private Button btnSubmit;
    private View progress, dateArea, dateTitle, btnSwitchArea;
    private TextView loginText, loginTextDesc, srErrorText;
    private View quizletBrand, logInHintTv, logInHintLinkTv;
    private boolean isInBubbles;
    private BubblesOverlayLogInView bubblesOverlay;
    private QuizletEmailSignUp31Query signUpQuery;
    private QuizletEmailAuth31Query loginQuery;
    /**
     * Starts false, so the screen opens in sign-up mode, matching the sign-up title set in
     * onCreate.
     */
    private boolean isLogin;

    @NonNull
    public static Intent getIntent(Activity activity) {
        return new Intent(activity, QuizletEmailAuthActivity.class);
    }

    /**
     * A user who is already logged in is sent to the logout screen instead of this form.
     */
    public static void start(Activity activity) {
        if (QuizletAuthData.isLoggedIn()) {
            QuizletEmailLogOutActivity.start(activity);
        } else {
            activity.startActivity(new Intent(activity, QuizletEmailAuthActivity.class));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quizlet_email_auth);
        actionBar = ViewGetterUtils.findView(this, R.id.q_mailauth_action_bar, Toolbar.class);
        actionBar.setTitle(R.string.s071_log_in_sign_up_title);
        setTitle(getString(R.string.s071_log_in_sign_up_title));
        progress = findViewById(R.id.q_mailauth_progres);
        quizletBrand = findViewById(R.id.q_mailauth_quizbrand);
        dateTitle = findViewById(R.id.q_mailauth_date_title);
        dateArea = findViewById(R.id.q_mailauth_date_area);
        editDay = (EditText) findViewById(R.id.q_mailauth_date_day);
        editMonth = (EditText) findViewById(R.id.q_mailauth_date_month);
        editYear = (EditText) findViewById(R.id.q_mailauth_date_year);
        editName = (EditText) findViewById(R.id.q_mailauth_name);
        editPw = (EditText) findViewById(R.id.q_mailauth_password);
        editMail = (EditText) findViewById(R.id.q_mailauth_mail);
        srErrorText = (TextView) findViewById(R.id.q_mailauth_server_error_text);
        btnSubmit = (Button) findViewById(R.id.q_mailauth_submit_btn);
        btnSwitchArea = findViewById(R.id.q_mailauth_switch_login_btn);
        loginTextDesc = (TextView) findViewById(R.id.q_mailauth_switch_login_text_desc);
        loginText = (TextView) findViewById(R.id.q_mailauth_switch_login_text);
        logInHintTv = findViewById(R.id.q_mailauth_quizhinttext);
        logInHintLinkTv = findViewById(R.id.q_mailauth_quizhintbtn);
        bubblesOverlay = (BubblesOverlayLogInView) findViewById(R.id.q_mailauth_bubbles_login_overlay);
        // These setup calls need every view field assigned above. checkError runs last so the
        // submit button starts in the state that matches the empty fields.
        initDateInput();
        initTextInputs();
        initClickListener();
        checkError();

        // Read once at creation. Later steps such as onStart and onSuccess use this cached value.
        isInBubbles = BubblesPreferences.isBubblesRunning();

        if (isInBubbles) {
            BubblesPreferences.setAsCurrent(BubblesStep.LOG_IN);
        }

        // With stored authentication the form is skipped. RESULT_OK is set, then the screen either
        // moves on to bubbles browsing or simply closes.
        QuizletAuthData data = QuizletAuthData.get();
        if (data != null && data.getAuthentication() != null) {
            // already authed
            setResult(RESULT_OK);
            if (isInBubbles) {
                sendUserToBubblesBrowsing();
            } else {
                finish();
            }
        } else if (hasSeenOverlay() && !isInBubbles) {
            bubblesOverlay.setVisibility(View.GONE);
        } else {
            bubblesOverlay.show();
            setHasSeenOverlay(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isInBubbles) {
            BubblesPreferences.onStart(BubblesStep.LOG_IN, this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar up arrow acts like the back key.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Trims name, password and email. Birth fields go through getNumberFromEditText, so empty or
     * non-numeric text becomes 0.
     */
    private void checkError() {
        signUpData.setUsername(editName.getText().toString().trim());
        signUpData.setPassword(editPw.getText().toString().trim());
        signUpData.setEmail(editMail.getText().toString().trim());

        signUpData.setBirthDay(getNumberFromEditText(editDay));
        signUpData.setBirthMonth(getNumberFromEditText(editMonth));
        signUpData.setBirthYear(getNumberFromEditText(editYear));

        loginData.setUsername(signUpData.getUsername());
        loginData.setPassword(signUpData.getPassword());

        // In login mode this is loginData.isValid(); in sign-up mode it is signUpData.isValid().
        // For example, isLogin true with invalid login data yields false and never checks
        // signUpData.
        btnSubmit.setEnabled((isLogin && loginData.isValid()) ? true : (!isLogin) ? signUpData.isValid() : false);
    }

    /**
     * Empty text gives 0. Non-numeric text, or a value beyond int range, also gives 0.
     */
    private int getNumberFromEditText(EditText field) {
        String text = field.getText().toString().trim();
        if (text.length() > 0) {
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Accepted ranges are day 0 to 31, month 1 to 12 and year 1920 to 2017. The watchers only set
     * field errors; whether submit is enabled is decided separately by checkError.
     */
    private void initDateInput() {
        editDay.addTextChangedListener(getDateTextWatcher(editDay, 0, 31));
        editMonth.addTextChangedListener(getDateTextWatcher(editMonth, 1, 12));
        editYear.addTextChangedListener(getDateTextWatcher(editYear, 1920, 2017));
    }

    private TextWatcher getDateTextWatcher(final EditText edit, final int min, final int max) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: typing "13" in month gives 13 > 12, so the error reads "1 - 12".
                // Clearing a field shows its hint as the error.
                if (editable.length() > 0) {
                    // Ten or more digits can exceed int, for example "9999999999", and are shown
                    // as out of range.
                    int num;
                    try {
                        num = Integer.parseInt(editable.toString());
                    } catch (NumberFormatException e) {
                        num = max + 1;
                    }
                    if (num < min || num > max) {
                        edit.setError(min + " - " + max);
                    } else {
                        edit.setError(null);
                    }
                } else {
                    edit.setError(edit.getHint());
                }
                // Runs after every edit so the submit button follows the current input.
                checkError();
            }
        };
    }

    private void initTextInputs() {
        editName.addTextChangedListener(getEmptyTextWatcher(editName));
        editPw.addTextChangedListener(getEmptyTextWatcher(editPw));
        editMail.addTextChangedListener(getEmptyTextWatcher(editMail));
    }

    /**
     * Only zero-length text is flagged here, so a field of spaces counts as filled. checkError
     * still trims it before validating.
     */
    private TextWatcher getEmptyTextWatcher(final EditText edit) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    edit.setError(edit.getHint());
                } else {
                    edit.setError(null);
                }
                checkError();
            }
        };
    }

    private void initClickListener() {
        // Starts disabled; the checkError call in onCreate right after this sets the real state.
        btnSubmit.setEnabled(false);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        btnSwitchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchLoginAndRegister();
            }
        });
        // Each of these three views opens the same Quizlet web page in a browser.
        quizletBrand.setOnClickListener(sendUserToQuizClickListener);
        logInHintTv.setOnClickListener(sendUserToQuizClickListener);
        logInHintLinkTv.setOnClickListener(sendUserToQuizClickListener);
    }

    /**
     * Initialised when the instance is built, before onCreate, so it already exists when
     * initClickListener attaches it.
     */
    private View.OnClickListener sendUserToQuizClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sendUserToQuizlet();
        }
    };

    /**
     * Shows progress, clears any old server error and disables submit. Both callbacks re-enable
     * the button, although a text edit also calls checkError and can enable it sooner.
     */
    private void submit() {
        progress.setVisibility(View.VISIBLE);
        srErrorText.setText("");
        btnSubmit.setEnabled(false);
        if (isLogin) {
            loginQuery = new QuizletEmailAuth31Query(loginData);
            loginQuery.execute(this);
        } else {
            signUpQuery = new QuizletEmailSignUp31Query(signUpData);
            signUpQuery.execute(this);
        }
    }

    /**
     * Flips the mode and relabels the title, submit button and switch texts. The quizlet hint
     * views are shown only in login mode.
     */
    private void switchLoginAndRegister() {
        isLogin = !isLogin;

        if (isLogin) {
            setTitle(getString(R.string.s202_button_login));
            btnSubmit.setText(R.string.s202_button_login);
            loginTextDesc.setText(R.string.s081_log_in_are_you_a_new_user);
            loginText.setText(R.string.s071_log_in_sign_up_title);

            logInHintTv.setVisibility(View.VISIBLE);
            logInHintLinkTv.setVisibility(View.VISIBLE);

            logInHintTv.setOnClickListener(sendUserToQuizClickListener);
            logInHintLinkTv.setOnClickListener(sendUserToQuizClickListener);

        } else {
            setTitle(getString(R.string.s071_log_in_sign_up_title));
            btnSubmit.setText(R.string.s071_log_in_sign_up_title);
            loginTextDesc.setText(R.string.s076_log_in_already_have_account);
            loginText.setText(R.string.s202_button_login);

            logInHintTv.setVisibility(View.GONE);
            logInHintLinkTv.setVisibility(View.GONE);

        }

        // Login mode hides email and birth date, since loginData uses only username and password.
        int visibility = isLogin ? View.GONE : View.VISIBLE;
        editMail.setVisibility(visibility);
        dateTitle.setVisibility(visibility);
        dateArea.setVisibility(visibility);
        // Re-evaluated because the validity rule changes with the mode.
        checkError();
    }

    /**
     * UI changes go through runOnUiThread so this works on whichever thread the query calls back.
     * Submit is re-enabled so the user can retry.
     */
    @Override
    public void onFailure() {
        LOG.e("onFailure()");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnSubmit.setEnabled(true);
                progress.setVisibility(View.GONE);
                srErrorText.setText(R.string.premium_dialog_error);
            }
        });
    }

    /**
     * Ends the LOG_IN bubbles step before starting the BROWSING step's screen, then closes this
     * one.
     */
    private void sendUserToBubblesBrowsing() {
        BubblesPreferences.onStop(BubblesStep.LOG_IN, this);
        startActivity(BubblesStep.BROWSING.getIntent(this));
        finish();
    }

    private void sendUserToQuizlet() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://quizlet.com/settings#password-change-setting"));
        startActivity(intent);
    }

    /**
     * The auth data is written to the log in full.
     */
    @Override
    public void onSuccess(final QuizletAuthData quizletAuthData) {
        QuizletEmailAuthActivity.LOG.i("auth data: " + quizletAuthData);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(View.GONE);
                srErrorText.setText("");
                btnSubmit.setEnabled(true);
                // An error from the server keeps the user on the form and shows its message.
                // Otherwise the data is stored first, the user's sets are downloaded only when a
                // user object is present, and the screen closes.
                if (quizletAuthData.hasError()) {
                    srErrorText.setText(quizletAuthData.getError().getMessage());
                } else {
                    quizletAuthData.store();
                    if (quizletAuthData.getUser() != null) {
                        UserSetDownloadTask.start(quizletAuthData.getUser());
                    }
                    if (isInBubbles) {
                        sendUserToBubblesBrowsing();
                    }
                    setResult(RESULT_OK);
                    finish();
                    LOG.i("onSuccess..will store auth data.");
                }
            }
        });
    }

    /**
     * A String argument is more specific than the framework's setTitle(CharSequence), so String
     * calls land here. The toolbar is installed as the support action bar again on each call, with
     * the up arrow enabled.
     */
    private void setTitle(String title) {
        setSupportActionBar(actionBar);
        ActionBar actBar = getSupportActionBar();
        if (actBar != null) {
            actBar.setTitle(title);
            actBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * False until setHasSeenOverlay stores true.
     */
    private boolean hasSeenOverlay() {
        return UYBApplication.get()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(PREF_OVERLAY_SEEN, false);
    }

    /**
     * apply() writes in the background, but the in-memory value is visible at once to
     * hasSeenOverlay.
     */
    private void setHasSeenOverlay(boolean hasSeen) {
        UYBApplication.get()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PREF_OVERLAY_SEEN, hasSeen)
                .apply();
    }
}
