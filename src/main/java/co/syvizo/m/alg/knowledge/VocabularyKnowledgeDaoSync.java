/*
 * Folds one downloaded VocabularyKnowledge into the local database. The download is normalised
 * first and then looked up by item id. If a local row exists, the download is merged into it, and
 * that row is fixed again and updated; otherwise the download itself is validated and created. A
 * non-positive item id, a failed update or a failed integrity check is reported rather than
 * thrown.
 */
package co.syvizo.m.alg.knowledge;

import co.syvizo.m.alg.enums.KnowledgeVersion;
import co.syvizo.m.alg.exceptions.InvalidVocabKnowledgeException;
import co.syvizo.m.alg.exceptions.ZeroItemIdInVocabKnowledgeException;
import co.syvizo.m.alg.knowledge.events.InvalidKnowledgeEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.sql.SQLException;

/**
 * Merges synchronized knowledge into the client knowledge.
 */
public class VocabularyKnowledgeDaoSync {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyKnowledgeDaoSync.class, true);

    /**
     * Add downloaded knowledge back into the database.
     */
    public static void mergeSynchronizedKnowledge(VocabularyKnowledge downloadedKnowledge) throws SQLException {
        LOG.v("mergeSynchronizedKnowledge( " + downloadedKnowledge + " )");

        // Proficiencies, counts and timestamps are normalised before the download is compared or
        // stored.
        downloadedKnowledge.calculateInitialProficiencies();
        downloadedKnowledge.fixCounts();
        downloadedKnowledge.fixTimestamps();

        int clientItemId = downloadedKnowledge.getVocabularyItemId();
        // Ids of 0 or below cannot be matched to a local row and fall to the invalid-knowledge
        // branch.
        if (clientItemId > 0) {
            VocabularyKnowledge clientKnowledge = VocabularyKnowledgeDao.tryFindKnowledgeForItemById(clientItemId);

            if (clientKnowledge != null) {  // Download knowledge was found on client

                LOG.d("clientKnowledge != null) -> start merging ( " + clientKnowledge + " )");
                // Values flow from the download into the local object, which is what gets saved;
                // the downloaded object itself is not stored.
                downloadedKnowledge.mergeInto(clientKnowledge);

                // Run again on the merged object before it is written.
                clientKnowledge.fixCounts();
                clientKnowledge.fixTimestamps();

                int updatedEntries = VocabularyKnowledgeDao.updateKnowledge(clientKnowledge);
                // Exactly one updated row counts as success; a result of 0 is also reported inside
                // updateKnowledge, so a missing row is reported twice.
                if (updatedEntries == 1) {
                    LOG.i("Downloaded / Merge OK: " + clientKnowledge);
                } else {
                    LOG.e("Downloaded / Merge FAIL: " + clientKnowledge);
                    ExceptionHandler.logAndSendException(new IllegalStateException("Knowledge merge fail: " + clientKnowledge));
                }
            } else {
                LOG.v("clientKnowledge == null -> create ( " + downloadedKnowledge + " )");

                if (downloadedKnowledge.ensureIntegrityForDbStore()) {

                    downloadedKnowledge.setKnowledgeVersion(KnowledgeVersion.V2);
                    // A newly created row gets version V2 and synchronizedAt 0, whatever values
                    // the download carried.
                    downloadedKnowledge.setSynchronizedAt(0L);
                    DaoManager.getVocabularyKnowledgeDao().create(downloadedKnowledge);
                } else {
                    ExceptionHandler.logAndSendException(new InvalidVocabKnowledgeException(downloadedKnowledge));
                }

                LOG.d("Downloaded knowledge added into database.");
            }
        } else {
            new InvalidKnowledgeEvent(downloadedKnowledge).send();
            ExceptionHandler.logAndSendException(new ZeroItemIdInVocabKnowledgeException(downloadedKnowledge));
        }
    }

}
