/*
 * Builds puzzle interaction entries for the database tests, first for one math test round and then
 * for one vocabulary lock screen round. For each kind, an ArgumentCreator builds base arguments
 * holding the round id and the current time, then injects every PUZZLE_INTERACTION_TYPE and
 * PUZZLE_INTERACTION_ITEM value and flattens the set into a list. A PojoTestCreationBatch turns
 * each argument map into an interaction. createEntries stores every interaction through the
 * matching static DAO and records both the object and the DAO's return value in one
 * DbCreateTestResult.
 */
package co.syvizo.m.application.test.tests.alg.interactions;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.generators.PuzzleGeneratorMath;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_TYPE;
import co.syvizo.m.alg.interactions.PuzzleMathInteraction;
import co.syvizo.m.alg.interactions.PuzzleVocabularyInteraction;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.core.DatabaseTestCreation;
import co.syvizo.m.application.test.core.DbCreateTestResult;
import co.syvizo.m.application.test.core.PojoTest;
import co.syvizo.m.application.test.core.PojoTestCreationBatch;
import co.syvizo.m.application.test.core.SemiTestBase;
import co.syvizo.m.application.test.core.SyncTestUpsync;
import co.syvizo.m.application.test.core.SyncTestUpsyncArgument;
import co.syvizo.m.application.test.core.SyncTestUpsyncResult;

import java.util.ArrayList;

public class PuzzleInteractionTests extends SemiTestBase implements DatabaseTestCreation, SyncTestUpsync {

    // ------------------------------------------------------
    // Members
    // ------------------------------------------------------
    private static final LLog LOG = LLogImpl.getLogger(PuzzleInteractionTests.class, true);
    /**
     * Both DAOs are fetched once when the class loads and are shared by all instances.
     */
    private static final SemperDao<PuzzleMathInteraction> daoMath = DaoManager.getPuzzleMathInteractionDao();
    private static final SemperDao<PuzzleVocabularyInteraction> daoVocab = DaoManager.getPuzzleVocabularyInteractionDao();

    // ------------------------------------------------------
    // Interface: DatabaseTestCreation
    // ------------------------------------------------------
    private PojoTest.ArgumentCreator getArgumentCreatorMath(final PuzzleMathRound mathRound) {
        // The round is captured, and its id is read only when create() runs, not when this creator
        // is built.
        return new PojoTest.ArgumentCreator() {
            @Override
            public ArrayList<PojoTest.Arguments> create() {
                PojoTest.Arguments arguments = PojoTest.Helper.emptyArguments();
                arguments.put("puzzleMathRoundId", mathRound.getId());
                // The current time is stored under the key "time", so every argument map built
                // from this base shares it.
                arguments.currentTime("time");

                PojoTest.ArgumentSet args = PojoTest.Helper.createSet(arguments);
                // The full values() arrays are injected, so any added enum constant also shows up
                // in the generated arguments.
                args.inject("type", PUZZLE_INTERACTION_TYPE.values());
                args.inject("interactionItem", PUZZLE_INTERACTION_ITEM.values());

                args.log();
                // The flattened list is what the batch creator loops over. One interaction is
                // built per entry.
                return args.flatten();
            }
        };
    }

    /**
     * This mirrors the math creator but stores the id under "puzzleVocabularyRoundId".
     */
    private PojoTest.ArgumentCreator getArgumentCreatorVocab(final PuzzleVocabularyRound vocabularyRound) {
        return new PojoTest.ArgumentCreator() {
            @Override
            public ArrayList<PojoTest.Arguments> create() {
                PojoTest.Arguments arguments = PojoTest.Helper.emptyArguments();
                arguments.put("puzzleVocabularyRoundId", vocabularyRound.getId());
                arguments.currentTime("time");

                PojoTest.ArgumentSet args = PojoTest.Helper.createSet(arguments);
                args.inject("type", PUZZLE_INTERACTION_TYPE.values());
                args.inject("interactionItem", PUZZLE_INTERACTION_ITEM.values());

                args.log();
                return args.flatten();
            }
        };
    }

    private PojoTestCreationBatch<PuzzleMathInteraction> getCreatorMath() {
        // The batch pulls the arguments from the creator itself, so the creator runs once per
        // create call.
        return new PojoTestCreationBatch<PuzzleMathInteraction>() {
            @Override
            public ArrayList<PuzzleMathInteraction> create(PojoTest.ArgumentCreator argumentCreator) {
                ArrayList<PuzzleMathInteraction> interactions = new ArrayList<PuzzleMathInteraction>();

                // Each argument map is logged and then turned into a PuzzleMathInteraction. The
                // list keeps the order of the arguments.
                for (PojoTest.Arguments arguments : argumentCreator.create()) {
                    LOG.i("Creating for " + arguments);
                    interactions.add(PuzzleMathInteraction.create(arguments));
                }

                return interactions;
            }
        };
    }

    private PojoTestCreationBatch<PuzzleVocabularyInteraction> getCreatorVocab() {
        return new PojoTestCreationBatch<PuzzleVocabularyInteraction>() {
            // This is the same loop as the math batch, but it builds PuzzleVocabularyInteraction
            // objects.
            @Override
            public ArrayList<PuzzleVocabularyInteraction> create(PojoTest.ArgumentCreator argumentCreator) {
                ArrayList<PuzzleVocabularyInteraction> interactions = new ArrayList<PuzzleVocabularyInteraction>();

                for (PojoTest.Arguments arguments : argumentCreator.create()) {
                    LOG.i("Creating for " + arguments);
                    interactions.add(PuzzleVocabularyInteraction.create(arguments));
                }

                return interactions;
            }
        };
    }


    @Override
    public DbCreateTestResult createEntries() {
        LOG.v("createEntries");

        DbCreateTestResult result = DbCreateTestResult.create();

        // The math round is made with a null argument. Only its id goes into the interactions.
        PuzzleMathRound mathRound = PuzzleGeneratorMath.createTestRound(null);

        for (PuzzleMathInteraction interaction : getCreatorMath().create(getArgumentCreatorMath(mathRound))) {
            LOG.i("addCreate( " + interaction + " )");
            // Each interaction is stored, and the DAO's return value is recorded next to the
            // object.
            result.addCreate(interaction, daoMath.create(interaction));
        }

        // The vocabulary round is built for LOCK_SCREEN mode and serves only as the id source for
        // the vocabulary interactions.
        PuzzleVocabularyRound vocabularyRound = PuzzleVocabularyRound.forTests(PuzzleMode.LOCK_SCREEN);

        // The vocabulary entries are added after all the math entries, so the result lists the
        // math entries first.
        for (PuzzleVocabularyInteraction interaction : getCreatorVocab().create(getArgumentCreatorVocab(vocabularyRound))) {
            LOG.i("addCreate( " + interaction + " )");
            result.addCreate(interaction, daoVocab.create(interaction));
        }

        return result;
    }

    /**
     * Unlike the manual tests, this test answers false here.
     */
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
