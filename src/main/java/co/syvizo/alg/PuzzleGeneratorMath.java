/*
 * Builds multiple-choice arithmetic rounds (addition, subtraction, multiplication, division, and
 * addition tagged as Roman) whose number ranges grow with a level. Base.generateRound picks a
 * generator subclass by PuzzleType, and createRound makes an empty PuzzleMathRound and hands it to
 * that subclass's fillRoundWithValues. Each subclass draws operands by rejection sampling against
 * level-dependent bounds and chances. It then collects distractor options in a NumberExclusion,
 * which holds the allowed range and the numbers already used, and passes everything to
 * fillContainerWithPuzzle. If a retry counter passes 1000, the subclass catches
 * GenerationSeemsImpossibleException, reports it and fills a fixed puzzle instead. generateRound
 * then records timing analytics, applies the stored settings and persists the round.
 */
package co.syvizo.alg;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.enums.PuzzleType;
import co.syvizo.alg.exceptions.GenerationSeemsImpossibleException;
import co.syvizo.alg.options.amount.OptAmCalcMath;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.analytics.events.puzzle.LockscreenAnalyticsEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/////////////////////////////////////////////////////////////////
////////////// Math Puzzle Generation Base
/////////////////////////////////////////////////////////////////


public abstract class PuzzleGeneratorMath {

    /**
     * Logger for the shared createRound path; Base and the subclasses' work is logged through
     * Base's own logger or ExceptionHandler.
     */
    private static final LLog LOG = LLogImpl.getLogger(PuzzleGeneratorMath.class);


    /**
     * Static entry point for round generation; the private constructor keeps it from being
     * instantiated.
     */
    final static class Base {

        private static final LLog LOG = LLogImpl.getLogger(Base.class);

        private Base() {}

        /**
         * Settings are looked up before generation because both the level and the later flow,
         * start level and target duration come from the same settings object for this type.
         */
        static PuzzleMathRound generateRound(PuzzleMode mode, PuzzleType type, OptAmCalcMath calculator) {
            LOG.d("generateRound(PuzzleMode: " + mode + " , PuzzleType : " + type + " , OptAmCalc: " + calculator + ")");

            long startTime = System.currentTimeMillis();
            PuzzleMathSettings settings = PuzzleMathSettings.findOrCreateSettings(type);

            PuzzleGeneratorMath generatorInstance;
            PuzzleMathRound container;

            // Create -> Fill
            switch (type) {
                case ADDITION:
                    generatorInstance = new Addition(mode, calculator);
                    break;
                case SUBTRACTION:
                    generatorInstance = new Subtraction(mode, calculator);
                    break;
                case MULTIPLICATION:
                    generatorInstance = new Multiplication(mode, calculator);
                    break;
                case DIVISION:
                    generatorInstance = new Division(mode, calculator);
                    break;
                case ROMAN_ADDITION:
                    generatorInstance = new Roman(mode, calculator);
                    break;
                // Any type without its own case falls back to the Addition generator, so the
                // resulting round is typed ADDITION rather than the requested type.
                default:
                    LOG.e("Cant generate puzzle for this type: " + type);
                    generatorInstance = new Addition(mode, calculator);
                    break;
            }

            // A last solution of 0 is passed, so the only sampled answer rejected as a repeat is
            // 0.
            container = generatorInstance.createRound(settings.getLevel(), 0);

            // The measured duration covers only generation, not the persistence below.
            long duration = System.currentTimeMillis() - startTime;
            LockscreenAnalyticsEvent.get().trackGenerationDuration(type, mode, duration);

            container.setFlow(settings.getFlowAmount());
            container.setStartLevel(settings.getLevel());
            container.setStartTime(System.currentTimeMillis());
            // This replaces the target duration that fillContainerWithPuzzle already set from the
            // type, so the settings object's value is the one that is stored.
            container.setTargetDuration(settings.getTargetDuration());
            // Persisting comes after all setters so the stored record already carries flow, start
            // level, start time and target duration.
            PuzzleMathRoundDao.create(container);

            ViewAnalyticsEvent.trackRoundAsVirtualView(mode);

            return container;
        }
    }

    /**
     * Strategies for making wrong options: a random number in range, a copy of an existing option
     * with one digit changed, or a divisor of the answer; Multiplication and Division choose among
     * them.
     */
    protected enum GenerationAction {
        DEFAULT,
        ONLY_ONE_DIFFERENT_DIGIT,
        RANDOM_DIVIDER
    }

    /**
     * Shared by all draws and shuffles of this generator; its values come from Math.random, so
     * there is no seed to reproduce a round.
     */
    protected RandomCustom random;
    /**
     * Decides how many options, the correct answer included, a round gets at a given level.
     */
    protected OptAmCalcMath numberOfOptionsCalculator;
    protected final PuzzleMode puzzle_mode;


    /**
     * Every generator instance is bound to one mode and one option-count calculator for its whole
     * life.
     */
    PuzzleGeneratorMath(PuzzleMode mode, OptAmCalcMath calculator) {
        this.random = new RandomCustom();
        this.puzzle_mode = mode;
        this.numberOfOptionsCalculator = calculator;
    }

    /**
     * Create a puzzle round and fill it with meaningful content.
     *
     * @param level Current level to use.
     * @param lastSolution The last correct solution. Used to create a new
     * puzzle round containing a different result.
     *
     */
    PuzzleMathRound createRound(int level, int lastSolution) {

        // The round is created empty for the mode, and the subclass must set operands, solution,
        // type and options on it.
        PuzzleMathRound result = PuzzleMathRound.create(this.puzzle_mode);
        this.fillRoundWithValues(result, level, lastSolution);

        LOG.i("createRound( " + level + " , " + lastSolution + " ) == " + result);
        return result;
    }

