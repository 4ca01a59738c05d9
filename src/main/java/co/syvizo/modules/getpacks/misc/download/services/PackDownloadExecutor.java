/*
 * Runs one pack download from start to finish. It fetches a SQLite file over HTTP into
 * DbSingleton's temporary file, checks that file, attaches it to the app database as remoteDb and
 * copies its vocabulary tables in. It then seeds knowledge and item-selection rows for items that
 * have none. executePackDownload calls the steps in a fixed order, and each step returns an
 * information object; the next step runs only when the previous one reports valid. The temporary
 * file is the shared state: the download writes it, the id lookup and quick check read it, and the
 * transfer attaches and then deletes it. PackDownloadInfos is changed along the way with action,
 * progress, result and remote ETag, and is broadcast at the start, on progress and at the end.
 */
package co.syvizo.modules.getpacks.misc.download.services;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.support.v4.content.LocalBroadcastManager;

import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.database.dao.SectionDao;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.VocabularyItemSelectionDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.getpacks.exceptions.DatabaseDeletionFailedException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.analytics.events.PackEvent;
import co.syvizo.modules.analytics.tracers.BoardingTracer;
import co.syvizo.modules.getpacks.misc.download.intents.DownloadProgressIntent;
import co.syvizo.modules.getpacks.misc.download.intents.DownloadResultIntent;
import co.syvizo.modules.getpacks.misc.download.notifications.PackDownloadInfos;
import co.syvizo.modules.getpacks.misc.download.services.info.CreateInformation;
import co.syvizo.modules.getpacks.misc.download.services.info.DownloadAction;
import co.syvizo.modules.getpacks.misc.download.services.info.DownloadInformation;
import co.syvizo.modules.getpacks.misc.download.services.info.DownloadResult;
import co.syvizo.modules.getpacks.misc.download.services.info.InitKnowledgeInformation;
import co.syvizo.modules.getpacks.misc.download.services.info.IntegrityInformation;
import co.syvizo.modules.getpacks.misc.download.services.info.TransferInformation;
import co.syvizo.modules.getpacks.misc.exception.LegacyPackIdException;
import co.syvizo.m.getpacks.exceptions.PackDownloadEmptyUrlException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.m.application.io.StreamUtils;
import co.syvizo.modules.support.network.HttpUtils;
import co.syvizo.m.synchronization.misc.SynchronizationService;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.sql.SQLException;
import java.util.List;

/**
 * Downloads a pack database file and transfers its content into the local database.
 */
public final class PackDownloadExecutor {

    private static final LLog LOG = LLogImpl.getLogger(PackDownloadExecutor.class);

    /**
     * Private so the class is only used through its static methods.
     */
    private PackDownloadExecutor() {   }

    /**
     * Steps run in this order: download, pack id check, table transfer, knowledge init, item
     * selection. The action becomes DOWNLOAD_SUCCESSFUL only when all of them are valid. Otherwise
     * the info keeps whatever action and result the failing step set, and a result broadcast is
     * still sent.
     */
    protected static void executePackDownload(PackDownloadInfos info, Context context, TriggerSyncSettings syncSettings, DownloadNotifySetting notifySetting) {
        // Runs application initialisation with a background origin before any database, preference
        // or DAO access below.
        ApplicationInitHelper.onCreate(context, ApplicationInitHelper.CallOrigin.Background);

        LOG.v("executePackDownload()");

        // Sent before any network work, so listeners see the start even when the download fails at
        // once.
        sendBroadcast(context, new DownloadProgressIntent(info.setAction(DownloadAction.DOWNLOAD_START)), notifySetting);
        try {
            co.syvizo.modules.getpacks.misc.download.services.info.DownloadInformation downloadResult = downloadDatabaseFile(info, context, notifySetting);
            BoardingTracer.trackAfterDbFileDownload(downloadResult, info);

            if (downloadResult.isValid()) {
                // Reads the single vocabulary_sections id from the downloaded file; it is -1 when
                // that read raised a SQLiteException.
                int packId = getIDFromDownloadedDB(info);

                // A positive requested id marks a marketplace download. An id that differs from
                // the file's id is only reported, and the install goes on.
                if (info.getPackId() > 0) {
                    LOG.v("Download via marketplace");

                    if (info.getPackId() != packId) {
                        ExceptionHandler.logAndSendException(new LegacyPackIdException(toString(info) + " | packId-SQL: " + packId));
                    }
                }
                else {
                    // A non-positive id is only logged; the steps below still run for it.
                    LOG.e("Custom downloads not supported anymore");
                }

                // This writable app database is shared by the transfer and the knowledge
                // initialisation, which both open transactions on it.
                SQLiteDatabase db = DbSingleton.getDatabaseHelperStatic().getWritableDatabase();

                TransferInformation transferInformation = transferTables(context, db, info);
                if (transferInformation.isValid()) {
                    LOG.v("Tabletransfer valid");

                    InitKnowledgeInformation initKnowledgeInformation = initializeVocabularyKnowledge(db, info);
                    if (initKnowledgeInformation.isValid()) {
                        LOG.d("initializeVocabularyKnowledge == OK");
                        CreateInformation selectionInformation = createItemSelectionEntries(info);

                        if (selectionInformation.isValid()) {
                            LOG.d("createItemSelectionEntries == OK");
                            LOG.i("Packdownload successfull");
                            // Reached only after all steps were valid, so section tidy-up runs on
                            // fully transferred data.
                            SectionDao.tidyUpSections();

                            // A sync is started only when the caller forces it; other settings
                            // skip it.
                            if (syncSettings == TriggerSyncSettings.ForceAfterDownload) {
                                SynchronizationService.startSynchronizationService(context, true, false, false, true);
                            }

                            info.setAction(DownloadAction.DOWNLOAD_SUCCESSFUL);
                        } else {
                            LOG.e("createItemSelectionEntries failed");
                        }
                    } else {
                        LOG.e("initializeVocabularyKnowledge failed");
                    }
                } else {
                    LOG.e("transferTables failed");
                }
            } else {
                LOG.e("Download failed for " + info);
            }
        } catch (Exception e) {
            LOG.e(e);
            info.setResult(DownloadResult.ERROR_SQL_EXCEPTION);
        } finally {

            // Runs on success and failure alike, so any download attempt sets the onboarding flag.
            reactivateLockscreen();
        }

        // Sent after the try block on every path that returns normally, including caught
        // exceptions, so listeners always get a final result.
        sendBroadcast(context, new DownloadResultIntent(info), notifySetting);
    }

