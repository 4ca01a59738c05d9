package co.syvizo.m.getpacks.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.constants.Constants;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.packcontext.NewPackInstallContext;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.enums.PackInstallRequestOrigin;
import co.syvizo.m.getpacks.events.fabric.PackInstallEvent;
import co.syvizo.m.getpacks.events.fabric.PackUpdateEvent;
import co.syvizo.m.getpacks.exceptions.PackDownloadJobException;
import co.syvizo.m.getpacks.install.InstallResult;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.getpacks.install.PackInstallTask;
import co.syvizo.m.getpacks.install.PackInstallWish;
import co.syvizo.m.getpacks.install.TaskInfoType;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * The {@link co.syvizo.m.getpacks.services.PackDownloadService} should be used to download and install packs.
 * The services uses the
 * {@link co.syvizo.m.getpacks.install.PackInstallTask} to hande this. The
 * {@link co.syvizo.m.getpacks.install.PackInstallEcho} of this
 * {@link android.app.IntentService} will be send over the {@link UybEventBus}.
 */
@Deprecated
public class PackDownloadService extends IntentService implements PackInstallTask.OnProgressListener {

    // #################################
    // # Fields
    // #################################
    private static final LLog LOG = LLogImpl.getLogger(PackDownloadService.class, false);
    private static final String EMPTY_TITLE = "";

    /**
     * Since we don't have access to the title or document by default i need to use this so I can send this object back over the eventbus.
     * As soon as those informations are found we will update this object.
     */
    private PackInstallEcho installEcho;
    private static final int ZERO_PROGRESS = 0;

    /**
     * Specifies whether this progress should be visible in notification manager.
     *
     * This field is set in {@link #onHandleIntent(android.content.Intent)}
     * depending on a field in the incoming {@link co.syvizo.m.getpacks.install.PackInstallWish}.
     */
    private boolean showNotifications;


    public PackDownloadService() {
        super(PackDownloadService.class.getSimpleName());
    }

    // #################################
    // # Factories
    // #################################

    public static void executeGcmDownload(Context context, int packId) {
        LOG.v("executeGcmDownload");
        startDownload(context, new PackInstallWish(packId, PackInstallRequestOrigin.BACKGROUND_GCM_DOWNLOAD, NewPackInstallContext.create()));
    }

    /**
     * @see co.syvizo.m.getpacks.enums.PackInstallRequestOrigin#BACKGROUND_MACRO_DOWNLOAD
     * @param packId ID of pack to download
     * @param packContext state of the pack to be passed along
     */
    public static void executeMacroDownload(Context context, int packId, PackInstallContextBase packContext) {
        LOG.v("executeMacroDownload");
        startDownload(context, new PackInstallWish(packId, PackInstallRequestOrigin.BACKGROUND_MACRO_DOWNLOAD, packContext));
    }

    public static void executeMacroDownload(Context context, int[] packIds, PackInstallContextBase packContext) {
        // One service intent per id, all sharing the same packContext.
        for (int packId : packIds) {
            executeMacroDownload(context, packId, packContext);
        }
    }

    public static void executeUpdate(Context context, int packId) {
        LOG.v("executeUpdate");
        // An update wish carries no install context.
        startDownload(context, new PackInstallWish(packId, PackInstallRequestOrigin.BACKGROUND_AUTO_UPDATE_PACKS));
    }

    /**
     * @see co.syvizo.m.getpacks.enums.PackInstallRequestOrigin#BACKGROUND_UTM_DOWNLOAD
     * @param packId the packid to be downloaded
     * @param installContext state of the pack to be passed along
     */
    public static void executeUtmDownload(Context context, int packId, PackInstallContextBase installContext) {
        LOG.v("executeMacroDownload");
        startDownload(context, new PackInstallWish(packId, PackInstallRequestOrigin.BACKGROUND_UTM_DOWNLOAD, installContext));
    }

    // #################################
    // # Functionality
    // #################################

    private void publishEcho() {
        // The notification broadcast is optional, but the event bus post always happens.
        if (this.showNotifications) {
            sendForNotificationManager();
        } else {
            LOG.i("skip publishEcho, showNotifications is false");
        }

        UybEventBus.getDefault().post(PackInstallEcho.tryExtractFrom(this.installEcho.putInto(new Intent())));
    }

    private void publishFailure() {
        this.installEcho.setInfoType(TaskInfoType.FAIL);
        publishEcho();
    }

    /**
     * Echoes progress over event bus
     * @param percentage the download progress
     */
    private void publishProgress(int percentage) {
        // The same echo object is changed each time; subscribers receive a copy of it as it is then.
        this.installEcho.setDownloadProgress(percentage);
        this.installEcho.setInfoType(TaskInfoType.PROGRESS);
        publishEcho();
    }

    private void publishStart() {
        this.installEcho.setInfoType(TaskInfoType.START);
        publishEcho();
    }

    private void publishSuccess() {
        this.installEcho.setInfoType(TaskInfoType.SUCCESS);
        publishEcho();
    }

