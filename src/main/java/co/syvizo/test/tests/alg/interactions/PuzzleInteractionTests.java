/*
 * Database and upsync test for math and vocabulary puzzle interactions. createEntries builds one
 * test round of each kind and wraps it in an argument creator. That creator starts from base
 * arguments holding the round id and the current time, injects every interaction type and item
 * value, and flattens the set into a list of argument maps. A batch creator turns each map into an
 * interaction, and each interaction is saved through its DAO and recorded in the result. upsync
 * then synchronizes the math table and the vocabulary table, in that order.
 */
package co.syvizo.test.tests.alg.interactions;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.PuzzleGeneratorMath;
import co.syvizo.alg.PuzzleMathRound;
import co.syvizo.alg.PuzzleVocabularyRound;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.alg.interactions.PUZZLE_INTERACTION_TYPE;
import co.syvizo.alg.interactions.PuzzleMathInteraction;
import co.syvizo.alg.interactions.PuzzleVocabularyInteraction;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;
import co.syvizo.m.synchronization.SyncJob;
import co.syvizo.m.synchronization.misc.SyncTableHelper;
import co.syvizo.m.synchronization.objects.SyncTable;
import co.syvizo.test.core.DatabaseTestCreation;
import co.syvizo.test.core.DbCreateTestResult;
import co.syvizo.test.core.PojoTest;
import co.syvizo.test.core.PojoTestCreationBatch;
import co.syvizo.test.core.SemiTestBase;
import co.syvizo.test.core.SyncTestUpsync;
import co.syvizo.test.core.SyncTestUpsyncArgument;
import co.syvizo.test.core.SyncTestUpsyncResult;

import java.util.ArrayList;