    /**
     * Direct implementation of the addition puzzle type generation.
     */
    static class Addition
            extends PuzzleGeneratorMath {

        /**
         * Adds nothing beyond the shared state; Roman reuses this class through inheritance.
         */
        Addition(PuzzleMode mode, OptAmCalcMath calculator) {
            super(mode, calculator);
        }

        /**
         * The answer is the sum. A pair is rejected outright if it is out of range or repeats
         * lastSolution. If a summand contains a zero it is also dropped with chance probZero, and
         * if the pair has no carry it is dropped with chance probCarry. Both chances are 0 at
         * level 0 and rise toward 1, so higher levels favour carries and avoid zeros.
         */
        @Override
        void fillRoundWithValues(PuzzleMathRound container,
                                 int level, int lastSolution) {

            // prob for carry
            double probCarry = 1.0 - (200.0 / (200.0 + level));

            // prob for zero
            double probZero = ((100.0 / (100.0 + level)));

            try {
                while (true) {

                    // After this inversion probZero is level/(100+level), e.g. 0 at level 0 and
                    // 0.5 at level 100; that is the chance a pair with a zero digit is thrown
                    // away.
                    probZero = 1.0 - probZero;

                    // number of options to create
                    int optionsAmount = this.numberOfOptionsCalculator.calculate(level);

                    Integer leftSummand = null;
                    Integer rightSummand = null;
                    Integer sum = null;

                    List<Integer> optionsList = null;

                    boolean success = false;
                    int safetyCounter = 0;
                    do {
                        // The check runs before each draw, so at most 1001 pairs are tried before
                        // the fixed fallback puzzle is used.
                        if (safetyCounter > 1000) {
                            throw new GenerationSeemsImpossibleException(generateExceptionMessage(PuzzleType.ADDITION, leftSummand, rightSummand, sum, optionsList));
                        }
                        safetyCounter++;

                        // TODO: make it uniformly generate
                        sum = random.get(getAdditionMinimum(level), getAdditionMaximum(level));
                        // At level 10 the sum is drawn from 9 to 20 and the left summand from 3 to
                        // 17; e.g. sum 14 and left 6 give right 8, which passes the summand
                        // minimum of 3.
                        leftSummand = random.get(getMinimumSummand(level), getAdditionMaximum(level) - getMinimumSummand(level));
                        rightSummand = sum - leftSummand;


                        if (rightSummand >= getMinimumSummand(level)
                                && leftSummand >= getMinimumSummand(level)) {
                            if (sum != lastSolution) {
                                // Reads as: keep the pair if it has no zero digit, or if a roll at
                                // least probZero spares it; at level 0 probZero is 0, so zeros are
                                // always kept.
                                if (!(containsZero(leftSummand) || containsZero(rightSummand)) || !(random.get() < probZero)) {
                                    // Same pattern for carries; e.g. 6 + 8 carries and is always
                                    // kept, while 12 + 3 survives only if the roll is at least
                                    // probCarry.
                                    if (hasCarry(leftSummand, rightSummand) || !(random.get() < probCarry)) {
                                        assert(sum <= getAdditionMaximum(level));
                                        assert(sum >= getAdditionMinimum(level));
                                        success = true;
                                    }
                                }
                            }
                        }

                    } while (!success);

                    optionsList = new ArrayList<Integer>(optionsAmount);

                    NumberExclusion optionsExcluder = new NumberExclusion();
                    // The lower bound becomes the largest of both summands and the addition
                    // minimum, so no option is smaller than a visible summand; for 6 + 8 at level
                    // 10 that is max(6, 8, 9) = 9, and the upper bound is 20.
                    optionsExcluder.tightenMin(leftSummand);
                    optionsExcluder.tightenMin(rightSummand);
                    optionsExcluder.tightenMin(getAdditionMinimum(level));
                    optionsExcluder.tightenMax(getAdditionMaximum(level));

                    optionsList.add(sum);
                    // The correct answer is registered first so no distractor can equal it.
                    optionsExcluder.addNumber(sum);

                    // Create options
                    int safetyCounter1 = 0;
                    while (optionsAmount > optionsList.size()) {
                        safetyCounter1++;
                        if (safetyCounter1 > 1000) {
                            throw new GenerationSeemsImpossibleException(generateExceptionMessage(PuzzleType.ADDITION, leftSummand, rightSummand, sum, optionsList));
                        }
                        Integer availableIntegers = 0;

                        // Just swap digits?
                        double roll = random.get();

                        int safetyCounter2 = 0;
                        Integer option;

                        do {
                            safetyCounter2++;
                            if (safetyCounter2 > 1000) {
                                throw new GenerationSeemsImpossibleException(generateExceptionMessage(PuzzleType.ADDITION, leftSummand, rightSummand, sum, optionsList));
                            }

                            // 1 - 70/(46+level) is negative up to level 24, so digit-changed
                            // options appear only above that level, e.g. half the time at level
                            // 94.
                            if (roll <= 1.0 - (70.0 / (46.0 + level))) {
                                option = getOneDifferentDigit(optionsList, optionsExcluder);
                            } else {
                                // When every number in range is used up, the range is widened by
                                // one at the top until a free number exists, so this loop ends
                                // after a bounded number of steps.
                                while (true) {

                                    // If there is a random matching number, get it
                                    option = optionsExcluder.getRandomMatchingNumber(this.random);
                                    if (option == null) {
                                        optionsExcluder.extendMaxBy(1);
                                    } else {
                                        break;
                                    }
                                }
                            }
                        } while (option != null && optionsExcluder.isNumberExcluded(option));

                        if (option != null) {
                            optionsList.add(option);
                            optionsExcluder.addNumber(option);
                        }
                    }

                    // The summands add up to sum, so the solution passed here equals the sampled
                    // answer.
                    fillContainerWithPuzzle(container, PuzzleType.ADDITION, leftSummand, rightSummand, leftSummand + rightSummand, optionsList);
                    break;
                }

            } catch (GenerationSeemsImpossibleException e) {

                // The failure is reported and the round still gets a valid fixed puzzle, 10 + 52 =
                // 62, with three wrong options.
                ExceptionHandler.logAndSendException(e);

                Integer leftSummand = 10;
                Integer rightSummand = 52;
                Integer sum = leftSummand + rightSummand;

                List<Integer> optionsList = new ArrayList<Integer>();
                optionsList.add(sum);
                optionsList.add(42);
                optionsList.add(47);
                optionsList.add(66);

                fillContainerWithPuzzle(container, PuzzleType.ADDITION, leftSummand, rightSummand, 62, optionsList);
            }
        }


        ////////////////////////////////////////////////////
        // Calculation of minima / maxima
        ////////////////////////////////////////////////////

        private int getAdditionMinimum(int level) {
            // Smallest allowed sum, floor(level/2) + 4; e.g. 9 at level 10.
            return (int) Math.floor((level / 2.0) + 4);
        }

        private int getAdditionMaximum(int level) {
            // Largest allowed sum and upper bound for options; e.g. 20 at level 10.
            return level + 10;
        }

        /**
         * Smallest allowed summand, floor((level+5)/5); e.g. 3 at level 10 and 22 at level 105.
         */
        private int getMinimumSummand(int level) {
            return (int) Math.floor((level + 5) / 5.0);
        }

    }

