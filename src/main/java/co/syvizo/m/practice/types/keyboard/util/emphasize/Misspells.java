/*
 * Pairs a word with the inclusive character ranges marked as misspelled in it; add appends without
 * merging ranges or checking for duplicates.
 */
package co.syvizo.m.practice.types.keyboard.util.emphasize;

import java.util.ArrayList;
import java.util.List;

public class Misspells {
    public final List<MisspellRange> misspellsInWord = new ArrayList<MisspellRange>();
    public final String word;

    public Misspells(String word) {
        this.word = word;
    }

    public void add(int from, int to) {
        misspellsInWord.add(new MisspellRange(from, to));
    }
}
