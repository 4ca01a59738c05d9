/*
 * Builds scopes for a class, a pack within a class, a pack or a section, and keeps built scopes in
 * a static in-memory map keyed by scope key. Each factory method constructs a scope, pairs it with
 * a ScopeCacheStorage record and hands both to ScopeCache.store, which returns an already cached
 * instance with the same key when there is one. getLast restores the most recently stored scope,
 * from the map if present or otherwise by rebuilding it from its stored record. fallback supplies
 * a pack scope over all installed vocabulary packs when that record is missing or inconsistent.
 */
package co.syvizo.m.practice.scope;

import android.support.annotation.NonNull;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.practice.scope.exceptions.ScopeException;

import java.util.HashMap;

public final class ScopeFactory
{
    private static final LLog LOG = LLogImpl.getLogger(ScopeFactory.class, true);

    private ScopeFactory()
    {
    }

    private static final class ScopeCache
    {
        private static final HashMap<String, Scope> staticScopeBuffer = new HashMap<String, Scope>();

        /**
         * Storing a new scope evicts whatever was cached. store() must run after clear(), because
         * clear also wipes ScopeCacheStorage and would remove a record written earlier.
         */
        private static Scope replace(final Scope scope, ScopeCacheStorage scopeStorage)
        {
            if (staticScopeBuffer.size() > 0)
            {
                LOG.w("Detected multiple scopes, will clear memory. We could try holding more in memory, for now limit is one scope");
                clear();
            }

            staticScopeBuffer.put(scope.scopeKey, scope);
            scopeStorage.store();
            return scope;
        }

        static Scope get(String scopeKey)
        {
            LOG.d("Get from cache.");
            return staticScopeBuffer.get(scopeKey);
        }

        /**
         * Takes the given scope and put it to the cache. So if there is no item
         * in the static cache yet, it will be added and in the MemoryScopeStorage as last item.
         */
        private static Scope store(Scope scope, ScopeCacheStorage scopeStorage)
        {
            LOG.d("store.");
            // On a key match the freshly built scope is discarded and the cached instance
            // returned, but the new storage record is still stored.
            if (staticScopeBuffer.containsKey(scope.scopeKey))
            {
                Scope present = get(scope.scopeKey);
                if (present != null)
                {
                    // Find the present scope and use that instance
                    LOG.i("Re-Using scope memory instance: " + present);
                    scopeStorage.store();
                    return present;
                }
            }

            LOG.i("Keeping provided scope (no memory instance found): " + scope);
            return replace(scope, scopeStorage);
        }

        static void clear()
        {
            LOG.d("Clear cache.");
            ScopeCacheStorage.clear();
            staticScopeBuffer.clear();
        }

        /**
         * Adds the scope only when its key is not cached; an existing entry is left in place even
         * if it is a different instance, and nothing else is evicted.
         */
        static void refreshCache(Scope scope)
        {
            LOG.d("refreshCache.");
            if (get(scope.scopeKey) == null)
            {
                staticScopeBuffer.put(scope.scopeKey, scope);
            }
            else
            {
                // Ignore - Scope is already up to date.
            }
        }

        /**
         * Unlike replace, this neither clears ScopeCacheStorage nor stores a record, so the record
         * the scope was rebuilt from stays as it is.
         */
        static void replaceCache(Scope scope)
        {
            LOG.d("replaceCache.");
            staticScopeBuffer.clear();
            staticScopeBuffer.put(scope.scopeKey, scope);
        }
    }

    //region Factory Methods
    /** Creates a class scope. */
    public static Scope createFor(SemperClass semperClass)
    {
        Scope scope = new ScopeClass(semperClass.getId());
        LOG.i("createFor(SemperClassDataExtended ==  " + semperClass.getId() + ") == " + scope);

        final ScopeCacheStorage storage = ScopeCacheStorage.forClass(scope.scopeKey, semperClass);
        return ScopeCache.store(scope, storage);
    }

