package co.syvizo.m.keyboardgame.emphasizecheck;

/**
 * A misspelled range of a word, from and to both inclusive.
 */
public class MisspellRange {
    public final int from;
    public final int to;

    public MisspellRange(int from, int to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public String toString() {
        return "MisspellRange[" + from + ".." + to + "]";
    }
}
