/*
 * Fragment that inflates a layout with a terms text view, makes that view's links respond to taps,
 * and reports the OnBoardingC1 view to ViewAnalyticsEvent as started on each resume and ended on
 * each pause.
 */
package co.syvizo.m.boarding.loading.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;

public class F06_OnboardingEntryFragment extends Fragment
{
    private static final LLog LOG = LLogImpl.getLogger(F06_OnboardingEntryFragment.class);

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View root = inflater.inflate(R.layout.f06_onboarding_entry_fragment, container, false);

        // Make t&c link clickable
        final TextView termsAndConditionsTv = ViewGetterUtils.findView(root, R.id.f06_onboarding_toc_tv, TextView.class);
        // Without LinkMovementMethod, the link spans in the text would show but not react to taps.
        termsAndConditionsTv.setMovementMethod(LinkMovementMethod.getInstance());

        return root;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Unlike F05_OnboardingSelectAppsFragment, there is no repeat check here, so each resume
        // reports a start.
        ViewAnalyticsEvent.get().trackViewStart(ProductViewIdentifier.OnBoardingC1);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pairs with the start in onResume, so each visible period gets one start and one end.
        ViewAnalyticsEvent.get().trackViewEnd(ProductViewIdentifier.OnBoardingC1);
    }
}
