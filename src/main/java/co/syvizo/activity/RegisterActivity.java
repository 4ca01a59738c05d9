/*
 * Shows the registration choices and moves on to EntryActivity once one of them has registered the
 * user. The choices are the game-service sign-in button, email, Facebook and, in one A/B
 * variation, an anonymous account. Lifecycle and activity-result calls are forwarded to
 * gameServiceController, which reports back through onTokenSuccess or onTokenFailure. The shared
 * field eventName records which path the user picked, and onStop reports it to OnBoardingABTest,
 * or records an abort event when it is still empty. The static flag shouldShowAnonymousLogin must
 * be set in onCreate before initView, because the view setup and the progress-bar helpers all
 * branch on it.
 */
package co.syvizo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.analytics.Analytics;
import co.syvizo.analytics.tests.OnBoardingABTest;
import co.syvizo.controller.ThreadCallback;
import co.syvizo.controller.UserController;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.User;
import co.syvizo.exceptions.ErrorDialogs;
import co.syvizo.gameservice.GameServiceForRegistration;
import co.syvizo.googlegameservice.basegameutils.GameService;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.util.AnimationHelper;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.TouchFeedBackListener;
import co.syvizo.util.Tracker;
import co.syvizo.view.SlidingPanel;

import com.nineoldandroids.animation.Animator;
import co.syvizo.m.application.log.LLogImpl;

/**
 * The token listener methods are called by the GameServiceForRegistration built in onCreate, which
 * receives this activity as its listener.
 */
public class RegisterActivity extends AbstractActivity implements GameServiceForRegistration.GoogleSignInAccessTokenListener {

    private static final LLog LOG = LLogImpl.getLogger(RegisterActivity.class);

    /**
     * These request codes are passed to startActivityForResult for the Facebook and email
     * sub-activities, and come back with every result that is forwarded to
     * gameServiceController.onResult.
     */
    public static final int REGISTER_FACEBOOK = 12;
    public static final int REGISTER_UYB = 23;

    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_FIRSTNAME = "firstName";
    public static final String EXTRA_LASTNAME = "lastName";
    /**
     * When this intent extra is true, onCreate starts the game-service sign-in immediately instead
     * of waiting for the button.
     */
    public static final String EXTRA_GOOGLE_LOGIN = "co.syvizo.GOOGLE_LOGIN";

    private GameService gameServiceController;

    private ProgressBar progressBarWaitForRegistration;

    private View loadingScreen;

    private Button buttonRegisterWithGooglePlus;
    private TextView textViewRegisterFacebook;
    private Button buttonRegisterWithFacebook;
    private TextView textViewRegisterWithEmail;
    private TextView textViewRegisterAnonym;
    /**
     * The flag is static, so it survives across instances, but each onCreate overwrites it from
     * the A/B variation before any view code reads it.
     */
    private static boolean shouldShowAnonymousLogin = false;
    /**
     * An empty string means no registration path has been picked yet; each path's handler sets a
     * name before it starts.
     */
    private String eventName = "";

    @Override
    protected void openSliders() {
    }

    @Override
    protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {
        // There are no sliders on this screen, so the callback runs at once and the caller's
        // follow-up action still happens.
        endAnimationAction.endAnimation();
    }

