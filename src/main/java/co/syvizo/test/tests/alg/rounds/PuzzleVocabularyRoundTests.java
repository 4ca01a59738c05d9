/*
 * Test helper for vocabulary puzzle rounds. createEntries draws ten rounds from a lock-screen
 * vocabulary generator, stores those that are PuzzleVocabularyRound instances through the round
 * DAO and records each create result. upsync prepares the sync test argument, synchronizes the
 * PUZZLE_VOCABULARY_ROUND table and wraps either the sync job or any thrown exception into a
 * result for that table.
 */
package co.syvizo.test.tests.alg.rounds;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.PuzzleGeneratorVocab;
import co.syvizo.alg.PuzzleRound;
import co.syvizo.alg.PuzzleVocabularyRound;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.synchronization.SyncJob;
import co.syvizo.m.synchronization.misc.SyncTableHelper;
import co.syvizo.m.synchronization.objects.SyncTable;
import co.syvizo.test.core.DatabaseTestCreation;
import co.syvizo.test.core.DbCreateTestResult;
import co.syvizo.test.core.GenericTestBase;
import co.syvizo.test.core.SyncTest;
import co.syvizo.test.core.SyncTestUpsync;
import co.syvizo.test.core.SyncTestUpsyncArgument;
import co.syvizo.test.core.SyncTestUpsyncResult;

public class PuzzleVocabularyRoundTests extends GenericTestBase implements DatabaseTestCreation, SyncTestUpsync
{
    private static final LLog LOG = LLogImpl.getLogger(PuzzleVocabularyRoundTests.class);

    @Override
    public DbCreateTestResult createEntries() {
        DbCreateTestResult result = DbCreateTestResult.create();
        PuzzleGeneratorVocab generator = PuzzleGeneratorVocab.forTesting(PuzzleMode.LOCK_SCREEN);

        // Ten generator calls give at most ten stored rows, because rounds of any other type are
        // only logged and skipped, so the result may hold fewer creates.
        for (int i = 0; i < 10; i++) {
            PuzzleRound round = generator.generateRound();

            if (round instanceof PuzzleVocabularyRound) {
                LOG.w("Creating " + round);
                PuzzleVocabularyRound vocabularyRound = (PuzzleVocabularyRound) round;
                // The DAO's integer return is passed unchanged into the result, next to the round
                // it belongs to.
                int res = DaoManager.getPuzzleVocabularyRoundDao().create(vocabularyRound);
                result.addCreate(vocabularyRound, res);
            } else {
                LOG.w("Skipping " + round);
            }
        }

        return result;
    }

    @Override
    public SyncTestUpsyncResult upsync(SyncTestUpsyncArgument argument) {
        SyncTestUpsyncResult result;
        try {
            // Preparation runs before the table sync, so the sync sees the state set up from the
            // argument.
            SyncTest.Helper.prepare(argument);

            SyncTableHelper syncTableHelper = new SyncTableHelper();
            SyncJob syncCountResult = syncTableHelper.synchronizeTable(SyncTable.PUZZLE_VOCABULARY_ROUND);

            result = SyncTestUpsyncResult.forDescriptor(SyncTable.PUZZLE_VOCABULARY_ROUND, syncCountResult);
        } catch (Exception e) {
            result = SyncTestUpsyncResult.forException(SyncTable.PUZZLE_VOCABULARY_ROUND, e);
        }

        return result;
    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        return false;
    }
}