    /**
     * Direct implementation of the subtraction puzzle type generation.
     */
    static class Subtraction extends PuzzleGeneratorMath {

        /**
         * Uses only the shared state from the base class.
         */
        Subtraction(PuzzleMode mode, OptAmCalcMath calculator) {
            super(mode, calculator);
        }

        /**
         * The local named sum holds the answer (difference) and secondSummand the subtrahend; the
         * shown minuend is their total. A pair is rejected if the answer repeats lastSolution or
         * the minuend falls outside level/2+4 to level+10. It is further thinned by the same zero
         * and carry chances as addition.
         */
        @Override
        void fillRoundWithValues(PuzzleMathRound container,
                                 int level, int lastSolution) {

            double probCarry = (1.0 - (200.0 / (level + 200.0)));
            double probZero = (100.0 / (100.0 + level));

            try {

                // As in Addition, probZero becomes level/(100+level), the chance that a pair
                // containing a zero is discarded.
                probZero = 1.0 - probZero;
                int optionsAmount = this.numberOfOptionsCalculator.calculate(level);

                Integer firstSummand = null;
                Integer secondSummand = null;
                Integer sum = null;

                List<Integer> optionsList = null;

                while (true) { // Core

                    boolean success = false;

                    int safetyCounter = 0;
                    do {
                        if (safetyCounter > 1000) {
                            throw new GenerationSeemsImpossibleException(generateExceptionMessage(PuzzleType.SUBTRACTION, firstSummand, secondSummand, sum, optionsList));
                        }
                        safetyCounter++;

                        // Both values are drawn from the same range; at level 10 that is 3 to 17,
                        // e.g. answer 5 and subtrahend 7 give minuend 12.
                        sum = getSummandLikeArndt(level);
                        secondSummand = getSummandLikeArndt(level);

                        // If sum != lastSolution, its fine
                        if (sum != lastSolution) {
                            if (sum + secondSummand <= level + 10) {
                                // Integer division here, so at level 11 the minuend must be at
                                // least 5 + 4 = 9.
                                if ((sum + secondSummand >= ((level / 2) + 4))) {
                                    if (!(containsZero(sum) || containsZero(secondSummand)) || !(random.get() < probZero)) {
                                        // A borrow in minuend minus subtrahend happens exactly
                                        // when adding answer and subtrahend carries, so this
                                        // checks for subtraction with borrowing.
                                        if (hasCarry(sum, secondSummand) || !(random.get() < probCarry)) {
                                            success = true;
                                        }
                                    }
                                }
                            }
                        }
                    } while (!success);

                    optionsList = new ArrayList<Integer>(optionsAmount);

                    NumberExclusion optionsExcluder = new NumberExclusion();
                    optionsExcluder.tightenMax(getSubtractionMaximum(level));
                    // For 12 - 7 at level 10 the option range becomes 3 to min(17, 12) = 12.
                    optionsExcluder.tightenMax(secondSummand + sum); // an option can't exceed the minuend
                    optionsExcluder.tightenMin(getSubtractionMinimum(level));

                    optionsList.add(sum);
                    optionsExcluder.addNumber(sum);

                    while (optionsAmount > optionsList.size()) {

                        // Give some preference to same-digit error?
                        boolean sameDigitError;
                        // The digit-change strategy is chosen with chance 1 - 80/(80+level), e.g.
                        // about 0.11 at level 10 and 0.5 at level 80.
                        if (random.get() <= 1.0 - (80.0 / (80.0 + level))) {
                            sameDigitError = true;
                        } else {
                            sameDigitError = false;
                        }

                        Integer option = Integer.valueOf(0);

                        int safetyCounter1 = 0;
                        do {
                            if (safetyCounter1 > 1000) {
                                throw new GenerationSeemsImpossibleException(generateExceptionMessage(PuzzleType.SUBTRACTION, firstSummand, secondSummand, sum, optionsList));
                            }
                            safetyCounter1++;

                            if (sameDigitError) {
                                option = getOneDifferentDigit(optionsList, optionsExcluder);
                            } else {
                                // The fallback strategy draws from the same range as the operands
                                // and relies on the retry loop to skip used or out-of-range
                                // values.
                                option = getSummandLikeArndt(level);
                            }
                        } while (option != null && optionsExcluder.isNumberExcluded(option));

                        if (option != null) {
                            optionsList.add(option);
                            optionsExcluder.addNumber(option);
                        }
                    }

                    // The minuend is shown first and the subtrahend second, with the drawn
                    // difference as solution.
                    fillContainerWithPuzzle(container, PuzzleType.SUBTRACTION, sum + secondSummand, secondSummand, sum, optionsList);
                    break;
                }

            } catch (GenerationSeemsImpossibleException e) {

                ExceptionHandler.logAndSendException(e);

                // Fixed fallback 88 - 7 = 81 with only two wrong options, so the fourth option
                // slot stays null.
                Integer leftSummand = 7;
                Integer rightSummand = 81;

                List<Integer> optionsList = new ArrayList<Integer>();
                optionsList.add(rightSummand);
                optionsList.add(80);
                optionsList.add(85);

                fillContainerWithPuzzle(container, PuzzleType.SUBTRACTION, 88, leftSummand, rightSummand, optionsList);
            }
        }


        ////////////////////////////////////////////////////
        // Calculation of minima / maxima
        ////////////////////////////////////////////////////

        private int getSubtractionMaximum(int level) {
            // Largest operand value, level + 10 minus the minimum; e.g. 20 - 3 = 17 at level 10,
            // which keeps the minimum plus the maximum within level + 10.
            return level + 10 - getSubtractionMinimum(level);
        }

        private int getSubtractionMinimum(int level) {
            // Smallest operand and option, floor((level+5)/5); e.g. 3 at level 10.
            return (int) Math.floor((level + 5) / 5.0);
        }

        /**
         * Draws one operand uniformly from the subtraction minimum to maximum, both inclusive.
         */
        private int getSummandLikeArndt(int level) {
            int firstSummandMinimum = getSubtractionMinimum(level);
            int firstSummandMaximum = getSubtractionMaximum(level);
            return random.get(firstSummandMinimum,firstSummandMaximum);
        }
    }

    /**
     * Roman addition puzzle type.
     *
     * <p>
     * Like addition, but with roman numbers.
     * </p>
     */
    static class Roman extends Addition {
        /**
         * Reuses the addition constructor unchanged.
         */
        Roman(PuzzleMode mode, OptAmCalcMath calculator) {
            super(mode, calculator);
        }