    public void dismissLoadingScreen() {
        // The overlay fades to alpha 0 over 300 ms and is then set to GONE. A view at alpha 0
        // still takes layout space and touch events, so GONE is what uncovers the options.
        AnimationHelper.fadeOut(loadingScreen, 300, 0.f, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                loadingScreen.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void showLoadingScreen() {
        // This uses the same 300 ms duration as dismissLoadingScreen, and undoes it.
        AnimationHelper.fadeIn(loadingScreen, 300);
    }


    /**
     * This does not branch on requestCode or resultCode. It checks the stored user instead, so a
     * registration from either the email or the Facebook flow leads to EntryActivity.
     * UserDao.tryLoadUser() is expected to return a user here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the game service first, including the Facebook and email results,
        // so that it sees the results of the flows it started itself.
        gameServiceController.onResult(requestCode, resultCode, data);

        User user = UserDao.tryLoadUser();
        // Either registration flag is enough to leave this screen. If neither is set, the user
        // stays here and only the overlay is dismissed.
        if(user.isFacebookRegistered() || user.isUYBRegistered()) {
            getController().switchActivity(this, EntryActivity.class, true);
        }
        LOG.d("onActivityResult");

        dismissLoadingScreen();
    }

    @Override
    protected void onStart() {
        super.onStart();
        gameServiceController.onStart();
    }

    @Override
    protected void onStop() {
        // Example: a user opens this screen and presses home without choosing anything. eventName
        // is still empty, so abortRegistration is recorded with the variation as "true" or
        // "false", and the test event is cleared.
        if (eventName.equals("")) {
            Analytics.getInstance().recordEvent("abortRegistration", "onBoardingAnonymRegiAbTest", String.valueOf(shouldShowAnonymousLogin));
            OnBoardingABTest.setEvent("");

        } else {
            OnBoardingABTest.setEvent(eventName);
        }
        super.onStop();

        gameServiceController.onStop();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initView, which reads shouldShowAnonymousLogin to decide whether
        // the anonymous option is shown at all.
        initAmazonTesting();

        // The controller is created before its onCreate call and before onStart forwards to it, so
        // it exists for every later lifecycle call.
        gameServiceController = new GameServiceForRegistration(this, this);
        gameServiceController.onCreate();

        LOG.d("onCreate");

        setContentView(R.layout.activity_registration);
        // setContentView must come first, because initView looks up its views with findViewById.
        initView();

        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so both the null check and the
        // default of false are needed.
        if (extras != null && extras.getBoolean(EXTRA_GOOGLE_LOGIN, false)) {
            LOG.d("Google+ Signup from intent");
            // Unlike the button path, this path leaves eventName empty.
            gameServiceController.beginUserInitiatedSignIn();
            showLoadingScreen();
        }
    }

    private void initAmazonTesting() {
        OnBoardingABTest onBoardingABTest = new OnBoardingABTest();
        shouldShowAnonymousLogin = onBoardingABTest.getVariation();
    }



    private void initView() {
        buttonRegisterWithGooglePlus = (Button) findViewById(R.id.imageViewGooglePlus);
        textViewRegisterFacebook = (TextView) findViewById(R.id.textViewRegisterFacebook);
        buttonRegisterWithFacebook = (Button) findViewById(R.id.buttonRegisterWithFacebook);
        textViewRegisterWithEmail = (TextView) findViewById((R.id.TextViewRegisterWithEmail));
        textViewRegisterAnonym = (TextView) findViewById(R.id.TextViewRegisterWithoutAccount);
        progressBarWaitForRegistration = (ProgressBar) findViewById(R.id.progressBarWaitForRegistration);
        loadingScreen = findViewById(R.id.loadingScreen);

        buttonRegisterWithGooglePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // eventName is set before sign-in begins, so any onStop after this point reports
                // this path instead of abortRegistration.
                eventName = "googleSignIn";
                gameServiceController.beginUserInitiatedSignIn();
                showLoadingScreen();
            }
        });

        // The anonymous option gets a listener only in the variation that shows it. Otherwise it
        // is removed from the layout.
        if (shouldShowAnonymousLogin) {
            textViewRegisterAnonym.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    askRegisterAnonym();
                }
            });
        } else {
            textViewRegisterAnonym.setVisibility(View.GONE);
        }

        textViewRegisterWithEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerWithEmail();
            }
        });

        // Touch feedback is attached only when the anonymous link is visible.
        if (shouldShowAnonymousLogin) {
            textViewRegisterAnonym.setOnTouchListener(TouchFeedBackListener.touchFeedBackLink);
        }
        textViewRegisterWithEmail.setOnTouchListener(TouchFeedBackListener.touchFeedBackLink);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume fades the overlay out, including the first resume right after onCreate.
        dismissLoadingScreen();
    }

    @Override
    public void onTokenSuccess() {
        // finish removes this screen from the back stack, so pressing back from EntryActivity does
        // not return to registration.
        Intent switchActivity = new Intent(this, EntryActivity.class);
        startActivity(switchActivity);
        finish();
    }

    @Override
    public void onTokenFailure(Exception e) {
        final Activity activity = this; // Can't access this in runOnUiThread()

        // Dialogs must be shown from the UI thread. runOnUiThread runs the code at once if it is
        // already on that thread, and posts it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ErrorDialogs.getSomethingWentWrongDialog(activity).show();
            }
        });
    }

    protected void askRegisterAnonym() {
        // The negative button ("go on") performs the anonymous registration, while the positive
        // button ("reconsider") only tracks the choice. Because the dialog cannot be cancelled,
        // one of the two buttons must be pressed.
        new AlertDialog.Builder(this)
                .setMessage(R.string.registration_anonym_dialog_message)
                .setTitle(R.string.registration_anonym_dialog_title)
                .setNegativeButton(R.string.registration_anonym_dialog_button_goon, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        Tracker.getInstance().trackEvent(RegisterActivity.class.getSimpleName() + "/RegisterAnonym", "goOn", getString(R.string.registration_anonym_dialog_button_goon), RegisterActivity.this);
                        registerAnonym();
                    }
                })
                .setPositiveButton(R.string.registration_anonym_dialog_button_reconsider, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        Tracker.getInstance().trackEvent(RegisterActivity.class.getSimpleName() + "/RegisterAnonym", "reconsider", getString(R.string.registration_anonym_dialog_button_reconsider), RegisterActivity.this);
                    }
                })
                .setCancelable(false)
                .show();
    }

    protected void registerAnonym() {
        // eventName is set before the request, so a request that fails still reports anonymSignIn
        // when the screen stops.
        eventName = "anonymSignIn";
        // The flag is stored only once the server confirms the registration.

        UserController userController = new UserController(this);
        // The client UUID serves as the identity of the anonymous account.
        userController.registerAnonym(UYBApplication.getClientUUID(), new ThreadCallback<Integer>() {

            @Override
            public void onThreadTaskFinished(Integer statusCode) {
                // The null check comes before unboxing, and only an exact 200 counts as success.
                // Any other code, or null, shows the generic error dialog on the UI thread.
                if (statusCode != null && statusCode == 200) {
                    UYBPreference.setPreferenceBoolean(APP_PREFERENCE.REGISTER_ANONYM , true);
                    getController().switchActivity(RegisterActivity.this, EntryActivity.class, true);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ErrorDialogs.getSomethingWentWrongDialog(RegisterActivity.this).show();
                        }
                    });
                }
            }
        });
    }


    /**
     * Starts LoginAndRegisterActivity for result if a connection is available,
     * otherwise shows the missing connection dialog
     */
    protected void registerWithEmail() {
        UYBApplication uybApplication = UYBApplication.get();

        boolean isConnected = uybApplication.isConnected();
        if (isConnected) {
            // eventName changes only when a connection exists. An offline tap shows the dialog and
            // leaves any earlier value in place.
            eventName = "emailSignIn";
            Intent registerWithEmailIntent = new Intent(this, LoginAndRegisterActivity.class);
            // The result arrives in onActivityResult, which decides by the stored user rather than
            // by REGISTER_UYB.
            startActivityForResult(registerWithEmailIntent, REGISTER_UYB);

        } else {
            AlertDialog missingConnectionDialog = UYBApplication.createMissingConnectionDialogForRegistration(this);
            missingConnectionDialog.show();
        }

    }

    /**
     * The public void (View) signature is the form a layout's onClick attribute can call. The View
     * argument is ignored.
     */
    public void facebookRegistration(View v){
        registerWithFacebook();
    }

    /**
     * Starts the activity for RegisterFacebookActivity which asks from user permission to use
     * his facebook account for registration
     */
    protected void registerWithFacebook() {

        UYBApplication uybApplication = UYBApplication.get();

        boolean isConnected = uybApplication.isConnected();
        if (isConnected) {
            LOG.d("trying to register with facebook...");
            eventName = "facebookSignIn";
            Intent getPermissionsFacebook = new Intent(this, RegisterFacebookActivity.class);
            // RegisterFacebookActivity finishes with RESULT_OK or RESULT_CANCELED, but
            // onActivityResult here checks the stored user's flags instead.
            startActivityForResult(getPermissionsFacebook, REGISTER_FACEBOOK);

        } else {
            AlertDialog missingConnectionDialog = UYBApplication.createMissingConnectionDialogForRegistration(this);
            missingConnectionDialog.show();
        }

    }


    /**
     * The anonymous option is touched only when its variation is active, so in the other variation
     * it stays GONE.
     */
    protected void showProgressBar() {

        buttonRegisterWithGooglePlus.setVisibility(View.GONE);
        textViewRegisterFacebook.setVisibility(View.GONE);
        buttonRegisterWithFacebook.setVisibility(View.GONE);
        if (shouldShowAnonymousLogin) {
            textViewRegisterAnonym.setVisibility(View.GONE);
        }
        textViewRegisterWithEmail.setVisibility(View.GONE);
        progressBarWaitForRegistration.setVisibility(View.VISIBLE);

    }

    /**
     * Hides the progress bar and shows the registration options again
     */
    protected void hideProgressBar() {
        buttonRegisterWithGooglePlus.setVisibility(View.VISIBLE);
        textViewRegisterFacebook.setVisibility(View.VISIBLE);
        buttonRegisterWithFacebook.setVisibility(View.VISIBLE);
        // This guard keeps the anonymous option hidden in the variation that removed it in
        // initView.
        if (shouldShowAnonymousLogin) {
            textViewRegisterAnonym.setVisibility(View.VISIBLE);
        }
        textViewRegisterWithEmail.setVisibility(View.VISIBLE);
        progressBarWaitForRegistration.setVisibility(View.GONE);
    }
}
