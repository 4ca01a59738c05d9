/*
 * Runs pack downloads as an IntentService, so requests are handled one after another on a
 * background worker thread. Callers use startDownload when they already have the pack details, or
 * startGetDetailsAndDownload when they have only a pack id. Both put their data and flags into the
 * service intent. onHandleIntent first initialises the application for background use and turns
 * the extras into notification and sync settings. It then loads the pack details from the network
 * by id when the intent carries none, and hands them to PackDownloadExecutor.
 */
package co.syvizo.modules.getpacks.misc.download.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.getpacks.data.api.GetPacksDetailsRequest;
import co.syvizo.modules.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.modules.getpacks.misc.download.notifications.PackDownloadInfos;
import co.syvizo.modules.getpacks.misc.exception.PacksDetailsResponseNullException;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.application.ApplicationInitHelper;

public class PackDownloadService extends IntentService
{
    // /////////////////////////////////////////////////////////////////////////////////
    // Constants
    // /////////////////////////////////////////////////////////////////////////////////
    private static final LLog LOG = LLog.getLogger(PackDownloadService.class);
    /**
     * Extra keys shared between the static starters and determineAndPerformAction; the writer and
     * the reader must use the same constant for a value to arrive.
     */
    private static final String KEY_PACK_NAME = "co.syvizo.service.packDownload.PACK_NAME";
    private static final String KEY_PACK_URL = "co.syvizo.service.packDownload.PACK_URL";
    private static final String KEY_PACK_ID = "co.syvizo.service.packDownload.PACK_ID";
    private static final String KEY_SHOW_NOTIFICATIONS = "co.syvizo.service.packDownload.SHOW_NOTIFICATION";
    private static final String KEY_TRIGGER_SYNC = "co.syvizo.service.packDownload.KEY_TRIGGER_SYNC";


    // /////////////////////////////////////////////////////////////////////////////////
    // Members
    // /////////////////////////////////////////////////////////////////////////////////
    private PackDownloadActionReceiver actionReceiver;


    // /////////////////////////////////////////////////////////////////////////////////
    // Constructor
    // /////////////////////////////////////////////////////////////////////////////////
    public PackDownloadService()
    {
        super(PackDownloadService.class.getSimpleName());
        // With redelivery on, if the process dies before onHandleIntent returns, the system
        // restarts the service and delivers the same intent again.
        setIntentRedelivery(true);
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // Start download
    // /////////////////////////////////////////////////////////////////////////////////

    public static void startDownload(Context source, GetPacksDetailsResponse getPacksDetailsResponse, boolean showNotification, boolean sendSyncTriggerAfterDownload)
    {
        // A null response is reported and the service is not started at all.
        if (getPacksDetailsResponse == null)
        {
            ExceptionHandler.logAndSendException(new PacksDetailsResponseNullException());
        }
        else
        {
            Intent serviceIntent = new Intent(source, PackDownloadService.class);
            GetPacksDetailsResponse.putIntoIntent(getPacksDetailsResponse, serviceIntent);
            serviceIntent.putExtra(KEY_SHOW_NOTIFICATIONS, showNotification);
            // Both flags are written explicitly here, so neither the notification default nor the
            // sync default applies to downloads started this way.
            serviceIntent.putExtra(KEY_TRIGGER_SYNC, sendSyncTriggerAfterDownload);
            source.startService(serviceIntent);
        }
    }

    /**
     * Stores only the pack id and notification flag: no details and no sync flag. The handler must
     * therefore load the details from the network, and it falls back to NoSpecialSetting for sync.
     */
    public static void startGetDetailsAndDownload(Context source, int packID, boolean showNotification)
    {
        Intent serviceIntent = new Intent(source, PackDownloadService.class);
        serviceIntent.putExtra(KEY_PACK_ID, packID);
        serviceIntent.putExtra(KEY_SHOW_NOTIFICATIONS, showNotification);
        source.startService(serviceIntent);
    }


    // /////////////////////////////////////////////////////////////////////////////////
    // Service
    // /////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onHandleIntent(Intent intent)
    {
        try
        {
            // Application setup runs before every action, marked as a background call. Any
            // exception from it or from the action is reported and swallowed, so the worker moves
            // on to the next queued intent.
            ApplicationInitHelper.onCreate(this, ApplicationInitHelper.CallOrigin.Background);
            determineAndPerformAction(intent);
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Reads the extras into settings and resolves the pack details. Example:
     * startGetDetailsAndDownload(ctx, 42, false) yields SilentDownload and NoSpecialSetting, and
     * when fromIntent finds no details, it triggers a network load for pack 42.
     */
    private void determineAndPerformAction(Intent intent)
    {
        Bundle extras = intent.getExtras();
        if (extras == null)
        {
            // Without extras there are no details, id or flags, so the intent is reported as
            // invalid and nothing is downloaded.
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't download pack with intent without extras! Bundle must not be null!"));
        }
        else
        {
            DownloadNotifySetting downloadNotifySetting = DownloadNotifySetting.SilentDownload;
            // A missing notification flag defaults to true, so notifications are shown unless a
            // caller explicitly passes false.
            boolean showNotifications = extras.getBoolean(KEY_SHOW_NOTIFICATIONS, true);
            if (showNotifications)
            {
                downloadNotifySetting = DownloadNotifySetting.ShowNotifications;
            }

            TriggerSyncSettings triggerSyncSettings = TriggerSyncSettings.NoSpecialSetting;
            // A missing sync flag defaults to false, leaving the sync behaviour at
            // NoSpecialSetting.
            boolean sendSyncAfterDownload = extras.getBoolean(KEY_TRIGGER_SYNC, false);
            if (sendSyncAfterDownload)
            {
                triggerSyncSettings = TriggerSyncSettings.ForceAfterDownload;
            }

            try
            {
                GetPacksDetailsResponse getPacksDetailsResponse = GetPacksDetailsResponse.fromIntent(intent);
                if (getPacksDetailsResponse == null)
                {
                    LOG.w("getPacksDetailsResponse == NULL, try to recover by using packID");
                    if (intent.hasExtra(KEY_PACK_ID))
                    {
                        // The -1 default and the > 0 check mean a missing, zero or negative id
                        // skips the network load and leaves the details null.
                        int packId = intent.getIntExtra(KEY_PACK_ID, -1);
                        if (packId > 0)
                        {
                            getPacksDetailsResponse = GetPacksDetailsRequest.tryLoadFromNetwork(packId);
                        }
                    }
                }

                // Null here means the intent had no details and the id recovery was skipped or
                // returned nothing; that case is only logged, and no download starts.
                if (getPacksDetailsResponse != null)
                {
                    PackDownloadInfos packDownloadInfos = new PackDownloadInfos(getPacksDetailsResponse);
                    PackDownloadExecutor.executePackDownload(packDownloadInfos, getApplicationContext(), triggerSyncSettings, downloadNotifySetting);
                }
                else
                {
                    LOG.e("getPacksDetailsResponse == NULL, cant start download");
                }
            }
            catch (Exception e)
            {
                // Exceptions from reading the intent, the network load or the executor are
                // reported here, so none from this block reach the handler in onHandleIntent.
                ExceptionHandler.logAndSendException(e);
            }
        }
    }
}