        @Override
        void fillRoundWithValues(PuzzleMathRound container, int level, int lastSolution) {
            // The type must be set after the parent call because the parent's
            // fillContainerWithPuzzle sets ADDITION; the target duration set there is the addition
            // one, and exception messages still name ADDITION.
            super.fillRoundWithValues(container,level,lastSolution);
            container.setType(PuzzleType.ROMAN_ADDITION);
        }
    }

    /**
     * Direct implementation of the multiplication puzzle type generation.
     */
    static class Multiplication extends PuzzleGeneratorMath {

        /**
         * Uses only the shared state from the base class.
         */
        Multiplication(PuzzleMode mode, OptAmCalcMath calculator) {
            super(mode, calculator);
        }

        /**
         * The answer is the product. Factor pairs are redrawn until the product lies in the
         * level's range, and then filtered against lastSolution. Pairs are further thinned with
         * chance probZero when a factor or the product has a zero digit, and with chance probPrime
         * when neither factor has a prime factor above 7.
         */
        @Override
        void fillRoundWithValues(PuzzleMathRound container,
                                 int level, int lastSolution) {

            // 1 - 300/(250+level) stays negative up to level 50, so below that no pair is
            // discarded for lacking a larger prime; at level 350 the chance is 0.5.
            double probPrime = 1.0 - (300.0 / (250.0 + level));
            double probZero = ((100.0 / (100.0 + level)));

            try {
                probZero = 1.0 - probZero;
                int optionsAmount = this.numberOfOptionsCalculator.calculate(level);

                Integer leftSummand = null;
                Integer rightSummand = null;
                Integer product = null;

                List<Integer> optionsList = null;

                // Core
                while (true) {
                    boolean success = false;

                    int safetyCounter = 0;
                    do {
                        int factorSafetyCounter = 0;
                        do {
                            // At level 10 each factor is drawn from 2 to 10, and the product must
                            // fall in 9 to 20; e.g. 3 * 5 = 15 passes.
                            leftSummand = getFactorLikeArndt(level);
                            rightSummand = getFactorLikeArndt(level);

                            product = leftSummand * rightSummand;

                            factorSafetyCounter++;
                            if (factorSafetyCounter > 1000) {
                                throw new GenerationSeemsImpossibleException(generateExceptionMessage(PuzzleType.MULTIPLICATION, leftSummand, rightSummand, product, optionsList));
                            }
                        } while ((rightSummand == null) || (product < getMultiplicationMinimum(level)) || (product > getMultiplicationMaximum(level)));

                        if (product != lastSolution) {
                            if (!(containsZero(leftSummand) || containsZero(rightSummand) || containsZero(product)) || !(random.get() < probZero)) {
                                if (containsPrimeOver10(leftSummand) || containsPrimeOver10(rightSummand) || !(random.get() < probPrime)) {
                                    success = true;

                                    // This counter only advances once a pair has been accepted, so
                                    // it bounds nothing in the rejection path; the factor counter
                                    // above bounds each inner redraw.
                                    safetyCounter++;
                                    if (safetyCounter > 1000) {
                                        throw new GenerationSeemsImpossibleException(generateExceptionMessage(PuzzleType.MULTIPLICATION, leftSummand, rightSummand, product, optionsList));
                                    }
                                }
                            }
                        }
                    } while (!success);

                    optionsList = new ArrayList<Integer>(optionsAmount);

                    NumberExclusion optionsExcluder = new NumberExclusion();
                    // For 3 * 5 at level 10 the option range is max(3, 5, 9) = 9 to 20, so no
                    // option is smaller than a visible factor.
                    optionsExcluder.setMax(getMultiplicationMaximum(level));
                    optionsExcluder.tightenMin(leftSummand);
                    optionsExcluder.tightenMin(rightSummand);
                    optionsExcluder.tightenMin(getMultiplicationMinimum(level));

                    optionsList.add(product);
                    optionsExcluder.addNumber(product);

                    int safetyCounter1 = 0;
                    while (optionsAmount > optionsList.size()) {

                        safetyCounter1++;
                        if (safetyCounter1 > 1000) {
                            throw new GenerationSeemsImpossibleException(generateExceptionMessage(PuzzleType.MULTIPLICATION, leftSummand, rightSummand, product, optionsList));
                        }

                        // Give some preference to same-digit error?
                        GenerationAction generationAction;
                        // The digit-change strategy needs (level+26)^0.9 above 50, which first
                        // holds around level 52. The divisor strategy, rolled independently, needs
                        // level above 24. Below both thresholds every option uses DEFAULT.
                        if (random.get() <= 1.0 - (50.0 / Math.pow((level + 26.0), 0.9))) {
                            generationAction = GenerationAction.ONLY_ONE_DIFFERENT_DIGIT;
                        } else if (random.get() <= 1.0 - (50.0 / (level + 26.0))) {
                            generationAction = GenerationAction.RANDOM_DIVIDER;
                        } else {
                            generationAction = GenerationAction.DEFAULT;
                        }

                        Integer option = Integer.valueOf(0);

                        int safetyCounter2 = 0;
                        do {
                            if (safetyCounter2 > 1000) {
                                throw new GenerationSeemsImpossibleException(generateExceptionMessage(PuzzleType.MULTIPLICATION, leftSummand, rightSummand, product, optionsList));
                            }
                            safetyCounter2++;

                            switch (generationAction) {
                                case DEFAULT:
                                    // Get a random option which is >= used factors
                                    option = null;
                                    // Scanning the range only checks that at least one free number
                                    // exists; the draw itself may still hit a used value, which
                                    // the retry loop then rejects.
                                    int leftLimit = Math.max(getMultiplicationMinimum(level), Math.max(rightSummand, leftSummand));
                                    int rightLimit = getMultiplicationMaximum(level);

                                    // Use limits to determine the possible numbers
                                    for (int counter = leftLimit; counter <= rightLimit; counter++) {
                                        if (!optionsExcluder.isNumberExcluded(counter)) {
                                            option = random.get(leftLimit, rightLimit); // TODO we dont want random, but next
                                            break;
                                        }
                                    }
                                    break;
                                case ONLY_ONE_DIFFERENT_DIGIT:
                                    option = getOneDifferentDigit(optionsList, optionsExcluder);
                                    break;
                                case RANDOM_DIVIDER:
                                    // Divisors of the product are offered as tempting wrong
                                    // answers; e.g. for product 12 the candidates are 2, 3, 4 and
                                    // 6 within the allowed range.
                                    option = getRandomDivider(product, optionsExcluder);
                                    break;
                                default:
                                    throw new GenerationSeemsImpossibleException(generateExceptionMessage(PuzzleType.MULTIPLICATION, leftSummand, rightSummand, product, optionsList));
                            }
                        } while (option != null && optionsExcluder.isNumberExcluded(option));

                        if (option != null) {
                            optionsList.add(option);
                            optionsExcluder.addNumber(option);
                        }
                    }

                    // The product is recomputed from the factors and equals the sampled one.
                    fillContainerWithPuzzle(container, PuzzleType.MULTIPLICATION, leftSummand, rightSummand, leftSummand * rightSummand, optionsList);
                    break;
                }

            } catch (GenerationSeemsImpossibleException e) {

                ExceptionHandler.logAndSendException(e);

                // Fixed fallback 4 * 100 = 400 with three wrong options.
                Integer leftSummand = 4;
                Integer rightSummand = 100;

                List<Integer> optionsList = new ArrayList<Integer>();
                optionsList.add(400);
                optionsList.add(200);
                optionsList.add(300);
                optionsList.add(40);

                fillContainerWithPuzzle(container, PuzzleType.MULTIPLICATION, leftSummand, rightSummand, 400, optionsList);
            }
        }