    /**
     * PackDownloadBroadcastReceiver shows the notifications for the app-wide broadcast and forwards
     * it locally; a silent download sends it to the local listeners only.
     */
    private static void sendBroadcast(Context context, Intent intent, DownloadNotifySetting notifySetting) {
        // Any setting other than ShowNotifications keeps the intent inside the app through
        // LocalBroadcastManager.
        if (notifySetting == DownloadNotifySetting.ShowNotifications) {
            context.sendBroadcast(intent);
        } else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Reads the pack id from the downloaded temporary file, which must hold exactly one
     * vocabulary_sections row. More than one row raises a SQLiteException here, which is reported
     * and gives -1.
     */
    private static int getIDFromDownloadedDB(PackDownloadInfos info) {
        SQLiteDatabase db = null;
        int id;
        Cursor cursor = null;
        try {
            // Opened read-only. NO_LOCALIZED_COLLATORS lets Android open a file that has no
            // android_metadata locale table.
            db = SQLiteDatabase.openDatabase(DbSingleton.getTempDbFile().getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
            cursor = QueryExecutor.executeReadingStatement("SELECT _id FROM vocabulary_sections", db);

            if (cursor.getCount() > 1) {
                throw new SQLiteException("More than one id in vocabulary_sections table for url: " + info.getDownloadUrl());
            } else  {
                cursor.moveToFirst();
                id = cursor.getInt(0);
            }
        } catch (SQLiteException e) {
            ExceptionHandler.logAndSendException(e);
            id = -1;
        } finally {
            // Cursor and database are closed on every path, including after the thrown
            // SQLiteException.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return id;
    }

    /**
     * Makes a conditional GET with the installed pack's ETag. A 304 gives ETAGS_IDENTICAL, a 404
     * gives ERROR_FILE_NOT_FOUND_EXCEPTION and a missing Content-Length gives
     * EMPTY_CONTENT_HEADER. Otherwise the body is streamed into the temporary file with progress
     * broadcasts, and the result is marked valid with its duration and byte count.
     */
    private static co.syvizo.modules.getpacks.misc.download.services.info.DownloadInformation downloadDatabaseFile(PackDownloadInfos info, Context context, DownloadNotifySetting notifySetting) {
        co.syvizo.modules.getpacks.misc.download.services.info.DownloadInformation downloadInformation = new co.syvizo.modules.getpacks.misc.download.services.info.DownloadInformation(info);
        LOG.i("Starting database download for section " + info.getPackTitle() + " with url: " + info.getDownloadUrl());

        // Fails before any network access when the info has no usable URL, and reports the pack
        // title and id.
        if (!info.hasValidUrl()) {
            ExceptionHandler.logAndSendException(new PackDownloadEmptyUrlException(info.getPackTitle(), info.getPackId()));
            info.setAction(DownloadAction.DOWNLOAD_FAILED);
            return downloadInformation.setResult(DownloadResult.DOWNLOAD_FAILED_NO_URL);
        }

        InputStream fileInputStream = null;
        OutputStream fileOutputStream = null;

        try {

            // The local ETag comes from the installed pack; when no pack with this id is installed
            // it stays the empty string.
            Pack installed = PackDao.tryGetPackById(info.getPackId());
            String localEtag = "";
            int localId = 0;

            if (null != installed) {
                localEtag = installed.getETagLocal();
                localId = installed.getId();
            }

            if (0 == localId && info.getPackId() > 0) {
                localId = info.getPackId();
            }

            // Logs a marker in place of an empty ETag so it can be told apart from a missing one.
            LOG.d("localEtag: " + ( (localEtag != null && localEtag.isEmpty()) ? "[isEmpty!]" : localEtag));

            HttpURLConnection httpURLConnection = HttpUtils.openUrlConnectionWithEtag(info.getDownloadUrl(), localEtag, context);

             // Not modified means the local copy matches the server. The action is set to
             // successful, but the result is not marked valid, so executePackDownload skips the
             // transfer.
             if (HttpUtils.isStateNotModified(httpURLConnection)) {
                LOG.v("isStateNotModified");
                info.setAction(DownloadAction.DOWNLOAD_SUCCESSFUL);
                return downloadInformation.setResult(DownloadResult.ETAGS_IDENTICAL);
            }

            if (HttpUtils.isStateNotFound(httpURLConnection)) {
                LOG.v("isStateNotFound");
                // A 404 increments a debug counter preference before failing.
                ProxyPreferences.incLongPreference(APP_PREFERENCE.DEBUG_PackDownload_NotFound);
                info.setAction(DownloadAction.DOWNLOAD_FAILED);
                return downloadInformation.setResult(DownloadResult.ERROR_FILE_NOT_FOUND_EXCEPTION);
            }

            // A non-empty local ETag counts the download as an update; an empty or null one counts
            // it as a fresh install.
            if (null != localEtag && !localEtag.isEmpty()) {
                ProxyPreferences.incLongPreference(APP_PREFERENCE.DEBUG_PackDownload_Update);
            }
            else {
                ProxyPreferences.incLongPreference(APP_PREFERENCE.DEBUG_PackDownload_Install);
            }

            // The remote ETag is stored on the info as well, because createNewPack later copies it
            // onto a newly created pack.
            info.setRemoteEtag(httpURLConnection.getHeaderField("ETag"));
            downloadInformation.setETag(httpURLConnection.getHeaderField("ETag"));
            LOG.d("remoteEtag: " + info.getRemoteEtag());
            String content_length=httpURLConnection.getHeaderField("Content-Length");

            // The length is needed for the progress percentage, so the download stops here without
            // it and the result stays invalid.
            if (null == content_length || content_length.isEmpty()) {
                return downloadInformation.setResult(DownloadResult.EMPTY_CONTENT_HEADER);
            }

            long startTimeDownload = System.currentTimeMillis();
            int read;
            long byteCount=0;

            long file_length = Long.parseLong(content_length);

            // The body is copied in 1 KB chunks.
            byte[] data = new byte[1024];
            fileInputStream = httpURLConnection.getInputStream();
            fileOutputStream = new FileOutputStream(DbSingleton.getTempDbFile().getAbsolutePath());

            int lastProgress = 0;

            while((read=fileInputStream.read(data))!=-1){
                byteCount += read;
                // Rounds to the nearest percent. For a file_length of 3000 after 1024 bytes:
                // 1024/3000 = 0.3413, times 100 is 34.13, plus 0.5 is 34.63, which truncates to
                // 34.
                int progress = (int) (((float) byteCount / file_length) * 100 + 0.5);
                // A broadcast goes out only when the rounded percentage rises, not for every
                // chunk.
                if (progress > lastProgress) {
                    sendBroadcast(context, new DownloadProgressIntent(info.setAction(DownloadAction.DOWNLOAD_PROGRESS).setProgress(progress)), notifySetting);
                    lastProgress = progress;
                }
                fileOutputStream.write(data, 0, read);
            }

            long endTimeDownload = System.currentTimeMillis();
            long duration = endTimeDownload - startTimeDownload;

            // Closed before logging so the file is complete on disk. The finally block closes them
            // again quietly.
            StreamUtils.closeStreamQuietly(fileOutputStream);
            StreamUtils.closeStreamQuietly(fileInputStream);

            LOG.i("Finished database download for pack " + info.getPackTitle() + " after " + duration + " ms. Byte count: " + byteCount);

            return downloadInformation.setDuration(duration).setByteCount(byteCount).setValid();
        } catch (FileNotFoundException e) {
            info.setAction(DownloadAction.DOWNLOAD_FAILED);
            return downloadInformation.setResult(DownloadResult.ERROR_FILE_NOT_FOUND_EXCEPTION);
        } catch (MalformedURLException e) {
            info.setAction(DownloadAction.DOWNLOAD_FAILED);
            return downloadInformation.setResult(DownloadResult.ERROR_INVALID_DOWNLOAD_URL_EXCEPTION);
        } catch (SocketTimeoutException e) {
            info.setAction(DownloadAction.DOWNLOAD_FAILED);
            return downloadInformation.setResult(DownloadResult.ERROR_SOCKET_TIMEOUT_EXCEPTION);
        } catch (IOException e) {
            info.setAction(DownloadAction.DOWNLOAD_FAILED);
            return downloadInformation.setResult(DownloadResult.ERROR_IO_EXCEPTION);
        } finally {
            // Runs on every return and exception path, including a failure in the middle of the
            // copy.
            StreamUtils.closeStreamQuietly(fileOutputStream);
            StreamUtils.closeStreamQuietly(fileInputStream);
        }
    }

    /**
     * Runs a quick_check on the file, attaches it as remoteDb, checks it for orphaned rows, then
     * creates or updates the pack and copies tables inside a transaction. Afterwards it detaches
     * and deletes the temporary file. Every failure after the quick check also deletes the file.
     * The result is valid only when no step failed.
     */
    private static TransferInformation transferTables(Context context, SQLiteDatabase db, PackDownloadInfos info) {
        TransferInformation transerInformation = new TransferInformation(info);

        // Check the downloaded file for corruption
        try {
            // An invalid quick-check result and any exception thrown while checking both end as
            // ERROR_DATABASE_CORRUPTION.
            if (!checkIfDatabaseIsCorrupt(DbSingleton.getTempDbFile().getAbsolutePath(), info).isValid()) {
                throw new SQLiteException("Downloaded database failed the quick check");
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            DbSingleton.deleteTempFile();
            info.setAction(DownloadAction.DOWNLOAD_FAILED);
            return transerInformation.setResult(DownloadResult.ERROR_DATABASE_CORRUPTION);
        }

        // Attach other db
        try {
            // The file path is placed inside quotes in the SQL. From here on, tables in the file
            // are reachable from the main connection under the remoteDb prefix.
            db.execSQL("ATTACH DATABASE '" + DbSingleton.getTempDbFile().getAbsolutePath() + "' AS 'remoteDb'");
        } catch (SQLiteException e) {
            // On an attach failure the file is deleted and a SQLite error is returned. The action
            // is not changed here.
            DbSingleton.deleteTempFile();
            ExceptionHandler.logAndSendException(e);
            return transerInformation.setResult(DownloadResult.ERROR_SQLITE_EXCEPTION);
        }

        // The orphan checks run against the attached schema name, so they see the downloaded data
        // before any of it is copied.
        IntegrityInformation integrityInformation = checkIntegrityOfDownloadedData("remoteDb", info);
        if (!integrityInformation.isValid()) {
            // Detaches before deleting the file. A failed detach is only reported and does not
            // stop the deletion.
            try {
                db.execSQL("DETACH DATABASE 'remoteDb'");
            } catch (RuntimeException e) {
                ExceptionHandler.logAndSendException(e);
            }
            DbSingleton.deleteTempFile();
            return transerInformation.setResult(DownloadResult.ERROR_DATABASE_INTEGRITY);
        }

        boolean transferFailed = false;
        // Outer transaction around create or update. It is ended in the finally block whatever the
        // outcome.
        db.beginTransaction();
        try {
            /*
             * Check pack is already in our local db. Maybe an update
             */
            Pack pack = PackDao.tryGetPackById(info.getPackId());
            // An installed pack with the requested id selects the update path; otherwise a new
            // pack is created.
            boolean isUpdate = (null != pack);

            if (!isUpdate) {
                createNewPack(context, db, info, "main", "remoteDb");
            } else {
                // updatePack returns true on failure. Its SQLiteExceptions are not caught there
                // and reach the catch below instead.
                boolean failed = updatePack(db, info, "main", "remoteDb", pack);
                if (failed) {
                    transferFailed = true;
                }
            }
        } catch (SQLiteException e) {
            // A failed table copy is rolled back. remoteDb is detached and the file deleted below.
            info.setAction(DownloadAction.DOWNLOAD_FAILED);
            transferFailed = true;
        } finally {
            // Ending in finally closes the transaction on a failed table copy as well.
            db.endTransaction();
        }

        // Runs after the transaction has ended, on both the success and the failure path.
        try {
            db.execSQL("DETACH DATABASE 'remoteDb'");
        } catch (RuntimeException e) {
            ExceptionHandler.logAndSendException(e);
        }

        // A failed delete is reported but does not change the result.
        boolean deleteSuccessful = DbSingleton.deleteTempFile();
        if (!deleteSuccessful) {
            DatabaseDeletionFailedException e = new DatabaseDeletionFailedException(DbSingleton.getTempDbFile());
            ExceptionHandler.logAndSendException(e);
        }

        // A failed create or update gives ERROR_SQLITE_EXCEPTION, even though the file has already
        // been detached and deleted.
        if (transferFailed) {
            return transerInformation.setResult(DownloadResult.ERROR_SQLITE_EXCEPTION);
        }
        return transerInformation.setValid();
    }

    /**
     * Deletes every local item whose id appears in the downloaded section items, tidies
     * pack-related tables, writes the new pack metadata from the details response and copies the
     * tables again. Returns true only when a java.sql.SQLException was caught. SQLiteException is
     * a RuntimeException, so a failure in the delete or the copy propagates to transferTables
     * instead.
     */
    private static boolean updatePack(SQLiteDatabase db, PackDownloadInfos info, String tDb, String rDb, Pack pack) {
        // DISTINCT keeps each item id once even when the item belongs to several sections.
        String substatement = "SELECT DISTINCT itemID FROM " +  rDb + ".vocabulary_sectionitems";
        String statement =
         "DELETE FROM " + tDb + ".vocabulary_items WHERE _id IN (" + substatement + ")";
        LOG.v("statement: " + statement);
        // Runs before the try block, so a failing delete skips the event, the tidy-up and the
        // copy.
        db.execSQL(statement);

        PackEvent packEvent = new PackEvent();
        // The analytics event gets the pack as it was before this update.
        packEvent.update(pack);

        boolean failed = false;

        try {
            DaoManager.tidyUpPackRelatedTables();

            Pack newPack = Pack.createFrom(info.getPacksDetailsResponse());
            PackDao.update(newPack);

            if (newPack.getSectionName().equals(pack.getSectionName())) {
            }

            transferDownloadTables(db, tDb, rDb);

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            info.setAction(DownloadAction.DOWNLOAD_FAILED);
            failed = true;
        }
        return failed;
    }

    /**
     * Builds the pack from the details response, sets the remote ETag from the download, stores
     * it, enables it and records a download event before copying the tables. There is no catch
     * here, so a SQLiteException from the copy reaches transferTables.
     */
    private static void createNewPack(Context context, SQLiteDatabase db, PackDownloadInfos info, String tDb, String rDb) {
        Pack newPack = Pack.createFrom(info.getPacksDetailsResponse());
        newPack.setEtag(info.getRemoteEtag());
        PackDao.create(context, newPack);

        newPack.enableAfterFreshIntstall();

        PackEvent packEvent = new PackEvent();
        packEvent.download(newPack);

        transferDownloadTables(db, tDb, rDb);
    }

    /**
     * Wraps the four table copies in a transaction nested inside the one in transferTables. A
     * SQLiteException is reported and rethrown, so the caller marks the transfer as failed.
     */
    private static void transferDownloadTables(SQLiteDatabase db, String tDb, String rDb) {
        DatabaseTransferHandler transferHandler = new DatabaseTransferHandler(db, tDb, rDb);

        db.beginTransaction();
        try {
            transferHandler.executeDatabaseTransfers();
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            ExceptionHandler.logAndSendException(e);
            throw e;
        } finally {
            db.endTransaction();
        }
        db.setTransactionSuccessful();
    }

    /**
     * Sets the onboarding-finished preference to true when it is not already set; a value that is
     * already true is left alone.
     */
    private static void reactivateLockscreen() {
        boolean onBoardingCompleted = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_ONBOARDING_FINISHED, false);
        if (!onBoardingCompleted) {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_ONBOARDING_FINISHED, true);
        }
    }

    /**
     * Inserts one knowledge row for each item that has none yet. Each row starts with proficiency
     * and long-term proficiency 1.0 and a device creation time equal to the method's start time,
     * inside a single transaction. A java.sql.SQLException marks the download failed and returns
     * ERROR_SQL_EXCEPTION; the transaction is still ended.
     */
    private static InitKnowledgeInformation initializeVocabularyKnowledge(SQLiteDatabase db, PackDownloadInfos packDownloadInfos) {
        InitKnowledgeInformation initKnowledgeInformation = new InitKnowledgeInformation(packDownloadInfos);
        long start = System.currentTimeMillis();

        try {
            db.beginTransaction();
            // One template object is reused for all items; only the item and the two language ids
            // change per row.
            VocabularyKnowledge template = new VocabularyKnowledge();
            template.setCreatedAt_device(start);
            template.setProficiency(1.00);
            template.setLongTermProficiency(1.00);

            List<VocabularyItem> itemsList = VocabularyItemDao.findItemsNotInVocabularyKnowledge();
            for (VocabularyItem item : itemsList) {
                template.setVocabularyItem(item);
                // The source language comes from the item's answer language and the target from
                // its question language.
                template.setSourceLanguageId(item.getAnswerLanguageId());
                template.setTargetLanguageId(item.getQuestionLanguageId());
                // insertOrIgnore leaves any knowledge row that already exists for the item
                // unchanged.
                VocabularyKnowledgeDao.insertOrIgnore(template);
            }
            db.setTransactionSuccessful();
        }
        catch (SQLException sqle) {
            packDownloadInfos.setAction(DownloadAction.DOWNLOAD_FAILED);
            return initKnowledgeInformation.setResult(DownloadResult.ERROR_SQL_EXCEPTION);
        } finally {
            // Ends the transaction on both paths; without the success flag, a caught SQLException
            // leaves the inserts uncommitted.
            db.endTransaction();
        }

        return initKnowledgeInformation.setValid();
    }

    /**
     * Creates item-selection entries for items that have none, but only when vocabulary content is
     * installed. Without content it does nothing and still returns valid. A java.sql.SQLException
     * and any RuntimeException both map to ERROR_SQL_EXCEPTION.
     */
    private static CreateInformation createItemSelectionEntries(PackDownloadInfos info) {
        CreateInformation createInformation = new CreateInformation(info);

        long start = System.currentTimeMillis();
        boolean vocabularyDataInDatabase;
        if (DaoManager.isVocabularyContentInstalled()) {
            vocabularyDataInDatabase = true;
            try {
                List<VocabularyItem> addedItems = VocabularyItemDao.findItemsNotInVocabularyItemSelection();
                long startMillis = System.currentTimeMillis();
                VocabularyItemSelectionDao.createItemSelectionEntries(addedItems);
                long endMillis = System.currentTimeMillis();
                LOG.d("Finished creating ItemSelections after " + (endMillis - startMillis) + " ms.");
            } catch (SQLException e) {
                info.setAction(DownloadAction.DOWNLOAD_FAILED);
                return createInformation.setResult(DownloadResult.ERROR_SQL_EXCEPTION);
            } catch (RuntimeException e) {
                info.setAction(DownloadAction.DOWNLOAD_FAILED);
                return createInformation.setResult(DownloadResult.ERROR_SQL_EXCEPTION);
            }
        } else {
            vocabularyDataInDatabase = false;
        }

        long end = System.currentTimeMillis();
        LOG.i("createItemSelectionEntries() finished after " + (end-start) + " ms. Now data in database: " + vocabularyDataInDatabase );
        return createInformation.setValid();
    }

    /**
     * Runs "PRAGMA quick_check" on the downloaded database file.
     *
     * @param databaseFile absolute path of the downloaded database file
     */
    private static IntegrityInformation checkIfDatabaseIsCorrupt(String databaseFile, PackDownloadInfos info) {
        // Opens the file on its own connection, separate from the attached one. Failure to open
        // gives ERROR_DATABASE_OPEN.
        IntegrityInformation integrityInformation = new IntegrityInformation(info);
        Cursor cursor = null;

        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(databaseFile, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            info.setAction(DownloadAction.DOWNLOAD_FAILED);
            return integrityInformation.setResult(DownloadResult.ERROR_DATABASE_OPEN);
        }
        try {
            String checkDBIntegrityString = "PRAGMA quick_check";
            cursor = QueryExecutor.executeReadingStatement(checkDBIntegrityString, db);
            // quick_check returns a single row reading ok when it finds no problems; any other
            // first row is treated as corruption.
            cursor.moveToFirst();

            String resultString = cursor.getString(0);
            if (!"ok".equalsIgnoreCase(resultString)) {
               throw new SQLiteException();
            }
        } catch (SQLiteException e) {
            info.setAction(DownloadAction.DOWNLOAD_FAILED);
            return integrityInformation.setResult(DownloadResult.ERROR_DATABASE_CORRUPTION);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // db is never null here, because a failed open already returned above.
            db.close();
        }

        return integrityInformation.setValid();
    }

    /**
     * Counts orphaned rows between items, section items, item information and options
     * of the attached database.
     *
     * @return valid integrity info, or an error result if any orphaned rows were found
     */
    private static IntegrityInformation checkIntegrityOfDownloadedData(String dbName, PackDownloadInfos info) {
        // The five queries look for: items in no section, section items whose item is missing,
        // item information without an item, items with no option, and options without an item. The
        // first query with a count above zero stops the loop. For example, one item with no
        // options gives a count of 1 on the fourth query and returns ERROR_DATABASE_INTEGRITY.
        IntegrityInformation integrityInformation = new IntegrityInformation(info);

        String checkQuery1 = "SELECT COUNT(*) FROM " + dbName + ".vocabulary_items WHERE _id NOT IN (SELECT itemID FROM " + dbName + ".vocabulary_sectionitems)";
        String checkQuery2 = "SELECT COUNT(*) FROM " + dbName + ".vocabulary_sectionitems WHERE itemID NOT IN (SELECT _id FROM " + dbName + ".vocabulary_items)";
        String checkQuery3 = "SELECT COUNT(*) FROM " + dbName + ".vocabulary_iteminformation WHERE itemId NOT IN (SELECT _id FROM " + dbName + ".vocabulary_items)";
        String checkQuery4 = "SELECT COUNT(*) FROM " + dbName + ".vocabulary_items WHERE _id NOT IN (SELECT forItemId FROM " + dbName + ".vocabulary_options)";
        String checkQuery5 = "SELECT COUNT(*) FROM " + dbName + ".vocabulary_options WHERE forItemId NOT IN (SELECT _id FROM " + dbName + ".vocabulary_items)";

        String[] checkQueries = {
                checkQuery1,
                checkQuery2,
                checkQuery3,
                checkQuery4,
                checkQuery5
        };

        Cursor c = null;

        // The cursor is closed in the finally block of each iteration, including when the loop
        // returns early.
        for (String checkQuery : checkQueries) {
            try {
                c = QueryExecutor.executeReadingStatement(checkQuery);
                c.moveToFirst();
                int integrityCheckCount = c.getInt(0);

                if (integrityCheckCount > 0 ) {
                    info.setAction(DownloadAction.DOWNLOAD_FAILED);
                    return integrityInformation.setResult(DownloadResult.ERROR_DATABASE_INTEGRITY);
                }
            } catch (SQLException sqle) {
                info.setAction(DownloadAction.DOWNLOAD_FAILED);
                return integrityInformation.setResult(DownloadResult.ERROR_SQL_EXCEPTION);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        return integrityInformation.setValid();
    }

    /**
     * Helper class to build the strings to transer tables between dbs.
     */
    private static class DatabaseTransferHandler {
        private static final String INSERT_OR_REPLACE_INITIAL = "INSERT OR REPLACE INTO ";
        private static final String SELECT_STATEMENT = " SELECT ";
        private SQLiteDatabase db;
        private String statement = "";
        /**
         * Taken once when the handler is built, so all four copied tables get the same created and
         * updated times.
         */
        private long currentTime = System.currentTimeMillis();
        /**
         * Has room for 20 columns; the widest table here uses indices 0 to 12.
         */
        private String[] columnNames = new String[20];
        private String localDb;
        private String remoteDb;

        public DatabaseTransferHandler(SQLiteDatabase db, String localDb, String remoteDb) {
            this.db = db;
            this.localDb = localDb;
            this.remoteDb = remoteDb;
            init();
        }

        /**
         * Every slot is set to the empty string because buildInsertStatement calls equals on each
         * entry; a null slot would throw a NullPointerException.
         */
        private void init() {
            for (int i = 0; i < columnNames.length; i++) {
                columnNames[i] = "";
            }
        }

        /**
         * Copies items, item information, options and section items from the remote
         * into the local database.
         *
         * The first three columns are always:
         * 0: createdAt_device (set to the current time)
         * 1: updatedAt_device (set to the current time)
         * 2: _id              (taken from _ID)
         * The table specific columns follow from index 3 on; unused entries are "".
         *
         * @throws SQLiteException wrapping any runtime failure of the transfer.
         */
        private void executeDatabaseTransfers() throws SQLiteException {

            // Slots 0 to 2 are set once and kept for all four tables, because
            // clearAdditionalArguments only resets from index 3.
            columnNames[0] = "createdAt_device";
            columnNames[1] = "updatedAt_device";
            columnNames[2] = "_id";
            try {
            final String table_items = "vocabulary_items";
                columnNames[3]  = "question";
                columnNames[4]  = "answer";
                columnNames[5]  = "definitionId";
                columnNames[6]  = "isFlippable";
                columnNames[7]  = "questionLanguageId";
                columnNames[8]  = "answerLanguageId";
                columnNames[9]  = "questionPrefix";
                columnNames[10] = "questionPostfix";
                columnNames[11] = "answerPrefix";
                columnNames[12] = "answerPostfix";

                // The built statement copies every row of the remote table into main, replacing
                // local rows that have the same _id.
                statement = buildInsertStatement(table_items, columnNames, localDb, remoteDb, currentTime);
                db.execSQL(statement);
                LOG.d("items in db: " + VocabularyItemDao.count());


                // Clearing is required between tables. Without it, the item information statement,
                // which only sets slots 3 to 5, would also take the item columns left in slots 6
                // to 12, starting with isFlippable.
                clearAdditionalArguments(columnNames);
                final String table_iteminformation = "vocabulary_iteminformation";
                columnNames[3] = "itemId";
                columnNames[4] = "type";
                columnNames[5] = "content";

                statement = buildInsertStatement(table_iteminformation, columnNames, localDb, remoteDb, currentTime);
                db.execSQL(statement);

                clearAdditionalArguments(columnNames);

                final String table_options = "vocabulary_options";
                columnNames[3] = "question";
                columnNames[4] = "answer";
                columnNames[5] = "questionSimilarity";
                columnNames[6] = "answerSimilarity";
                columnNames[7] = "forItemId";
                columnNames[8] = "sourceItemId";
                columnNames[9] = "questionPrefix";
                columnNames[10] = "questionPostfix";
                columnNames[11] = "answerPrefix";
                columnNames[12] = "answerPostfix";

                statement = buildInsertStatement(table_options, columnNames, localDb, remoteDb, currentTime);
                db.execSQL(statement);

                clearAdditionalArguments(columnNames);

                final String table_sections_items = "vocabulary_sectionitems";
                columnNames[3] = "sectionID";
                columnNames[4] = "itemID";
                columnNames[5] = "teachingOrder";

                statement = buildInsertStatement(table_sections_items, columnNames, localDb, remoteDb, currentTime);
                db.execSQL(statement);

                clearAdditionalArguments(columnNames);

            } catch (RuntimeException e) {
                SQLiteException sqliteException = new SQLiteException();
                sqliteException.initCause(e);
                throw sqliteException;
            }
        }

        /**
         * Statement example:
         *
         * INSERT OR REPLACE INTO main.vocabulary_iteminformation
         *      (
         *      createdAt_device,
         *      updatedAt_device,
         *      _id,
         *      itemId,
         *      type,
         *      content
         *      )
         * SELECT
         *      [currentTimeMillis], [currentTimeMillis], _ID, itemId, type, content
         * FROM
         *      remoteDb.vocabulary_iteminformation
         *
         * @param columnNames must be filled with "" for not used arguments.
         *
         * @return the built statement.
         */
        private String buildInsertStatement(String tableName, String[] columnNames, String localDatabase, String remoteDatabase, long currentTimeMillis) {
            // Builds the column list and the select list side by side. It stops at the first empty
            // slot, so columns after a gap are ignored.
            StringBuilder statementBuilder = new StringBuilder();
            StringBuilder keysBuilder = new StringBuilder();
            StringBuilder valuesBuilder = new StringBuilder();

            statementBuilder.append(INSERT_OR_REPLACE_INITIAL)
                    .append(localDatabase).append(".").append(tableName)
                    .append(" ");

            keysBuilder.append("(");
            boolean first = true;

            for (int i = 0; i < columnNames.length; i++) {

                String colName = columnNames[i];

                // The first empty slot ends the list. With slots 3 to 5 filled and slot 6 empty,
                // six columns are used.
                if (colName.equals("")) {
                    break;
                }

                if (first) {
                    first = false;
                } else {
                    keysBuilder.append(", ");
                    valuesBuilder.append(", ");
                }

                keysBuilder.append(colName);

                // Indices 0 and 1 get the time as a literal, index 2 selects _ID from the remote
                // table, and every other index selects the column with the same name.
                switch (i) {
                    // index 0 or 1
                    case 0:
                    case 1:
                        valuesBuilder.append(currentTimeMillis);
                        break;

                    // index 2 => id
                    case 2:
                        // SQLite column names are case-insensitive, so _ID selects the remote _id
                        // column.
                        valuesBuilder.append("_ID");
                        break;

                    default:
                        valuesBuilder.append(colName);
                        break;
                }
            }
            keysBuilder.append(")");

            statementBuilder.append(keysBuilder.toString());
            statementBuilder.append(SELECT_STATEMENT);
            statementBuilder.append(valuesBuilder.toString())
                    .append(" FROM ").append(remoteDatabase)
                    .append(".").append(tableName);

            return statementBuilder.toString();
        }

        /**
         * Clears only the table-specific slots from index 3 on, so the three shared columns stay
         * in place.
         */
        private void clearAdditionalArguments(String[] array) {
            for (int i = 3; i < array.length; i++) {
                array[i] = "";
            }
        }
    }

    /**
     * Used in the LegacyPackIdException message to show the URL, title and id of the download.
     */
    public static String toString(PackDownloadInfos info) {
        return "PackDownloadExecutor{" +
                ", packUrl='" + info.getDownloadUrl() + '\'' +
                ", packName='" + info.getPackTitle() + '\'' +
                ", packID=" + info.getPackId() +
                '}';
    }
}
