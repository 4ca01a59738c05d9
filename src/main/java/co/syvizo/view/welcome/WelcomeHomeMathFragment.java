/*
 * Math page of the welcome pager: three buttons ask the host activity to open Facebook
 * registration, puzzle picking or math statistics, and a flag line plus a content area change each
 * time the page resumes. onAttach casts the activity to the two callback interfaces, and
 * onCreateView inflates the layout, looks up the views and wires the buttons. onResume then reads
 * the stored user to decide what the flag and content area show. The greeting and the content
 * shown are partly random, so two resumes for the same user can look different.
 */
package co.syvizo.view.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.activity.MathPickPuzzleActivity;
import co.syvizo.activity.MathStatisticsActivity;
import co.syvizo.activity.RegisterActivity;
import co.syvizo.activity.RegisterFacebookActivity;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.util.Tracker;
import co.syvizo.view.CustomFragmentPagerAdapter;
import co.syvizo.view.InterceptingFragment;

public class WelcomeHomeMathFragment extends InterceptingFragment {


    //region Members '^'
    private ImageButton buttonPractice;
    private ImageButton buttonStatistics;
    private Button buttonRegisterWithFacebook;

    private ImageView imageViewBrain;
    private TextView textViewFlag;
    private TextView textViewSubline;
    private TextView textViewUndertitle;

    private WelcomeHomeAdapter.OnWelcomeHomeAction onWelcomeHomeAction;

    @SuppressWarnings("FieldCanBeLocal")
    private CustomFragmentPagerAdapter.OnActivityControlleAction onFragmentAction;
    //endregion

