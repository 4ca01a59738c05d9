/*
 * Lets the user pick a role of pupil, parent or teacher, then moves on to registration. A tap
 * detaches all three listeners and, after 500 ms, stores the role id as an int preference and asks
 * the hosting activity to show registration, passing whether the role is pupil. Role ids 0 to 2
 * flow from setClickListener through the delayed runnable into onClick.
 */
package co.syvizo.m.home.login;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class WelcomeRoleChooseFragment extends Fragment {

    private static final LLog LOG = LLogImpl.getLogger(WelcomeRoleChooseFragment.class, true);

    /**
     * These ids are also the values persisted under ROLE_OF_USER.
     */
    private static final int ROLE_PUPIL = 0;
    private static final int ROLE_PARENT = 1;
    private static final int ROLE_TEACHER = 2;

    private View rootView;

    private View buttonPupil;
    private View buttonParent;
    private View buttonTeacher;

    private WelcomeLoginDialogActivity welcomeLoginActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.welcome_login_role_coice_fragment, container, false);

        buttonPupil = ViewGetterUtils.findView(rootView, R.id.welcome_login_checkbox_pupil, View.class);
        buttonParent = ViewGetterUtils.findView(rootView, R.id.welcome_login_checkbox_parent, View.class);
        buttonTeacher = ViewGetterUtils.findView(rootView, R.id.welcome_login_checkbox_teacher, View.class);

        setClickListener();

        return rootView;
    }

    /**
     * Set the click listener for all checkable elements
     */
    private void setClickListener() {
        // The literals 0, 1 and 2 match ROLE_PUPIL, ROLE_PARENT and ROLE_TEACHER.
        buttonPupil.setOnClickListener(getCheckboxClickListener(0));
        buttonParent.setOnClickListener(getCheckboxClickListener(1));
        buttonTeacher.setOnClickListener(getCheckboxClickListener(2));
    }

    /**
     * Remove all checkbox click listeners
     */
    private void removeClickListener() {
        buttonPupil.setOnClickListener(null);
        buttonParent.setOnClickListener(null);
        buttonTeacher.setOnClickListener(null);
    }

    /**
     * Returns the onCLick listener fot he checkbos who goes to the next swiper page
     * @return View.Onclick-Listener
     */
    public View.OnClickListener getCheckboxClickListener(final int roleId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detaching every listener first blocks a second role from being chosen during the
                // delay.
                removeClickListener();

                // Runs on the UI thread's looper 500 ms after the tap, then calls the private
                // onClick(int), not the View listener method.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WelcomeRoleChooseFragment.this.onClick(roleId);
                    }
                }, 500);
            }
        };
    }

    /**
     * Go to the reegistration page and set role permanently
     */
    private void onClick(int checkedId) {
        // The role is saved before the range check, and the activity field is refreshed because
        // onClick is the only place that reads it.
        saveRoleDecision(checkedId);
        getWelcomeActivity();

        boolean isPupil;
        // Example: id 1 passes the check, is not ROLE_PUPIL, so isPupil is false; id 3 would
        // throw.
        if (checkedId < ROLE_PUPIL || checkedId > ROLE_TEACHER) {
            throw new IllegalStateException("Missing role case: " + checkedId);
        } else if (checkedId == ROLE_PUPIL) {
            isPupil = true;
        } else {
            isPupil = false;
        }

        welcomeLoginActivity.showRegistration(isPupil);
    }

    /**
     * Stores the hosting activity
     */
    private void getWelcomeActivity() {
        // Unlike the login page, the reference is taken at click time rather than when the page
        // becomes visible.
        welcomeLoginActivity = (WelcomeLoginDialogActivity) getActivity();

    }

    /**
     * Save the user´s chose about their role
     */
    private void saveRoleDecision(int checkedId) {
        LOG.d("User checked id : " + checkedId);
        // Stored as a raw int, so readers must use the same 0 to 2 mapping.
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.ROLE_OF_USER, checkedId);
    }

}