        ////////////////////////////////////////////////////
        // Calculation of minima / maxima
        ////////////////////////////////////////////////////


        private int getFactorLikeArndt(int level) {
            // The upper bound is the largest product divided by the smallest factor, so pairing
            // with a minimum factor stays within range; at level 10 factors run from 2 to 20/2 =
            // 10.
            int leftSummandMinimum = getMinimumFactor(level);
            int leftSummandMaximum = getMultiplicationMaximum(level) / leftSummandMinimum;
            return random.get(leftSummandMinimum, leftSummandMaximum);
        }

        private int getMultiplicationMaximum(int level) {
            // Largest product and top of the option range, level + 10.
            return level + 10;
        }

        private int getMinimumFactor(int level) {
            // max(floor((level+10)^0.4 - 4), 2): 2 until the power passes 6, which needs level +
            // 10 above about 88, e.g. floor(100^0.4 - 4) = 2 at level 90.
            return Math.max((int) Math.floor(Math.pow((level + 10), 0.4) - 4), 2);
        }

        private int getMultiplicationMinimum(int level) {
            // Smallest allowed product, floor(level/2) + 4; e.g. 9 at level 10.
            return (int) Math.floor(level / 2.0 + 4);
        }
    }

    /**
     * Direct implementation of the division puzzle type generation.
     */
    static class Division extends PuzzleGeneratorMath {

        /**
         * Uses only the shared state from the base class.
         */
        Division(PuzzleMode mode, OptAmCalcMath calculator) {
            super(mode, calculator);
        }

