/*
 * Supplies default behaviour for shoutbar items, so a subclass only has to name its bulletin type.
 * By default an action raises a skip request and the shoutbar stays visible. Marking an item seen
 * is passed on to its bulletin type. The view getters report an error and return an empty
 * placeholder view unless a subclass overrides them.
 */
package co.syvizo.m.bulletin.shoutbar.items;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.alg.events.SkipRequestEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.bulletin.BulletinType;

public abstract class ShoutbarItemBase implements ShoutbarItem
{

    @Override
    public abstract BulletinType getItemType();

    @Override
    public void onAction()
    {
        // Each subclass override in this document calls super.onAction first, so every action
        // still raises this skip request.
        SkipRequestEvent.raise();
    }

    @Override
    public View getCollapsedView(ViewGroup container)
    {
        ExceptionHandler.logAndSendException(new IllegalStateException("getCollapsedView should not be called on this"));
        // The placeholder keeps callers from getting null, but it needs a non-null container
        // because it reads the container's context.
        return new View(container.getContext()); // return dummy view
    }

    @Override
    public View getExpandedView(ViewGroup container)
    {
        ExceptionHandler.logAndSendException(new IllegalStateException("getCollapsedView should not be called on this"));
        return new View(container.getContext()); // return dummy view
    }

    @Override
    public boolean shouldHideShoutbar()
    {
        return false;
    }

    @Override
    public void markSeen()
    {
        // Seen state is kept on the BulletinType enum constant, so all items of the same type
        // share it.
        getItemType().markSeen();
    }


    @Override
    public String toString()
    {
        UybStringBuilder s = UybStringBuilder.autoNewlines();
        s.append("itemType", this.getItemType());
        return s.toString();
    }
}
