/*
 * Requests a skip identified by a UUID, from one of three origins: a SkipSource, a received
 * Intent, or a ShoutbarItem. Each raise overload picks a private constructor that sets one of the
 * three origin fields and leaves the other two null, so a Receiver can tell the origin by which
 * field is non-null, unless the value passed in was itself null.
 */
package co.syvizo.alg.events;

import android.content.Intent;

import co.syvizo.a.comm.event.UybBusEventBase;
import co.syvizo.a.comm.event.UybEventBus;
import co.syvizo.alg.shoutbar.items.ShoutbarItem;

import java.util.UUID;

public class SkipRequestEvent extends UybBusEventBase
{
    public final Intent receivedIntent;
    public final ShoutbarItem shoutbarItem;
    public final SkipSource skipSource;
    public final UUID uuid;

    /**
     * Argument order differs between raise and the constructors: raise takes the UUID first, while
     * the constructors take it last.
     */
    public static void raise(UUID uuid, SkipSource skipSource)
    {
        UybEventBus.getDefault().post(new SkipRequestEvent(skipSource, uuid));
    }

    public static void raise(UUID uuid, Intent intent)
    {
        UybEventBus.getDefault().post(new SkipRequestEvent(intent, uuid));
    }

    public static void raise(UUID uuid, ShoutbarItem shoutbarItem)
    {
        UybEventBus.getDefault().post(new SkipRequestEvent(shoutbarItem, uuid));
    }

    private SkipRequestEvent(Intent intent, UUID uuid)
    {
        this.receivedIntent = intent;
        this.shoutbarItem = null;
        this.skipSource = null;
        this.uuid = uuid;
    }

    private SkipRequestEvent(ShoutbarItem shoutbarItem, UUID uuid)
    {
        this.receivedIntent = null;
        this.shoutbarItem = shoutbarItem;
        this.skipSource = null;
        this.uuid = uuid;
    }

    private SkipRequestEvent(SkipSource skipSource, UUID uuid)
    {
        this.receivedIntent = null;
        this.shoutbarItem = null;
        this.skipSource = skipSource;
        this.uuid = uuid;
    }

    public interface Receiver
    {
        void onEvent(SkipRequestEvent event);
    }
}