public class PuzzleInteractionTests extends SemiTestBase implements DatabaseTestCreation, SyncTestUpsync {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleInteractionTests.class);

    /**
     * Both DAOs are fetched once, when the class is initialized, and are shared by every instance.
     */
    private static final SemperDao<PuzzleMathInteraction> daoMath = DaoManager.getPuzzleMathInteractionDao();
    private static final SemperDao<PuzzleVocabularyInteraction> daoVocab = DaoManager.getPuzzleVocabularyInteractionDao();

    @Override
    public DbCreateTestResult createEntries() {
        LOG.fCall("createEntries");

        DbCreateTestResult result = DbCreateTestResult.create();

        // The id of this generated round is written into every math interaction's arguments, which
        // links the stored rows to it.
        PuzzleMathRound testRound = PuzzleGeneratorMath.createTestRound();
        for (PuzzleMathInteraction puzzleMathInteraction : getCreatorMath().create(getArgumentCreatorMath(testRound))) {
            LOG.i("addCreate( " + puzzleMathInteraction + " )");
            // Each entry pairs the interaction with the value its DAO's create call returned.
            result.addCreate(
                    puzzleMathInteraction,
                    daoMath.create(puzzleMathInteraction));
        }

        PuzzleVocabularyRound vocabularyRound = PuzzleVocabularyRound.forTests(PuzzleMode.LOCK_SCREEN);
        for (PuzzleVocabularyInteraction vocabularyInteraction : getCreatorVocab().create(getArgumentCreatorVocab(vocabularyRound))) {
            LOG.i("addCreate( " + vocabularyInteraction + " )");
            result.addCreate(
                    vocabularyInteraction,
                    daoVocab.create(vocabularyInteraction));
        }

        return result;
    }

    @Override
    public SyncTestUpsyncResult upsync(SyncTestUpsyncArgument argument) {

        // Holds whichever table result was assigned last, so the value returned depends on which
        // steps succeeded.
        SyncTestUpsyncResult result = null;
        SyncJob syncCountResult = null;

        try {
            SyncTableHelper syncTableHelper = new SyncTableHelper();
            syncCountResult = syncTableHelper.synchronizeTable(SyncTable.PUZZLE_MATH_INTERACTIONS);

            result = SyncTestUpsyncResult.forDescriptor(SyncTable.PUZZLE_MATH_INTERACTIONS, syncCountResult);
        } catch (Exception e) {
            // A failure on the math table returns at once, and the vocabulary table is not
            // synchronized at all.
            return SyncTestUpsyncResult.forException(SyncTable.PUZZLE_MATH_INTERACTIONS, e);
        }

        try {
            SyncTableHelper syncTableHelper = new SyncTableHelper();
            syncCountResult = syncTableHelper.synchronizeTable(SyncTable.PUZZLE_VOCABULARY_INTERACTIONS);

            // This replaces the math table's success result, so when both tables succeed the
            // caller only sees the vocabulary outcome.
            result = SyncTestUpsyncResult.forDescriptor(SyncTable.PUZZLE_VOCABULARY_INTERACTIONS, syncCountResult);
        } catch (Exception e) {
            // A vocabulary failure also replaces the earlier math success result rather than being
            // combined with it.
            result = SyncTestUpsyncResult.forException(SyncTable.PUZZLE_VOCABULARY_INTERACTIONS, e);
        }

        return result;
    }

    private PojoTestCreationBatch<PuzzleMathInteraction> getCreatorMath() {
        return new PojoTestCreationBatch<PuzzleMathInteraction>() {

            @Override
            public ArrayList<PuzzleMathInteraction> create(PojoTest.ArgumentCreator argumentCreator) {

                ArrayList<PuzzleMathInteraction> result = new ArrayList<PuzzleMathInteraction>();

                // One interaction is built for each Arguments entry; an empty list from the
                // argument creator gives an empty batch.
                for (PojoTest.Arguments arguments : argumentCreator.create()) {
                    LOG.i("Creating for " + arguments);
                    result.add(PuzzleMathInteraction.create(arguments));
                }

                return result;
            }
        };
    }


    private PojoTest.ArgumentCreator getArgumentCreatorMath(final PuzzleMathRound mathRound) {
        return new PojoTest.ArgumentCreator() {
            @Override
            public ArrayList<PojoTest.Arguments> create() {

                // The base arguments carry the round id under puzzleMathRoundId, plus the
                // creation-time timestamp under "time", shared by every generated combination.
                PojoTest.Arguments arguments = PojoTest.Helper.emptyArguments();
                arguments.put("puzzleMathRoundId", mathRound.getId());
                arguments.currentTime("time");

                PojoTest.ArgumentSet set = PojoTest.Helper.createSet(arguments);
                // Each injected field is given the full value array of its enum, and flatten turns
                // the resulting set into the list that the batch creator iterates.
                set.inject("type", PUZZLE_INTERACTION_TYPE.values());
                set.inject("interactionItem", PUZZLE_INTERACTION_ITEM.values());
                set.log();

                return set.flatten();
            }
        };
    }


    private PojoTestCreationBatch<PuzzleVocabularyInteraction> getCreatorVocab() {
        return new PojoTestCreationBatch<PuzzleVocabularyInteraction>() {
            @Override
            public ArrayList<PuzzleVocabularyInteraction> create(PojoTest.ArgumentCreator argumentCreator) {

                ArrayList<PuzzleVocabularyInteraction> result = new ArrayList<PuzzleVocabularyInteraction>();

                for (PojoTest.Arguments arguments : argumentCreator.create()) {
                    LOG.i("Creating for " + arguments);
                    result.add(PuzzleVocabularyInteraction.create(arguments));
                }

                return result;
            }
        };
    }


    /**
     * Same construction as the math argument creator, except the round id goes under
     * puzzleVocabularyRoundId.
     */
    private PojoTest.ArgumentCreator getArgumentCreatorVocab(final PuzzleVocabularyRound vocabularyRound) {
        return new PojoTest.ArgumentCreator() {
            @Override
            public ArrayList<PojoTest.Arguments> create() {

                PojoTest.Arguments arguments = PojoTest.Helper.emptyArguments();
                arguments.put("puzzleVocabularyRoundId", vocabularyRound.getId());
                arguments.currentTime("time");

                PojoTest.ArgumentSet set = PojoTest.Helper.createSet(arguments);
                set.inject("type", PUZZLE_INTERACTION_TYPE.values());
                set.inject("interactionItem", PUZZLE_INTERACTION_ITEM.values());
                set.log();

                return set.flatten();
            }
        };
    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        // Returns false, so unlike the manual tests this one does not opt out of the standard
        // dev-switch test setup.
        return false;
    }
}
