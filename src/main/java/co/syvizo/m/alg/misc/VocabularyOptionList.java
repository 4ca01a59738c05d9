/*
 * A typed list of vocabulary options that can check every element and print their ids compactly;
 * verify calls verifyObject on each option in order and never reads its Context argument.
 */
package co.syvizo.m.alg.misc;

import android.content.Context;

import co.syvizo.m.alg.options.VocabularyOption;

import java.util.ArrayList;

public class VocabularyOptionList extends ArrayList<VocabularyOption> {


    public void verify(Context context) {
        for (VocabularyOption vocabularyOption : this) {
            vocabularyOption.verifyObject();
        }
    }

    @Override
    public String toString() {

        // Lists each id with its position, e.g. " O0: a O1: b" with a leading space; an empty list
        // gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();

        int counter = 0;
        for (VocabularyOption option : this) {
            stringBuilder.append(" O").append(counter).append(": ").append(option.getId());
            counter++;
        }

        return stringBuilder.toString();
    }
}
