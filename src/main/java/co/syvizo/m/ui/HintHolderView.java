/*
 * Holds at most one hint view, built from a HintIdentifier. bindHint asks the identifier to create
 * its view, swaps it in for any existing children and marks the hint as seen.
 * HintIdentifierUpdatedEvent events rebind the holder only when they carry a different identifier
 * object than the current one.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.events.HintIdentifierUpdatedEvent;

public class HintHolderView extends RelativeLayout implements HintIdentifierUpdatedEvent.ReceiverUi {
    private static final LLog LOG = LLogImpl.getLogger(HintHolderView.class, true);

    /**
     * This field is compared by reference in onEventMainThread.
     */
    private HintIdentifier currentIdentifier;

    public HintHolderView(Context context) {
        super(context);
    }

    public HintHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * currentIdentifier is stored even when view creation fails. A later event carrying the same
     * identifier object is then ignored, so creation is not retried. markSeen runs only after the
     * view has been added.
     */
    public void bindHint(HintIdentifier hintIdentifier) {
        View viewToAdd = hintIdentifier.tryCreateHintView(this);
        currentIdentifier = hintIdentifier;

        if (viewToAdd != null) {
            LOG.d("viewToAdd == " + viewToAdd.getClass().getSimpleName());

            this.removeAllViews();
            this.addView(viewToAdd);
            hintIdentifier.markSeen();
        } else {
            LOG.w("viewToAdd == null for " + hintIdentifier);
            ExceptionHandler.logAndSendException(new WarnException());
        }
    }

    @Override
    public void onEventMainThread(HintIdentifierUpdatedEvent event) {
        // Reference equality: an equal but distinct identifier still triggers a rebind.
        if (currentIdentifier == event.hintIdentifier) return;

        bindHint(event.hintIdentifier);
    }
}
