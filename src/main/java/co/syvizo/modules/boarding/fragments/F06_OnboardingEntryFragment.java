/*
 * Shows the onboarding entry page. It inflates the layout and makes links in the terms text
 * respond to taps. It reports the view as started on each resume and ended on each pause, so
 * tracked time covers only the period the fragment is in the foreground.
 */
package co.syvizo.modules.boarding.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class F06_OnboardingEntryFragment extends Fragment {
    private final static LLog LOG = LLog.getLogger(F06_OnboardingEntryFragment.class);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.f06_onboarding_entry_fragment, container, false);
        // LinkMovementMethod is what lets link spans in this text receive touches; without it the
        // links are drawn but cannot be followed.
        ViewGetterUtils.findView(root, R.id.f06_onboarding_toc_tv, TextView.class).setMovementMethod(LinkMovementMethod.getInstance());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with trackViewEnd in onPause under the same identifier, so each visible interval
        // is reported exactly once.
        ViewEvent.trackViewStart(ProductViewIdentifier.OnBoardingC1);
    }

    @Override
    public void onPause() {
        super.onPause();
        ViewEvent.trackViewEnd(ProductViewIdentifier.OnBoardingC1);
    }
}
