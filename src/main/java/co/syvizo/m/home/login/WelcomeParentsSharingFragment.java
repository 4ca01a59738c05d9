/*
 * Asks whether progress may be shared with parents, via a yes and a no button. A tap detaches both
 * listeners, then after 500 ms stores the answer as a boolean preference, passes it to the hosting
 * activity and advances the pager.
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

public class WelcomeParentsSharingFragment extends Fragment {

    private final static LLog LOG = LLogImpl.getLogger(WelcomeParentsSharingFragment.class, true);

    private View rootView;

    private View buttonYes;
    private View buttonNo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.welcome_login_parents_share_fragment, container, false);

        buttonYes = ViewGetterUtils.findView(rootView, R.id.welcome_login_checkbox_yes, View.class);
        buttonNo = ViewGetterUtils.findView(rootView, R.id.welcome_login_checkbox_no, View.class);

        setClickListener();

        return rootView;
    }

    /**
     * Set the click listener for all checkable elements
     */
    private void setClickListener() {
        // The yes button passes true and the no button passes false into the shared listener
        // factory.
        buttonYes.setOnClickListener(this.getClickListener(true));
        buttonNo.setOnClickListener(this.getClickListener(false));
    }

    /**
     * Remove all checkbox click listeners
     */
    private void removeClickListener() {
        // Nothing in this class reattaches the listeners, so only one answer is accepted per
        // created view.
        buttonYes.setOnClickListener(null);
        buttonNo.setOnClickListener(null);
    }

    /**
     * Returns the onCLick listener fot he checkbos who goes to the next swiper page
     * @return View.Onclick-Listener
     */
    private View.OnClickListener getClickListener(final boolean allowShare) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeClickListener();
                // The Handler binds to the UI thread's looper because onClick runs there; the
                // answer is acted on 500 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The preference is written before the activity is told and before the
                        // swipe, so the next page can already read it.
                        saveShare(allowShare);
                        getWelcomeActivity().allowShareToParents(allowShare);
                        getWelcomeActivity().swipeNext();
                    }
                }, 500);
            }
        };
    }

    public WelcomeLoginDialogActivity getWelcomeActivity() {
        // Looked up fresh on each call; the cast fails with ClassCastException under any other
        // host activity.
        return (WelcomeLoginDialogActivity) getActivity();
    }

    /**
     * Save the user´s chose if they shall share data to their parents
     */
    private void saveShare(boolean allowShare) {
        LOG.d("Allow share: " + allowShare);
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.SHARE_PROGRESS_WITH_PARENTS, allowShare);
    }

}
