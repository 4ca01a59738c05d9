/*
 * Maps an option row to a wrapper that holds the option's own id and its source and target item
 * ids, translated from old ids to new ones through the given map.
 */
package co.syvizo.m.application.migration.migrations.m002;

import co.syvizo.m.application.util.RawMapperSimple;

import java.util.Map;

class VocabularyOptionMapper extends RawMapperSimple<VocabularyOptionWrapper> {

    private final Map<Integer, Integer> cache;

    VocabularyOptionMapper(Map<Integer, Integer> vocabularyIdCache) {
        this.cache = vocabularyIdCache;
    }

    @Override
    protected VocabularyOptionWrapper mapObject() {
        VocabularyOptionWrapper wrapper = new VocabularyOptionWrapper();

        wrapper.id = this.getInt(0);

        // A source id that is NULL or 0 stays 0 without a lookup. Any other source id, and every
        // forId below, must be a key in the map, because unboxing a missing entry throws
        // NullPointerException.
        if(this.isNull(1) || this.getInt(1) == 0) {
            wrapper.srcId = 0;
        } else {
            wrapper.srcId = cache.get(this.getInt(1));
        }

        wrapper.forId = cache.get(this.getInt(2));

        return wrapper;
    }

}
