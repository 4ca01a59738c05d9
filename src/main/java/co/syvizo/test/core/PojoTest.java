/*
 * Provides the argument handling for plain-object tests. Arguments is an ordered key-value map
 * with typed getters. An ArgumentSet expands one base Arguments into every combination of injected
 * values. Each inject multiplies the current list by the given values, copying maps so that no two
 * combinations share a map. flatten then hands back the list. An ArgumentCreator yields such lists
 * for PojoTestCreationBatch.
 */
package co.syvizo.test.core;

import co.syvizo.a.log.ConstantsLogging;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.StringUtils;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public interface PojoTest {


    /**
     * Ordered key-value map for one test case; in ArgumentsImpl, put and currentTime return the
     * same instance, so calls chain.
     */
    interface Arguments {
        Long tryGetLong(String key);

        Integer tryGetInt(String key);

        String tryGetString(String key);

        Arguments put(Object key, Object value);

        Arguments currentTime(String key);

        Arguments copy();

        LinkedHashMap<Object,Object> getAll();
    }

    interface ArgumentSet {
        ArgumentSet inject(String key, Object[] values);
        ArrayList<Arguments> flatten();
        void log();
    }

    interface ArgumentCreator {
        ArrayList<Arguments> create();
    }


    class Helper {

        private static final LLog LOG = LLogImpl.getLogger(Helper.class);

        /**
         * Example: base {a=1}, then inject("b", [x, y]) gives [{a=1,b=x}, {a=1,b=y}], and then
         * inject("c", [1, 2, 3]) gives six maps, one per pair. The base map itself is never
         * changed, since every put goes to a copy.
         */
        public static ArgumentSet createSet(Arguments arguments) {
            return new ArgumentSet() {

                private final ArrayList<Arguments> currentList = new ArrayList<>();
                private final LLog LOG = LLogImpl.getLogger(Helper.class);

                @Override
                public ArgumentSet inject(String key, Object[] values) {
                    // The first call seeds the list with the base map. An inject with an empty
                    // values array empties the list, so the next call seeds it again from the base
                    // alone.
                    if (currentList.size() == 0) {
                        currentList.add(arguments);
                    }

                    LOG.v("inject(), PRE | currentList.size() == " + currentList.size());
                    ArrayList<Arguments> result = new ArrayList<>();
                    for (Arguments singleArg : currentList) {
                        for (Object value : values) {
                            // Copying first leaves singleArg untouched for the next value; put
                            // changes and returns the map it is called on, so without the copy
                            // every value would go into one shared map.
                            Arguments source = singleArg.copy();
                            result.add(source.put(key, value).copy());
                        }
                    }

                    // Refills in place because currentList is final and flatten hands out this
                    // same list.
                    currentList.clear();
                    currentList.addAll(result);
                    LOG.v("inject(), POST | currentList.size() == " + currentList.size());
                    return this;
                }

                @Override
                public ArrayList<Arguments> flatten() {
                    // Returns the live list, so a later inject changes what an earlier caller
                    // holds.
                    return currentList;
                }

                @Override
                public void log() {
                    StringBuilder b = new StringBuilder();
                    int i = 0;
                    for (Arguments args : currentList) {
                        // One line per combination, numbered from A0 in list order.
                        b.append("A").append(i++).append(" :").append(args.toString()).append("\n");
                    }
                    LOG.v(b.toString());
                }
            };
        }


        public static Arguments emptyArguments() {
            return new ArgumentsImpl();
        }

        private static class ArgumentsImpl implements Arguments {

            private final LLog LOG = LLogImpl.getLogger(Helper.class);
            /**
             * Insertion order is kept, so copies and toString list keys in the order they were
             * put.
             */
            private final LinkedHashMap<Object,Object> linkedHashMap = new LinkedHashMap<Object, Object>();

            public ArgumentsImpl() {

            }

            /**
             * Shallow copy: keys and values are shared, and iterating keySet keeps the source's
             * order.
             */
            public ArgumentsImpl(ArgumentsImpl copyFrom) {
                for (Object key : copyFrom.linkedHashMap.keySet()) {
                    Object value = copyFrom.linkedHashMap.get(key);
                    linkedHashMap.put(key, value);
                }
            }

            @Override
            public LinkedHashMap<Object, Object> getAll() {
                return linkedHashMap;
            }

            @Override
            public Long tryGetLong(String key) {
                // Exact type match only: an Integer stored under the key gives null here, not a
                // widened Long; a missing key or a stored null also gives null.
                if (linkedHashMap.containsKey(key) && linkedHashMap.get(key) instanceof Long) {
                    return (Long) linkedHashMap.get(key);
                }
                else {

                    if (ConstantsLogging.ENABLED_WARN_ON_MISSING_TRY_GET_IN_TEST_ARGS) {
                        LOG.w("Wrong data type or NULL for " + key + " WAS: " + linkedHashMap.get(key));
                    }

                    return null;
                }
            }

            @Override
            public Integer tryGetInt(String key) {
                if (linkedHashMap.containsKey(key) && linkedHashMap.get(key) instanceof Integer) {
                    return (Integer) linkedHashMap.get(key);
                }
                else {

                    if (ConstantsLogging.ENABLED_WARN_ON_MISSING_TRY_GET_IN_TEST_ARGS) {
                        LOG.w("Wrong data type or NULL for " + key + " WAS: " + linkedHashMap.get(key));
                    }

                    return null;
                }
            }


            @Override
            public String tryGetString(String key) {
                if (linkedHashMap.containsKey(key) && linkedHashMap.get(key) instanceof String) {
                    return (String) linkedHashMap.get(key);
                }
                else {

                    if (ConstantsLogging.ENABLED_WARN_ON_MISSING_TRY_GET_IN_TEST_ARGS) {
                        LOG.w("Wrong data type or NULL for " + key + " WAS: " + linkedHashMap.get(key));
                    }

                    return null;
                }
            }

            @Override
            public Arguments put(Object key, Object value) {
                // A duplicate key is logged as an error but still overwritten.
                if (linkedHashMap.containsKey(key)) {
                    LOG.e("Already got value for key: " + key + " | VALUE: " + linkedHashMap.get(key) + " | TRY SET: " + value);
                }

                // Values implementing IAnalyticsEnumToInt are stored as what getValue returns, not
                // as the object itself.
                if (value instanceof IAnalyticsEnumToInt) {
                    linkedHashMap.put(key, ((IAnalyticsEnumToInt) value).getValue());
                }
                else {
                    linkedHashMap.put(key, value);
                }

                return this;
            }


            @Override
            public Arguments currentTime(String key) {
                // Stores a Long, so the value reads back through tryGetLong but not tryGetInt; it
                // bypasses put, so an existing key is overwritten without the error log.
                linkedHashMap.put(key, System.currentTimeMillis());
                return this;
            }

            @Override
            public Arguments copy() {
                return new ArgumentsImpl(this);
            }


            @Override
            public String toString() {
                return StringUtils.from(linkedHashMap);
            }
        }
    }
}
