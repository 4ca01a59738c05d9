/*
 * Installs or updates a single pack in stages, noting each stage's finish in PackInstallTimings.
 * It first gets the pack's metadata: a conditional request using the stored metadata etag if the
 * pack is installed, otherwise a full request. It then downloads the SQLite file against its
 * stored etag. Only when a new file arrives does it check the ids, hand the file to PackInstaller
 * and reapply item edits. On both paths the pack is then saved, sorted into a section, enabled for
 * puzzle modes, and recorded in the recommendations and history.
 */
package co.syvizo.m.getpacks.tasks.pack;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.TimerUtil;
import co.syvizo.alg.PackDao;
import co.syvizo.alg.PackRecommendationDao;
import co.syvizo.alg.PackSelectionDao;
import co.syvizo.alg.TargetInstallSection;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.m.addons.impl.place.data.LocationDao;
import co.syvizo.m.database.DbSingleton;
import co.syvizo.m.database.model.DbUpdateModeEnum;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsRequest;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.core.AuthorKind;
import co.syvizo.m.getpacks.data.core.ContentKind;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.getpacks.data.dao.PackHistoryDao;
import co.syvizo.m.getpacks.data.section.SectionUtils;
import co.syvizo.m.getpacks.enums.PackInstallError;
import co.syvizo.m.getpacks.enums.PackInstallStep;
import co.syvizo.m.getpacks.exceptions.PackDownloadJobException;
import co.syvizo.m.getpacks.tasks.base.PackInstallTimings;
import co.syvizo.m.getpacks.tasks.pack.download.PackDatabase;
import co.syvizo.m.getpacks.tasks.pack.download.PackDownloader;
import co.syvizo.m.getpacks.tasks.pack.install.PackInstaller;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * This class can install packs provided to its constructor.
 * It downloads the pack, maps the database and saves metadata to db.
 */
public class PackInstallTask {
    private static final LLog LOG = LLogImpl.getLogger(PackInstallTask.class);

    private Context context;
    private int packId;
    /**
     * Optional. When it is non-null and has a valid id, its section replaces the parent section
     * the metadata gave the pack.
     */
    private TargetInstallSection targetSection;

    // CONSTRUCTORS
    // ========================================================================================================
    public PackInstallTask(Context context, int packId, TargetInstallSection targetInstallSection) {
        // Ids of zero or below are rejected here; assertPackIds applies the same rule later to the
        // ids from the metadata and from the file.
        if (packId <= 0) {
            throw new IllegalArgumentException("invalid pack id: " + packId);
        }

        this.context = context;
        this.packId = packId;
        this.targetSection = targetInstallSection;
    }

    // MAIN JOB
    // ========================================================================================================
    public void execute(PackDownloader.ProgressCallback progressUpdater) throws PackDownloadJobException {
        // get pack infos
        Pack pack = downloadOrLoadPack(packId);
        PackInstallTimings.noteFinishOf(PackInstallStep.DOWNLOAD_OR_LOAD_PACK);

        // get database
        String dbUrl = pack.getDownloadUrl();
        String etagDb = pack.getEtagSqlite();
        // The stored sqlite etag lets the downloader report an unchanged file, in which case
        // downloadedDatabase() is false and the install and item-edit steps are skipped.
        PackDownloader sqliteDataDbFileDownloadJob = new PackDownloader(dbUrl, etagDb, progressUpdater);
        PackDatabase packDatabase = sqliteDataDbFileDownloadJob.download();

        // install database
        long dbTransactionStart = -1;
        // dbTransactionStart stays -1 unless a new file is installed, so the positive check
        // further down writes an sqlite-update history entry only after a real download.
        if (packDatabase.downloadedDatabase()) {
            PackInstallTimings.noteFinishOf(PackInstallStep.DOWNLOAD_FILE);

            dbTransactionStart = System.currentTimeMillis();
            installDownloadedPack(packDatabase, pack);
        } else {
            LOG.v("Sqlite file did not change");
        }

        // write pack to database
        TimerUtil timer = new TimerUtil("write pack to db");
        timer.start();
        // This runs even when the file was unchanged, so metadata changes and a new parent section
        // are still saved.
        writePackToDb(pack);
        timer.stop();

        // update pack recommendations
        PackRecommendationDao.onPackInstall(pack);

        // record history entry
        if (dbTransactionStart > 0) {
            PackHistoryDao.onSqliteUpdate(pack, dbTransactionStart);
        }
        PackHistoryDao.onFinishedInstallTask(pack);
    }

    // LOAD/DOWNLOAD PACK
    // ========================================================================================================
    private Pack downloadOrLoadPack(int packId) throws PackDownloadJobException {
        // An installed pack supplies its metadata etag for a conditional request; a pack not yet
        // installed is built from a full response.
        Pack pack = PackDao.tryGetInstalledPackById(packId);
        if (pack != null) {
            LOG.d("pack already installed");
            pack = downloadPackInformationWithPreviousInstall(packId, pack);
        } else {
            LOG.d("new pack");
            pack = downloadPackInformationWithoutPreviousInstall(packId);
        }

        // apply section
        if (targetSection != null && targetSection.hasValidId()) {
            Section section = targetSection.tryGetSection();
            LOG.d("pack.setParentSection(..) with " + targetSection);
            pack.setParentSection(section);
        }

        return pack;
    }

