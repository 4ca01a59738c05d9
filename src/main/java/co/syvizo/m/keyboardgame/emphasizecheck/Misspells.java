/*
 * Holds one word and the ranges marked in it, kept in the order they were added. The ranges are
 * stored as given, with no check against the word.
 */
package co.syvizo.m.keyboardgame.emphasizecheck;

import java.util.ArrayList;
import java.util.List;

public class Misspells {
    public final String word;
    public final List<MisspellRange> misspellsInWord = new ArrayList<>();

    public Misspells(String word) {
        this.word = word;
    }

    public void add(int from, int to) {
        misspellsInWord.add(new MisspellRange(from, to));
    }
}
