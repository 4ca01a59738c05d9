/*
 * Reports its ReviewScreenAction to the listener on every click of the view it is set on, through
 * AreaAction.adjustAction().
 */
package co.syvizo.m.alg.review.misc;

import android.view.View;

import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;

public class AreaOnClickListener extends AreaAction implements View.OnClickListener {

    public AreaOnClickListener(Listener areaActionListener, ReviewScreenAction areaAction) {
        super(areaActionListener, areaAction);
    }

    @Override
    public void onClick(View v) {
        adjustAction();
    }
}
