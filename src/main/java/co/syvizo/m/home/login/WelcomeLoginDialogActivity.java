/*
 * Runs a welcome login and registration flow as a pager of four fragments: role choice,
 * registration, parents progress sharing and email. The pager cannot be swiped by the user. It
 * moves only when the fragments call back into this activity through showRegistration, swipeNext
 * or onRegister. The activity also holds two flags the fragments read back: whether this is a
 * pupils registration and whether sharing with parents was allowed. Every finish() call here comes
 * right after clearing the SHOW_WELCOME_LOGIN preference, so the flow is not offered again. Back
 * presses are ignored during a pupils registration.
 */
package co.syvizo.m.home.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.m.addons.impl.loading_screen.ui.guide.UybCustomViewPager;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;

public class WelcomeLoginDialogActivity extends AbstractLoginActivity implements UybCustomViewPager.OnSimplePageActionListener {

    private static final LLog LOG = LLogImpl.getLogger(WelcomeLoginDialogActivity.class, true);

    private UybCustomViewPager customViewPager;
    private TextView title;
    private boolean isPupilsRegistration;
    private boolean allowShare;
    private PagerAdapterImplementation adapter;

    /**
     * The preference defaults to false, so the flow counts as due only after something has stored
     * true for it.
     */
    private static boolean shouldShow() {
        return PreferenceDao.getPreferenceBoolean(APP_PREFERENCE.SHOW_WELCOME_LOGIN, false);
    }

    /**
     * The preference is cleared before the activity starts, so one true value leads to at most one
     * launch through this method.
     */
    private static void show(Activity context) {
        LOG.i("show() - also setting preference to false NOW to never show this dialog again");
        PreferenceDao.setPreferenceBoolean(APP_PREFERENCE.SHOW_WELCOME_LOGIN, false);

        Intent showLogin = new Intent(context, WelcomeLoginDialogActivity.class);
        context.startActivity(showLogin);
    }

    public WelcomeLoginDialogActivity() {
        super(WelcomeLoginDialogActivity.class.getSimpleName(), ActivityIdentifier.HomeRegisterDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.welcome_login_activity);
        initViews();
    }

    private void initViews() {
        customViewPager = ViewGetterUtils.findView(this, R.id.welcome_login_view_pager, UybCustomViewPager.class);
        title = ViewGetterUtils.findView(this, R.id.welcome_login_title, TextView.class);
        adapter = new PagerAdapterImplementation(getSupportFragmentManager());
        customViewPager.setAdapter(adapter);
        customViewPager.setOnSimplePageActionListener(this);
        // User swiping is off both while paging and through setEnabled(false), so page changes
        // come only from setCurrentItem and swipeNext calls made by this activity.
        customViewPager.setSwipeWhilePaging(false);
        customViewPager.setSwipeDuration(1500);
        customViewPager.setEnabled(false);
    }

    @Override
    public void onPageIsChanging(int fromPage, int toPage, UybCustomViewPager.SwipeDirection direction) {

    }

    @Override
    public void onPageChanged(int newPage, UybCustomViewPager.SwipeDirection direction) {
        LOG.d("onPageChanged to: " + newPage + " in direction: " + direction.name());
        // Every page change resets the title to the login/sign-up string, which also replaces the
        // error title that onError may have set.
        title.setText(getString(R.string.s071_log_in_sign_up_title));
    }

    @Override
    public void onBackPressed() {
        // isPupilsRegistration starts false, so back works normally until showRegistration(true)
        // has been called.
        if(!isPupilsRegistration) {
            super.onBackPressed();
        }
        else {
            LOG.i("Back press not allowed in login.");
        }
    }

    public void showRegistration(boolean isPupilsRegistration) {
        this.isPupilsRegistration = isPupilsRegistration;
        // Jumps to the registration page by its enum ordinal (1), which matches its adapter
        // position because the adapter maps positions to ordinals.
        customViewPager.setCurrentItem(WelcomeLoginFragments.REGISTRATION.ordinal(), true, true);
    }

    public boolean isCancelRegisterEnabled() {
        return !isPupilsRegistration;
    }

    public void onReject() {
        LOG.d("onAnonRegister");
        PreferenceDao.setPreferenceBoolean(APP_PREFERENCE.SHOW_WELCOME_LOGIN, false);
        finish();
    }

    public void onRegister() {
        LOG.d("onRegister, isPupilsRegistration: " + isPupilsRegistration);
        // A pupils registration moves on to the next page (from REGISTRATION that is
        // PARENTS_PROGRESS_SHARING); any other registration ends the flow here.
        if(isPupilsRegistration) {
            customViewPager.swipeNext(true);
        }
        else {
            PreferenceDao.setPreferenceBoolean(APP_PREFERENCE.SHOW_WELCOME_LOGIN, false);
            finish();
        }
    }

    public void onParentEmailEntered() {
        PreferenceDao.setPreferenceBoolean(APP_PREFERENCE.SHOW_WELCOME_LOGIN, false);
        finish();
    }

    public void onError(ServerError error) {
        LOG.d("onError " + error);
        title.setText(getString(R.string.error));
    }

    public void allowShareToParents(boolean allowShare) {
        this.allowShare = allowShare;
    }

    public boolean isShareToParentsAllowed() {
        return allowShare;
    }

    public void swipeNext() {
        customViewPager.swipeNext(true);
    }

    /**
     * Constant order is the page order: a page's ordinal is its adapter position and the number of
     * constants (4) is the page count, so reordering or adding constants changes the flow.
     */
    private enum WelcomeLoginFragments {
        ROLE_CHOICE,
        REGISTRATION,
        PARENTS_PROGRESS_SHARING,
        EMAIL;

        public static Fragment getForPosition(int position) {
            WelcomeLoginFragments fragment = WelcomeLoginFragments.fromId(position);
            switch (fragment) {
                case ROLE_CHOICE:
                    return getRoleChoiceFragment();
                case REGISTRATION:
                    return getRegisterFragment();
                case PARENTS_PROGRESS_SHARING:
                    return getProgressFragment();
                case EMAIL:
                    return getEmailFragment();
            }
            // Positions outside 0 to 3 already fail in fromId with ArrayIndexOutOfBoundsException,
            // so this line is not reached for any of the four constants.
            throw new IllegalStateException("No fragment for position: " + position);
        }

        public static Fragment getRoleChoiceFragment() {
            return new WelcomeRoleChooseFragment();
        }

        public static Fragment getRegisterFragment() {
            return new WelcomeLoginRegisterFragment();
        }

        public static Fragment getProgressFragment() {
            return new WelcomeParentsSharingFragment();
        }

        public static Fragment getEmailFragment() {
            return new WelcomeLoginEmailFragment();
        }

        private static WelcomeLoginFragments fromId(int id) {
            // Maps an adapter position to the constant with that ordinal, for example 2 gives
            // PARENTS_PROGRESS_SHARING.
            return WelcomeLoginFragments.values()[id];
        }

        public static int getFragmentCount() {
            return WelcomeLoginFragments.values().length;
        }
    }

    /**
     * FragmentStatePagerAdapter calls getItem whenever it needs a page fragment, and each call
     * here builds a new fragment instance for that position.
     */
    private class PagerAdapterImplementation extends FragmentStatePagerAdapter {

        public PagerAdapterImplementation(FragmentManager supportFragmentManager) {
           super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return WelcomeLoginFragments.getForPosition(i);
        }

        @Override
        public int getCount() {
            return WelcomeLoginFragments.getFragmentCount();
        }
    }
}
