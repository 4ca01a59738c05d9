/*
 * Aligns the expected answer with the user's input and records which character ranges differ in
 * each word. findMisspells fills a score matrix, finds its highest cell, traces
 * align/insert/delete steps from there back to the top-left corner, then replays those steps to
 * group differing characters into inclusive ranges. The ranges go into the MisspellsHolder built
 * by the constructor, so a second call on the same instance adds the same ranges again.
 */
package co.syvizo.m.practice.types.keyboard.util.emphasize;

import java.util.Stack;

/**
 * Finds the misspelled ranges in both words by aligning them with a scoring matrix
 * and walking back from the highest-scoring cell.
 */
public class MisspellChecker {

    /**
     * Every mismatch, insertion or deletion costs 1, so ten edits after a single match bring the
     * score back to 0.
     */
    private static final int MATCH_VALUE = 10; // value if char are matching
    private final String correctWord;
    private final String otherWord;
    private final MisspellsHolder misspells;
    private int[][] matrix;

    public MisspellChecker(String correctAnswer, String userInput) {
        misspells = new MisspellsHolder(correctAnswer, userInput);
        // The "-" prefix gives each word a sentinel index 0, so real characters sit at 1..length
        // and the matrix can read i-1 and j-1 safely; recorded ranges subtract 1 to return to
        // indexes in the unprefixed strings.
        this.correctWord = "-" + correctAnswer;
        this.otherWord = "-" + userInput;

        // Set the matrix cells to '0'
        this.matrix = new int[correctAnswer.length()+1][userInput.length()+1];
        for (int i = 0; i < correctAnswer.length(); i++) {
            for (int j = 0; j < userInput.length(); j++) {
                this.matrix[i][j] = 0;
            }
        }
    }

