/*
 * Generates vocabulary puzzle rounds for the database tests and stores the ones that are
 * vocabulary rounds. A knowledge reader is built from the installed vocabulary packs and passed to
 * a lock screen generator with the normal option amount calculator and Manner.NOT_SET. Ten rounds
 * are requested from that generator. Each round that is a PuzzleVocabularyRound is stored through
 * its DAO and recorded in the result, and any other round is logged and skipped.
 */
package co.syvizo.m.application.test.tests.alg.rounds;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.generators.PuzzleGeneratorForVocab;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDbReader;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDbReaderFactory;
import co.syvizo.m.alg.options.amount.OptAmCalculatorVocab;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.units.PuzzleGenerator;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.core.DatabaseTestCreation;
import co.syvizo.m.application.test.core.DbCreateTestResult;
import co.syvizo.m.application.test.core.GenericTestBase;
import co.syvizo.m.application.test.core.SyncTestUpsync;
import co.syvizo.m.application.test.core.SyncTestUpsyncArgument;
import co.syvizo.m.application.test.core.SyncTestUpsyncResult;

public class PuzzleVocabularyRoundTests extends GenericTestBase implements DatabaseTestCreation, SyncTestUpsync {

    // ------------------------------------------------------
    // Member
    // ------------------------------------------------------
    private static final LLog LOG = LLogImpl.getLogger(PuzzleVocabularyRoundTests.class, true);

    // ------------------------------------------------------
    // Methods
    // ------------------------------------------------------

    @Override
    public DbCreateTestResult createEntries() {
        DbCreateTestResult result = DbCreateTestResult.create();

        // The reader is built from the pack list installed when createEntries runs, so the rounds
        // depend on which vocabulary packs are present.
        final VocabularyKnowledgeDbReader knowledgeReader = VocabularyKnowledgeDbReaderFactory.getFor(PackDao.getInstalledVocabPackList());
        // The generator is created once and reused for all ten rounds.
        PuzzleGenerator puzzleGeneratorForVocab = PuzzleGeneratorForVocab.forMode(PuzzleMode.LOCK_SCREEN, knowledgeReader, OptAmCalculatorVocab.Factory.normal(), Manner.NOT_SET);

        // Ten is the number of attempts, not the number of stored rounds. If three of the
        // generated rounds are not vocabulary rounds, the result holds seven.
        int rounds = 10;
        for (int i = 0; i < rounds; i++) {
            // The generator is called with a null argument for every round.
            PuzzleRound puzzleRound = puzzleGeneratorForVocab.generateRound(null);
            // instanceof is false for null, so a null round is logged as skipped instead of
            // throwing.
            if (puzzleRound instanceof PuzzleVocabularyRound) {
                LOG.i("Creating " + puzzleRound);
                PuzzleVocabularyRound vocabularyRound = (PuzzleVocabularyRound) puzzleRound;
                // The round DAO is looked up through DaoManager on each stored round, and its
                // create result is recorded next to the round.
                result.addCreate(vocabularyRound, DaoManager.getPuzzleVocabularyRoundDao().create(vocabularyRound));
            } else {
                LOG.d("Skipping " + puzzleRound);
            }
        }

        return result;
    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        return false;
    }

    // ------------------------------------------------------
    // Interface: SyncTestUpsync
    // ------------------------------------------------------

    @Override
    public SyncTestUpsyncResult upsync(SyncTestUpsyncArgument argument) {
        return null;
    }
}