    public static Scope createFor(SemperClass semperClass, Pack pack)
    {
        // A class scope narrowed to one pack; its storage record carries the pack so createFrom
        // can tell it from a whole-class scope.
        Scope scope = new ScopeClassPack(PackIdList.forPack(pack) ,semperClass.getId());
        LOG.i("createFor(SemperClassDataExtended ==  " + semperClass.getId() + ") == " + scope);

        final ScopeCacheStorage storage = ScopeCacheStorage.forClassPack(scope.scopeKey, semperClass, pack);
        return ScopeCache.store(scope, storage);
    }

    public static Scope createFor(Pack pack)
    {
        Scope scope = new ScopePack(pack);
        LOG.i("createFor(pack ==  " + pack + ") == " + scope);

        final ScopeCacheStorage storage = ScopeCacheStorage.forSectionPack(scope.scopeKey, pack);
        return ScopeCache.store(scope, storage);
    }

    public static Scope createFor(Section section)
    {
        Scope scope = new ScopeSection(section);

        LOG.i("createFor(section ==  " + section + ") == " + scope);

        final ScopeCacheStorage storage = ScopeCacheStorage.forSection(scope.scopeKey, section);
        return ScopeCache.store(scope, storage);
    }

    static public void clearCache()
    {
        ScopeCache.clear();
    }

    public static void refreshCacheFor(Scope scope)
    {
        // A null scope is reported and ignored rather than thrown.
        if(scope == null)
        {
            ExceptionHandler.logAndSendException(new ScopeException("Can't refresh cache for null scope!"));
            return;
        }

        ScopeCache.refreshCache(scope);
    }

    private static Scope createFrom(ScopeCacheStorage scopeStorage)
    {
        ScopeContext scopeContext = scopeStorage.getScopeContext();

        if (scopeContext == null)
        {
            ExceptionHandler.logAndSendException(new ScopeException("Inconsistent scope context stored[null]! Fallback created."));
            return fallback();
        }

        LOG.d("Create from: "+ scopeContext);
        // Rebuilding goes through the public createFor methods, so the rebuilt scope also passes
        // through ScopeCache.store and its record is written again.
        switch (scopeContext)
        {
            case CLASS_CONTEXT:
                // A stored pack marks a class-pack scope; without one the whole class is rebuilt.
                if(scopeStorage.getPack() != null)
                {
                    return createFor(scopeStorage.getSemperClass(), scopeStorage.getPack());
                }
                else
                {
                    return createFor(scopeStorage.getSemperClass());
                }

            case PACK_CONTEXT:
                return createFor(scopeStorage.getPack());

            case SECTION_CONTEXT:
                return createFor(scopeStorage.getSection());

            // ERROR or any other unhandled context is reported and replaced by the fallback.
            default:
                ExceptionHandler.logAndSendException(new ScopeException("Inconsistent scope context stored["+ scopeContext +"]! Fallback created."));
                return fallback();
        }
    }

    @NonNull
    public static Scope fallback()
    {
        // The fallback scope is returned without being cached or given a storage record, and the
        // cache and stored records are cleared.
        PackIdList packIdList = PackDao.getInstalledVocabPackList().toPackIdList();
        ScopePack scopePack = new ScopePack(packIdList);
        LOG.w("generateFallbackScope() - scope returned: " + scopePack);
        ScopeCache.clear();
        return scopePack;
    }

    public static Scope getLast()
    {
        final ScopeCacheStorage lastStorage = ScopeCacheStorage.getLast();

        if (lastStorage == null)
        {
            ExceptionHandler.logAndSendException(new ScopeException("Last storage == null! Fallback created."));
            return fallback();
        }

        final String lastKey = lastStorage.getKey();

        if (lastKey == null)
        {
            ExceptionHandler.logAndSendException(new ScopeException("Last key == null! Fallback created."));
            return fallback();
        }

        final Scope scopeFromCache = ScopeCache.get(lastKey);

        if (scopeFromCache != null)
        {
            LOG.i("Return cached scope.");
            return scopeFromCache;
        }
        else
        {
            LOG.w("Last scope is null, have to re create.");

            final Scope recreatedScope = ScopeFactory.createFrom(lastStorage);
            // Makes the rebuilt scope, including a fallback from createFrom, the only cached
            // entry.
            ScopeCache.replaceCache(recreatedScope);
            return recreatedScope;
        }
    }
    // endregion
}