        /**
         * The answer is the quotient. A quotient and a rough dividend are drawn, and the divisor
         * is the rounded ratio, at least 2. The dividend is rebuilt as quotient times divisor, so
         * the division is always exact. The zero and prime filters work as in multiplication but
         * look at dividend and divisor.
         */
        @Override
        void fillRoundWithValues(PuzzleMathRound container,
                                 int level, int lastSolution) {
            double probPrime = 1.0 - (300.0 / (250.0 + level));
            double probZero = ((100.0 / (100.0 + level)));

            try {

                probZero = 1.0 - probZero;

                // number of options to create
                int optionsAmount = this.numberOfOptionsCalculator.calculate(level);

                Integer dividend = null;
                Integer divisor = null;
                Integer quotient = null;

                List<Integer> optionsList = null;

                Integer minimumQuotient = getMinimumQuotient(level);
                // Despite its name this variable holds the largest dividend, level + 10, and
                // limits both draws and options.
                Integer maximumQuotient = getMaximumDividend(level);
                Integer minimumDividend = getMinimumDividend(level);

                // Core
                while (true) {
                    boolean success = false;

                    int safetyCounter = 0;
                    do {
                        if (safetyCounter > 1000) {
                            throw new GenerationSeemsImpossibleException(generateExceptionMessage(PuzzleType.DIVISION, dividend, divisor, quotient, optionsList));
                        }
                        safetyCounter++;

                        // At level 10 the quotient comes from 2 to 20/2 = 10.
                        quotient = random.get(minimumQuotient, maximumQuotient / minimumQuotient);

                        // choose random result
                        // find divisor
                        int tempdividend = random.get(minimumDividend, maximumQuotient);

                        // E.g. quotient 4 and a drawn dividend of 15 give round(3.75) = 4, so the
                        // shown task is 16 / 4 = 4; the rebuilt dividend can end up somewhat above
                        // the drawn one.
                        divisor = Math.max(2, (int) Math.round((tempdividend * 1.0) / (quotient * 1.0)));

                        if (divisor == null) {
                            continue;
                        }

                        dividend = quotient * divisor;

                        if (quotient != lastSolution) {
                            if (!(containsZero(dividend) || containsZero(divisor)) || !(random.get() < probZero)) {
                                if (containsPrimeOver10(dividend) || containsPrimeOver10(divisor) || !(random.get() < probPrime)) {
                                    success = true;
                                }
                            }
                        }
                    } while (!success);

                    optionsList = new ArrayList<Integer>(optionsAmount);

                    // Create options
                    ArrayList<GenerationAction> actionsQuitted = new ArrayList<GenerationAction>();

                    NumberExclusion optionsExcluder = new NumberExclusion();
                    // For 16 / 4 at level 10 the options run from 2 to min(15, 10) = 10; setMin
                    // replaces any lower bound rather than tightening it.
                    optionsExcluder.setMax(dividend - 1);
                    optionsExcluder.tightenMax(maximumQuotient / minimumQuotient);
                    optionsExcluder.setMin(minimumQuotient);

                    optionsList.add(quotient);
                    optionsExcluder.addNumber(quotient);

                    while (optionsAmount > optionsList.size()) {

                        GenerationAction generationAction;

                        // Same thresholds as in Multiplication but with the roles swapped: divisor
                        // options start around level 52 and digit changes above level 24.
                        if (!actionsQuitted.contains(GenerationAction.RANDOM_DIVIDER) && random.get() <= 1.0 - (50.0 / (Math.pow((level + 26.0), 0.9)))) {
                            generationAction = GenerationAction.RANDOM_DIVIDER;
                        } else if (!actionsQuitted.contains(GenerationAction.ONLY_ONE_DIFFERENT_DIGIT) && random.get() <= 1.0 - (50.0 / (level + 26.0))) {
                            generationAction = GenerationAction.ONLY_ONE_DIFFERENT_DIGIT;
                        } else if (!actionsQuitted.contains(GenerationAction.DEFAULT)) {
                            generationAction = GenerationAction.DEFAULT;
                        } else {
                            // Neither roll hit and DEFAULT is quitted, so an action not yet quitted is used.
                            generationAction = actionsQuitted.contains(GenerationAction.RANDOM_DIVIDER) ? GenerationAction.ONLY_ONE_DIFFERENT_DIGIT : GenerationAction.RANDOM_DIVIDER;
                        }

                        Integer option = Integer.valueOf(0);

                        int safetyCounter1 = 0;
                        do {
                            if (safetyCounter1 > 1000) {
                                throw new GenerationSeemsImpossibleException(generateExceptionMessage(PuzzleType.DIVISION, dividend, divisor, quotient, optionsList));
                            }
                            safetyCounter1++;


                            switch (generationAction) {
                                case DEFAULT:

                                    // Use default generation as fallback
                                    ArrayList<Integer> possibleSolutionOptionList = new ArrayList<Integer>();

                                    // First candidates are quotients up to, but excluding, largest
                                    // dividend / divisor; for divisor 4 at level 10 that is 2 to
                                    // 4, of which 4 is the answer and is skipped.
                                    for (int i = minimumQuotient; i < maximumQuotient / divisor; i++) {
                                        if (!optionsExcluder.isNumberExcluded(i)) {
                                            possibleSolutionOptionList.add(i);
                                        }
                                    }

                                    if (possibleSolutionOptionList.size() <= 0) {
                                        // Only if the lower band is empty are the quotients from
                                        // largest dividend / divisor up to largest dividend /
                                        // minimum quotient, exclusive, tried.
                                        for (int i = maximumQuotient / divisor; i < maximumQuotient / minimumQuotient; i++) {
                                            if (!optionsExcluder.isNumberExcluded(i)) {
                                                possibleSolutionOptionList.add(i);
                                            }
                                        }
                                    }

                                    if (possibleSolutionOptionList.size() > 0) {
                                        option = possibleSolutionOptionList.get(random.get(0, possibleSolutionOptionList.size() - 1));
                                    } else {
                                        option = null;
                                    }
                                    break;
                                case ONLY_ONE_DIFFERENT_DIGIT:
                                    option = getOneDifferentDigit(optionsList, optionsExcluder);
                                    break;
                                case RANDOM_DIVIDER:
                                    // Here the divisors of the quotient, not of the dividend,
                                    // become candidate options.
                                    option = getRandomDivider(quotient, optionsExcluder);
                                    break;
                                default:
                                    throw new GenerationSeemsImpossibleException(generateExceptionMessage(PuzzleType.DIVISION, dividend, divisor, quotient, optionsList));
                            }
                        } while (option != null && optionsExcluder.isNumberExcluded(option));

                        // A strategy that produced nothing is marked so the selection above
                        // prefers the others next time.
                        if (option == null) {
                            actionsQuitted.add(generationAction);
                        } else {
                            optionsList.add(option);
                            optionsExcluder.addNumber(option);
                            actionsQuitted.clear();
                        }

                        if (actionsQuitted.containsAll(Arrays.asList(GenerationAction.values()))) {
                            throw new GenerationSeemsImpossibleException(generateExceptionMessage(PuzzleType.DIVISION, dividend, divisor, quotient, optionsList));
                        }
                    }

                    // dividend / divisor is exact and equals the sampled quotient.
                    fillContainerWithPuzzle(container, PuzzleType.DIVISION, dividend, divisor, dividend / divisor, optionsList);
                    break;
                }

            } catch (GenerationSeemsImpossibleException e) {

                ExceptionHandler.logAndSendException(e);

                // Fixed fallback 15 / 3 = 5 with three wrong options.
                Integer dividend = 15;
                Integer divisor = 3;
                Integer quotient = dividend / divisor;

                List<Integer> optionsList = new ArrayList<Integer>();
                optionsList.add(quotient);
                optionsList.add(2);
                optionsList.add(6);
                optionsList.add(4);

                fillContainerWithPuzzle(container, PuzzleType.DIVISION, dividend, divisor, 5, optionsList);
            }
        }

        ////////////////////////////////////////////////////
        // Calculation of minima / maxima
        ////////////////////////////////////////////////////

        private int getMinimumQuotient(int level) {
            // Same formula as the smallest multiplication factor: 2 until level is around 88.
            return Math.max(2, (int) Math.floor(Math.pow((level + 10), 0.4) - 4));
        }

        private int getMaximumDividend(int level) {
            // Largest dividend, level + 10.
            return level + 10;
        }

        private int getMinimumDividend(int level) {
            // Lower bound for the rough dividend draw, floor(level/2) + 6; e.g. 11 at level 10.
            return (int) Math.floor((level / 2.0) + 6);
        }

    }

    /**
     * Helping class to encapsulate a range of excluded numbers.
     *
     * <p>
     * Helper class providing random generation based
     * on a set of excluded values and boundaries.
     * </p>
     */
    public static class NumberExclusion {
        /**
         * Numbers already taken as options; each is added once because only non-excluded values
         * are added by the generators.
         */
        private final ArrayList<Integer> mNumbers = new ArrayList<Integer>();
        /**
         * A null bound means no limit on that side for isNumberExcluded, but the extend, get and
         * random methods unbox the bounds and need them set first.
         */
        private Integer mMax = null;
        private Integer mMin = null;

        public void addNumber(int number) {
            mNumbers.add(number);
        }

        public void extendMaxBy(int amount) {
            // Used by addition option generation to make room when every number in range is taken.
            mMax += amount;
        }

        public void extendMinBy(int amount) {
            mMin -= amount;
        }

        public int getMax() {
            return mMax;
        }

        public void setMax(int max) {
            mMax = max;
        }

        public int getMin() {
            return mMin;
        }

        public void setMin(int min) {
            mMin = min;
        }

        public List<Integer> getNumbers() {
            // Returns the live list, so changes by the caller affect exclusion.
            return this.mNumbers;
        }

        public void setNumbers(ArrayList<Integer> numbers) {
            // Replaces the contents rather than the list object, so earlier references from
            // getNumbers stay valid.
            this.mNumbers.clear();
            mNumbers.addAll(numbers);
        }