    private Pack downloadPackInformationWithPreviousInstall(int packId, Pack pack) throws PackDownloadJobException {
        String localMetaDataEtag = pack.getEtagMetadata();
        GetPacksDetailsResponse detailsResponse = tryLoadMetadataFromNetwork(packId, localMetaDataEtag);

        if (detailsResponse != null) {
            // we got fresh metadata
            LOG.v("etag changed");

            if (detailsResponse.isNotValid()) {
                throw new PackDownloadJobException(PackInstallError.METADATA_INVALID);
            } else {
                // A metadata-update history entry is written only when the server returned new
                // metadata, not when the etag matched.
                pack.updateFrom(detailsResponse, DbUpdateModeEnum.NoAutoUpdate);
                PackHistoryDao.onMetadataUpdate(pack);
            }

        } else {
            // metadata unchanged, local data is still current
            LOG.v("etag is same");
        }

        return pack;
    }

    private Pack downloadPackInformationWithoutPreviousInstall(int packId) throws PackDownloadJobException {
        // No etag is sent, so the request is not conditional.
        GetPacksDetailsResponse detailsResponse = tryLoadMetadataFromNetwork(packId, null);
        if (detailsResponse.isNotValid()) {
            throw new PackDownloadJobException(PackInstallError.METADATA_INVALID);
        } else {
            return Pack.createFrom(detailsResponse, DbUpdateModeEnum.NoAutoUpdate);
        }
    }

    private GetPacksDetailsResponse tryLoadMetadataFromNetwork(int packId, String etagMetadata) throws PackDownloadJobException {
        try {
            LOG.v("tryLoadMetadataFromNetwork");
            GetPacksDetailsResponse detailsResponse = GetPacksDetailsRequest.loadFromNetworkIfChanged(packId, etagMetadata, context);
            return detailsResponse;
        } catch (UnknownHostException | SSLException | SocketTimeoutException e) {
            // Host lookup, TLS and timeout failures are logged as warnings and reported as
            // NON_SEND.
            LOG.w("tryLoadMetadataFromNetwork() " + e);
            throw new PackDownloadJobException(PackInstallError.NON_SEND, e);
        } catch (IOException e) {
            // Any other IOException is logged as an error and wrapped with no specific install
            // error.
            LOG.e("tryLoadMetadataFromNetwork() " + e);
            throw new PackDownloadJobException(e);
        }
    }

    // INSTALL DB METHODS
    // ========================================================================================================
    private void installDownloadedPack(PackDatabase packDatabase, Pack packInformation) throws PackDownloadJobException {
        // compare ids of downloaded database and metadata
        assertPackIds(packDatabase, packInformation);

        // dbFile is changed
        packInformation.setEtagSqlite(packDatabase.getRemoteEtag());

        // write db data
        SQLiteDatabase db = DbSingleton.getDatabaseHelperStatic().getWritableDatabase();
        // By now assertPackIds has passed and the pack carries the remote sqlite etag, so the etag
        // is saved with the pack by writePackToDb. The author and content kinds from the metadata
        // go to PackInstaller together with the writable app database.
        AuthorKind authorKind = packInformation.getAuthorKind();
        ContentKind contentKind = packInformation.getContentKind();

        TimerUtil timer = new TimerUtil("transfer table");
        timer.start();
        PackInstaller installer = new PackInstaller(db, packDatabase, authorKind, contentKind);
        installer.install();

        timer.stop();
        // Item edits run only after the installer finishes, so they are reapplied on top of the
        // freshly installed pack data.
        timer.start("Apply Item Edits");
        new ItemEditsApplyTask().execute(packInformation.getId());
        timer.stop();
    }

    private void assertPackIds(PackDatabase packFile, Pack downloadInformation) throws PackDownloadJobException {
        int idFromMetadata = downloadInformation.getId();
        int idFromDownload = packFile.getPackId();

        // The checks run in order: metadata id, then file id, then equality. For example, metadata
        // 12 with file 0 gives SQLITE_ID_MISSING, and 12 with 13 gives ID_MISMATCH.
        if (idFromMetadata <= 0) {
            throw new PackDownloadJobException(PackInstallError.METADATA_ID_MISSING);
        } else if (idFromDownload <= 0) {
            throw new PackDownloadJobException(PackInstallError.SQLITE_ID_MISSING);
        } else if (idFromDownload != idFromMetadata) {
            throw new PackDownloadJobException(PackInstallError.ID_MISMATCH);
        }
    }

    // DATABASE INTERACTION
    // ========================================================================================================
    private void writePackToDb(Pack pack) {
        // createOrUpdate handles both a first install and a reinstall, and sectioning and enabling
        // follow it.
        PackDao.createOrUpdate(pack);
        SectionUtils.sortIntoSection(context, pack);
        enableAfterIntstall(pack);
    }

    private void enableAfterIntstall(Pack pack) {
        LocationDao.Profile.onPackInstall(pack);

        // The loading-screen selection depends on a preference that counts as true when unset,
        // while practice and lock screen are enabled-or-ignored unconditionally.
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_PRE_APP_SECTION_DEFAULT_ACTIVE, true)) {
            PackSelectionDao.enableOrIgnore(pack, PuzzleMode.LOADING_SCREEN);
        }

        PackSelectionDao.enableOrIgnore(pack, PuzzleMode.PRACTICE);
        PackSelectionDao.enableOrIgnore(pack, PuzzleMode.LOCK_SCREEN);
        LOG.d("Pack " + pack.getId() + " enabled after install.");
    }

}
