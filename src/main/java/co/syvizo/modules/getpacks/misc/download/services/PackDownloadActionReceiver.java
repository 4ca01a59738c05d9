/*
 * Delivers pack download progress or result broadcasts to a single listener. The broadcasts are
 * sent through the process-local LocalBroadcastManager. A caller registers through one of the two
 * static factories, which build a receiver holding exactly one listener and subscribe it to the
 * matching intent filter. The caller keeps the returned receiver and later passes it to
 * unregisterReceiver. onReceive converts the untyped intent to its typed form and hands the
 * contained PackDownloadInfos to the listener.
 */
package co.syvizo.modules.getpacks.misc.download.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.getpacks.misc.download.intents.DownloadProgressIntent;
import co.syvizo.modules.getpacks.misc.download.intents.DownloadResultIntent;
import co.syvizo.modules.getpacks.misc.download.notifications.PackDownloadInfos;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class PackDownloadActionReceiver extends BroadcastReceiver
{
    private static final LLog LOG = LLogImpl.getLogger(PackDownloadActionReceiver.class);


    /**
     * Exactly one of these two listeners is non-null, and the constructor used decides which;
     * onReceive null-checks each to pick the dispatch path.
     */
    private final PackDownloadProgressListener listenerProgress;
    private final PackDownloadResultListener listenerResult;

    /**
     * Progress-only receiver; the result listener stays null, so result broadcasts are never
     * forwarded by this instance.
     */
    private PackDownloadActionReceiver(PackDownloadProgressListener listener)
    {
        this.listenerProgress = listener;
        this.listenerResult = null;
    }

    private PackDownloadActionReceiver(PackDownloadResultListener listener)
    {
        this.listenerResult = listener;
        this.listenerProgress = null;
    }


    // /////////////////////////////////////////////////////////////////////////////////
    // Register
    // /////////////////////////////////////////////////////////////////////////////////
    public static PackDownloadActionReceiver registerDownloadProgressReceiver(Context context, PackDownloadProgressListener progressListener)
    {
        PackDownloadActionReceiver receiver = new PackDownloadActionReceiver(progressListener);
        IntentFilter filter = DownloadProgressIntent.getIntentFilter();
        // Registration is local to this process, so the receiver sees only broadcasts sent through
        // LocalBroadcastManager, not system-wide ones.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        return receiver;
    }

    public static PackDownloadActionReceiver registerDownloadResultReceiver(Context context, PackDownloadResultListener progressListener)
    {
        // Same flow as the progress variant, but the receiver holds the result listener and
        // subscribes with DownloadResultIntent's filter.
        PackDownloadActionReceiver receiver = new PackDownloadActionReceiver(progressListener);
        IntentFilter filter = DownloadResultIntent.getIntentFilter();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        return receiver;
    }


    // /////////////////////////////////////////////////////////////////////////////////
    // Unregister
    // /////////////////////////////////////////////////////////////////////////////////

    public static void unregisterReceiver(Context context, PackDownloadActionReceiver receiverToUnregister)
    {
        // A null receiver is logged and ignored, so passing a receiver variable that was never
        // assigned does not throw.
        if (receiverToUnregister == null)
        {
            LOG.e("Do not try to unregister NULL");
        }
        else
        {
            LOG.d("Unregister result receiver");
            // Any exception raised while getting the manager or unregistering is reported through
            // ExceptionHandler rather than thrown to the caller.
            try
            {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiverToUnregister);
            }
            catch (Exception e)
            {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }


    // /////////////////////////////////////////////////////////////////////////////////
    // Listener
    // /////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Each branch runs only for the listener this receiver was built with; when the intent
        // does not convert to the expected typed intent, the null result means the broadcast is
        // dropped without a call.
        if (listenerProgress != null)
        {
            DownloadProgressIntent downloadProgressIntent = DownloadProgressIntent.tryGetfromUntypedIntent(intent);
            if (downloadProgressIntent != null)
            {
                PackDownloadInfos packDownloadInfos = downloadProgressIntent.getPackDownloadInfo();
                listenerProgress.onPackDownloadProgress(packDownloadInfos);
            }
        }

        if (listenerResult != null)
        {
            DownloadResultIntent downloadResultIntent = DownloadResultIntent.tryGetfromUntypedIntent(intent);
            if (downloadResultIntent != null)
            {
                PackDownloadInfos packDownloadInfos = downloadResultIntent.getPackDownloadInfo();
                listenerResult.onPackDownloadResult(packDownloadInfos);
            }
        }
    }
}
