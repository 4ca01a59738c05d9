/*
 * Forwards the bound action on every click, with no filtering by event type, unlike the touch
 * variant, which reacts only to ACTION_DOWN.
 */
package co.syvizo.alg.review.misc;

import android.view.View;

import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;

public class AreaOnClickListener extends AreaAction implements View.OnClickListener
{
    public AreaOnClickListener(AreaAction.Listener areaActionListener, ReviewScreenAction areaAction)
    {
        super(areaActionListener, areaAction);
    }

    @Override
    public void onClick(View v)
    {
        adjustAction();
    }
}
