/*
 * Downloads vocabulary knowledge from the server and merges it into the local database.
 * executeRequest delegates to downSyncKnowledge, which fetches the list through
 * getKnowledgeFromServer and then calls mergeKnowledgeIntoDatabase once per entry, each in its own
 * transaction. The first failed merge ends the run with an error response; otherwise the merged
 * count drives a debug dump of the table, a sync analytics event and the estimate from
 * getExpectedDuration.
 */
package co.syvizo.m.alg.knowledge.spice;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.alg.knowledge.KnowledgeDownloadResponse;
import co.syvizo.m.alg.knowledge.KnowledgeSyncEvent;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDaoSync;
import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.log.ConstantsNewlines;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClientFactory;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.sync.misc.SyncFlag;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;
import co.syvizo.m.sync.spice.exception.IgnoreSyncFlagInReleaseException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class VocabularyKnowledgeDownSyncRequest extends AsyncNetworkRequest<VocabularyKnowledgeDownSyncResponse> {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyKnowledgeDownSyncRequest.class, true);
	/**
	 * Incremented once per successful merge; read by getExpectedDuration and the end-of-sync
	 * logging.
	 */
	private int countOfMergedEntries = 0;
    private static boolean didErrorLogOnce = false;

	/**
	 * Runs at highest priority with async timing tracking switched on.
	 */
	public VocabularyKnowledgeDownSyncRequest() {
	    super(VocabularyKnowledgeDownSyncResponse.class, TrackAsyncTimingDetails.ON, Priority.Highest);
	}

    /**
     * Logs every stored knowledge row on its own line. The shared static newline flag is switched
     * off during the dump and then restored to its previous value, so other toString callers keep
     * their setting.
     */
    private static void createLogOutput () {
        LOG.i("---------------------------  ConstantsQuality.LOG_AFTER_KNOWLEDGE_MERGE  -----------------------------");

        boolean tempLogState = ConstantsNewlines.NEWLINES_ToString_VocabularyKnowledge;
        ConstantsNewlines.NEWLINES_ToString_VocabularyKnowledge = false;

        List<VocabularyKnowledge> allKnowledgeAfterSync = VocabularyKnowledgeDao.queryForAll();
        for (VocabularyKnowledge eachKnowledge : allKnowledgeAfterSync) {
            LOG.d("" + eachKnowledge);
        }

        ConstantsNewlines.NEWLINES_ToString_VocabularyKnowledge = tempLogState;


        LOG.i("---------------------------  ConstantsQuality.LOG_AFTER_KNOWLEDGE_MERGE  ------------------------------");
    }

	private VocabularyKnowledgeDownSyncResponse downSyncKnowledge() {
        // With down sync turned off, the skip is recorded as an exception and a Disabled response
        // is returned before any network or database work.
        if (ConstantsSync.SYNC_SETTING_FOR_DOWN_Knowledge == SyncFlag.NO_SYNC) {
            ExceptionHandler.logException(new IgnoreSyncFlagInReleaseException("ConstantsSync.SYNC_SETTING_FOR_DOWN_Knowledge"));
            return VocabularyKnowledgeDownSyncResponse.forDisabled();
        }

		LOG.v("downSyncKnowledge");

        long startTimestamp = System.currentTimeMillis();

		// One writable handle is reused for every per-entry transaction below.
		SQLiteDatabase db = DbSingleton.getDatabaseHelperStatic().getWritableDatabase();

		try {
	        Iterable<VocabularyKnowledge> asyncKnowledges = getKnowledgeFromServer();


            SimpleTrace.PACK_MERGE_KNOWLEDGE.startOrRestart();
            for (VocabularyKnowledge fromServer : asyncKnowledges) {
			    boolean merged = mergeKnowledgeIntoDatabase(db, fromServer);
			    // Stops at the first entry that fails; entries merged before it stay committed,
			    // and neither the dump nor the success event is produced.
			    if (merged == false) {
				    LOG.w("merge did not work for...");
				    LOG.w("fromServer: " + fromServer);
				    return VocabularyKnowledgeDownSyncResponse.forErrorInMerge();
			    }
                else {
                    countOfMergedEntries += 1;
                }
		    }
            SimpleTrace.PACK_MERGE_KNOWLEDGE.finishMultiple();
		} catch (RestClientSendException e) {
			return VocabularyKnowledgeDownSyncResponse.forException(e);
		}

        if (countOfMergedEntries > 0) {
            VocabularyKnowledgeDownSyncRequest.createLogOutput();
        }

        LOG.i("Number of downloaded knowledge entries:" + countOfMergedEntries);

        long durationMillis = System.currentTimeMillis() - startTimestamp;
        KnowledgeSyncEvent.get().logKnowledgeDownSync(countOfMergedEntries, durationMillis);

		return VocabularyKnowledgeDownSyncResponse.forSuccess();
	}

	/**
	 * Merges one entry inside its own transaction. It is marked successful only when the merge
	 * returns without an SQLException, so endTransaction in finally commits on success and rolls
	 * back otherwise; on failure the error is reported and false returned.
	 */
	private static boolean mergeKnowledgeIntoDatabase(SQLiteDatabase db, VocabularyKnowledge fromServer) {

		db.beginTransaction();
		try {
			VocabularyKnowledgeDaoSync.mergeSynchronizedKnowledge(fromServer);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            KnowledgeSyncEvent.get().logKnowledgeDownSyncSqlException(e);
            return false;
		} finally {
			db.endTransaction();
		}

		return true;
	}


	/**
	 * Returns the server's knowledge list, or an empty list when the response carries none or the
	 * request fails with a non-SEND severity. SEND severity failures are reported and rethrown to
	 * the caller.
	 */
	private static List<VocabularyKnowledge> getKnowledgeFromServer() throws RestClientSendException {
		try {
			KnowledgeDownloadResponse response = (KnowledgeDownloadResponse) RestClientFactory.<KnowledgeDownloadResponse>getRestClient(RouteIdentifier.Knowledge)
					.sendGetRequest(RouteIdentifier.Knowledge, KnowledgeDownloadResponse.class);

			List<VocabularyKnowledge> dto = response.getKnowledge();

			if (dto != null) {
				return dto;
			}
		} catch (RestClientSendException e) {
			if (e.getSeverity() == RestClientSendException.Severity.SEND) {
                KnowledgeSyncEvent.get().exceptionDuringKnowledgeDownload(e);
                ExceptionHandler.logAndSendException(e);
				throw e;
			} else {
				LOG.w("Non critical exception" + e);
			}
		}

		return new ArrayList<>();
	}

	@Override
	protected VocabularyKnowledgeDownSyncResponse executeRequest() throws Exception {
		try {
			return downSyncKnowledge();
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public long getExpectedDuration() {
        LOG.v("getExpectedDuration() | countOfMergedEntries == " + countOfMergedEntries);

		// The estimate is 120000 ms plus 300 ms per merged entry; for example, 50 entries give
		// 120000 + 15000 = 135000 ms, and before any merge it is 120000.
		long minimum = 120000L;
		long expectedTimePerLoop = 3 * 100L;
		return minimum + (countOfMergedEntries * expectedTimePerLoop);
	}

}