    public MisspellsHolder findMisspells() {
        // Compare both words
        for(int i = 0; i < correctWord.length(); i++) {
            for(int j = 0; j < otherWord.length(); j++) {
                // Row 0 and column 0 are never written and stay 0. Each other cell takes the best
                // of the diagonal (+10 for equal characters, -1 otherwise), the cell above and the
                // cell to the left (-1 each), floored at 0. For "cat" vs "cut" the diagonal reads
                // 10, 9, 19.
                if (i != 0 && j !=0) {
                    if (correctWord.charAt(i) == otherWord.charAt(j)) {
                        matrix[i][j] = Math.max(0,
                                Math.max(matrix[i-1][j-1] + MATCH_VALUE, // PREVIOUS HAS MATCHED
                                        Math.max(matrix[i-1][j] - 1, // DELETE : PREVIOUS LINE
                                                matrix[i][j-1] - 1))); // INSERT : PREVIOUS CELL
                    } else {
                        matrix[i][j] = Math.max(0,
                                Math.max(matrix[i-1][j-1] - 1, // SUBSTITUTE : PREVIOUS CELL
                                        Math.max(matrix[i-1][j] - 1, // DELETE : PREVIOUS LINE
                                                matrix[i][j-1] - 1))); // INSERT : PREVIOUS CELL
                    }
                }
            }
        }

        // Get the highest score
        int max = 0;
        // A row-major scan with strict > keeps the first cell holding the top score. If no
        // characters match, every cell is 0, both indexes stay 0, no steps are traced, and the
        // tail step below marks both whole words.
        int xMax = 0;
        int yMax = 0;
        for(int i = 0; i < correctWord.length(); i++) {
            for(int j = 0; j < otherWord.length(); j++) {
                if (matrix[i][j] > max) {
                    max = matrix[i][j];
                    xMax = j;
                    yMax = i;
                }
            }
        }

        // Fill alignment
        Stack<String> alignment = new Stack<String>();
        // Walks all the way to (0,0), taking the highest of the three neighbours, with ties going
        // to the diagonal, then left, then up. An insert is a character only in the user's input
        // and a delete is one only in the answer. Steps are pushed in reverse, so popping replays
        // them from the start of both words; "cat" vs "cut" gives three aligns.
        while(yMax > 0 || xMax > 0) {

            if (xMax <= 0) // delete
            {
                alignment.push("delete"); // CORRECT
                yMax--;
            }
            else if (yMax <= 0) // insert
            {
                alignment.push("insert"); // INCORRECT
                xMax--;
            }
            else
            {
                int m = Math.max(matrix[yMax-1][xMax-1], Math.max(matrix[yMax-1][xMax], matrix[yMax][xMax-1]));
                if (m == matrix[yMax-1][xMax-1]) // align
                {
                    alignment.push("align");
                    xMax--;
                    yMax--;
                }
                else if (m == matrix[yMax][xMax-1]) // insert
                {
                    alignment.push("insert"); // INCORRECT
                    xMax--;
                }
                else // delete
                {
                    alignment.push("delete"); // CORRECT
                    yMax--;
                }
            }

        }

        // Put misspells ref
        Integer startImpactedCorrectAnswerIndex = -1;
        Integer endImpactedCorrectAnswerIndex = -1;

        Integer startImpactedOtherAnswerIndex = -1;
        Integer endImpactedOtherAnswerIndex = -1;

        int currentCorrectIndex = 1;
        int currentOtherIndex = 1;

        Stack<String> clonedAlignment = (Stack<String>) alignment.clone();
        while(!clonedAlignment.isEmpty()) {
            String currentAlign = clonedAlignment.pop();

            if (currentAlign.equals("align")) {
                char correctChar = correctWord.charAt(currentCorrectIndex);
                char otherChar = otherWord.charAt(currentOtherIndex);
                if (correctChar == otherChar) {
                    if (!startImpactedCorrectAnswerIndex.equals(-1)) {
                        misspells.addToCorrectWord(startImpactedCorrectAnswerIndex-1, endImpactedCorrectAnswerIndex-1);
                    }
                    startImpactedCorrectAnswerIndex = -1;
                    endImpactedCorrectAnswerIndex = -1;

                    if (!startImpactedOtherAnswerIndex.equals(-1)) {
                        misspells.addToOtherWord(startImpactedOtherAnswerIndex-1, endImpactedOtherAnswerIndex-1);
                    }
                    startImpactedOtherAnswerIndex = -1;
                    endImpactedOtherAnswerIndex = -1;
                } else {
                    if (startImpactedCorrectAnswerIndex.equals(-1)) {
                        startImpactedCorrectAnswerIndex = currentCorrectIndex;
                    }
                    if (startImpactedOtherAnswerIndex.equals(-1)) {
                        startImpactedOtherAnswerIndex = currentOtherIndex;
                    }
                    endImpactedCorrectAnswerIndex = currentCorrectIndex;
                    endImpactedOtherAnswerIndex = currentOtherIndex;
                }
                currentCorrectIndex++;
                currentOtherIndex++;
            } else if (currentAlign.equals("insert")) {
                // An insert consumes only a user-input character, so only that word's run grows,
                // while any open run in the answer stays open.
                endImpactedOtherAnswerIndex = currentOtherIndex;
                if (startImpactedOtherAnswerIndex.equals(-1)) {
                    startImpactedOtherAnswerIndex = currentOtherIndex;
                }
                currentOtherIndex++;
            } else if (currentAlign.equals("delete")) {
                endImpactedCorrectAnswerIndex = currentCorrectIndex;
                if (startImpactedCorrectAnswerIndex.equals(-1)) {
                    startImpactedCorrectAnswerIndex = currentCorrectIndex;
                }
                currentCorrectIndex++;
            }
        }

        // if there are remaining chars
        if (correctWord.length() > currentCorrectIndex) {
            if (startImpactedCorrectAnswerIndex.equals(-1)) {
                startImpactedCorrectAnswerIndex = currentCorrectIndex;
            }
            endImpactedCorrectAnswerIndex = correctWord.length()-1;
        }
        if (otherWord.length() > currentOtherIndex) {
            if (startImpactedOtherAnswerIndex.equals(-1)) {
                startImpactedOtherAnswerIndex = currentOtherIndex;
            }
            endImpactedOtherAnswerIndex = otherWord.length()-1;
        }

        // update last impacted values
        if (!startImpactedCorrectAnswerIndex.equals(-1)) {
            misspells.addToCorrectWord(startImpactedCorrectAnswerIndex-1, endImpactedCorrectAnswerIndex-1);
        }
        if (!startImpactedOtherAnswerIndex.equals(-1)) {
            misspells.addToOtherWord(startImpactedOtherAnswerIndex-1, endImpactedOtherAnswerIndex-1);
        }

        return misspells;
    }
}
