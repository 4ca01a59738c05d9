/*
 * Installs or updates one pack and reports the outcome as an InstallResult. execute first loads
 * the pack's metadata, either refreshing the installed row through its metadata ETag or building a
 * new Pack from the response. It then stores the row, applying the user-chosen manner and the
 * install context. Next it downloads the pack's SQLite file, passing its stored ETag, and installs
 * that file only when a new one arrives. Progress flows from PackDownloader back through this
 * task, as its ProgressCallback, to the OnProgressListener passed to execute, tagged with
 * currentPack; both fields must be set before the download starts.
 */
package co.syvizo.m.getpacks.install;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackRecommendationDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.database.model.DbUpdateModeEnum;
import co.syvizo.m.application.io.network.UybNetworkState;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.Pack_ClassDao;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsRequest;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.core.AuthorKind;
import co.syvizo.m.getpacks.data.core.ContentKind;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.PackHistoryDao;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.data.section.SectionUtils;
import co.syvizo.m.getpacks.enums.PackInstallError;
import co.syvizo.m.getpacks.events.PackInstallExceptionEventInstall;
import co.syvizo.m.getpacks.events.PackInstallExceptionEventUpdate;
import co.syvizo.m.getpacks.events.analytics.GetPacksEvent;
import co.syvizo.m.getpacks.events.fabric.InvalidMetadataEvent;
import co.syvizo.m.getpacks.events.fabric.PackIdInSqlMissingEvent;
import co.syvizo.m.getpacks.events.fabric.PackIdMetadataMissingEvent;
import co.syvizo.m.getpacks.events.fabric.PackIdMismatchEvent;
import co.syvizo.m.getpacks.exceptions.PackDownloadJobException;

import java.io.IOException;

@Deprecated
public class PackInstallTask implements PackDownloader.ProgressCallback {

    private static final LLog LOG = LLogImpl.getLogger(PackInstallTask.class, false);

    private Context context;
    private int packId;
    /**
     * Set at the start of each execute call and read by onDownloadProgress, so progress is only
     * forwarded while execute is running.
     */
    private OnProgressListener onProgressListener;
    private PackInstallContextBase installContext;
    private Manner userSelectedManner;
    /**
     * Assigned in execute before the download begins, because onDownloadProgress passes it to the
     * listener with every progress value.
     */
    private Pack currentPack;

    /**
     * Ids of zero or below are rejected at once. A null installContext is handled later by
     * installWithoutContext, and a null manner leaves the pack's manner untouched.
     */
    public PackInstallTask(Context context, int packId, PackInstallContextBase installContext, @Nullable Manner userSelectedManner) {
        if (packId <= 0) throw new IllegalArgumentException("invalid pack id: " + packId);

        this.context = context;
        this.packId = packId;
        this.installContext = installContext;
        this.userSelectedManner = userSelectedManner;
    }

    /**
     * Compares the id in the metadata with the id read from the downloaded file, before anything
     * is written. The metadata id is checked first, so if both are zero or less the error is
     * METADATA_ID_MISSING. With metadata 12 and file 0 the result is SQLITE_ID_MISSING; with 12
     * and 13 it is ID_MISMATCH. Each failure sends its own event and then throws.
     */
    private void assertPackIds(PackDatabase downloadedPack, Pack pack) throws PackDownloadJobException {
        int idFromMetadata = pack.getId();

        int idFromDownload;

        // Any failure reading the id from the file is wrapped as SQLITE_ID_READ, with the cause
        // kept.
        try {
            idFromDownload = downloadedPack.getPackId();
        } catch (Exception e) {
            throw new PackDownloadJobException(PackInstallError.SQLITE_ID_READ, e);
        }

        if (idFromMetadata <= 0) {
            LOG.e("idFromMetadata: " + idFromMetadata);
            LOG.e("idFromDownload: " + idFromDownload);

            new PackIdMetadataMissingEvent(idFromDownload).send();
            throw new PackDownloadJobException(PackInstallError.METADATA_ID_MISSING);
        } else if (idFromDownload <= 0) {
            LOG.e("idFromMetadata: " + idFromMetadata);
            LOG.e("idFromDownload: " + idFromDownload);

            new PackIdInSqlMissingEvent(idFromMetadata).send();
            throw new PackDownloadJobException(PackInstallError.SQLITE_ID_MISSING);
        } else if (idFromDownload != idFromMetadata) {
            LOG.e("idFromMetadata: " + idFromMetadata);
            LOG.e("idFromDownload: " + idFromDownload);

            new PackIdMismatchEvent(idFromMetadata, idFromDownload).send();
            throw new PackDownloadJobException(PackInstallError.ID_MISMATCH);
        }
    }

