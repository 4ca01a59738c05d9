/*
 * Keeps the correct word and the other word, each with its own list of ranges. The add methods
 * send a range to one of the two lists, and the factory later reads both.
 */
package co.syvizo.m.keyboardgame.emphasizecheck;

public class MisspellsHolder {
    public final Misspells inCorrect;
    public final Misspells inOther;

    public MisspellsHolder(String correct, String other) {
        inCorrect = new Misspells(correct);
        inOther = new Misspells(other);
    }

    public void addToCorrectWord(int from, int to) {
        inCorrect.add(from, to);
    }

    public void addToOtherWord(int from, int to) {
        inOther.add(from, to);
    }
}
