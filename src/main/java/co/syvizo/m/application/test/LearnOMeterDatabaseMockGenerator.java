/*
 * Fills the local database with random test data. The constructor draws a fake current time
 * between two fixed year constants and builds three vocabulary puzzle generators over the test
 * packs. generateMockUpData then creates 1 to MAX_NUMBER_OF_ROUNDS rounds, each created within the
 * 180 days before that time and randomly skipped or solved. After the rounds it adds one goal per
 * installed pack, due within 30 days after that time. Every draw made here comes from one Random
 * seeded in get, so the same seed repeats them in the same order.
 */
package co.syvizo.m.application.test;

import android.content.Context;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.generators.PuzzleGeneratorVocab;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDbReader;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDbReaderFactory;
import co.syvizo.m.alg.options.amount.OptAmCalculatorVocab;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.goals.LearningGoalDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;

/**
 *
 * Generates rounds and goals with random creation times and deadlines.
 *
 */
public class LearnOMeterDatabaseMockGenerator {

    private static final int MAX_NUMBER_OF_ROUNDS = 1000;

    private static final LLog LOG = LLogImpl.getLogger(LearnOMeterDatabaseMockGenerator.class);

    public static final PackIdList TEST_PACK_IDS =
            PackIdList.forId(48131, 48098, 48249);

    /**
     * Passed to the varargs selectRandom, so each round is skipped or solved with equal odds.
     */
    private static final PuzzleSolutionType[] puzzleSolutionTypes = {
            PuzzleSolutionType.SKIPPED,
            PuzzleSolutionType.SOLVED,
    };

    private static final Duration MAX_FUTURE_DEADLINE = Duration.standardDays(30);
    private static final Duration MAX_PAST_ROUND_CREATION_TIME = Duration.standardDays(180);

    private static final DateTime YEAR_2012 = new DateTime(2012, 1, 1, 0, 0);
    private static final DateTime YEAR_2015 = new DateTime(2015, 1, 1, 0, 0);

    /**
     * Reference to "now"
     */
    private final DateTime NOW;

    private final Context context;
    private final Random random;
    private final List<PuzzleGeneratorVocab> puzzleGenerators;

    private LearnOMeterDatabaseMockGenerator(long seed, Context context) {
        this.context = context;
        this.random = new Random(seed);
        this.puzzleGenerators = forTesting_LearningSpeed();

        Interval timeInBetween = new Interval(YEAR_2012, YEAR_2015);

        // NOW is the start millis plus a uniform fraction of the span between the two year
        // constants; a draw of 0.5 lands midway. All later timestamps are relative to NOW, so the
        // real clock plays no part.
        NOW = new DateTime(Math.round(YEAR_2012.getMillis() + (this.random.nextDouble() * timeInBetween.toDurationMillis())));
        LOG.i("Date for 'NOW' is " + NOW.toString());
    }

    private static List<PuzzleGeneratorVocab> forTesting_LearningSpeed() {
        // One Pack per test id feeds a single knowledge reader, shared by all three generators,
        // which differ only in puzzle mode.
        List<Pack> packs = new ArrayList<>(TEST_PACK_IDS.size());

        for (int i : TEST_PACK_IDS) {
            packs.add(new Pack(i));
        }

        VocabularyKnowledgeDbReader dbReader = VocabularyKnowledgeDbReaderFactory.getFor(packs);
        OptAmCalculatorVocab optionAmountCalculatorVocab = OptAmCalculatorVocab.Factory.normal();

        return Arrays.asList(
                PuzzleGeneratorVocab.forMode(PuzzleMode.LOADING_SCREEN, dbReader, optionAmountCalculatorVocab, null),
                PuzzleGeneratorVocab.forMode(PuzzleMode.LOCK_SCREEN, dbReader, optionAmountCalculatorVocab, null),
                PuzzleGeneratorVocab.forMode(PuzzleMode.PRACTICE, dbReader, optionAmountCalculatorVocab, null)
        );
    }

    public static LearnOMeterDatabaseMockGenerator get(long prngSeed, Context context) {
        return new LearnOMeterDatabaseMockGenerator(prngSeed, context);
    }

    public void generateMockUpData() {
        generateRounds();
        generateGoals();
    }

    private void generateRounds() {
        int numberOfRounds = random.nextInt(MAX_NUMBER_OF_ROUNDS) + 1; // 1 <= numberOfRounds <= MAX_NUMBER_OF_ROUNDS

        for (int roundCount = 0; roundCount < numberOfRounds; roundCount++) {
            PuzzleVocabularyRound round = generateRound();
            evaluateAndStoreRound(round);

            LOG.d("generateRounds() - Round " + roundCount + " generated " + round.toString());
        }

        LOG.i("generateRounds() - " + numberOfRounds + " rounds generated.");
    }

    private void evaluateAndStoreRound(PuzzleVocabularyRound round) {
    }

    private PuzzleVocabularyRound generateRound() {

        PuzzleGeneratorVocab randomPuzzleGenerator = selectRandom(this.random, this.puzzleGenerators);
        PuzzleRound round = randomPuzzleGenerator.generateRound(context);

        // Only vocabulary rounds get the random time and outcome and are written back; any other
        // round type is logged and null is returned.
        if (round instanceof PuzzleVocabularyRound) {

            PuzzleVocabularyRound puzzleVocabularyRound = (PuzzleVocabularyRound) round;

            // Set creation time
            long randomlyChosenCreateTime =
                    NOW.minus(LearnOMeterDatabaseMockGenerator.MAX_PAST_ROUND_CREATION_TIME).getMillis()
                            + Math.round(random.nextDouble() * MAX_PAST_ROUND_CREATION_TIME.getMillis());
            // Creation time is NOW minus 180 days plus a fraction of 180 days, so it falls in the
            // 180 days up to NOW; a fraction of 0.25 gives 135 days before NOW.
            round.setCreatedAt_device(randomlyChosenCreateTime);

            round.setSolutionType(selectRandom(this.random, puzzleSolutionTypes));

            // The write comes after both fields are set, so the stored round carries the random
            // time and outcome.
            PuzzleVocabularyRoundDao.update(puzzleVocabularyRound);
            return puzzleVocabularyRound;

        } else {
            LOG.e("Bridging");
            return null;
        }
    }

    private void generateGoals() {

        // Goals use PackDao's installed packs, not the test pack ids, so the number of goals
        // depends on what the device has installed.
        for (Pack pack : PackDao.getAllInstalledPacks()) {

            // Create a goal with random deadline for each pack installed
            // deadline = [NOW .. NOW + 30d]
            long deadline =
                    NOW.getMillis() + Math.round(this.random.nextDouble() * LearnOMeterDatabaseMockGenerator.MAX_FUTURE_DEADLINE.getMillis());

            // With a draw of 0.5 the deadline is NOW plus 15 days.
            LearningGoal learningGoal = new LearningGoal(pack, deadline);
            LearningGoalDao.create(learningGoal);

            LOG.d("Goal created for pack " + pack.getPackId() + ". Deadline is " + new DateTime(deadline).toString());
        }

        LOG.i("generateGoals() - Goals for all packs created.");
    }

    /**
     * Uniform pick from a list; an empty list makes nextInt throw, since its bound must be
     * positive.
     */
    private <T> T selectRandom(Random random, List<T> items) {
        return items.get(random.nextInt(items.size()));
    }

    /**
     * Varargs form used for the solution-type array; an empty array likewise makes nextInt throw.
     */
    private <T> T selectRandom(Random random, T... items) {
        return items[random.nextInt(items.length)];
    }

}