    /**
     * An installed row for the id selects the update path; its absence selects the install path.
     * Failures send an update- or install-specific event and are rethrown, so storePack only runs
     * once the metadata step has succeeded.
     */
    private PackWrapper downloadOrLoadPack(int packId) throws PackDownloadJobException {
        Pack packFromDatabase = PackDao.tryGetInstalledPackById(packId);

        Pack pack;
        UpdateOrInstall updateOrInstall;

        if (packFromDatabase != null) {
            try {
                LOG.d("pack already installed");
                pack = downloadPackInformationWithPreviousInstall(packId, packFromDatabase);
                updateOrInstall = UpdateOrInstall.UPDATE;
            } catch (PackDownloadJobException e) {
                new PackInstallExceptionEventUpdate(e).send();
                throw e;
            }
        } else {
            try {
                LOG.d("new pack");
                pack = downloadPackInformationWithoutPreviousInstall(packId);
                updateOrInstall = UpdateOrInstall.INSTALL;
            } catch (PackDownloadJobException e) {
                new PackInstallExceptionEventInstall(e).send();
                throw e;
            }
        }

        // store pack
        storePack(pack);

        return new PackWrapper(pack, updateOrInstall);
    }

    /**
     * Sends the stored metadata ETag. A null response means the metadata is unchanged, and the
     * stored pack is returned as it is.
     */
    private Pack downloadPackInformationWithPreviousInstall(int packId, Pack pack) throws PackDownloadJobException {
        GetPacksDetailsResponse getPacksDetailsResponse = tryLoadMetadataFromNetwork(packId, pack.getEtagMetadata());

        if (getPacksDetailsResponse != null) {
            // a response only comes back if the etag changed
            LOG.v("etag changed");

            if (getPacksDetailsResponse.isNotValid()) {
                new InvalidMetadataEvent(packId, getPacksDetailsResponse).send();
                GetPacksEvent.get().invalidMetdaData(packId, getPacksDetailsResponse);

                throw new PackDownloadJobException(PackInstallError.RESPONSE_INVALID);
            } else {
                // The existing row is updated in memory from the response, and the history records
                // the metadata change. The row is saved later by storePack.
                pack.updateFrom(getPacksDetailsResponse, DbUpdateModeEnum.NoAutoUpdate);
                PackHistoryDao.onMetadataUpdate(pack);
            }
        } else {
            LOG.v("etag is same");
        }

        return pack;
    }

    /**
     * No ETag is sent, since there is no stored metadata to compare with; the new Pack is built
     * entirely from the response.
     */
    private Pack downloadPackInformationWithoutPreviousInstall(int packId) throws PackDownloadJobException {
        GetPacksDetailsResponse getPacksDetailsResponse = tryLoadMetadataFromNetwork(packId, null);

        if (getPacksDetailsResponse.isNotValid()) {
            throw new PackDownloadJobException(PackInstallError.METADATA_INVALID);
        } else {
            return Pack.createFrom(getPacksDetailsResponse, DbUpdateModeEnum.NoAutoUpdate);
        }
    }

    /**
     * A missing or invalid context falls back to the default placement in installWithoutContext.
     * Otherwise the context's own install decides where the pack goes.
     */
    private void handleInstallContext(Pack pack, PackInstallContextBase installContext) {
        LOG.i("handleInstallContext");

        if (installContext == null || !installContext.isValidContext()) {
            LOG.v("Found NO install context.");
            installWithoutContext(pack);
        } else {
            LOG.i("Found install context.");
            installContext.install(pack);
        }
    }

    private void handleManner(Pack pack, Manner manner) {
        LOG.i("handleManner()");

        if (manner == null) {
            LOG.v("Found NO user set manner.");
        } else {
            LOG.i("Found user set manner.");
            pack.setUserSetManner(manner);
        }
    }

    /**
     * The id check runs first, so a file with the wrong id never reaches PackInstaller. The file's
     * ETag is then copied onto the pack so it can be saved with the row.
     */
    private void installDownloadedPack(PackDatabase downloadedPack, Pack pack) throws PackDownloadJobException {
        assertPackIds(downloadedPack, pack);

        pack.setEtagSqlite(downloadedPack.getRemoteEtag());
        SQLiteDatabase packDatabase = DbSingleton.getDatabaseHelperStatic().getWritableDatabase();
        AuthorKind authorKind = pack.getAuthorKind();
        ContentKind contentKind = pack.getContentKind();

        PackInstaller packInstaller = new PackInstaller(packDatabase, downloadedPack, authorKind, contentKind);
        packInstaller.install();
        // The pack row was stored before the download; the file's ETag is stored with it now, so
        // the next update sends it and an unchanged file is not fetched again.
        PackDao.createOrUpdate(pack);

        // Runs after the pack content has been installed and the row saved, keyed by the pack id.
        ItemEditsUtil.execute(pack.getId());
    }

    /**
     * Only a pack with neither a parent section nor a parent class is sorted into a section. When
     * a parent section exists, the class lookup is skipped because the flag short-circuits the
     * check.
     */
    private void installWithoutContext(Pack pack) {
        boolean isParentSectionPresent = false;

        if (Pack_SectionDao.hasParentSections(pack)) {
            isParentSectionPresent = true;
        }

        if (!isParentSectionPresent && !Pack_ClassDao.hasParentClass(pack)) {
            LOG.i("Pack has no parent, Sort into a section.");
            SectionUtils.sortNewPackIntoSection(pack);
        } else {
            LOG.v("Pack has a parent.");
        }
    }

