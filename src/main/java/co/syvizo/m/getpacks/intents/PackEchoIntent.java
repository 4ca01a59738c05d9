/*
 * Wraps a PackEcho in an Intent with a fixed pack-install action and keeps the Context needed to
 * broadcast it later. Callers use create() and then sendBroadcast(); the private constructor makes
 * create() the only way in.
 */
package co.syvizo.m.getpacks.intents;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.getpacks.tasks.pack.info.PackEcho;

public class PackEchoIntent extends Intent
{
    /**
     * Stored because sendBroadcast() takes no arguments and needs a Context to send from.
     */
    private final Context context;

    public static PackEchoIntent create(PackEcho packEcho, Context context)
    {
        return new PackEchoIntent(packEcho, context);
    }

    private PackEchoIntent(PackEcho packEcho, Context context)
    {
        super("co.syvizo.PACK_INSTALL");

        if(packEcho == null)
        {
            throw new IllegalArgumentException("echo cant be null");
        }

        this.context = context;
        // The echo writes its own data into this intent's extras, which is why a null echo is
        // rejected just above.
        packEcho.putInto(this);
    }


    public void sendBroadcast()
    {
        context.sendBroadcast(this);
    }
}
