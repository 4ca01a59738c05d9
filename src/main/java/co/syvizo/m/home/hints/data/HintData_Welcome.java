/*
 * Describes the welcome hint: it inflates a HintView_Welcome bound to itself and always reports
 * itself as blocked. Its primary action opens the marketplace screen through the market intent
 * built from the hint's context. No secondary action is overridden here.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.views.HintView_Welcome;
import co.syvizo.m.home.quizlet.marketplace.QuizletMarketPlaceActivity;

public class HintData_Welcome extends HintData
{
    @Override
    public HintIdentifier getHintIdentifier()
    {
        return HintIdentifier.Welcome;
    }

    @Override
    public HintView_Welcome doCreateHintView(Context context, ViewGroup parent)
    {
        HintView_Welcome hintView = (HintView_Welcome) LayoutInflater.from(context).inflate(R.layout.hint_view_welcome, parent, false);
        hintView.attachData(this);
        return hintView;
    }

    @Override
    public Runnable getPrimaryClickAction()
    {
        // A new intent is created each time the action is requested; nothing is cached.
        return createActionForIntent(QuizletMarketPlaceActivity.createMarketIntent(getContext()), HintButton.ACTION);
    }

    @Override
    public boolean isBlocked()
    {
        return true;
    }
}
