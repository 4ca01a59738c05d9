/*
 * Builds practice Scope objects for a single class, a class inside a pack, a pack or pack-id list,
 * or a section, and sends each one through raiseEventAndCheckBuffer. That method keeps a one-entry
 * static map keyed by scopeKey. If the key is already stored, it returns the stored instance and
 * raises Recycled. Otherwise it empties the map, stores the new scope and raises Created.
 * loadFromCache reads the same map, and scopeForAllPacks builds a scope that skips the map.
 */
package co.syvizo.m.practice.scope;

import android.content.Intent;
import android.support.annotation.NonNull;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;

import java.util.HashMap;

public final class ScopeCache {
    private static final LLog LOG = LLogImpl.getLogger(ScopeCache.class, true);

    /**
     * Never holds more than one entry, because inserting a new key first empties the map.
     */
    private static final HashMap<String, Scope> staticScopeBuffer = new HashMap<>();

    private ScopeCache() {
    }

    public static void clearCache() {
        staticScopeBuffer.clear();
    }

    /**
     * One single class
     */
    public static Scope createFor(int semperClassDataLocalId) {
        Scope scope = new ScopeClass(semperClassDataLocalId);
        LOG.i("createFor(SemperClassDataExtended ==  " + semperClassDataLocalId + ") == " + scope);

        // Callers must keep the returned scope, which may be an earlier instance with the same key
        // rather than the one built here.
        return ScopeCache.raiseEventAndCheckBuffer(scope);
    }

    /**
     * One single class
     */
    public static Scope createFor(int semperClassDataLocalId, Pack pack) {
        Scope scope = new ScopeClassPack(PackIdList.forPack(pack), semperClassDataLocalId);
        LOG.i("createFor(SemperClassDataExtended ==  " + semperClassDataLocalId + ") == " + scope);

        return ScopeCache.raiseEventAndCheckBuffer(scope);
    }

    /**
     * A full pack
     */
    public static Scope createFor(PackIdList packIdList) {
        Scope scope = new ScopePack(packIdList);
        LOG.i("createFor(pack ==  " + packIdList + ") == " + scope);

        return ScopeCache.raiseEventAndCheckBuffer(scope);
    }

    /**
     * A full pack
     */
    public static Scope createFor(Pack pack) {
        Scope scope = new ScopePack(pack);
        LOG.i("createFor(pack ==  " + pack + ") == " + scope);

        return ScopeCache.raiseEventAndCheckBuffer(scope);
    }

    /**
     * A full section
     */
    public static Scope createFor(Section section) {
        Scope scope = new ScopeSection(section);
        LOG.i("createFor(section ==  " + section + ") == " + scope);

        return ScopeCache.raiseEventAndCheckBuffer(scope);
    }

    public static Scope generateFallbackScope(Intent intent) {
        Scope scope;
        String scopeKey = Scope.getKeyFromIntent(intent);
        // A key in the intent means a fallback is being built even though a scope was named. This
        // is reported, not thrown, and the fallback is still returned.
        if (scopeKey != null) {
            Exception exception = new IllegalStateException("Have to create a fallback for known key! key=[" + scopeKey + "]");
            ExceptionHandler.logAndSendException(exception);
        }

        // The fallback bypasses raiseEventAndCheckBuffer, so it is neither stored nor announced by
        // a ScopeEvent.
        scope = scopeForAllPacks();
        return scope;
    }

    public static Scope loadFromCache(String scopeKey) {

        // A null key is reported but not thrown. The lookup still runs and returns null unless a
        // scope is stored under a null key.
        if (null == scopeKey) {
            Exception e = new IllegalArgumentException("Key must not be null!");
            ExceptionHandler.logAndSendException(e);
        }

        return staticScopeBuffer.get(scopeKey);
    }

    public static Scope raiseEventAndCheckBuffer(Scope scope) {

        Scope resultScope;

        // When the key is already stored, the stored instance is returned in place of the
        // argument.
        if (staticScopeBuffer.containsKey(scope.scopeKey)) {
            resultScope = staticScopeBuffer.get(scope.scopeKey);

            // A stored null value falls through to the Created path below and is not stored again.
            if (null != resultScope) {
                LOG.i("Re-Using scope memory instance: " + resultScope);
                ScopeEvent.raise(resultScope, ScopeEvent.Change.Recycled);
                return resultScope;
            }
        } else {
            // Example: with scope A stored, creating B empties the map, so a later loadFromCache
            // with A's key returns null.
            if (staticScopeBuffer.size() > 0) {
                LOG.w("Detected multiple scopes, will clear memory. We could try holding more in memory, for now limit is one scope");
                ScopeCache.clearCache();
            }
            staticScopeBuffer.put(scope.scopeKey, scope);
        }

        LOG.i("Keeping provided scope (no memory instance found): " + scope);
        ScopeEvent.raise(scope, ScopeEvent.Change.Created);
        return scope;
    }

    @NonNull
    public static Scope scopeForAllPacks() {
        PackIdList packIdList = PackDao.getInstalledVocabPackList().toPackIdList();
        Scope scope = new ScopePack(packIdList);
        LOG.w("generateFallbackScope() - scope returned: " + scope);
        return scope;
    }

}
