package co.syvizo.modules.getpacks.misc;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsRequest;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.getpacks.exceptions.PackDownloadEmptyUrlException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.support.network.HttpUtils;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.synchronization.misc.SynchronizationService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * This class should make a quick check,
 * if there are new updates available for a pack.
 * If yes it should update this pack.
 */
public class AsyncPackUpdater extends AsyncTask<Void, Void, Boolean> {

    private static final LLog LOG = LLogImpl.getLogger(AsyncPackUpdater.class);

    private final Context appContext;
    private final boolean showNotifications;

    /**
     * The ApplicationContext will retrieved from the activity
     * @param context Acitivity context
     */
    public AsyncPackUpdater(Context context, boolean silentUpdate) {
        // Keeps the application context rather than the caller's, so the task can outlive the
        // activity that started it.
        appContext = context.getApplicationContext();
        // Stored inverted: toasts appear only when the caller did not ask for a silent update.
        showNotifications = !silentUpdate;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (showNotifications) {
            ToastCreator.showShortToast(appContext, "Checking for updates");
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The ETag requests are network calls, so they run here off the main thread.
        return AsyncPackUpdater.updatePacks(appContext, showNotifications);
    }

    @Override
    protected void onPostExecute(Boolean hasPacksToUpdate) {

        // The "nothing updated" toast appears only when no pack needed an update.
        if (showNotifications && hasPacksToUpdate == false) {
            ToastCreator.showShortToast(appContext, "No packs updated");
        }

    }

    /**
     * Returns true if any packs will download.
     * Returns false if no packs will download.
     *
     * @param appContext The current appContext
     * @return True or false, if there are any packs to upgrade
     */
    public static boolean updatePacks(Context appContext, boolean showNotifications) {

        LOG.d("Start asynchronously MyPacks Etag check!");

        List<Pack> packList = PackDao.queryForAll();
        LOG.d("Got installed packs. Count: " + packList.size());

        // check data (filter for updateable packs)
        List<Pack> packsToUpdate = AsyncPackUpdater.getPacksWithOutdatedETag(packList, appContext);
        LOG.d("Checked Etags of all packs. Pack count with update needed:" + packsToUpdate.size());

        // if anyone needs an update start the update process
        if (packsToUpdate.isEmpty()) {
            // Nothing changed, so neither downloads nor the synchronization service are started.
            return false;
        } else {
            AsyncPackUpdater.updatePacks(packsToUpdate, appContext, showNotifications);
            // The synchronization service starts only after downloads were requested for every
            // outdated pack.
            SynchronizationService.startSynchronizationService(appContext, true, false, false, true);
            return true;
        }
    }

    /**
     * Quick check if a pack has an update available
     * @param packList The packs we want to get checked
     * @return A reduced list of all packs with update
     */
    private static List<Pack> getPacksWithOutdatedETag(List<Pack> packList, Context appContext) {

        List<Pack> packsToUpdate = new ArrayList<Pack>();

        // check each pack if new revisions available
        for (Pack pack: packList) {

            // Packs with auto-update off are never checked, so they cost no network request.
            if (pack.isAutoUpdate()) {
                if (AsyncPackUpdater.hasUpdate(pack, appContext)) {
                    LOG.d("Pack has update: " + pack.getTitle());
                    packsToUpdate.add(pack);
                }
            }
        }

        return packsToUpdate;
    }

    /**
     * Checks an installed pack for any update
     *
     * @param pack A single pack
     * @param appContext The appContext
     * @return True if there is an update for this pack
     *
     */
    private static boolean hasUpdate(Pack pack, Context appContext) {
        // Stays false when the URL is missing or the request throws, so a failed check never
        // triggers a download.
        boolean updateAvailable = false;

        try {
            String downloadUrl = pack.getDownloadUrl();

            if (downloadUrl != null) {
                // Sends the locally stored ETag. Any answer other than "not modified" counts as an
                // update.
                HttpURLConnection connection = HttpUtils.openUrlConnectionWithEtag(
                        pack.getDownloadUrl(), pack.getETagLocal(), appContext);

                if (HttpUtils.isStateNotModified(connection)) {
                    // do nothing
                } else {
                    updateAvailable = true;
                }

            } else {
                String packDebugInfo = pack.getTitle();
                // A missing URL is only logged locally, while IO failures below are logged and
                // sent.
                ExceptionHandler.logException(new PackDownloadEmptyUrlException(packDebugInfo, pack.getId()));
            }

        } catch (IOException io) {
            ExceptionHandler.logAndSendException(io);
        }

        return updateAvailable;
    }

    private static void updatePacks(List<Pack> listOfUpgradeablePacks, Context appContext, boolean showNotifications) {
        LOG.d("Start update for packs!");
        // One download is started per pack; null entries are skipped.
        for (Pack mPack: listOfUpgradeablePacks) {

            String postfix = "";

            if (mPack == null) {
                // hard luck this shouldn't happen but better preventing than fixing a NullPointerException
            } else {

                postfix += mPack.getId();
                LOG.d("Start pack update for: " + mPack.getTitle());
                PackDownloadService.startDownload(appContext, GetPacksDetailsRequest.tryLoadFromNetwork(mPack.getId()), showNotifications, false);
            }
        }

        // Pack sync is marked done once the downloads are requested, not when they finish.
        ConstantsSync.markAsDone(ConstantsSync.SyncType.Packs);
    }
}
