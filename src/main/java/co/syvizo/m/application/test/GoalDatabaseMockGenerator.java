/*
 * Fills the round store with randomized mock puzzle rounds for a fixed set of test packs. One
 * seeded Random drives every choice: a simulated "now" between YEAR_2012 and YEAR_2015, the number
 * of rounds, the generator for each round, its creation time and its outcome. The same seed
 * therefore yields the same sequence of draws. Instances come from get, which builds the three
 * generators once in the constructor. generateMockUpData then creates rounds before goals.
 */
package co.syvizo.m.application.test;

import android.content.Context;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.generators.PuzzleGeneratorForVocab;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDbReader;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDbReaderFactory;
import co.syvizo.m.alg.options.amount.OptAmCalculatorVocab;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;

public class GoalDatabaseMockGenerator {

    private static final int MAX_NUMBER_OF_ROUNDS = 1000;

    private static final LLog LOG = LLogImpl.getLogger(GoalDatabaseMockGenerator.class);

    public static final PackIdList TEST_PACK_IDS = PackIdList.forId(48131, 48098, 48249);
    /**
     * Only these two outcomes are drawn, each with equal chance.
     */
    private static final PuzzleSolutionType[] puzzleSolutionTypes = new PuzzleSolutionType[]{PuzzleSolutionType.SKIPPED, PuzzleSolutionType.SOLVED};

    private static final Duration MAX_FUTURE_DEADLINE = Duration.standardDays(30);
    /**
     * Creation times are spread over this window ending at NOW.
     */
    private static final Duration MAX_PAST_ROUND_CREATION_TIME = Duration.standardDays(180);

    private final List<PuzzleGeneratorForVocab> puzzleGenerators;
    private final Random random;

    private static final DateTime YEAR_2012 = new DateTime(2012, 1, 1, 0, 0);
    private static final DateTime YEAR_2015 = new DateTime(2015, 1, 1, 0, 0);

    /**
     * The simulated current time that every round timestamp is measured from, used instead of the
     * system clock.
     */
    private final DateTime NOW;

    private final Context context;

    private GoalDatabaseMockGenerator(long seed, Context context) {
        this.context = context;
        this.random = new Random(seed);
        this.puzzleGenerators = forTesting_LearningSpeed();

        Interval testTimespan = new Interval(YEAR_2012, YEAR_2015);
        // nextDouble is in [0, 1), so NOW falls between YEAR_2012 (inclusive) and YEAR_2015
        // (exclusive); a draw of 0.5 lands halfway through that span. This is the first draw from
        // the seeded Random.
        NOW = new DateTime(Math.round(YEAR_2012.getMillis() + random.nextDouble() * testTimespan.toDurationMillis()));
        LOG.i("Date for 'NOW' is " + NOW.toString());
    }

    private void evaluateAndStoreRound(PuzzleVocabularyRound round) {

    }

    private static List<PuzzleGeneratorForVocab> forTesting_LearningSpeed() {
        // Packs are built from their ids alone, and the single knowledge reader built from them is
        // shared by all three generators.
        List<Pack> allPacks = new ArrayList<>(TEST_PACK_IDS.size());
        for (int packId : TEST_PACK_IDS) {
            Pack pack = new Pack(packId);
            allPacks.add(pack);
        }

        VocabularyKnowledgeDbReader dbReader = VocabularyKnowledgeDbReaderFactory.getFor(allPacks);
        OptAmCalculatorVocab optAmCalculator = OptAmCalculatorVocab.Factory.normal();

        // Three generators, for loading screen, lock screen and practice modes, each equally
        // likely to be picked in generateRound.
        return Arrays.asList(
                PuzzleGeneratorForVocab.forMode(PuzzleMode.LOADING_SCREEN, dbReader, optAmCalculator, Manner.NOT_SET)
                , PuzzleGeneratorForVocab.forMode(PuzzleMode.LOCK_SCREEN, dbReader, optAmCalculator, Manner.NOT_SET)
                , PuzzleGeneratorForVocab.forMode(PuzzleMode.PRACTICE, dbReader, optAmCalculator, Manner.NOT_SET)
        );
    }


    private void generateGoals() {
        LOG.i("generateGoals() - Goals for all packs created.");
    }

    private PuzzleVocabularyRound generateRound(Context context) {
        PuzzleRound puzzleRound = selectRandom(random, puzzleGenerators).generateRound(context);
        if (puzzleRound instanceof PuzzleVocabularyRound) {
            PuzzleVocabularyRound round = (PuzzleVocabularyRound) puzzleRound;
            // NOW minus 180 days plus a draw times 180 days places the creation time in [NOW - 180
            // days, NOW). For example, a draw of 0.25 gives 135 days before NOW.
            long maxDateInMilliseconds = NOW.minus(MAX_PAST_ROUND_CREATION_TIME).getMillis() + Math.round(random.nextDouble() * MAX_PAST_ROUND_CREATION_TIME.getMillis());
            // puzzleRound and round are the same object, so these setters affect the round that is
            // stored and returned.
            puzzleRound.setCreatedAt_device(maxDateInMilliseconds);
            puzzleRound.setSolutionType(selectRandom(random, puzzleSolutionTypes));
            // Stored only after the creation time and solution type are set, so the persisted row
            // carries the randomized values.
            PuzzleVocabularyRoundDao.update(round);
            return round;
        }
        LOG.e("Bridging");
        // Returns null when the chosen generator produces a round that is not a
        // PuzzleVocabularyRound.
        return null;
    }

    private void generateRounds(Context context) {
        // nextInt(1000) + 1 yields between 1 and 1000 rounds, never zero.
        int roundsToCreate = random.nextInt(MAX_NUMBER_OF_ROUNDS) + 1;
        for (int i = 0; i < roundsToCreate; i++) {
            PuzzleVocabularyRound round = generateRound(context);
            evaluateAndStoreRound(round);
            LOG.d("generateRounds() - Round "+i+" generated " + round.toString());
        }
        LOG.i("generateRounds() - " + roundsToCreate + " rounds generated.");
    }

    public static GoalDatabaseMockGenerator get(long seed, Context context) {
        return new GoalDatabaseMockGenerator(seed, context);
    }

    /**
     * Select a random element from the given vararg.
     *
     * @param random
     *      Random object to use for selection.
     * @param values
     *      A vararg to select an element from, must be at least one.
     * @return
     *      A randomly selected element of values.
     */
    private <T> T selectRandom(Random random, T... values) {
        return values[random.nextInt(values.length)];
    }

    /**
     * Select a random element from the given list.
     *
     * @param random
     *      Random object to use for selection.
     * @param values
     *      A list to select an element from, must not be empty.
     * @return
     *      A randomly selected element of values.
     */
    private <T> T selectRandom(Random random, List<T> values) {
        return values.get(random.nextInt(values.size()));
    }

    /**
     * Rounds are generated first and goals afterwards; generateGoals only writes a log line.
     */
    public void generateMockUpData() {
        generateRounds(context);
        generateGoals();
    }
}