        /**
         * Get a random number constrained by the current values.
         * @param rand Random generator to use.
         * @return Random number matching the current constraints, or null.
         */
        public Integer getRandomMatchingNumber(RandomCustom rand) {

            // Only taken numbers inside the current range reduce the count of free numbers.
            ArrayList<Integer> relevantNumbers = new ArrayList<Integer>();

            for (int i : mNumbers) {
                if (i >= mMin && i <= mMax) {
                    relevantNumbers.add(i);
                }
            }

            // Sorting lets the walk below shift the result past taken numbers in ascending order.
            Collections.sort(relevantNumbers);

            // Does it make sense to search?
            final int amount = mMax - mMin - relevantNumbers.size() + 1;
            if (amount > 0) {

                int index = rand.get(0, amount - 1);
                // The result starts at the index-th integer of the range and is pushed up once for
                // each taken number at or below it. With 10 taken, index 1 starts at 10, 10 is not
                // above it so it moves to 11, and index 1 thus maps to 11, the second free number.
                int result = mMin + index;

                for (int i : relevantNumbers) {
                    if (i > result) {
                        break;
                    } else {
                        result += 1;
                    }
                }
                return result;
            } else {
                return null;
            }
        }

        public boolean isNumberExcluded(int number) {
            // A number is excluded if it lies outside a set bound or is already taken.
            return ((mMin != null && number < mMin)
                    || (mMax != null && number > mMax)
                    || mNumbers.contains(number));
        }

        /**
         * Change the current maximum to the given
         * value if its lower than the current
         * one, else do nothing.
         * @param max
         */
        public void tightenMax(int max) {
            // The first call sets the bound; later calls can only lower it.
            if (mMax == null) {
                mMax = max;
            } else {
                mMax = Math.min(mMax, max);
            }
        }

        /**
         * Change the current minimum to the given
         * value if its higher than the current
         * one, else do nothing.
         * @param min
         */
        public void tightenMin(int min) {
            // The first call sets the bound; later calls can only raise it.
            if (mMin == null) {
                mMin = min;
            } else {
                mMin = Math.max(mMin, min);
            }
        }

    }

    /**
     * Custom Randomizer which supports non-integer values!
     */
    private static class RandomCustom extends Random {
        /**
         * Values come from Math.random rather than Random's own state, so the inherited seed has
         * no effect.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Uniform double in [min, max); null when min exceeds max.
         */
        public Double get(double min, double max) {

            if (min > max) {
                return null;
            } else {
                return ((get() * (max - min) + min));
            }
        }

        public double get() {
            return (Math.random());
        }

        @Override
        public synchronized int next(int bits) {
            // Random's internal generator is disabled, so only the overridden methods can be used.
            throw new RuntimeException("This method is not supported in this custom randomizer!");
        }

        @Override
        public boolean nextBoolean() {

            // Uses the integer overload, so it is true when the draw from 0 to 1 inclusive is 0,
            // about half the time.
            return this.get(0, 1) == 0;
        }

        @Override
        public void nextBytes(byte[] buf) {
            throw new RuntimeException("This method is not supported in this custom randomizer!");
        }

        @Override
        public double nextDouble() {
            // Same source as get(), in [0, 1).
            return this.get();
        }

        @Override
        public float nextFloat() {
            throw new RuntimeException("This method is not supported in this custom randomizer!");
        }

        @Override
        public synchronized double nextGaussian() {
            throw new RuntimeException("This method is not supported in this custom randomizer!");
        }

        @Override
        public int nextInt() {
            return this.get(Integer.MIN_VALUE, Integer.MAX_VALUE);
        }

        @Override
        public int nextInt(int value) {
            // Collections.shuffle calls this with the list size, so shuffles in this class draw
            // from 0 to size - 1 through Math.random.
            return this.get(0, value - 1);
        }

        @Override
        public long nextLong() {
            throw new RuntimeException("This method is not supported in this custom randomizer!");
        }

        /**
         * Uniform integer with both ends inclusive; e.g. get(3, 5) floors u*3 to 0, 1 or 2 and
         * adds 3. Returns null when min exceeds max.
         */
        public Integer get(int min, int max) {
            if (min > max) {
                return null;
            } else {
                return ((int) Math.floor(this.get() * ((max - min) + 1))) + min;
            }
        }
    }

