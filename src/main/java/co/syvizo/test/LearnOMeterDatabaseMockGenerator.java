/*
 * Fills the database with random learning-progress data from one seeded generator: puzzle rounds
 * stamped with creation times before a random reference moment, and learning goals with deadlines
 * after it. get builds an instance whose constructor fixes that moment, and generateMockUpData
 * then creates the rounds before the goals. Every random choice comes from the same Random, so a
 * given seed repeats the same draws only while their number and order stay the same.
 */
package co.syvizo.test;

import android.content.Context;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.PackDao;
import co.syvizo.alg.PackIdList;
import co.syvizo.alg.PuzzleGeneratorVocab;
import co.syvizo.alg.PuzzleRound;
import co.syvizo.alg.PuzzleVocabularyRound;
import co.syvizo.alg.PuzzleVocabularyRoundDao;
import co.syvizo.alg.enums.PuzzleSolutionType;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.data.LearningGoal;
import co.syvizo.m.learnometer.data.LearningGoalDao;

import java.util.List;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;

public class LearnOMeterDatabaseMockGenerator {
    private static final LLog LOG = LLogImpl.getLogger(LearnOMeterDatabaseMockGenerator.class);

    /**
     * Upper bound for the round count; generateRounds draws between 1 and this value inclusive.
     */
    private static final int MAX_NUMBER_OF_ROUNDS = 1000;

    public static final PackIdList TEST_PACK_IDS= PackIdList.forId(
            48131,
            48098,
            48249
    );

    /**
     * Outcomes a generated round can get; selectRandom gives each an equal chance.
     */
    private static final PuzzleSolutionType[] puzzleSolutionTypes = new PuzzleSolutionType[] {
            PuzzleSolutionType.SKIPPED,
            PuzzleSolutionType.SOLVED
    };

    private static final Duration MAX_FUTURE_DEADLINE = Duration.standardDays(30);
    private static final Duration MAX_PAST_ROUND_CREATION_TIME = Duration.standardDays(180);

    /**
     * The reference moment NOW is drawn from the span between these two dates.
     */
    private static final DateTime YEAR_2012 = new DateTime(2012, 1, 1, 0, 0);
    private static final DateTime YEAR_2015 = new DateTime(2015, 1, 1, 0, 0);

    private final Context context;
    private final Random random;
    private final List<PuzzleGeneratorVocab> puzzleGenerators;
    /**
     * Reference time drawn once per instance; round times fall up to 180 days before it and goal
     * deadlines up to 30 days after it.
     */
    private final DateTime NOW;

    private LearnOMeterDatabaseMockGenerator(long prngSeed, Context context) {
        this.context = context;
        this.random = new Random(prngSeed);
        this.puzzleGenerators = PuzzleGeneratorVocab.forTesting_LearningSpeed();

        Interval timeInBetween = new Interval(YEAR_2012, YEAR_2015);
        // This is the first draw from the seeded Random: a draw of 0.5 lands halfway through the
        // three-year span, around the middle of 2013.
        long relativeBetweenTime = Math.round(YEAR_2012.getMillis() + random.nextDouble() * timeInBetween.toDurationMillis());
        this.NOW = new DateTime(relativeBetweenTime);
        LOG.i("Date for 'NOW' is " + NOW.toString());
    }

    public static LearnOMeterDatabaseMockGenerator get(long prngSeed, Context context) {
        return new LearnOMeterDatabaseMockGenerator(prngSeed, context);
    }

    public void generateMockUpData() {
        generateRounds();
        generateGoals();
    }

    private void generateRounds() {
        // nextInt(1000) yields 0 to 999, so adding one gives 1 to 1000 rounds and never zero.
        int numberOfRounds = random.nextInt(MAX_NUMBER_OF_ROUNDS) + 1;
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
        PuzzleGeneratorVocab randomPuzzleGenerator = selectRandom(random, puzzleGenerators);
        PuzzleRound generatedRound = randomPuzzleGenerator.generateRound();
        if (!(generatedRound instanceof PuzzleVocabularyRound)) {
            LOG.e("Bridging");
            return null;
        }
        PuzzleVocabularyRound round = (PuzzleVocabularyRound) generatedRound;

        // The window starts at NOW minus 180 days, and adding a fraction of 180 days places the
        // time anywhere up to NOW; for example, a draw of 0.25 gives 135 days before NOW.
        long randomlyChosenCreateTime = NOW.minus(MAX_PAST_ROUND_CREATION_TIME).getMillis() +
                Math.round(random.nextDouble() * MAX_PAST_ROUND_CREATION_TIME.getMillis());
        round.setCreatedAt_device(randomlyChosenCreateTime);

        round.setSolutionType(selectRandom(random, puzzleSolutionTypes));

        // Writes the round back through the DAO with its new creation time and outcome.
        PuzzleVocabularyRoundDao.update(round);
        return round;
    }

    private void generateGoals() {
        List<Pack> packs = PackDao.getAllInstalledPacks();
        for (Pack pack : packs) {
            // Creates one goal per installed pack; for example, a draw of 0.1 sets the deadline
            // three days after NOW.
            long deadline = NOW.getMillis() +  Math.round(random.nextDouble() * MAX_FUTURE_DEADLINE.getMillis());
            LearningGoal learningGoal = new LearningGoal(pack, deadline);
            LearningGoalDao.create(learningGoal);
            LOG.d("Goal created for pack " + pack.getPackId() + ". Deadline is " + new DateTime(deadline).toString());
        }
        LOG.i("generateGoals() - Goals for all packs created.");
    }

    /**
     * The list must not be empty, because nextInt(0) throws IllegalArgumentException.
     */
    private <T> T selectRandom(Random random, List<T> items) {
        return items.get(random.nextInt(items.size()));
    }

    private <T> T selectRandom(Random random, T... items) {
        return items[random.nextInt(items.length)];
    }

}