    private void sendForNotificationManager() {
        Intent packInstallIntent = new Intent(Constants.ACTION_PACK_INSTALL);
        this.installEcho.putInto(packInstallIntent);
        sendBroadcast(packInstallIntent);
    }

    private static void startDownload(Context context, PackInstallWish packInstallWish) {
        Intent intent = new Intent(context, PackDownloadService.class);
        packInstallWish.putInto(intent);
        // startService queues the intent; onHandleIntent runs later, off the caller's thread.
        context.startService(intent);
    }

    // #################################
    // # Ways to start #startDownload()
    // #################################


    /**
     * Starts DownloadService without a specific {@link Manner}.
     */
    public static void startDownloadFor(Context context, int packId, PackInstallContextBase packContext) {
        // The cast selects the four-argument overload with no manner.
        startDownloadFor(context, packId, packContext, (Manner) null);
    }

    /**
     * Overload that passes a {@link Manner} along with the install wish.
     */
    public static void startDownloadFor(Context context, int packId, PackInstallContextBase packContext, @Nullable Manner manner) {
        LOG.v("startDownloadFor");
        startDownload(context, new PackInstallWish(packId, PackInstallRequestOrigin.GET_PACKS_ADD_PACK_TO_SECTION, packContext, manner));
    }



    // #################################
    // # Overridden methods
    // #################################

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * @see #executeUpdate(android.content.Context, int)
     *
     * @param intent intent with bundle from {@link PackInstallWish#putInto(android.content.Intent)}
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // get packInstallWish from received Intent and initialize executing fields
        PackInstallWish packInstallWish = PackInstallWish.tryExtractFrom(intent);
        if (packInstallWish != null) {

            int packId = packInstallWish.packId;
            // Start, finish and fail markers are stored only while bubbles are running.
            if (BubblesPreferences.isBubblesRunning()) ProxyPreferences.setPreferenceLong(APP_PREFERENCE.BUBBLES_PACK_INSTALL_START, packId);

            PackInstallContextBase packInstallContext = packInstallWish.packInstallContext;
            this.showNotifications = packInstallWish.shouldShowNotifications();
            // The title stays empty until onProgress supplies it from the pack.
            this.installEcho = new PackInstallEcho(packId, EMPTY_TITLE, ZERO_PROGRESS, packInstallContext);

            // Starting download
            try {


                    // send first Echo with start flag
                    publishStart();

                    // create PackInstallTask and execute download
                    PackInstallTask downloadTask = new PackInstallTask(this, packId, packInstallContext, packInstallWish.manner);
                    InstallResult result;

                    long startTimestamp = System.currentTimeMillis();
                    // This blocks the worker thread until the task finishes; this service is
                    // passed in as the progress listener.
                    result = downloadTask.execute(this);
                    LOG.i("Pack install or download result: " + result);
                    long installTimestamp = System.currentTimeMillis();
                    // Milliseconds: a start at 1000 and an end at 3500 give 2500.
                    long installDuration = installTimestamp - startTimestamp;

                    boolean skipEchoPublishing = false;

                    // Only EXECUTED_UPDATE and EXECUTED_INSTALL lead to a success echo.
                    // ABORTED_UPDATE_ON_GSM ends without a final echo, and any other result is
                    // reported and ends the same way.
                    switch (result) {

                        case EXECUTED_UPDATE:
                            new PackUpdateEvent(packId, installDuration, result.didSqlChange).send();
                            break;

                        case EXECUTED_INSTALL:
                            new PackInstallEvent(packId, installDuration, result.didSqlChange).send();
                            break;

                        case ABORTED_UPDATE_ON_GSM:
                            skipEchoPublishing = true;
                            break;

                        default:
                            ExceptionHandler.logAndSendException(new IllegalStateException("Missed case: " + result));
                            skipEchoPublishing = true;
                    }

                    if (false == skipEchoPublishing) publishSuccess();


                // Recorded for every result that returns without an exception, including the ones
                // that publish no echo.
                if (BubblesPreferences.isBubblesRunning()) ProxyPreferences.setPreferenceLong(APP_PREFERENCE.BUBBLES_PACK_INSTALL_FINISH, packId);

            } catch (PackDownloadJobException e) {

                // Reporting depends on the error code, but the failure echo and fail preference
                // are always written.
                if (e.getErrorCode().shouldSendException()) {
                    ExceptionHandler.logAndSendException(e);
                }

                if (BubblesPreferences.isBubblesRunning()) ProxyPreferences.setPreferenceLong(APP_PREFERENCE.BUBBLES_PACK_INSTALL_FAIL, packId);
                publishFailure();

            }

        } else {
            // An intent without a wish publishes no echo at all.
            ExceptionHandler.logAndSendException(new IllegalArgumentException("packInstallWish == null"));

        }

    }

    /**
     * Updates the echo with the pack title and publishes the progress
     * @param pack pack to be updated
     * @param installProgress percentage of installprogress
     */
    @Override
    public void onProgress(Pack pack, int installProgress) {
        // The title is set before publishing so the progress echo already carries it.
        this.installEcho.setTitle(pack.getTitle());
        publishProgress(installProgress);
    }
}
