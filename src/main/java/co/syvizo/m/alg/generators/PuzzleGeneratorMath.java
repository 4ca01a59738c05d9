/*
 * Generates arithmetic puzzles for a difficulty level: addition, addition tagged as Roman,
 * subtraction, multiplication and division, each with a correct answer and distractor options.
 * Base.generateRound returns a PuzzleGenerator that reads the saved settings for the type and
 * builds the matching subclass. It then calls createRound, stamps flow, start level, start time
 * and target duration on the round, and stores it through PuzzleMathRoundDao. Each subclass's
 * fillRoundWithValues first draws operands by rejection sampling with level-scaled odds. It then
 * collects distractors filtered by a shared NumberExclusion, both by range and by numbers already
 * used, and passes everything to fillContainerWithPuzzle. When a retry cap is exceeded, a
 * MathGenerateException is logged and a fixed fallback puzzle is filled in instead.
 */
package co.syvizo.m.alg.generators;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.RangeRandom;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.exceptions.MathGenerateException;
import co.syvizo.m.alg.options.amount.OptAmCalculatorMath;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.units.PuzzleGenerator;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This is the class to generate solution one could see.
 *
 * This has a higher level of abstraction since several 'generation' strategies are used.
 *
 * E.g.: 42 + 59
 */
public abstract class PuzzleGeneratorMath {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleGeneratorMath.class, true);

    // ########################################### Attributes ###########################################

    protected final RangeRandom random;
    /**
     * Handed to PuzzleMathRound.create, so every round from this generator carries this mode.
     */
    protected final PuzzleMode puzzle_mode;
    /**
     * calculate(level) gives the number of options, the answer included, that the option loops try
     * to reach; fillContainerWithPuzzle keeps at most four of them.
     */
    protected OptAmCalculatorMath numberOfOptionsCalculator; // TODO: find better solution!


    // ########################################### Protected Inner Classes ###########################################

    protected enum GenerationAction {
        /**
         * DEFAULT draws from the allowed range, ONLY_ONE_DIFFERENT_DIGIT uses getOneDifferentDigit
         * and RANDOM_DIVIDER uses getRandomDivider; Multiplication and Division pick among them
         * per distractor.
         */
        DEFAULT, ONLY_ONE_DIFFERENT_DIGIT, RANDOM_DIVIDER
    }

    // ########################################### Constructor ###########################################

    PuzzleGeneratorMath(PuzzleMode puzzle_mode, OptAmCalculatorMath numberOfOptionsCalculator) {
        // Each generator owns one RangeRandom, used for every operand draw, probability check and
        // shuffle in that instance.
        this.random = new RangeRandom();
        this.puzzle_mode = puzzle_mode;
        this.numberOfOptionsCalculator = numberOfOptionsCalculator;
    }

    // ########################################### Public Methods ###########################################

    public static PuzzleMathRound createTestRound(Context context) {
        // Goes through the full generateRound path with a lock-screen addition and the normal
        // option calculator, so the test round is also stored via PuzzleMathRoundDao.create.
        return (PuzzleMathRound) Base.generateRound(PuzzleMode.LOCK_SCREEN, PuzzleType.ADDITION, OptAmCalculatorMath.Factory.normal()).generateRound(context);
    }


    /**
     * invalidSolution is an answer the subclass must avoid; Base.generateRound passes 0, so
     * generated answers are never 0.
     */
    PuzzleMathRound createRound(int level, int invalidSolution) {
        PuzzleMathRound puzzle_container = PuzzleMathRound.create(this.puzzle_mode);
        // The subclass sets operands, answer, type and options on the fresh round; createRound
        // itself adds nothing but logging.
        fillRoundWithValues(puzzle_container, level, invalidSolution);

        LOG.i("createRound( " + level + " , " + invalidSolution + " ) == " + puzzle_container);
        return puzzle_container;
    }


    // ########################################### Protected Methods ###########################################

    protected boolean containsPrimeOver10(int number) {

        // Strips every factor 2, 3, 5 and 7; anything above 1 that is left over is a prime factor
        // of 11 or more. For 22 the loop leaves 11 and returns true; for 24 it ends at 1 and
        // returns false. Because the loops never divide 0 or 1, both return false.
        final int[] checkingPrimes = new int[]{2, 3, 5, 7};

        for (int i = 0; i < checkingPrimes.length; i++) {
            while (number > 1 && number % checkingPrimes[i] == 0) {
                number = number / checkingPrimes[i];
            }
        }

        return number > 1;
    }

    /**
     * Walks digit positions from the ones digit upward while the number still has digits at or
     * above the next position. For 105 the ones digit is 5, then 105 - 5 = 100 > 0 moves on to the
     * tens digit, which is 0, so it returns true. For 7 the loop stops after the ones digit and
     * returns false. The number 0 itself returns true at position 0.
     */
    protected boolean containsZero(int number) {
        int digit = 0;
        do {
            if (getDigitAt(number, digit) == 0) {
                return true;
            } else {
                digit++;
            }

        } while (number - (number % Math.pow(10, digit)) > 0);

        return false;
    }

    /**
     * Clears the digits below position, keeps the remainder under the next power of ten and scales
     * down. For 472 at position 1: 472 - 2 = 470, 470 % 100 = 70, and 70 / 10 = 7. The arithmetic
     * runs in double because Math.pow returns double.
     */
    private int getDigitAt(int number, int position) {

        double digit = (number - (number % Math.pow(10, position))) % Math.pow(10, position + 1);
        digit /= Math.pow(10, position);
        return (int) digit;
    }

    /**
     * Builds a distractor that differs from an existing option in one digit other than the ones
     * digit, so it keeps the ones digit of that option. Options and positions are tried in
     * shuffled order, with one digit order shuffled once for all positions. The first result the
     * exclusion accepts is returned, or null if none qualifies, for example when every option is
     * below 10.
     */
    protected Integer getOneDifferentDigit(List<Integer> options, Base.NumberExclusion numberExclusion) {

        List<Integer> list0to9 = new LinkedList<Integer>();
        for (int i = 0; i < 10; i++) {
            list0to9.add(i);
        }

        Collections.shuffle(list0to9, random);

        // TODO only take one solution and stop if it fits: not_excluded_and_not_prime and not_prime<10_is_over_10
        List<Integer> shuffledOptions = new ArrayList<Integer>(options);
        Collections.shuffle(shuffledOptions, random);
        for (Integer option : shuffledOptions) {
            // Single-digit options have no position other than the ones digit and are skipped.
            if (option >= 10) {
                // ceil(log10) is 2 for both 42 and 99, so positions from 1 up to one below that
                // are used. For an exact power of ten it is one less than the digit count, so 10
                // contributes no position and 100 only its tens digit.
                int amountOfDigits = (int) Math.ceil(Math.log10(option));

                List<Integer> shuffledPos = new LinkedList<Integer>();
                for (int i = 1; i < amountOfDigits; i++) {
                    shuffledPos.add(i);
                }
                Collections.shuffle(shuffledPos, random);

                for (int pos : shuffledPos) {

                    for (Integer newFirstDigit : list0to9) {
                        int oldDigit = getDigitAt(option, pos);
                        // Swaps the digit at pos: option 47 at pos 1 with new digit 6 gives 47 -
                        // 40 + 60 = 67, and new digit 0 gives 7. Picking the current digit
                        // reproduces the option itself, which every caller has already added to
                        // the exclusion, so it is passed over.
                        int newNumber = (int) (option - oldDigit * Math.pow(10, pos) + newFirstDigit * Math.pow(10, pos));
                        if (!numberExclusion.isNumberExcluded(newNumber)) {
                            return newNumber;
                        }
                    }
                }
            }
        }
        // Reached when no option and position produces a number the exclusion allows.
        return null;
    }

    /**
     * Collects divisors of number other than 1 and number itself, taken in pairs (i, number / i),
     * that pass the exclusion, then picks one by a random index. It returns null when none remain,
     * for example for a prime.
     */
    protected Integer getRandomDivider(int number, Base.NumberExclusion numberExclusion) {

        List<Integer> newOptions = new LinkedList<Integer>();
        // The bound i < number / 2 leaves out i equal to half, so 4 yields no divisor at all.
        for (int i = 2; i < number / 2d; i++) {
            if (number % i == 0) {
                int divider2 = number / i;
                // For 24 the loop adds 2 and 12, then 3 and 8, then 4 and 6, and at i = 6 finds
                // its partner 4 already listed and stops, since later pairs only repeat. The stop
                // needs the partner to have been added, so when the partner is excluded the scan
                // goes on.
                if (newOptions.contains(divider2)) {
                    break;
                } else {
                    if (!numberExclusion.isNumberExcluded(i)) {
                        newOptions.add(i);
                    }
                    if (!numberExclusion.isNumberExcluded(divider2)) {
                        newOptions.add(divider2);
                    }
                }
            }
        }

        if (newOptions.size() > 0) {
            return newOptions.get(random.get(0, newOptions.size() - 1));
        } else {
            return null;
        }
    }

    /**
     * Adds column by column from the ones digit and reports a carry as soon as a column reaches
     * 10. Columns are checked only while both summands still have a digit there: a lone digit
     * cannot reach 10, and any incoming carry would already have returned. For 47 + 38 the ones
     * give 15 and it returns true. For 23 + 45 the columns give 8 and 6, then 23 runs out of
     * digits and it returns false.
     */
    protected boolean hasCarry(int summand1, int summand2) {
        int digit = 0;

        do {
            if ((getDigitAt(summand1, digit) + getDigitAt(summand2, digit)) >= 10) {
                return true;
            } else {
                digit++;
            }

        } while (summand1 - (summand1 % Math.pow(10, digit)) > 0 && summand2 - (summand2 % Math.pow(10, digit)) > 0);

        return false;
    }

    /**
     * The implementations here set operands, answer, type and options on puzzleContainer, reject
     * invalidSolution as the answer, and fill a fixed puzzle when generation throws.
     */
    abstract void fillRoundWithValues(PuzzleMathRound puzzleContainer, int level, int invalidSolution);

    /**
     * Renders the attempted puzzle for the MathGenerateException text: the type, then for example
     * 9 + 14 = 23, then the offered options as {14,23}. Null operands print as null, and
     * ROMAN_ADDITION uses + like ADDITION. A type without a case gets no operator between the
     * operands, and a null options list is reported as not yet generated.
     */
    protected String generateExceptionMessage(PuzzleType puzzleType, Integer operand1, Integer operand2, Integer solution, List<Integer> options) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(puzzleType);
        stringBuilder.append(": ");
        stringBuilder.append(operand1);
        switch (puzzleType) {
            case MULTIPLICATION:
                stringBuilder.append(" * ");
                break;
            case ADDITION:
                stringBuilder.append(" + ");
                break;
            case SUBTRACTION:
                stringBuilder.append(" - ");
                break;
            case ROMAN_ADDITION:
                stringBuilder.append(" + ");
                break;
            case DIVISION:
                stringBuilder.append(" / ");
                break;
            default:
                break;
        }
        stringBuilder.append(operand2);
        stringBuilder.append(" = ");
        stringBuilder.append(solution);
        stringBuilder.append("\nOffered solutions: ");
        if (options == null) {
            stringBuilder.append("No solutions generated yet");
        } else {
            stringBuilder.append("{");
            boolean firstOption = true;
            for (Integer option : options) {
                if (firstOption) {
                    firstOption = false;
                } else {
                    stringBuilder.append(",");
                }
                stringBuilder.append(option);
            }
            stringBuilder.append("}");
        }
        return stringBuilder.toString();
    }

    /**
     * Sorting works in place on the caller's list, so the answer's slot follows from its value,
     * not from having been added first. Exactly four option slots are filled: a shorter list
     * leaves the remaining slots null through the swallowed IndexOutOfBoundsException, and entries
     * past the fourth are dropped.
     */
    protected void fillContainerWithPuzzle(PuzzleMathRound puzzleContainer, PuzzleType puzzleType, int operand1, int operand2, int solution, List<Integer> options) {

        // This is a method to remove duplicate code. It is used by fillRoundWithValues-methods within
        // the subclasses.

        Collections.sort(options);

        puzzleContainer.setOperands(operand1, operand2);
        puzzleContainer.setSolution(solution);
        puzzleContainer.setType(puzzleType);

        Integer[] integerOptions = new Integer[]{null, null, null, null};

        try {
            integerOptions[0] = options.get(0);
            integerOptions[1] = options.get(1);
            integerOptions[2] = options.get(2);
            integerOptions[3] = options.get(3);
        } catch (IndexOutOfBoundsException ignore) {
        }

        puzzleContainer.setOptions(integerOptions);
        // This value comes from the per-type settings lookup; Base.generateRound later sets the
        // round's target duration again from the loaded settings.
        puzzleContainer.setTargetDuration(PuzzleMathSettings.getTargetDuration(puzzleType));
    }

    // ########################################### Inner Classes ###########################################

    static final class Base {

        private static final LLog LOG = LLogImpl.getLogger(Base.class);

        // ########################################### Constructors ###########################################

        private Base() {
        }

        /**
         * Captures mode, type and calculator in an anonymous PuzzleGenerator, so settings are read
         * and a new round is built on every generateRound(context) call, not when this factory
         * runs.
         */
        static PuzzleGenerator generateRound(final PuzzleMode mode, final PuzzleType type, final OptAmCalculatorMath optAmCalculatorMath) {
            return new PuzzleGenerator() {
                @Override
                public PuzzleRound generateRound(Context context) {
                    LOG.d("generateRound(PuzzleMode: " + mode + " , PuzzleType : " + type + " , OptAmCalc: " + optAmCalculatorMath + ")");


                    // The settings for the type supply the level passed to createRound and the
                    // values applied to the round below.
                    PuzzleMathSettings settings = PuzzleMathSettings.findOrCreateSettings(type);
                    PuzzleMathRound round;

                    switch (type) {
                        case MULTIPLICATION:
                            round = new Multiplication(mode, optAmCalculatorMath).createRound(settings.getLevel(), 0);
                            break;
                        case ADDITION:
                            round =  new Addition(mode, optAmCalculatorMath).createRound(settings.getLevel(), 0);
                            break;
                        case SUBTRACTION:
                            round = new Subtraction(mode, optAmCalculatorMath).createRound(settings.getLevel(), 0);
                            break;
                        case ROMAN_ADDITION:
                            round = new Roman(mode, optAmCalculatorMath).createRound(settings.getLevel(), 0);
                            break;
                        case DIVISION:
                            round = new Division(mode, optAmCalculatorMath).createRound(settings.getLevel(), 0);
                            break;
                        // A type without its own case is logged as an error and served as plain
                        // addition, so a round is still returned.
                        default:
                            LOG.e("Starting Addition as fallback.");
                            ExceptionHandler.logException(new IllegalArgumentException("Can't create Math puzzle for type: " + type));
                            round = new Addition(mode, optAmCalculatorMath).createRound(settings.getLevel(), 0);
                            break;
                    }

                    // These setters run after createRound, so they are applied last, including a
                    // second target duration that replaces the per-type one from
                    // fillContainerWithPuzzle. The start time is the current wall-clock time in
                    // milliseconds.
                    round.setFlow(settings.getFlowAmount());
                    round.setStartLevel(settings.getLevel());
                    round.setStartTime(System.currentTimeMillis()); // Todo safety: Check initial time
                    round.setTargetDuration(settings.getTargetDuration());

                    // The round is stored before it is returned, so every generated round, the
                    // test round included, reaches PuzzleMathRoundDao.
                    PuzzleMathRoundDao.create(round);

                    return round;
                }
            };
        }

        // ########################################### Concrete Classes ###########################################

        // ############################################## Roman ##############################################

        static class Roman extends Addition {

            // ############################################## Constructors ##############################################

            Roman(PuzzleMode mode, OptAmCalculatorMath optionsCalculator) {
                // Roman reuses the whole addition algorithm, ranges and fallback included; only
                // the type tag differs.
                super(mode, optionsCalculator);
            }

            // ############################################## Overrides ##############################################

            @Override
            void fillRoundWithValues(PuzzleMathRound puzzleContainer, int level, int invalidSolution) {
                super.fillRoundWithValues(puzzleContainer, level, invalidSolution);
                // Must run after super, because fillContainerWithPuzzle tags the round as
                // ADDITION; this overwrites the tag on the fallback path too.
                puzzleContainer.setType(PuzzleType.ROMAN_ADDITION);

            }
        }

        // ############################################## Subtraction ##############################################

        static class Subtraction extends PuzzleGeneratorMath {

            // ############################################## Constructors ##############################################

            Subtraction(PuzzleMode mode, OptAmCalculatorMath numberOfOptionsCalculator) {
                // Subtraction draws an addition op1 + op2 and shows it reversed as (op1 + op2) -
                // op2 = op1, so op1 is the answer and the minuend stays within level + 10.
                super(mode, numberOfOptionsCalculator);
            }

            // ############################################## Overrides ##############################################

            @Override
            void fillRoundWithValues(PuzzleMathRound puzzleContainer, int level, int invalidSolution) {
                // Thresholds for the two optional rerolls are level / (level + 100) for zeros and
                // level / (level + 200) for missing carries. Both are 0 at level 0; at level 100
                // they are 0.5 and about 0.33.
                double gotDifficulty = 100d / (level + 100d);
                double probabilityNoCarryNoZero = 1 - gotDifficulty;

                gotDifficulty = 200d / (level + 200d);
                double probabilityNoCaryQ = 1 - gotDifficulty;


                try {
                    // Number of options to reach, the answer included.
                    int numberOfOptions = numberOfOptionsCalculator.calculate(level);

                    Integer op1 = null;
                    Integer op2_summand = null;

                    int rounds = 0;
                    boolean needMoreTries;
                    do {
                        // More than 1000 failed draws throw MathGenerateException, which the catch
                        // below turns into the fallback puzzle.
                        if (rounds > 1000) {
                            throw new MathGenerateException(generateExceptionMessage(PuzzleType.SUBTRACTION, null, op2_summand, op1, null));
                        } else {
                            rounds++;
                        }

                        needMoreTries = false;
                        // Example at level 20: each value lies between floor(25 / 5) = 5 and 30 -
                        // 5 = 25, and the sum must be between 20 / 2 + 4 = 14 and 30. Drawing 17
                        // and 8 gives 25, carries (7 + 8 = 15) and has no zero, so it is accepted
                        // and shown as 25 - 8 = 17.
                        op1 = getSummandLikeArndt(level);
                        op2_summand = getSummandLikeArndt(level);
                        if (op1 == invalidSolution) {
                            needMoreTries = true;
                        } else if (op1 + op2_summand > level + 10) {
                            needMoreTries = true;
                        } else if (op1 + op2_summand < level / 2 + 4) {
                            needMoreTries = true;
                        } else if ((containsZero(op1) || containsZero(op2_summand)) && random.get() < probabilityNoCarryNoZero) {
                            needMoreTries = true;
                        } else if (!hasCarry(op1, op2_summand) && random.get() < probabilityNoCaryQ) {
                            needMoreTries = true;
                        }

                    } while (needMoreTries || op1 == invalidSolution);

                    ArrayList<Integer> options = new ArrayList<Integer>(numberOfOptions);
                    NumberExclusion exclusion = new NumberExclusion();
                    // Distractors lie between the subtraction minimum and the smaller of the
                    // subtraction maximum and the minuend; for 25 - 8 at level 20 that is 5 to 25.
                    exclusion.tightenMax(getSubtractionMaximum(level));
                    exclusion.tightenMax(op2_summand + op1);
                    exclusion.tightenMin(getSubtractionMinimum(level));

                    // The answer goes into the exclusion as well, so no distractor repeats it and
                    // getOneDifferentDigit cannot return it.
                    options.add(op1);
                    exclusion.addNumber(op1);
                    // Runs until numberOfOptions entries exist; a null result adds nothing, and
                    // the next pass draws the strategy afresh.
                    while (numberOfOptions > options.size()) {

                        // A one-digit change is chosen when the draw is at most level / (level +
                        // 80), which is 0 at level 0 and 0.5 at level 80.
                        boolean oneFix = random.get() <= (1 - (80d / (level + 80d)));

                        Integer newOption = null;
                        rounds = 0;
                        do {
                            if (rounds > 1000) {
                                throw new MathGenerateException(generateExceptionMessage(PuzzleType.SUBTRACTION, null, op2_summand, op1, options));
                            } else {
                                rounds++;
                            }

                            // getOneDifferentDigit returns only allowed numbers or null. A freshly
                            // drawn summand can be excluded, and the loop condition then redraws
                            // it, up to the 1000-try cap.
                            if (oneFix) {
                                newOption = getOneDifferentDigit(options, exclusion);
                            } else {
                                newOption = getSummandLikeArndt(level);
                            }
                        } while (newOption != null && exclusion.isNumberExcluded(newOption));

                        if (newOption != null) {
                            options.add(newOption);
                            exclusion.addNumber(newOption);
                        }
                    }

                    // The arguments are minuend, subtrahend and answer: op1 + op2_summand,
                    // op2_summand and op1.
                    fillContainerWithPuzzle(puzzleContainer, PuzzleType.SUBTRACTION, op1 + op2_summand, op2_summand, op1, options);
                } catch (MathGenerateException e) {
                    ExceptionHandler.logAndSendException(e);
                    List<Integer> workAroundSolutions = new ArrayList<Integer>();
                    // The fallback is 88 - 7 = 81 with three options, so the fourth option slot
                    // stays null.
                    workAroundSolutions.add(81);
                    workAroundSolutions.add(80);
                    workAroundSolutions.add(85);
                    fillContainerWithPuzzle(puzzleContainer, PuzzleType.SUBTRACTION, 88, 7, 81, workAroundSolutions);
                }
            }

            // ############################################## Subtraction Methods ##############################################

            private int getSubtractionMaximum(int level) {
                // Mirrors the minimum, so summands drawn at the two ends add up to exactly level +
                // 10.
                return level + 10 - getSubtractionMinimum(level);
            }

            private int getSubtractionMinimum(int level) {
                // floor((level + 5) / 5) gives 1 at level 0, 5 at level 20 and 21 at level 100.
                return (int) Math.floor((level + 5) / 5d);
            }

            /**
             * One draw between the subtraction minimum and maximum, used both for the operands and
             * for random distractors.
             */
            private int getSummandLikeArndt(int level) {
                int minSingleValue = getSubtractionMinimum(level);
                int maxSingleValue = getSubtractionMaximum(level);

                return random.get(minSingleValue, maxSingleValue);
            }
        }

        // ############################################## Multiplication ##############################################

        static class Multiplication extends PuzzleGeneratorMath {

            // ############################################## Constructors ##############################################

            Multiplication(PuzzleMode mode, OptAmCalculatorMath numberOfOptionsCalculator) {
                // Multiplication draws two factors whose product lies between floor(level / 2 + 4)
                // and level + 10, and offers the product as the answer.
                super(mode, numberOfOptionsCalculator);
            }

            // ############################################## Overrides ##############################################

            @Override
            void fillRoundWithValues(PuzzleMathRound puzzleContainer, int level, int invalidSolution) {

                // The rerolls use two thresholds. The first, (level - 50) / (level + 250), applies
                // when neither factor has a prime factor of 11 or more; it is negative below level
                // 50 and reaches 0.5 at level 350. The second, level / (level + 100), applies to
                // zeros.
                double gotDifficulty = 300d / (level + 250d);
                double probabilityNoPrime10 = 1 - gotDifficulty;

                gotDifficulty = 100d / (level + 100d);
                double probabilityNoZero = 1 - gotDifficulty;

                try {
                    int numberOfOptions = numberOfOptionsCalculator.calculate(level);

                    int rounds = 0;
                    boolean needMoreTries;

                    Integer factor1 = null;
                    Integer factor2 = null;
                    Integer solution = null;
                    do {
                        // The inner loop redraws the pair until the product is in range and throws
                        // after 1000 attempts. Example at level 20: factors lie between 2 and 30 /
                        // 2 = 15 and the product between 14 and 30, so 3 and 7 give 21. At that
                        // level the prime threshold is negative.
                        int roundsFactors = 0;
                        do {
                            // Generate factors and the multiplication's solution
                            factor1 = getFactorLikeArndt(level);
                            factor2 = getFactorLikeArndt(level);
                            solution = factor1 * factor2;

                            roundsFactors++;
                            if (roundsFactors > 1000) {
                                throw new MathGenerateException(generateExceptionMessage(PuzzleType.MULTIPLICATION, factor1, factor2, solution, null));
                            }
                        } while (factor2 == null || solution < getMultiplicationMinimum(level) || solution > getMultiplicationMaximum(level));

                        needMoreTries = false;
                        // The product is the answer, so it must differ from invalidSolution.
                        if (solution == invalidSolution) {
                            needMoreTries = true;
                        } else if ((containsZero(factor1) || containsZero(factor2) || containsZero(solution)) && random.get() < probabilityNoZero) {
                            needMoreTries = true;
                        } else if ((!containsPrimeOver10(factor1) && !containsPrimeOver10(factor2)) && random.get() < probabilityNoPrime10) {
                            // Reached when both factors are built only from 2, 3, 5 and 7.
                            needMoreTries = true;
                        }

                        // Only accepted factors are counted here
                        if (!needMoreTries) {
                            rounds++;
                            if (rounds > 1000) {
                                throw new MathGenerateException(generateExceptionMessage(PuzzleType.MULTIPLICATION, factor1, factor2, solution, null));
                            }
                        }
                    } while (needMoreTries);


                    ArrayList<Integer> options = new ArrayList<Integer>(numberOfOptions);
                    NumberExclusion exclusion = new NumberExclusion();
                    // Distractors lie between the largest of the two factors and the product
                    // minimum, and level + 10; for 3 × 7 at level 20 that is 14 to 30.
                    exclusion.setMax(getMultiplicationMaximum(level));
                    exclusion.tightenMin(factor1);
                    exclusion.tightenMin(factor2);
                    exclusion.tightenMin(getMultiplicationMinimum(level));

                    options.add(solution);
                    exclusion.addNumber(solution);

                    // Counts strategy passes, including those that add nothing; more than 1000
                    // throw.
                    int roundsOrderStrategy = 0;
                    while (numberOfOptions > options.size()) {
                        roundsOrderStrategy++;
                        if (roundsOrderStrategy > 1000) {
                            throw new MathGenerateException(generateExceptionMessage(PuzzleType.MULTIPLICATION, factor1, factor2, solution, options));
                        }
                        PuzzleGeneratorMath.GenerationAction generationAction;
                        Integer newOption = null;

                        // The strategy is a one-digit change if the draw is at most 1 - 50 /
                        // (level + 26)^0.9, else a divisor of the product if it is at most 1 - 50
                        // / (level + 26), else DEFAULT. At level 100 these thresholds are about
                        // 0.36 and 0.60; at level 20 both are negative.
                        double oneFixProb = 1 - (50d / Math.pow((level + 26), 0.9));
                        if (random.get() <= oneFixProb) {
                            generationAction = PuzzleGeneratorMath.GenerationAction.ONLY_ONE_DIFFERENT_DIGIT;
                        } else {
                            double dividerProb = 1 - (50d / (level + 26d));
                            if (random.get() <= dividerProb) {
                                generationAction = PuzzleGeneratorMath.GenerationAction.RANDOM_DIVIDER;
                            } else {
                                generationAction = GenerationAction.DEFAULT;
                            }
                        }

                        rounds = 0;
                        do {
                            if (rounds > 1000) {
                                throw new MathGenerateException(generateExceptionMessage(PuzzleType.MULTIPLICATION, factor1, factor2, solution, options));
                            } else {
                                rounds++;
                            }

                            switch (generationAction) {
                                case DEFAULT:
                                    newOption = null;

                                    // DEFAULT first scans the range for any allowed value. If one
                                    // exists it draws from the whole range, and the loop condition
                                    // redraws excluded values; a fully used range gives null.
                                    int minOption = Math.max(getMultiplicationMinimum(level), Math.max(factor2, factor1));
                                    int maxOption = getMultiplicationMaximum(level);

                                    for (int i = minOption; i <= maxOption; i++) {
                                        if (!exclusion.isNumberExcluded(i)) {
                                            newOption = random.get(minOption, maxOption);
                                            break;
                                        }
                                    }
                                    break;

                                case ONLY_ONE_DIFFERENT_DIGIT:
                                    newOption = getOneDifferentDigit(options, exclusion);

                                    break;

                                case RANDOM_DIVIDER:
                                    // Only divisors of the product that pass the exclusion,
                                    // including its minimum of at least the larger factor, are
                                    // offered; otherwise the result is null.
                                    newOption = getRandomDivider(solution, exclusion);

                                    break;

                                default:
                                    throw new MathGenerateException(generateExceptionMessage(PuzzleType.MULTIPLICATION, factor1, factor2, solution, options));
                            }
                        } while (newOption != null && exclusion.isNumberExcluded(newOption));

                        if (newOption != null) {
                            options.add(newOption);
                            exclusion.addNumber(newOption);
                        }
                    }
                    // factor1 * factor2 equals solution.
                    fillContainerWithPuzzle(puzzleContainer, PuzzleType.MULTIPLICATION, factor1, factor2, factor1 * factor2, options);
                } catch (MathGenerateException e) {
                    ExceptionHandler.logAndSendException(e);
                    List<Integer> workAroundSolutions = new ArrayList<Integer>();
                    workAroundSolutions.add(400);
                    workAroundSolutions.add(200);
                    workAroundSolutions.add(300);
                    workAroundSolutions.add(40);
                    // The fallback is 4 × 100 = 400 with the options 40, 200, 300 and 400.
                    fillContainerWithPuzzle(puzzleContainer, PuzzleType.MULTIPLICATION, 4, 100, 400, workAroundSolutions);
                }
            }

            // ############################################## Multiplication Methods ##############################################

            private int getMultiplicationMaximum(int level) {
                // Caps both the product and the distractors.
                return level + 10;
            }

            private int getMultiplicationMinimum(int level) {
                // Gives 4 at level 0 and 14 at level 20.
                return (int) Math.floor(level / 2d + 4);
            }

            private int getMinimumFactor(int level) {
                // floor((level + 10)^0.4 - 4), raised to at least 2. It stays 2 up to level 119,
                // becomes 3 at level 120 (130^0.4 ≈ 7.01), and is 11 at level 1000.
                return Math.max((int) Math.floor(Math.pow(level + 10, 0.4) - 4), 2);
            }

            private int getFactorLikeArndt(int level) {
                int minimumFactor = getMinimumFactor(level);
                // Integer division of the product maximum by the smallest factor: level 20 gives
                // 30 / 2 = 15, so factors run from 2 to 15.
                int maximumFactor = getMultiplicationMaximum(level) / minimumFactor;

                int multiplicationFactor = random.get(minimumFactor, maximumFactor);
                return multiplicationFactor;
            }
        }

        // ############################################## Division ##############################################

        static class Division extends PuzzleGeneratorMath {

            // ############################################## Constructor ##############################################

            Division(PuzzleMode mode, OptAmCalculatorMath numberOfOptionsCalculator) {
                // Division offers the quotient as the answer; the dividend is built from quotient
                // and divider, so the division is always exact.
                super(mode, numberOfOptionsCalculator);
            }

            // ############################################## Overrides ##############################################

            @Override
            void fillRoundWithValues(PuzzleMathRound puzzleContainer, int level, int invalidSolution) {

                // Same thresholds as Multiplication, applied here to dividend and divider.
                double gotDifficulty = 300d / (level + 250d);
                double probabilityNoPrime10 = 1 - gotDifficulty;

                gotDifficulty = 100d / (level + 100d);
                double probabilityNoZero = 1 - gotDifficulty;

                try {
                    int numberOfOptions = numberOfOptionsCalculator.calculate(level);

                    int rounds = 0;
                    boolean needMoreTries;
                    Integer num_dividend = null;
                    Integer num_divider = null;
                    Integer num_quotient = null;

                    // Example at level 20: minimum quotient 2 and dividend range 16 to 30, so the
                    // quotient is drawn from 2 to 30 / 2 = 15.
                    int minimumQuotient = getMinimumQuotient(level);
                    int maximumDividend = getMaximumDividend(level);
                    int minimumDividend = getMinimumDividend(level);
                    do {
                        if (rounds > 1000) {
                            throw new MathGenerateException(generateExceptionMessage(PuzzleType.DIVISION, num_dividend, num_divider, num_quotient, null));
                        }
                        rounds++;

                        needMoreTries = true;
                        num_quotient = random.get(minimumQuotient, maximumDividend / minimumQuotient);
                        // The divider is a drawn target dividend divided by the quotient, rounded
                        // and at least 2; the dividend is then rebuilt as quotient × divider, so
                        // it only approximates the target. Quotient 7 and target 25 give 3.57,
                        // divider 4 and dividend 28. Quotient 4 and target 30 give 7.5, divider 8
                        // and dividend 32.
                        num_divider = Math.max(2, (int) Math.round(random.get(minimumDividend, maximumDividend) * 1d / num_quotient));

                        if (num_divider != null) {
                            num_dividend = num_quotient * num_divider;

                            needMoreTries = false;
                            // The quotient is the answer, so it must differ from invalidSolution.
                            if (num_quotient == invalidSolution) {
                                needMoreTries = true;
                            } else if ((containsZero(num_dividend) || containsZero(num_divider)) && random.get() < probabilityNoZero) {
                                needMoreTries = true;
                            } else if ((!containsPrimeOver10(num_dividend) && !containsPrimeOver10(num_divider)) && random.get() < probabilityNoPrime10) {
                                // Reached when neither dividend nor divider has a prime factor of
                                // 11 or more.
                                needMoreTries = true;
                            }
                        }
                    } while (needMoreTries);


                    ArrayList<Integer> options = new ArrayList<Integer>(numberOfOptions);
                    // Holds the strategies that returned null since the last added option; it is
                    // cleared on success, and once it holds all three generation fails.
                    List<GenerationAction> lastGenerationStrategy = new ArrayList<GenerationAction>();
                    NumberExclusion exclusion = new NumberExclusion();
                    // Distractor quotients run from the minimum quotient up to the smaller of
                    // dividend - 1 and maxDividend / minimumQuotient; for 28 / 4 at level 20 that
                    // is 2 to 15.
                    exclusion.setMax(num_dividend - 1);
                    exclusion.tightenMax(maximumDividend / minimumQuotient);
                    exclusion.setMin(minimumQuotient);
                    options.add(num_quotient);
                    exclusion.addNumber(num_quotient);

                    while (numberOfOptions > options.size()) {
                        PuzzleGeneratorMath.GenerationAction generationAction;
                        Integer newOption = null;


                        // A divisor of the quotient is chosen when untried and the draw is at most
                        // 1 - 50 / (level + 26)^0.9. Failing that, a one-digit change is chosen
                        // when untried and the draw is at most 1 - 50 / (level + 26). Otherwise
                        // the first untried of DEFAULT, RANDOM_DIVIDER and
                        // ONLY_ONE_DIFFERENT_DIGIT is used, so every choice is a strategy not yet
                        // in the failure list.
                        if (!lastGenerationStrategy.contains(GenerationAction.RANDOM_DIVIDER) && random.get() <= 1 - (50 / Math.pow((level + 26), 0.9))) {
                            generationAction = PuzzleGeneratorMath.GenerationAction.RANDOM_DIVIDER;
                        } else if (!lastGenerationStrategy.contains(GenerationAction.ONLY_ONE_DIFFERENT_DIGIT) && random.get() <= 1 - (50d / (level + 26d))) {
                            generationAction = PuzzleGeneratorMath.GenerationAction.ONLY_ONE_DIFFERENT_DIGIT;
                        } else if (!lastGenerationStrategy.contains(GenerationAction.DEFAULT)) {
                            generationAction = GenerationAction.DEFAULT;
                        } else if (!lastGenerationStrategy.contains(GenerationAction.RANDOM_DIVIDER)) {
                            // DEFAULT already failed and neither other draw won, so an untried
                            // strategy is taken. The check below throws once all three have failed
                            // in a row.
                            generationAction = PuzzleGeneratorMath.GenerationAction.RANDOM_DIVIDER;
                        } else {
                            generationAction = PuzzleGeneratorMath.GenerationAction.ONLY_ONE_DIFFERENT_DIGIT;
                        }

                        rounds = 0;
                        do {
                            if (rounds > 1000) {
                                throw new MathGenerateException(generateExceptionMessage(PuzzleType.DIVISION, num_dividend, num_divider, num_quotient, options));
                            } else {
                                rounds++;
                            }

                            switch (generationAction) {
                                case DEFAULT:
                                    newOption = null;

                                    List<Integer> newOptions = new ArrayList<Integer>();
                                    // DEFAULT prefers quotients below maxDividend / divider, which
                                    // keep quotient × divider within the maximum dividend; with
                                    // divider 4 at level 20 that is 2 to 6. Only if none of those
                                    // is free does it scan upward to maxDividend /
                                    // minimumQuotient, exclusive.
                                    for (int i = minimumQuotient; i < maximumDividend / num_divider; i++) {
                                        if (!exclusion.isNumberExcluded(i)) {
                                            newOptions.add(i);
                                        }
                                    }

                                    if (newOptions.size() <= 0) {
                                        for (int i = maximumDividend / num_divider; i < maximumDividend / minimumQuotient; i++) {
                                            if (!exclusion.isNumberExcluded(i)) {
                                                newOptions.add(i);
                                            }
                                        }
                                    }

                                    if (newOptions.size() > 0) {
                                        newOption = newOptions.get(random.get(0, newOptions.size() - 1));
                                    }
                                    break;

                                case ONLY_ONE_DIFFERENT_DIGIT:
                                    newOption = getOneDifferentDigit(options, exclusion);

                                    break;

                                case RANDOM_DIVIDER:
                                    // Uses divisors of the quotient itself, each at most half of
                                    // it under getRandomDivider's bounds.
                                    newOption = getRandomDivider(num_quotient, exclusion);

                                    break;

                                default:
                                    throw new MathGenerateException(generateExceptionMessage(PuzzleType.DIVISION, num_dividend, num_divider, num_quotient, options));
                            }
                        } while (newOption != null && exclusion.isNumberExcluded(newOption));

                        if (newOption == null) {
                            // Records the failed strategy so the selection above moves on to
                            // another one.
                            lastGenerationStrategy.add(generationAction);
                        } else {
                            options.add(newOption);
                            exclusion.addNumber(newOption);
                            lastGenerationStrategy.clear();
                        }

                        // All three strategies have failed in a row without adding an option, so
                        // generation gives up.
                        if (lastGenerationStrategy.containsAll(Arrays.asList(PuzzleGeneratorMath.GenerationAction.values()))) {
                            throw new MathGenerateException(generateExceptionMessage(PuzzleType.DIVISION, num_dividend, num_divider, num_quotient, options));
                        }
                    }
                    // dividend / divider equals the quotient exactly, since the dividend is their
                    // product.
                    fillContainerWithPuzzle(puzzleContainer, PuzzleType.DIVISION, num_dividend, num_divider, num_dividend / num_divider, options);
                } catch (MathGenerateException e) {
                    ExceptionHandler.logAndSendException(e);
                    List<Integer> workAroundSolutions = new ArrayList<Integer>();
                    workAroundSolutions.add(5);
                    workAroundSolutions.add(2);
                    workAroundSolutions.add(6);
                    workAroundSolutions.add(4);
                    // The fallback is 15 / 3 = 5 with the options 2, 4, 5 and 6.
                    fillContainerWithPuzzle(puzzleContainer, PuzzleType.DIVISION, 15, 3, 5, workAroundSolutions);
                }
            }

            // ############################################## Division Methods ##############################################

            private int getMaximumDividend(int level) {
                // Upper end for the target dividend and for distractor ranges.
                return level + 10;
            }

            private int getMinimumDividend(int level) {
                // Gives 6 at level 0 and 16 at level 20.
                return (int) Math.floor(level / 2d + 6);
            }

            private int getMinimumQuotient(int level) {
                // Same formula as Multiplication's minimum factor: 2 up to level 119.
                return Math.max(2, (int) Math.floor(Math.pow(level + 10, 0.4) - 4d));
            }
        }


        // ############################################## Addition ####################################################

        @VisibleForTesting
        public static class Addition extends PuzzleGeneratorMath {

            // ############################################## Constructors ##############################################

            Addition(PuzzleMode mode, OptAmCalculatorMath numberOfOptionsCalculator) {
                // Addition draws the sum and a first summand, then derives the second summand as
                // their difference.
                super(mode, numberOfOptionsCalculator);
            }

            // ############################################## Overrides ##############################################

            @Override
            void fillRoundWithValues(PuzzleMathRound puzzleContainer, int level, int invalidSolution) {

                // Reroll thresholds are level / (level + 200) for carry-free pairs and level /
                // (level + 100) for zeros.
                double gotDifficulty = 200d / (level + 200d);
                double probabilityNoCaryQ = 1 - gotDifficulty;

                gotDifficulty = 100d / (level + 100d);
                double probabilityNoZero = 1 - gotDifficulty;

                try {
                    // A one-digit change is used when the draw is at most 1 - 70 / (level + 46): 0
                    // at level 24, negative below it, and 0.5 at level 94.
                    double weaknessProbability = 1 - (70d / (level + 46d));
                    int numberOfOptions = numberOfOptionsCalculator.calculate(level);

                    int rounds = 0;
                    Integer soution = null;
                    Integer op1 = null;
                    Integer op2_summand = null;
                    boolean needMoreTries;
                    do {
                        if (rounds > 1000) {
                            throw new MathGenerateException(generateExceptionMessage(PuzzleType.ADDITION, op1, op2_summand, soution, null));
                        }

                        rounds++;
                        needMoreTries = false;
                        // Example at level 20: the sum lies between 14 and 30 and op1 between 5
                        // and 25. A sum of 23 with op1 9 gives op2 14; 9 + 4 = 13 carries and no
                        // digit is zero, so 9 + 14 = 23 is accepted.
                        soution = random.get(getAdditionMinimum(level), getAdditionMaximum(level));
                        op1 = random.get(getMinimumSummand(level), getAdditionMaximum(level) - getMinimumSummand(level));
                        op2_summand = soution - op1;
                        // A second summand below the minimum, for example a sum of 14 with op1 12
                        // giving 2, forces a redraw.
                        if (op2_summand < getMinimumSummand(level) || op1 < getMinimumSummand(level)) {
                            needMoreTries = true;
                        } else if (soution == invalidSolution) {
                            needMoreTries = true;
                        } else if ((containsZero(op1) || containsZero(op2_summand)) && random.get() < probabilityNoZero) {
                            needMoreTries = true;
                        } else if (!hasCarry(op1, op2_summand) && random.get() < probabilityNoCaryQ) {
                            needMoreTries = true;
                        }
                    } while (needMoreTries);


                    ArrayList<Integer> options = new ArrayList<Integer>(numberOfOptions);
                    NumberExclusion exclusion = new NumberExclusion();
                    // Distractors lie between the largest of both summands and the addition
                    // minimum, and level + 10; for 9 + 14 = 23 at level 20 that is 14 to 30.
                    exclusion.tightenMin(op1);
                    exclusion.tightenMin(op2_summand);
                    exclusion.tightenMin(getAdditionMinimum(level));
                    exclusion.tightenMax(getAdditionMaximum(level));
                    options.add(soution);
                    exclusion.addNumber(soution);

                    // Counts passes, including those that add nothing; more than 1000 throw.
                    int roundsGenerate = 0;
                    while (numberOfOptions > options.size()) {
                        roundsGenerate++;
                        if (roundsGenerate > 1000) {
                            throw new MathGenerateException(generateExceptionMessage(PuzzleType.ADDITION, op1, op2_summand, soution, options));
                        }

                        boolean oneFix = random.get() <= weaknessProbability;

                        Integer newOption = null;
                        rounds = 0;
                        do {
                            rounds++;
                            if (rounds > 1000) {
                                throw new MathGenerateException(generateExceptionMessage(PuzzleType.ADDITION, op1, op2_summand, soution, options));
                            }

                            if (oneFix) {
                                newOption = getOneDifferentDigit(options, exclusion);
                            } else {
                                // When every number in the range is used, getRandomMatchingNumber
                                // returns null and the upper bound rises by one until a number is
                                // free. This branch therefore always yields an allowed option,
                                // possibly above level + 10.
                                do {
                                    newOption = exclusion.getRandomMatchingNumber(random);
                                    if (newOption == null) {
                                        exclusion.extendMaxBy(1);
                                    }
                                } while (newOption == null);
                            }
                        } while (newOption != null && exclusion.isNumberExcluded(newOption));

                        if (newOption != null) {
                            options.add(newOption);
                            exclusion.addNumber(newOption);
                        }
                    }

                    // The arguments are both summands and their sum.
                    fillContainerWithPuzzle(puzzleContainer, PuzzleType.ADDITION, op1, op2_summand, op1 + op2_summand, options);
                } catch (MathGenerateException e) {
                    ExceptionHandler.logAndSendException(e);
                    List<Integer> workAroundSolutions = new ArrayList<Integer>();
                    workAroundSolutions.add(62);
                    workAroundSolutions.add(42);
                    workAroundSolutions.add(47);
                    workAroundSolutions.add(66);
                    // The fallback is 10 + 52 = 62 with the options 42, 47, 62 and 66.
                    fillContainerWithPuzzle(puzzleContainer, PuzzleType.ADDITION, 10, 52, 62, workAroundSolutions);
                }
            }

            // ############################################## Addition Methods ##############################################

            @VisibleForTesting
            public int getAdditionMaximum(int level) {
                return level + 10;
            }

            @VisibleForTesting
            public int getAdditionMinimum(int level) {
                // Gives 4 at level 0 and 14 at level 20.
                return (int) Math.floor(level / 2d + 4);
            }

            @VisibleForTesting
            public int getMinimumSummand(int level) {
                // Same formula as the subtraction minimum: 5 at level 20.
                return (int) Math.floor((level + 5) / 5d);
            }

        }

        /**
         * Decides which numbers may still be options: a number is allowed when it lies within the
         * optional inclusive bounds mMin and mMax and is not in mNumbers. A null bound leaves that
         * side open in isNumberExcluded. extendMaxBy, extendMinBy, getMax, getMin and
         * getRandomMatchingNumber unbox the bounds, so they need them set first.
         */
        public static class NumberExclusion {

            /**
             * Numbers already used, in the order they were added.
             */
            private final ArrayList<Integer> mNumbers;
            private Integer mMax;
            private Integer mMin;

            public NumberExclusion() {
                mNumbers = new ArrayList<Integer>();
                mMax = null;
                mMin = null;
            }

            public void addNumber(int number) {
                mNumbers.add(number);
            }

            /**
             * Widens the range upward; Addition calls it when no number is left free.
             */
            public void extendMaxBy(int diff) {
                mMax = mMax + diff;
            }

            /**
             * Widens the range downward by diff.
             */
            public void extendMinBy(int diff) {
                mMin = mMin - diff;
            }

            public int getMax() {
                return mMax;
            }

            public int getMin() {
                return mMin;
            }

            /**
             * Returns the backing list itself, so changes made through it change the exclusion.
             */
            public List<Integer> getNumbers() {
                return mNumbers;
            }

            /**
             * Counts the free numbers in the range, draws an offset among them, then walks the
             * sorted excluded numbers, moving up one for each at or below the result. With range
             * 14 to 18 and excluded 15 and 16 there are 18 - 14 - 2 + 1 = 3 free numbers. Offset 1
             * gives 15, then 16, then 17; offset 0 stays at 14 because 15 is above it. It returns
             * null when nothing is free.
             */
            public Integer getRandomMatchingNumber(RangeRandom random) {
                ArrayList<Integer> realExcluded = new ArrayList<Integer>();
                for (int i : mNumbers) {
                    if (i >= mMin && i <= mMax) {
                        realExcluded.add(i);
                    }
                }
                Collections.sort(realExcluded);

                Integer result = null;
                Integer numbersOfPossibleSolutions = mMax - mMin - realExcluded.size() + 1;
                if (numbersOfPossibleSolutions > 0) {
                    result = random.get(0, numbersOfPossibleSolutions - 1) + mMin;
                    // Sorting is needed so each excluded number is met in order and the shifted
                    // result is checked against later ones.
                    for (int i : realExcluded) {
                        if (i <= result) {
                            result++;
                        } else {
                            break;
                        }
                    }
                }
                return result;
            }

            /**
             * Checks the bounds first, then membership in the used list.
             */
            public boolean isNumberExcluded(int number) {
                if (mMin != null) {
                    if (number < mMin) {
                        return true;
                    }
                }
                if (mMax != null) {
                    if (number > mMax) {
                        return true;
                    }
                }

                if (mNumbers.contains(number)) {
                    return true;
                }

                return false;
            }

            /**
             * Overwrites the bound, unlike tightenMax, which only lowers it.
             */
            public void setMax(int max) {
                mMax = max;
            }

            /**
             * Overwrites the bound, unlike tightenMin, which only raises it.
             */
            public void setMin(int min) {
                mMin = min;
            }

            /**
             * Copies the given contents into the existing list, so references returned earlier by
             * getNumbers see the new numbers.
             */
            public void setNumbers(ArrayList<Integer> numbers) {
                mNumbers.clear();
                mNumbers.addAll(numbers);
            }

            /**
             * The first call sets the bound; later calls only lower it, so the result is the
             * smallest max passed.
             */
            public void tightenMax(int max) {
                if (mMax == null) {
                    mMax = max;
                } else {
                    mMax = Math.min(mMax, max);
                }
            }

            /**
             * The first call sets the bound; later calls only raise it, so the result is the
             * largest min passed.
             */
            public void tightenMin(int min) {
                if (mMin == null) {
                    mMin = min;
                } else {
                    mMin = Math.max(mMin, min);
                }
            }
        }
    }

}