    /**
     * Divides out every factor 2, 3, 5 and 7; anything left above 1 is a prime factor of 11 or
     * more. E.g. 22 leaves 11 and gives true, while 15 leaves 1 and gives false; 0 and 1 give
     * false.
     */
    protected boolean containsPrimeOver10(int value) {
        int cSerial = value;
        for (int i : new int[]{2, 3, 5, 7}) {
            while (cSerial > 1 && cSerial % i == 0) {
                cSerial /= i;
            }
        }
        if (cSerial > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check if the given number contains the digit zero.
     * @param number The number to check.
     * @return true, if the number contains 0, else false.
     */
    protected boolean containsZero(int number) {

        int counter = 0;
        while (true) {

            if (getDigitAt(number, counter) == 0) {
                return true;
            }
            counter++;

            // Stops once no digits remain at or above the next position; e.g. 47 checks 7 and 4
            // and then stops because 47 - 47 % 100 is 0. For 0 the first digit is already 0, so it
            // returns true.
            if (!((number - (number % Math.pow(10.0, counter)) > 0.0))) {
                break;
            }
        }
        return false;
    }

    private int getDigitAt(int number, int counter) {
        // Strips the lower digits, then the higher ones, then scales down; e.g. 347 at position 1
        // becomes 340, then 40, then 4.
        return (int) (((((number - number % Math.pow(10.0, counter))) % Math.pow(10.0, counter + 1))) / Math.pow(10.0, counter));
    }

    /**
     * Fill the given container with the data given.
     *
     * <p>
     * Also, a target duration has to be fetched and set.
     * </p>
     *
     * @param container The container to fill.
     * @param type The type of the puzzle.
     * @param firstOperand The first operand's value.
     * @param secondOperand The second operand's value.
     * @param solution The solution.
     * @param optionList The options to offer to the user.
     *                   They are sorted before being assigned.
     *
     */
    protected void fillContainerWithPuzzle(
            PuzzleMathRound container,
            PuzzleType type,
            int firstOperand,
            int secondOperand,
            int solution,
            List<Integer> optionList
    ) {

        // Sorting happens on the caller's list in place so options are shown in ascending order.
        Collections.sort(optionList);

        container.setOperands(firstOperand, secondOperand);
        container.setSolution(solution);
        container.setType(type);
        // The round always gets four slots; only the four smallest options are kept, and slots
        // without an option stay null because the index error is swallowed.
        Integer[] options = {null, null, null, null};

        try {
            options[0] = optionList.get(0);
            options[1] = optionList.get(1);
            options[2] = optionList.get(2);
            options[3] = optionList.get(3);
        } catch (IndexOutOfBoundsException e) {
        }
        container.setOptions(options);


        // Sets the per-type default, which generateRound later replaces with the settings value.
        container.setTargetDuration(PuzzleMathSettings.getTargetDuration(type));
    }

    /**
     * This method is to be overridden by extending generators.
     *
     * <p>
     * As they should have their own semantic purpose, any
     * fill operations have to be done within this method.
     * </p>
     *
     * @param container The container to fill.
     * @param level The level to calculate the generation from.
     * @param lastSolution If set, a new puzzle should be created
     *                     which has a different solution than
     *                     this one.
     *                     In that case, checks will be performed
     *                     which value aren't to be used like a
     *                     former solution.
     */
    abstract void fillRoundWithValues(PuzzleMathRound container, int level, int lastSolution);


    /**
     * Produces text such as "ADDITION: 6 + 8 = 14" followed by a line listing the options, e.g.
     * {14,9}. Operands not yet drawn print as null, and a null list prints a note instead of
     * braces.
     */
    protected String generateExceptionMessage(PuzzleType type, Integer firstOperand, Integer secondOperand, Integer solution, List<Integer> optionsList) {

        StringBuilder sb = new StringBuilder();
        sb.append(type);
        sb.append(": ");
        sb.append(firstOperand);

        switch (type) {
            case ADDITION:
            case ROMAN_ADDITION:
                sb.append(" + ");
                break;
            case DIVISION:
                sb.append(" / ");
                break;
            case MULTIPLICATION:
                sb.append(" * ");
                break;
            case SUBTRACTION:
                sb.append(" - ");
                break;
        }

        sb.append(secondOperand);
        sb.append(" = ");
        sb.append(solution);
        sb.append("\nOffered solutions: ");

        if (optionsList == null) {
            sb.append("No solutions generated yet");
        } else {
            sb.append("{");
            boolean first = true;
            for (Integer i : optionsList) {
                if (first) {
                    first = false;
                } else {
                    sb.append(",");
                }
                sb.append(i);
            }
            sb.append("}");
        }

        return sb.toString();
    }

    ////////////////////////////////////////////////
    // Solution option generator algorithm
    ////////////////////////////////////////////////

    protected Integer getOneDifferentDigit(List<Integer> optionsList, NumberExclusion optionsExcluder) {

        LinkedList<Integer> numbers0to9 = new LinkedList<Integer>();

        for (int i = 0; i < 10; i++) {
            numbers0to9.add(i);
        }

        // The digits are shuffled once, so every option and position tries replacements in the
        // same random order.
        Collections.shuffle(numbers0to9, this.random);

        ArrayList<Integer> options = new ArrayList<Integer>(optionsList);
        // A shuffled copy is walked so the caller's list is neither reordered nor tied to a fixed
        // starting option.
        Collections.shuffle(options, this.random);

        for (int option : options) {

            // Single-digit options are skipped; if every option is below 10 the method returns
            // null.
            if (option >= 10) {

                // Positions 1 up to ceil(log10) - 1 are candidates, so the units digit is never
                // changed; e.g. 47 allows only the tens digit, 347 tens and hundreds, and 100 only
                // the tens digit because log10 is exactly 2.
                int numberOf10 = (int) Math.ceil(Math.log10(option));
                LinkedList<Integer> exponents = new LinkedList<Integer>();

                for (int i = 1; i < numberOf10; i++) {
                    exponents.add(i);
                }

                Collections.shuffle(exponents, this.random);

                for (int exponent : exponents) {

                    for (int shuffledNumber : numbers0to9) {

                        int currentNewNumber = option;

                        int digit = getDigitAt(option, exponent);

                        // Removes the old digit at that position and puts the shuffled one in;
                        // e.g. 47 with digit 3 in the tens becomes 37.
                        int tmpn = (int) ((currentNewNumber) - (digit * Math.pow(10.0, exponent)));
                        tmpn += Math.pow(10.0, exponent) * shuffledNumber;
                        currentNewNumber = tmpn;

                        // Re-creating the original number or any other used value is skipped
                        // because every current option is registered in the exclusion.
                        if (optionsExcluder.isNumberExcluded(currentNewNumber)) {
                            continue;
                        }
                        return currentNewNumber;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Collects divisor pairs (i, quotient / i) with i from 2 up to half the value. Skipping
     * excluded ones, it picks one at random, or returns null for values with no such divisor, e.g.
     * primes or 4.
     */
    protected Integer getRandomDivider(int quotient, NumberExclusion optionsExcluder) {

        LinkedList<Integer> dividerList = new LinkedList<Integer>();

        for (int i = 2; i < (quotient / 2.0); i++) {
            if ((quotient % i) == 0) {

                int divider = quotient / i;
                // Reaching a partner that is already listed means the pairs have started to
                // mirror; e.g. 12 lists 2, 6, 3, 4 and stops at i = 4 because 3 is present.
                if (dividerList.contains(divider)) {
                    break;
                }

                if (!optionsExcluder.isNumberExcluded(i)) {
                    dividerList.add(i);
                }

                if (!optionsExcluder.isNumberExcluded(divider)) {
                    dividerList.add(divider);
                }
            }
        }

        if (dividerList.size() > 0) {
            return dividerList.get(random.get(0, dividerList.size() - 1));
        }
        return null;

    }

    /**
     * A carry must start at a position where the two digits alone reach 10, so checking digit
     * pairs is enough. The loop ends when either number runs out of higher digits, since a digit
     * paired with nothing cannot reach 10. E.g. 23 and 15 give 8, then 3, so false; 6 and 8 give
     * 14, so true.
     */
    protected boolean hasCarry(int left, int right) {

        int counter = 0;
        do {
            int leftDigit = getDigitAt(left, counter);
            int rightDigit = getDigitAt(right, counter);
            if (leftDigit + rightDigit >= 10) {
                return true;
            }
            counter += 1;
        } while (((left - (left % Math.pow(10.0, counter))) > 0.0) && ((right - (right % Math.pow(10.0, counter))) > 0));

        return false;

    }

    public static PuzzleMathRound createTestRound() {
        // Goes through the full Base path, so the test round is also timed, tracked and persisted
        // like a real lock-screen addition round.
        final PuzzleMathRound testpuzzleRound = Base.generateRound(PuzzleMode.LOCK_SCREEN, PuzzleType.ADDITION, OptAmCalcMath.Factory.normal());
        return testpuzzleRound;
    }

}
