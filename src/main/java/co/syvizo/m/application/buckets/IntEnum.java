/*
 * Contract for enums that carry a stable integer id, plus a Helper that maps such an id back to an
 * item. getForId builds, on first use for a class, a static map from id to item out of the
 * supplied item array, caches it per enum class, then answers by recursing once into the cached
 * path. An unknown id yields the caller's fallback, which is also used to determine which class to
 * look up. A counter guards against repeated rebuilds turning into unbounded recursion.
 */
package co.syvizo.m.application.buckets;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.HashMap;

public interface IntEnum {
    /**
     * @return a primary key in the <i>bucket</i> space.
     */
    int getEnumId();

    public static class Helper {

        private static final LLog LOG = LLogImpl.getLogger(Helper.class, true);
        /**
         * Cache keyed by enum class, holding that class's id-to-item map; entries are never
         * removed.
         */
        private static HashMap<Class<? extends IntEnum>, HashMap<Integer, Object>> staticMemoryLookup
                = new HashMap<Class<? extends IntEnum>, HashMap<Integer, Object>>();
        /**
         * Counts rebuilds since the last completed lookup; reset only once the recursive call
         * returns.
         */
        private static int stackOverflowKillSwitch = 0;

        public static <T extends IntEnum> T getForId(int intKey, T fallback, T[] enumList) {

            if (fallback == null) {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("fallbackValue cant be NULL"));
                return null;
            }

            // getDeclaringClass maps a constant with its own body to its enum type, so all
            // constants share one cache entry; non-enum implementations use their runtime class.
            Class<? extends IntEnum> enumType = fallback instanceof Enum
                    ? ((Enum<?>) fallback).getDeclaringClass().asSubclass(IntEnum.class)
                    : fallback.getClass();

            if (staticMemoryLookup.containsKey(enumType)) {
                HashMap<Integer, Object> enumLookUp = staticMemoryLookup.get(enumType);
                Object foundEnumItem = enumLookUp.get(intKey);

                // An id missing from the cached map returns the fallback without rebuilding.
                if (foundEnumItem == null) {
                    LOG.i(enumType.getSimpleName() + ".getForId( " + intKey + ") not found, returning fallback: " + fallback);
                    return fallback;
                }
                else if (enumType.isInstance(foundEnumItem)) {
                    LOG.v("cached: " + foundEnumItem);
                    return (T) foundEnumItem;
                }
                else {
                    // A cached item of the wrong class is reported, and the code falls through to
                    // rebuild the map.
                    ExceptionHandler.logAndSendException(new IllegalStateException("fallback class: " + enumType + " did not match cached class: " + foundEnumItem.getClass()));
                }
            }

            HashMap<Integer, Object> enumLookUp = new HashMap<Integer, Object>();

            // When two items share an id, the later one in enumList overwrites the earlier.
            for (T value : enumList) {
                enumLookUp.put(value.getEnumId(), value);
            }

            staticMemoryLookup.put(enumType, enumLookUp);

            // Recursion kill switch:
            stackOverflowKillSwitch++;
            if (stackOverflowKillSwitch > 5) {
                ExceptionHandler.logAndSendException(new IllegalStateException("Likely eternal recursion"));
            }

            if (stackOverflowKillSwitch > 100) {
                LOG.e("Overflow, returning fallback");
                return fallback;
            }

            // The map was just stored, so this call normally hits the cached path and returns
            // after one level. Each rebuild adds 1 to the counter: above 5 it is reported, above
            // 100 the fallback is returned.
            T cached = getForId(intKey, fallback, enumList); // Recursion!
            stackOverflowKillSwitch = 0;
            return cached;
        }
    }
}
