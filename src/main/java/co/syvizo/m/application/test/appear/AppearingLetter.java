package co.syvizo.m.application.test.appear;

/**
 * One letter of an {@link AppearingText}: its index in the text, the char, and when it was shown.
 */
public class AppearingLetter {

    private final int index;
    private final char letter;
    private long shownAfterMs = -1;

    public AppearingLetter(int index, char letter) {
        this.index = index;
        this.letter = letter;
    }

    /**
     * Marks the letter as shown; the delay is counted from the text's start time.
     */
    public void onShow(long startTime) {
        shownAfterMs = System.currentTimeMillis() - startTime;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return letter + "@" + index + "(" + shownAfterMs + "ms)";
    }
}
