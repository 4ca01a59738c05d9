/*
 * An ArrayList of options that adds verification of every entry and a compact listing of each
 * option's id by position.
 */
package co.syvizo.alg.misc;

import co.syvizo.alg.options.VocabularyOption;

import java.util.ArrayList;

/**
 * List of VocabularyOptions
 */
public class VocabularyOptionList extends ArrayList<VocabularyOption> {

    /**
     * Verify each entry
     */
    public void verify() {
        for (VocabularyOption option : this) {
            option.verifyObject();
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        int i=0;
        for (VocabularyOption option : this) {
            // Two options give " O0: " plus the first id, followed by " O1: " plus the second id.
            builder.append(" O" + i + ": " + option.getId());
            i++;
        }

        return builder.toString();
    }
    
}
