/*
 * Wraps a vocabulary item together with its answer options and can hand back only the usable ones.
 */
package co.syvizo.m.creator.create.data;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.creator.database.PackCreatorItemOption;

import java.util.ArrayList;
import java.util.List;

public class PackCreateVocabularyItemWrapper {

    public final VocabularyItem item;
    public final List<PackCreatorItemOption> options;

    public PackCreateVocabularyItemWrapper(VocabularyItem item, List<PackCreatorItemOption> options) {
        this.item = item;
        this.options = options;
    }

    /**
     * Builds a new list on each call, keeping options that are both marked valid and non-empty;
     * the stored options list itself is left untouched.
     */
    public List<PackCreatorItemOption> getFilteredOptions() {
        List<PackCreatorItemOption> list = new ArrayList<>();
        for (PackCreatorItemOption option : options) {
            if (option.isValid() && !option.isEmpty()) {
                list.add(option);
            }
        }
        return list;
    }
}
