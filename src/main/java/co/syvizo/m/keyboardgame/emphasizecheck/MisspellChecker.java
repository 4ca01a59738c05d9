package co.syvizo.m.keyboardgame.emphasizecheck;

import java.util.Stack;

/**
 * Finds the misspelled ranges of two words by building a local sequence alignment
 * scoring matrix, like the ones used to compare two DNA sequences.
 * <p/>
 * A traceback over the matrix yields the align / insert / delete operations,
 * which are turned into misspell ranges of both words.
 */
public class MisspellChecker {
    private final MisspellsHolder misspells;
    private final String correctWord;
    private final String otherWord;

    private static final int MATCH_VALUE = 10;
    private int[][] matrix;

    public MisspellChecker(String correctWord, String otherWord) {
        this.misspells = new MisspellsHolder(correctWord, otherWord);
        // The "-" prefix makes row and column 0 stand for the empty prefix, so index i here is
        // character i - 1 of the given word.
        this.correctWord = "-" + correctWord;
        this.otherWord = "-" + otherWord;
        matrix = new int[correctWord.length() + 1][otherWord.length() + 1];
        for (int i = 0; i < correctWord.length(); i++)
            for (int j = 0; j < otherWord.length(); j++)
                matrix[i][j] = 0;

    }

    /**
     * @return the misspell ranges found in the correct word and in the other word.
     */
    public MisspellsHolder findMisspells() {
        /**
         * checks characters of correctWord in order to find the corresponding character in the other word
         */
        for (int i = 0; i < correctWord.length(); i++) {
            /**
             * checks characters of other word
             */
            for (int j = 0; j < otherWord.length(); j++) {

                // A match adds 10 and a mismatch or gap costs 1, so one matching character
                // outweighs ten gaps.
                int gap = -1;


                // Row 0 and column 0 stay 0; clamping at 0 keeps every score non-negative.
                if (i != 0 && j != 0) {
                    // Score of the cell: best of a match/mismatch step and the two gap steps, never below 0.
                    if (correctWord.charAt(i) == otherWord.charAt(j)) {
                        matrix[i][j] = Math.max(0, Math.max(matrix[i - 1][j - 1] + MATCH_VALUE, Math.max(matrix[i - 1][j] + gap, matrix[i][j - 1] + gap)));
                    } else {
                        matrix[i][j] = Math.max(0, Math.max(matrix[i - 1][j - 1] + gap, Math.max(matrix[i - 1][j] + gap, matrix[i][j - 1] + gap)));
                    }
                }
            }
        }
        /**
         *      At this point, the scoring matrix has been constructed.
         *      The last step of the algorithm for alignment is traceback starting at the
         *      position in the matrix with the highest score and following the arrows back to
         *      the origin.
         */
        int longest = 0;
        // The strict > keeps the first highest cell in row-major order; with no matching character
        // at all, the traceback starts at 0,0 and yields no actions.
        int iL = 0;
        int jL = 0;

        // find biggest value in matrix
        for (int i = 0; i < correctWord.length(); i++)
            for (int j = 0; j < otherWord.length(); j++)
                if (matrix[i][j] > longest) {
                    longest = matrix[i][j];
                    iL = i;
                    jL = j;
                }

        int i = iL;
        int j = jL;

        // Actions are pushed from the end backwards, so popping replays them from the start of
        // both words.
        Stack<String> actions = new Stack<>();
        /**
         * delete = step back in the correct word (i - 1)
         * insert = step back in the other word (j - 1)
         * align = step back in both words (diagonal)
         */
        /**
         * this while loop tracks back the operations on the scoring matrix
         */
        while (i > 0 || j > 0) {
            if (j <= 0) {
                /**
                 * the other word is used up, so only the correct word can step back
                 */
                actions.push("delete");
                --i;
                continue;
            }

            if (i <= 0) {

                /**
                 * the correct word is used up, so only the other word can step back
                 */
                actions.push("insert");
                --j;

                continue;
            }


            // The traceback runs all the way to the origin, not only to the first zero cell, so
            // every character up to the best cell gets an action. Ties prefer align, then insert,
            // then delete.
            int max = Math.max(matrix[i - 1][j - 1], matrix[i - 1][j]);
            max = Math.max(max, matrix[i][j - 1]);


            /**
             for the Case if the diagonal step like go({i-1, j-1}) is the maximum just select this operation.
             */
            if (max == matrix[i - 1][j - 1]) {

                actions.push("align");
                --i;
                --j;


                continue;
            }
            /**
             * the case if the value of [i, j - 1] is the maximum of the neighbours.
             */
            if (max == matrix[i][j - 1]) {

                actions.push("insert");

                --j;

                continue;

            }
            /**
             * finally the case that [i - 1, j] is the maximum of the neighbours.
             */
            actions.push("delete");
            --i;


        }
        // Replay starts at 1 because index 0 is the "-" prefix.
        i = 1;
        j = 1;
        Integer correctWordStartMiss = -1;
        Integer correctWordEndMiss = -1;
        Integer otherWordStartMiss = -1;
        Integer otherWordEndMiss = -1;
        Stack<String> copyActions = (Stack<String>) actions.clone();
        while (!copyActions.isEmpty()) {
            String curAction = copyActions.pop();
            switch (curAction) {
                case "align":
                    // A matching align closes any open run in both words; stored ranges are
                    // shifted by -1 back to the given word's indices and keep an inclusive end.
                    if (correctWord.charAt(i) == otherWord.charAt(j)) {
                        if (!correctWordStartMiss.equals(-1)) {
                            misspells.addToCorrectWord(correctWordStartMiss - 1, correctWordEndMiss - 1);
                        }
                        correctWordStartMiss = -1;
                        correctWordEndMiss = -1;
                        if (!otherWordStartMiss.equals(-1)) {
                            misspells.addToOtherWord(otherWordStartMiss - 1, otherWordEndMiss - 1);
                        }
                        otherWordStartMiss = -1;
                        otherWordEndMiss = -1;
                    } else {
                        if (correctWordStartMiss.equals(-1)) {
                            correctWordStartMiss = i;
                        }
                        if (otherWordStartMiss.equals(-1)) {
                            otherWordStartMiss = j;
                        }
                        correctWordEndMiss = i;
                        otherWordEndMiss = j;
                    }
                    ++i;
                    ++j;
                    break;
                case "insert":
                    // Insert advances only in the other word, so only its run grows.
                    otherWordEndMiss = j;
                    if (otherWordStartMiss.equals(-1)) {
                        otherWordStartMiss = j;
                    }
                    ++j;
                    break;
                case "delete":
                    // Delete advances only in the correct word.
                    correctWordEndMiss = i;
                    if (correctWordStartMiss.equals(-1)) {
                        correctWordStartMiss = i;
                    }
                    ++i;
                    break;
                default:
                    break;
            }
        }
        // Characters after the best cell were never traced and count as misspelled to the end.
        // "cat" against "cats" ends with j = 4 of 5, so "s" becomes range 3..3 in the other word.
        if (correctWord.length() > i) {
            if (correctWordStartMiss.equals(-1)) {
                correctWordStartMiss = i;
            }
            correctWordEndMiss = correctWord.length() - 1;
        }
        if (otherWord.length() > j) {
            if (otherWordStartMiss.equals(-1)) {
                otherWordStartMiss = j;
            }
            otherWordEndMiss = otherWord.length() - 1;
        }
        // Closes a run still open after the replay.
        if (!correctWordStartMiss.equals(-1)) {
            misspells.addToCorrectWord(correctWordStartMiss - 1, correctWordEndMiss - 1);
        }
        if (!otherWordStartMiss.equals(-1)) {
            misspells.addToOtherWord(otherWordStartMiss - 1, otherWordEndMiss - 1);
        }

        return misspells;
    }


}
