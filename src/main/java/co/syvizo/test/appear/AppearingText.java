package co.syvizo.test.appear;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Wraps a text and breaks down the letters for an easy appearing.
 */
public class AppearingText {

    /**
     * Every AppearingLetter keeps its char position in this string as its index.
     */
    private final String text;

    /**
     * List of all letters, which are not visible yes.
     */
    private List<AppearingLetter> letterList;

    /**
     * List of all letters which are yet visible. Includes the first shown letter.
     */
    private List<AppearingLetter> visibleLetterList;

    private int orginalSize;

    /**
     * Passed to each letter when it gets shown.
     */
    private long startTime;

    private final Random random;

    /**
     * Constructor.
     * @param text The text to modify.
     */
    public AppearingText(String text) {
        this.text = text;
        // Fixed seed, so the same text reveals its letters in the same order on every run.
        random = new Random(123456);
        init();
    }

    private void init() {
        orginalSize = text.length();
        this.letterList = new ArrayList<>(orginalSize);
        this.visibleLetterList = new ArrayList<>(orginalSize);

        int index = 0;
        // One letter per char, so the span range index to index + 1 covers exactly that char.
        for (char letter: text.toCharArray()) {
            this.letterList.add(new AppearingLetter(index, letter));
            index++;
        }
    }

    /**
     * Fixed after construction, unlike the invisible count, which shrinks with every shown letter.
     */
    public int originalLength() {
        return text.length();
    }

    public int getInvisibleLettersAmount() {
        return this.letterList.size();
    }

    /**
     * @return The List of all letters which are visible.
     */
    public List<AppearingLetter> getVisibleLetterList() {
        return this.visibleLetterList;
    }

    public int getVisibleLettersAmount() {
        return this.visibleLetterList.size();
    }

    /**
     * Are there any letters left, which need to be shown?
     * @return True, if there are some letters left.
     */
    public boolean hasInvisLetters() {
        return  ! this.letterList.isEmpty();
    }

    /**
     * Takes the first of the still invisible letters and makes it visible.
     * @return The first still invisible letter.
     */
    public AppearingLetter getFirstLetter() {
        // Index 0 of the invisible list; this is the text's first char only while no letter has
        // been shown yet.
        return getALetter(0);
    }

    /**
     * Finds following letter to be displayed.
     * @param amount Amount of letters to be added.
     * @return A Set with all letters to be added. Can be lower then amount, if there are not sufficient letters left.
     */
    public Set<AppearingLetter> getNextLetters(int amount) {
        // Each pick removes the letter from the invisible list, so the size is min(amount, letters
        // left) and zero or less gives an empty set.
        Set<AppearingLetter> letters = new HashSet<>();
        for (int i = 0; i < amount; i++) {
            if (hasInvisLetters()) {
                letters.add(getRandomLetter());
            }
        }
        return letters;
    }

    private AppearingLetter getRandomLetter() {
        // nextInt needs a positive bound, and getNextLetters only calls this while letters are
        // left.
        int listIndex = random.nextInt(this.letterList.size());
        return getALetter(listIndex);
    }

    /**
     * Moves a letter from the invisible to the visible list, so together the two lists hold every
     * letter exactly once.
     */
    private AppearingLetter getALetter(int index) {
        AppearingLetter letter = this.letterList.remove(index);
        // startTime stays 0 until startTimer runs, so call startTimer before revealing letters.
        letter.onShow(this.startTime);

        this.visibleLetterList.add(letter);

        return letter;
    }

    public void startTimer() {
        this.startTime = System.currentTimeMillis();
    }
}
