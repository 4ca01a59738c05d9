package co.syvizo.m.math;

/**
 * Writes whole numbers as Roman numerals.
 */
public final class RomanNumeralUtils {

    private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] SYMBOLS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    private RomanNumeralUtils() { }

    /**
     * E.g. 14 gives "XIV" and 1999 gives "MCMXCIX". Roman numerals have no zero or negative
     * numbers, so those are written in Arabic digits.
     */
    public static String convertToRomanNumber(int number) {
        if (number <= 0) {
            return String.valueOf(number);
        }
        StringBuilder roman = new StringBuilder();
        int rest = number;
        for (int i = 0; i < VALUES.length; i++) {
            while (rest >= VALUES[i]) {
                roman.append(SYMBOLS[i]);
                rest -= VALUES[i];
            }
        }
        return roman.toString();
    }
}
