/*
 * Default behaviour shared by shoutbar items, leaving only the type for subclasses to supply.
 * markSeen forwards to the item's ShoutbarType, and shouldHideShoutbar defaults to false. onAction
 * logs the call and raises MiluFinishedEvent with a null round and the shoutbar finish argument.
 * getView is meant to be overridden: the default reports an IllegalStateException and returns an
 * empty view, so callers still receive a view to show.
 */
package co.syvizo.m.shoutbar.items;

import android.view.ViewGroup;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.events.MiluFinishedEvent;
import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.shoutbar.ShoutbarType;
import co.syvizo.m.shoutbar.views.items.ShoutbarItemView;
import co.syvizo.m.shoutbar.views.items.ShoutbarItemViewEmpty;

public abstract class ShoutbarItemBase implements ShoutbarItem {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemBase.class, true);
    private static final LLog LOG_PUZZLE = LLogImpl.getLogger(ShoutbarItemBase.class, true);

    @Override
    public abstract ShoutbarType getItemType();

    @Override
    public ShoutbarItemView getView(ViewGroup parent) {
        ExceptionHandler.logAndSendException(new IllegalStateException("inflateIn should not be called on this"));
        return new ShoutbarItemViewEmpty(parent.getContext());
    }

    @Override
    public void markSeen() {
        ShoutbarType type = getItemType();
        // Seen state is recorded through the type rather than on this instance.
        type.markSeen();
    }

    @Override
    public void onAction(PuzzleMode pm) {
        String message = "onAction(" + pm + ") | MiluFinishedEvent.raise( round == NULL | MiluFinishArg.shoutbar() )";
        LOG.i(message);
        LOG_PUZZLE.i(message);
        // Subclasses call super.onAction first, so this event is raised before any activity they
        // start or toast they show.
        MiluFinishedEvent.raise(null, MiluFinishArg.shoutbar());
    }

    @Override
    public boolean shouldHideShoutbar() {
        return false;
    }

    @Override
    public String toString() {
        UybStringBuilder uybStringBuilder = UybStringBuilder.autoNewlines();
        uybStringBuilder.append("itemType", getItemType());
        return uybStringBuilder.toString();
    }
}
