/*
 * Records pairs of old and new item ids and finds new ids that several old ids point to. cache
 * fills both direction maps and marks any new id with more than one old id. getToDeleteStringList
 * keeps one old id for each marked new id and returns the others as a comma-separated list. It
 * builds the list on its first call and returns the same string afterwards.
 */
package co.syvizo.m.application.migration.migrations.m002;

import android.support.annotation.NonNull;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class VocabularyMultipleIdRelationCache {

    private static final LLog LOG = LLogImpl.getLogger(M002_Migrate_NewVocabularyIds.class, false);

    /**
     * Maps each new id to every old id cached for it; a set with two or more ids marks that new id
     * in oneToManyIdCache.
     */
    private final Map<Integer, Set<Integer>> newIdOldIdCache;
    private final Map<Integer, Integer> oldIdNewIdCache;
    private final Set<Integer> oneToManyIdCache;
    /**
     * Stays null until getToDeleteStringList first runs.
     */
    private String toDeleteStringList;

    VocabularyMultipleIdRelationCache() {
        this.newIdOldIdCache = new HashMap<>();
        this.oldIdNewIdCache = new HashMap<>();
        this.oneToManyIdCache = new HashSet<>();
    }

    @NonNull
    private String createDeleteString(List<Integer> toDeleteList) {
        StringBuilder deleteStringBuilder = new StringBuilder();

        int i = 0;
        for(Integer toDeleteInt: toDeleteList) {
            deleteStringBuilder.append(toDeleteInt);
            // A comma goes only between elements, so [4, 9, 12] becomes "4,9,12" and an empty list
            // becomes an empty string.
            if(i<(toDeleteList.size() -1)) {
                deleteStringBuilder.append(",");
            }
            i++;
        }

        return deleteStringBuilder.toString();
    }

    private List<Integer> createDeletionList() {
        List<Integer> resultList = new ArrayList<>();

        LOG.i("## got " + oneToManyIdCache.size() + " multiple relations.");

        for(Integer newId: oneToManyIdCache) {
            Set<Integer> relateOldIds = newIdOldIdCache.get(newId);
            // Each set here holds at least two ids, so next() always finds one. HashSet order is
            // unspecified, so the old id that is kept is arbitrary.
            Integer oldIdToKeep = relateOldIds.iterator().next();
            // This removal changes the set stored in newIdOldIdCache, so the method must run only
            // once; getToDeleteStringList makes sure of that by caching its result.
            relateOldIds.remove(oldIdToKeep);

            resultList.addAll(relateOldIds);
        }

        return resultList;
    }

    /**
     * Cache relation between new and old ID's.
     */
    void cache(int oldId, int newId) {
        Set<Integer> oldIds = newIdOldIdCache.get(newId);
        if(oldIds == null) {
            oldIds = new HashSet<>();
            newIdOldIdCache.put(newId, oldIds);
        }

        oldIds.add(oldId);

        // For example, cache(5, 100) followed by cache(7, 100) gives new id 100 the old ids {5, 7}
        // and marks it, so exactly one of 5 or 7 ends up in the delete list.
        if(oldIds.size()>1) {
            // got several old ID's for one new ID
            oneToManyIdCache.add(newId);
        }

        // A repeated oldId overwrites its earlier new id here but stays in that earlier new id's
        // set.
        oldIdNewIdCache.put(oldId, newId);
    }

    Map<Integer, Integer> getOldIdNewIdCache() {
        return oldIdNewIdCache;
    }

    String getToDeleteStringList() {
        if(toDeleteStringList == null) {
            toDeleteStringList = createDeleteString(createDeletionList());
        }

        return toDeleteStringList;
    }

    boolean hasMultipleRelations() {
        return !oneToManyIdCache.isEmpty();
    }
}
