package co.syvizo.modules.puzzle.generator;

import co.syvizo.database.model.PuzzleMathRound;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.data.RandomCustom;
import co.syvizo.modules.puzzle.data.options.IOptionsCalculatorMath;
import co.syvizo.modules.puzzle.enums.PUZZLE_MODE;
import co.syvizo.modules.puzzle.enums.PUZZLE_TYPE;
import co.syvizo.modules.puzzle.math.NumberExclusion;
import co.syvizo.modules.puzzle.math.PuzzleSettingsControllerMath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Shared helpers for the math puzzle generators. The digit helpers walk base-10 digits from the
 * ones place upward.
 */
public abstract class PuzzleGeneratorMath {

    private static final LLog LOG = LLog.getLogger(PuzzleGeneratorMath.class);

    protected RandomCustom random = new RandomCustom();
    protected final PUZZLE_MODE puzzle_mode;
    protected IOptionsCalculatorMath numberOfOptionsCalculator;
    protected enum GenerationAction {DEFAULT, ONLY_ONE_DIFFERENT_DIGIT, RANDOM_DIVIDER}

    public PuzzleGeneratorMath(PUZZLE_MODE mode, IOptionsCalculatorMath numberOfOptionsCalculator) {
        this.puzzle_mode = mode;
        this.numberOfOptionsCalculator = numberOfOptionsCalculator;
    }

    /**
     * generates a new puzzle
     * @param excludeSolution Solution of the last puzzle
     * @return the generated instance of PuzzleMathRound
     */
    public abstract PuzzleMathRound generatePuzzle(int level, int excludeSolution, boolean throwOnFailure);

    /**
     *
     * @param number The number to check
     * @return true iff number can not be split into the prime factors 2, 3, 5 and 7 completely, i.e. it has a prime factor like 11, 13, 17, 19, 23, ...
     */
    protected boolean containsPrimeOver10(int number) {
        // Any remainder above 1 after dividing out 2, 3, 5 and 7 is a larger prime factor. 44
        // leaves 11 (true) and 42 leaves 1 (false). 0, 1 and negatives give false because the loop
        // never runs below 2.
        int[] allowedPrimes = {2, 3, 5, 7};
        int sample = number;
        for (int prime : allowedPrimes) {
            while (sample > 1 && sample % prime == 0) {
                sample /= prime;
            }
        }
        return sample <= 1 ? false : true;
    }

