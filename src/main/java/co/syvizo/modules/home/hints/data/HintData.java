/*
 * Base class for a hint's content. Each subclass names its identifier, inflates its view and wires
 * the two buttons. Taps wired through the listener factories here report analytics and write
 * interaction history through HintHistoryManager before acting.
 */
package co.syvizo.modules.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.modules.analytics.events.HomeWidgetEvent;
import co.syvizo.modules.home.hints.HintHistoryManager;
import co.syvizo.modules.home.hints.HintIdentifier;
import co.syvizo.modules.home.hints.HintManager;

public abstract class HintData
{
    public abstract void attachLeftButton(View leftButton);
    public abstract void attachRightButton(View RightButton);
    public abstract HintIdentifier getHintIdentifier();
    public abstract View createHintView(Context context, ViewGroup parent);


    /**
     * On tap it logs a normalButton tap, then records Interacted and then NoThanksClicked. If a
     * parent was given, it then reloads the hint so the container shows whatever HomeWidgetUpdater
     * now supplies, or is emptied. History is written before the reload starts.
     */
    protected View.OnClickListener createNoThanksClickListener(final ViewGroup parent){
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                /* Analytics */
                new HomeWidgetEvent().tapHint(HintData.this, HomeWidgetEvent.Button.normalButton);

                /* Store interaction history */
                HintHistoryManager.updateInteraction(HintInteraction.Interacted, HintData.this.getHintIdentifier());
                HintHistoryManager.updateInteraction(HintInteraction.NoThanksClicked, HintData.this.getHintIdentifier());

                if (parent != null) {
                    HintManager.updateAndDisplayInto(parent);
                }
            }
        };
    };

    /**
     * The activity is started from the clicked view's context, only after the tap and the
     * Interacted entry are recorded.
     */
    protected View.OnClickListener createClickListenerForIntent(final Intent intent, final HomeWidgetEvent.Button whichButton){
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                /* Analytics */
                new HomeWidgetEvent().tapHint(HintData.this, whichButton);
                HintHistoryManager.updateInteraction(HintInteraction.Interacted, HintData.this.getHintIdentifier());

                /* Start intent */
                view.getContext().startActivity(intent);

            }
        };
    }
}
