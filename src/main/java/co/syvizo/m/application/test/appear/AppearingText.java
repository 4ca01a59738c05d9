/*
 * Models a text as a pool of hidden letters, one per character, and hands them out in a seeded
 * random order. Each letter it hands out moves to the visible list and is stamped with the start
 * time. Callers reveal letters through getFirstLetter or getNextLetters, and ask hasInvisLetters
 * to know when to stop. startTimer should run before letters are taken so they get a real
 * timestamp instead of zero.
 */
package co.syvizo.m.application.test.appear;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Simple Demo to get offer random letter view
 */
public class AppearingText {

    private final String text;
    private final Random random;

    private List<AppearingLetter> letterList;
    private List<AppearingLetter> visibleLetterList;
    private int orginalSize;

    private long startTime;

    public AppearingText(String text) {
        this.text = text;
        // A fixed seed makes the reveal order the same on every run for the same text.
        this.random = new Random(123456);

        init();
    }

    /**
     * pos indexes the remaining hidden list, not the text; the letter keeps the text index it was
     * given in init.
     */
    private AppearingLetter getALetter(int pos) {
        AppearingLetter letter = letterList.remove(pos);
        letter.onShow(startTime);
        visibleLetterList.add(letter);
        return letter;
    }

    private AppearingLetter getRandomLetter() {
        return getALetter(random.nextInt(letterList.size()));

    }

    private void init() {
        orginalSize = text.length();
        letterList  = new ArrayList<AppearingLetter>(orginalSize);
        visibleLetterList = new ArrayList<AppearingLetter>(orginalSize);

        char[] chars = text.toCharArray();
        int pos = 0;
        // pos counts up from 0, so each letter's index is its character position in the text,
        // which callers use as a span start.
        for (char aChar : chars) {
            letterList.add( new AppearingLetter(pos, aChar));
            pos++;
        }
    }

    /**
     * Takes whatever sits at the front of the hidden list, which is the text's first character
     * only if nothing was taken yet; on an empty list ArrayList.remove throws
     * IndexOutOfBoundsException.
     */
    public AppearingLetter getFirstLetter() {
        return getALetter(0);
    }

    public int getInvisibleLettersAmount() {
        return letterList.size();
    }

    /**
     * Returns fewer than n letters once the hidden pool runs out, and an empty set when n is zero
     * or less.
     */
    public Set<AppearingLetter> getNextLetters(int n) {
        Set<AppearingLetter> set = new HashSet<AppearingLetter>();
        for (int i = 0; i < n; i++) {
            if (hasInvisLetters()) {
                      set.add(getRandomLetter());
            }
            else {
                break;
            }
        }
        return  set;
    }

    public List<AppearingLetter> getVisibleLetterList() {
        return visibleLetterList;
    }

    public int getVisibleLettersAmount() {
        return visibleLetterList.size();
    }

    public boolean hasInvisLetters() {
        return  !letterList.isEmpty();
    }

    public int originalLength() {
        return text.length();
    }

    public void startTimer() {
        startTime = System.currentTimeMillis();
    }
}