    /**
     * The manner is applied before createOrUpdate so it is saved with the row. The install context
     * is handled only after the row has been stored.
     */
    private void storePack(Pack pack) {
        LOG.v("storePack()");

        handleManner(pack, userSelectedManner);

        LOG.v("Create or update.");
        PackDao.createOrUpdate(pack);

        handleInstallContext(pack, installContext);
    }

    /**
     * A null response, meaning unchanged, is passed through. A non-null invalid response becomes
     * NO_NETWORK, and an IOException becomes IO_EXCEPTION with its cause kept.
     */
    private GetPacksDetailsResponse tryLoadMetadataFromNetwork(int packId, String oldEtag) throws PackDownloadJobException {
        GetPacksDetailsResponse getPacksDetailsResponse;
        try {
            LOG.v("tryLoadMetadataFromNetwork");
            getPacksDetailsResponse = GetPacksDetailsRequest.loadFromNetworkIfChanged(packId, oldEtag, context, installContext);

            if (getPacksDetailsResponse != null && getPacksDetailsResponse.isNotValid()) {
                throw new PackDownloadJobException(PackInstallError.NO_NETWORK);
            } else {
                return getPacksDetailsResponse;
            }
        } catch (IOException e) {
            LOG.w("tryLoadMetadataFromNetwork() " + e);
            throw new PackDownloadJobException(PackInstallError.IO_EXCEPTION, e);
        }
    }

    /**
     * Not thread-safe per instance, since the listener and currentPack are kept in fields.
     * Metadata is stored even when the method later returns early.
     */
    public InstallResult execute(OnProgressListener onProgressListener) throws PackDownloadJobException {
        this.onProgressListener = onProgressListener;

        PackWrapper pack = downloadOrLoadPack(packId);
        currentPack = pack.pack;

        // An update on a non-Wi-Fi connection stops here, after the metadata has already been
        // saved, so no file is downloaded. New installs continue on any network.
        if (pack.action == UpdateOrInstall.UPDATE && UybNetworkState.isNotOnWifi(context)) {
            LOG.d("InstallResult.ABORTED_UPDATE_ON_GSM");
            return InstallResult.ABORTED_UPDATE_ON_GSM;
        } else if (pack.action == UpdateOrInstall.UPDATE) {
            LOG.d("UPDATE: " + packId);
        }

        String downloadUrl = currentPack.getDownloadUrl();
        // Passed to the downloader so that an unchanged file is not fetched again; in that case
        // downloadedDatabase() returns false.
        String oldEtagPack = currentPack.getEtagSqlite();

        // downloads the pack and reports progress through onDownloadProgress
        PackDatabase downloadedPack = new PackDownloader(packId, downloadUrl, oldEtagPack, this).download();

        boolean sqliteUpdated = false;
        // Stays -1 unless the file was installed, and it is only read in that case.
        long timeFinishedDownload = -1;

        if (downloadedPack.downloadedDatabase()) {
            timeFinishedDownload = System.currentTimeMillis();
            installDownloadedPack(downloadedPack, currentPack);
            sqliteUpdated = true;
        } else {
            LOG.v("Sqlite file did not change");
        }

        // Recommendation and finished-task bookkeeping run whether or not a new file arrived. The
        // SQLite history entry is written only when one was installed.
        PackRecommendationDao.onPackInstall(currentPack);

        if (sqliteUpdated) {
            PackHistoryDao.onSqliteUpdate(currentPack, timeFinishedDownload);
        }
        PackHistoryDao.onFinishedInstallTask(currentPack);

        // The result also records whether the SQLite file was installed. Any other action is
        // reported and treated as an install.
        switch (pack.action) {
            case INSTALL:
                return InstallResult.EXECUTED_INSTALL.addSqlInfo(sqliteUpdated);
            case UPDATE:
                return InstallResult.EXECUTED_UPDATE.addSqlInfo(sqliteUpdated);
            default:
                ExceptionHandler.logAndSendException(new IllegalStateException("Missed case " + pack.action));
                return InstallResult.EXECUTED_INSTALL.addSqlInfo(sqliteUpdated);
        }
    }

    /**
     * Called by PackDownloader during download(), and forwards each progress value together with
     * currentPack.
     */
    @Override
    public void onDownloadProgress(int progress) {
        onProgressListener.onProgress(currentPack, progress);
    }

    /**
     * Pairs the loaded pack with the update-or-install decision, so execute can choose the network
     * rule and the result type.
     */
    private static class PackWrapper {
        private final Pack pack;
        private final UpdateOrInstall action;

        private PackWrapper(Pack pack, UpdateOrInstall action) {
            this.pack = pack;
            this.action = action;
        }
    }

    public interface OnProgressListener {
        void onProgress(Pack pack, int progress);
    }
}