    //region Activity stuff
    @Override
    public void onAttach(Activity activity) {
        try {
            // If the activity implements neither interface, both fields stay null; if only this
            // first cast succeeds, onFragmentAction stays null. The exception is logged and sent
            // rather than rethrown, and every later use checks for null.
            onWelcomeHomeAction = (WelcomeHomeAdapter.OnWelcomeHomeAction) activity;
            onFragmentAction = (CustomFragmentPagerAdapter.OnActivityControlleAction) activity;
        } catch(ClassCastException e) {
            ExceptionHandler.logAndSendException(e);
        }

        super.onAttach(activity);
    }
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_app_welcome_math, null);
        initView(mainView);
        initOnClickListener();
        return mainView;
    }

    private void initOnClickListener() {
        buttonRegisterWithFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNextActivity(RegisterFacebookActivity.class);
            }
        });

        buttonPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNextActivity(MathPickPuzzleActivity.class);
            }
        });

        buttonStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNextActivity(MathStatisticsActivity.class);
            }
        });
    }

    private void initView(View mainView) {
        buttonPractice = (ImageButton) mainView.findViewById(R.id.imageButtonPractice);
        buttonStatistics = (ImageButton) mainView.findViewById(R.id.imageButtonStatistic);
        textViewFlag = (TextView) mainView.findViewById(R.id.textViewFlag);
        imageViewBrain = (ImageView) mainView.findViewById(R.id.imageViewBrain);
        buttonRegisterWithFacebook = (Button) mainView.findViewById(R.id.buttonRegisterWithFacebook);
        textViewSubline = (TextView) mainView.findViewById(R.id.textViewSubline);
        textViewUndertitle = (TextView) mainView.findViewById(R.id.textViewUndertitle);

        // The starting state shows the Facebook button and hides the image;
        // determineContentAreaImage may flip this on resume, and this state stays as it is if no
        // user is stored.
        imageViewBrain.setVisibility(View.GONE);
        buttonRegisterWithFacebook.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the flag text and the content area are chosen again each time
        // the page comes back to the foreground.
        customize();
    }


    @Override
    public void onStart() {
        super.onStart();
        // The screen name is the activity's simple class name, a slash and this class's name, e.g.
        // HostActivity/WelcomeHomeMathFragment.
        Tracker.getInstance().trackView(getActivity().getClass().getSimpleName() + "/" + getClass().getSimpleName(), getActivity());
    }

    private void customize() {
        boolean tellAFriend = false;
        boolean registerNow = false;

        // With both flags false, initFlagOnClick sets no click listener on the flag.
        initFlagOnClick(tellAFriend, registerNow);

        // When no user is found, the flag keeps its layout text and the content area keeps the
        // state set in initView.
        User user = UserDao.findUser();

        if (user != null) {
            // The user counts as registered if any one of the Facebook, UYB or Google flags is
            // set.
            boolean isRegistered = false;

            boolean isFacerbookRegistered = user.isFacebookRegistered();
            if (isFacerbookRegistered)
                isRegistered = true;

            boolean isUybRegistered = user.isUYBRegistered();
            if (isUybRegistered)
                isRegistered = true;

            boolean isGoogleRegistered = user.isGoogleRegistered();
            if (isGoogleRegistered) {
                isRegistered = true;
            }

            determineRightUserFlag(user, isRegistered, registerNow);
            determineContentAreaImage(isRegistered, isFacerbookRegistered, isGoogleRegistered);
        }
    }

    /**
     * Unregistered users always get the Facebook invite, and users registered through Facebook or
     * Google never do. Example: a Google-registered user sets showFacebookInvite to false, so the
     * image and the join-the-evolution text are shown and the button is hidden.
     */
    private void determineContentAreaImage(boolean isRegistered,
                                           boolean isFacerbookRegistered,
                                           boolean isGoogleRegistered) {
        boolean showFacebookInvite = true;
        if (isRegistered) {
            // registered users without a social login still see the invite half of the time
            if (isFacerbookRegistered || isGoogleRegistered || Math.random() > 0.5) {
                showFacebookInvite = false;
            }
        }

        if (showFacebookInvite) {
            imageViewBrain.setVisibility(View.GONE);
            buttonRegisterWithFacebook.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the subline's space in the layout, while the other branch uses GONE
            // and collapses it.
            textViewSubline.setVisibility(View.INVISIBLE);
            textViewUndertitle.setText(R.string.register_reason_facebook);
        }
        else {
            imageViewBrain.setImageResource(R.drawable.graphic_evolution);
            imageViewBrain.setVisibility(View.VISIBLE);
            buttonRegisterWithFacebook.setVisibility(View.GONE);
            textViewSubline.setVisibility(View.GONE);
            textViewUndertitle.setText(R.string.join_the_evolution);
        }
    }

    /**
     * Each flag attaches its own listener; if both were true, the second call would replace the
     * first, so the register action would win.
     */
    private void initFlagOnClick(final boolean tellAFriend, final boolean registerNow) {
        if (tellAFriend) {
            textViewFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onWelcomeHomeAction != null)
                        onWelcomeHomeAction.onFacebookRequest(false);
                }
            });
        }
        if (registerNow) {
            textViewFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startNextActivity(RegisterActivity.class);
                }
            });
        }
    }

    /**
     * Each branch is a coin toss on Math.random() > 0.5, which is true slightly less than half the
     * time because the values lie in [0, 1). Registered users get either a greeting with their
     * first name or the tell-a-friend text; other users get either the register-now or the
     * tell-a-friend text.
     */
    private void determineRightUserFlag(User user, boolean isRegistered, boolean registerNow) {
        String text;

        if (isRegistered) {
            boolean greetedUser = false;
            if (Math.random() > 0.5)
                greetedUser = true;

            if (greetedUser) {
                // A null first name becomes an empty string, so the formatted greeting never
                // contains null.
                String firstName = "";
                if (user.getFirstName() != null)
                    firstName = user.getFirstName();

                text = getString(R.string.welcome_user, firstName);
            }
            else {
                text = getString(R.string.welcome_tell_a_friend); // TODO facebook stuff
            }
        }
        else {
            boolean registerAlternative = false;
            if (Math.random() > 0.5)
                registerAlternative = true;

            if (registerAlternative)
                text = getString(R.string.welcome_register_now);
            else text = getString(R.string.welcome_tell_a_friend);
        }

        textViewFlag.setText(text);
    }

    /**
     * Does nothing when the host activity did not implement the callback, so the buttons are then
     * inert.
     */
    private void startNextActivity(Class<? extends Activity> activityClass) {
        if (onFragmentAction != null) {
            onFragmentAction.onStartActivity(activityClass);
        }
    }

}