    /**
     *
     * @param number The number to check
     * @return true iff number contains at least one '0' digit
     */
    protected boolean containsZero(int number) {
        // Checks digits from the ones place and returns false once no higher digit remains. 105
        // finds the 0 in the tens place; 37 checks 7, then 3, then returns false. 0 itself counts
        // as containing a zero.
        int power = 0;
        while (getDigitAt(number, power) != 0) {
            if (number - (number % Math.pow(10, ++power)) > 0) {
                //Test power + 1;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     *
     * @param power tens exponent
     * @return the digit holding the wanted 10^power
     */
    private int getDigitAt(int number, int power) {
        // Drops the lower digits, keeps one place and scales it down. 4721 at power 2 gives 4700 %
        // 1000 = 700, then / 100 = 7. The math runs in doubles via Math.pow.
        return (int) ((((number - number % Math.pow(10, power))) % Math.pow(10, power + 1)) / Math.pow(10, power));
    }

    /**
     * Generates an instance of PuzzleMathRound
     * @return the newly generated object
     */
    protected PuzzleMathRound createPuzzle(PUZZLE_TYPE type, int operand1, int operand2, int solution, List<Integer> offeredSolutions) {
        // Sorts the caller's list in place. Both generators add the correct answer first, so this
        // keeps it from always being the first option.
        Collections.sort(offeredSolutions);
        PuzzleMathRound puzzle = new PuzzleMathRound();
        puzzle.setOperand1(operand1);
        puzzle.setOperand2(operand2);
        puzzle.setSolution(solution);
        puzzle.setType(type);
        puzzle.setOptionAmount(offeredSolutions.size());
        // Options fill the slots in order until the list runs out, and slots past its size are not
        // set here. Only the first ten are stored, while optionAmount holds the full size.
        try {
            puzzle.setOption1(offeredSolutions.get(0));
            puzzle.setOption2(offeredSolutions.get(1));
            puzzle.setOption3(offeredSolutions.get(2));
            puzzle.setOption4(offeredSolutions.get(3));
            puzzle.setOption5(offeredSolutions.get(4));
            puzzle.setOption6(offeredSolutions.get(5));
            puzzle.setOption7(offeredSolutions.get(6));
            puzzle.setOption8(offeredSolutions.get(7));
            puzzle.setOption9(offeredSolutions.get(8));
            puzzle.setOption10(offeredSolutions.get(9));
        } catch (IndexOutOfBoundsException e){
            //Do nothing. Just offer as many options as we have calculated
        }
        puzzle.setTargetDuration(PuzzleSettingsControllerMath.getTargetDuration(type));
        return puzzle;
    }

    /**
     *
     * @return a String of the given params. Used in thrown Exceptions
     */
    protected String generateExceptionMessage(PUZZLE_TYPE type, Integer operand1, Integer operand2, Integer solution, List<Integer> offeredSolutions) {
        // Operands and solution are boxed and may still be null when generation fails early, and
        // StringBuilder prints them as "null". Types without a case get no operator between the
        // operands.
        StringBuilder sb = new StringBuilder();
        sb.append(type);
        sb.append(": ");
        sb.append(operand1);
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
            default:
                //DO nothing
        }
        sb.append(operand2);
        sb.append(" = ");
        sb.append(solution);
        sb.append("\nOffered solutions: ");
        // null means the failure came before the option list was created.
        if (offeredSolutions == null) {
            sb.append("No solutions generated yet");
        } else {
            sb.append("{");
            boolean first = true;
            for (Integer option : offeredSolutions) {
                if (first) {
                    first = false;
                } else {
                    sb.append(",");
                }
                sb.append(option);
            }
            sb.append("}");
        }
        return sb.toString();
    }

    /**
     * returns a number that was obtained from one of the offered solutions by changing one of its digits
     * @return the new number, or null if no such number exists
     */
    protected Integer getOneDifferentDigit(List<Integer> offeredSolutions, NumberExclusion exclusion) {
        //Try to change one of the digits to a different number
        List<Integer> numbers0to9 = new LinkedList<Integer>();
        int currentDigitRange;
        for (currentDigitRange = 0; currentDigitRange < 10; currentDigitRange++) {
            numbers0to9.add(Integer.valueOf(currentDigitRange));
        }
        // Digits and options are shuffled so that the first non-excluded candidate found is
        // random.
        Collections.shuffle(numbers0to9, random);
        // Shuffles a copy so the caller's option order stays as it is.
        List<Integer> offeredSolutionsCopy = new ArrayList<Integer>(offeredSolutions);
        Collections.shuffle(offeredSolutionsCopy, random);
        for (Integer solution : offeredSolutionsCopy) {
            // Single-digit values are skipped, and index 0 is never in the list, so the ones digit
            // is never changed. For 47, ceil(log10 47) = 2 gives index 1 only, yielding 7, 17,
            // ..., 97.
            if (solution >= 10) {
                int solutionDigitCount = (int) Math.ceil(Math.log10(solution));
                List<Integer> digitsToChangeIndex = new LinkedList<Integer>();
                for (currentDigitRange = 1; currentDigitRange < solutionDigitCount; currentDigitRange++) {
                    digitsToChangeIndex.add(Integer.valueOf(currentDigitRange));
                }
                Collections.shuffle(digitsToChangeIndex, random);
                for (Integer digitToChangeIndex : digitsToChangeIndex) {
                    for (Integer newDigit : numbers0to9) {
                        // Replaces the digit at digitToChangeIndex: 47 with new digit 3 at index 1
                        // gives 47 - 40 + 30 = 37. The first candidate that is not excluded is
                        // returned.
                        int newNumber = (int) ((solution) - (getDigitAt(solution, digitToChangeIndex) * Math.pow(10, digitToChangeIndex)) + (newDigit * Math.pow(10, digitToChangeIndex)));
                        if (exclusion.isNumberExcluded(newNumber)) {
                            continue;
                        } else {
                            return newNumber;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     *
     * @return a random divider of number that is not excluded. Returns null if no such number exists.
     */
    protected Integer getRandomDivider(int number, NumberExclusion exclusion) {
        List<Integer> dividers = new LinkedList<Integer>();
        // i starts at 2 and stays below number / 2, so 1 and number itself are never offered. Each
        // hit records both i and number / i.
        for (int i = 2; i < number / 2. /*skip that last one*/; i++) {
            if (number % i == 0) {
                int otherSide = number / i;
                // A cofactor already in the list means later pairs would repeat. For 12 this
                // collects 2 and 6, then 3 and 4, and stops at i = 4.
                if (dividers.contains(otherSide)) {
                    //Small numbers have higher chance to be a divider. Once the smallest half is reached everything will be the same again.
                    break;
                } else {
                    if (!exclusion.isNumberExcluded(i)) {
                        dividers.add(i);
                    }
                    if (!exclusion.isNumberExcluded(otherSide )) {
                        dividers.add(otherSide);
                    }
                }
            }
        }
        // null when no divisor survives, e.g. for primes or 4.
        return dividers.size() <= 0 ? null : dividers.get(random.get(0, dividers.size() - 1));
    }

    /**
     * Checks each column alone, without an incoming carry, and stops when either number has no
     * digit above the current place. 28 + 15 gives true (8 + 5 = 13); 23 + 14 gives false.
     */
    protected boolean hasCarry(int number1, int number2) {
        int power = 0;
        while (true) {
            int digit1 = getDigitAt(number1, power);
            int digit2 = getDigitAt(number2, power);
            if (digit1 + digit2 >= 10) {
                return true;
            }
            if (number1 - (number1 % Math.pow(10, ++power)) > 0 && number2 - (number2 % Math.pow(10, power)) > 0) {
                //Test power + 1;
            } else {
                return false;
            }
        }
    }
}
