/*
 * Matches each character of the shorter string to the first unused equal character of the longer
 * string within a window. It then counts matches that are out of order, and adds the common-prefix
 * bonus.
 */
package co.syvizo.m.application.util;

/**
 * Jaro-Winkler similarity of two strings: 1 for equal strings, 0 for nothing in common.
 * The Winkler prefix bonus (up to 4 characters, 0.1 each) is given above a Jaro score of 0.7.
 */
public class JaroWinklerDistance {

    private static final float THRESHOLD = 0.7f;

    public float getDistance(String s1, String s2) {
        String shorter = s1.length() <= s2.length() ? s1 : s2;
        String longer = shorter == s1 ? s2 : s1;
        if (longer.isEmpty()) {
            return 1f;
        }

        // Half the longer length minus one, clamped at zero: a length of 6 gives 2, and a length
        // of 1 gives 0.
        int window = Math.max(0, longer.length() / 2 - 1);
        boolean[] taken = new boolean[longer.length()];
        StringBuilder matchedShort = new StringBuilder();
        for (int i = 0; i < shorter.length(); i++) {
            char c = shorter.charAt(i);
            int end = Math.min(longer.length(), i + window + 1);
            for (int j = Math.max(0, i - window); j < end; j++) {
                if (!taken[j] && longer.charAt(j) == c) {
                    taken[j] = true;
                    matchedShort.append(c);
                    break;
                }
            }
        }

        int matches = matchedShort.length();
        if (matches == 0) {
            return 0f;
        }

        int transpositions = 0;
        // Walks the longer string's matched positions and compares them in order with the matched
        // characters taken from the shorter string. Each mismatch counts once, and the formula
        // below halves the total.
        for (int j = 0, k = 0; j < longer.length(); j++) {
            if (taken[j]) {
                if (longer.charAt(j) != matchedShort.charAt(k)) {
                    transpositions++;
                }
                k++;
            }
        }

        float m = matches;
        float jaro = (m / shorter.length() + m / longer.length() + (m - transpositions / 2f) / m) / 3f;
        if (jaro <= THRESHOLD) {
            return jaro;
        }

        int prefix = 0;
        while (prefix < Math.min(4, shorter.length()) && s1.charAt(prefix) == s2.charAt(prefix)) {
            prefix++;
        }
        // For MARTHA and MARHTA there are 6 matches and 2 mismatches, giving a Jaro score of
        // 0.944; with a common prefix of 3 the result is 0.961.
        return jaro + prefix * 0.1f * (1f - jaro);
    }
}
