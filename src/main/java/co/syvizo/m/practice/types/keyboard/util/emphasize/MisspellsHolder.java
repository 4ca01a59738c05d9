/*
 * Holds one Misspells for the expected answer and one for the user's input, both empty at
 * construction, and sends each range to the word it belongs to.
 */
package co.syvizo.m.practice.types.keyboard.util.emphasize;

public class MisspellsHolder {
    public final Misspells inCorrect;
    public final Misspells inOther;

    public MisspellsHolder(String correctAnswer, String userInput) {
        this.inCorrect = new Misspells(correctAnswer);
        this.inOther = new Misspells(userInput);
    }

    public void addToCorrectWord(int from, int to) {
        inCorrect.add(from, to);
    }

    public void addToOtherWord(int from, int to) {
        inOther.add(from, to);
    }
}
