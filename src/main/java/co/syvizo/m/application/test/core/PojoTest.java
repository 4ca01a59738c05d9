/*
 * Builds parameter combinations for object-creation tests. Arguments is an insertion-ordered
 * key-to-value map with fluent setters and typed getters. ArgumentSet grows a list of Arguments by
 * crossing it with the candidate values given for each key. Helper supplies implementations:
 * createSet wraps a base map, inject is called once per key, and flatten or log reads the result.
 */
package co.syvizo.m.application.test.core;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public interface PojoTest {

    /**
     * Supplies the list of argument maps that PojoTestCreationBatch.create receives.
     */
    interface ArgumentCreator {
        ArrayList<Arguments> create();
    }

    public static interface Arguments {
        Arguments put(Object objectId, Object value);
        Arguments copy();
        LinkedHashMap<Object, Object> getAll();

        Integer tryGetInt(String key);
        String tryGetString(String key);
        Long tryGetLong(String key);

        Arguments currentTime(String key);
    }



    public static interface ArgumentSet {
        ArgumentSet inject(final String key, Object[] objects);
        ArrayList<Arguments> flatten();
        void log();
    }

    class Helper {

        private static final LLog LOG = LLogImpl.getLogger(Helper.class);

        public static Arguments emptyArguments() {
            return new ArgumentsImpl();
        }

        /**
         * Backed by an insertion-ordered map, so toString, getAll and copies list keys in the
         * order they were first put.
         */
        private static class ArgumentsImpl implements Arguments {

            private final LLog LOG = LLogImpl.getLogger(Helper.class);
            private final LinkedHashMap linkedHashMap = new LinkedHashMap();

            @Override
            public Arguments put(Object objectId, Object value) {
                // A duplicate key is only logged. The put below still replaces the value, and the
                // key keeps its original position in the order.
                if (linkedHashMap.containsKey(objectId)) {
                    LOG.e("Already got value for key: " + objectId +
                            " | VALUE: " + linkedHashMap.get(objectId) +
                            " | TRY SET: " + value);
                }

                // Values implementing IntEnum are stored as their getEnumId result, so readers see
                // that id, not the enum constant.
                if (value instanceof IntEnum) {
                    linkedHashMap.put(objectId, ((IntEnum) value).getEnumId());
                } else {
                    linkedHashMap.put(objectId, value);
                }

                return this;
            }

            @Override
            public Arguments copy() {
                // The new instance gets its own map holding the same entries; the value objects
                // themselves are shared between original and copy.
                return new ArgumentsImpl(this);
            }

            @Override
            public LinkedHashMap<Object, Object> getAll() {
                // Returns the live backing map, so changes made through it alter this Arguments.
                return linkedHashMap;
            }

            @Override
            public String toString() {
                return StringUtils.from(linkedHashMap);
            }

            /**
             * The stored value must be exactly an Integer. A Long under the key, such as one from
             * currentTime, yields null with a warning, as does a missing key.
             */
            @Override
            public Integer tryGetInt(String key) {
                if (linkedHashMap.containsKey(key) && linkedHashMap.get(key) instanceof Integer) {
                    Integer value = (Integer) linkedHashMap.get(key);
                    return value;
                } else {
                    LOG.w("Wrong data type or NULL for " + key + " WAS: " + linkedHashMap.get(key));
                    return null;
                }
            }

            @Override
            public String tryGetString(String key) {
                if (linkedHashMap.containsKey(key) && linkedHashMap.get(key) instanceof String) {
                    String value = (String) linkedHashMap.get(key);
                    return value;
                } else {
                    LOG.w("Wrong data type or NULL for " + key + " WAS: " + linkedHashMap.get(key));
                    return null;
                }
            }

            @Override
            public Long tryGetLong(String key) {
                if (linkedHashMap.containsKey(key) && linkedHashMap.get(key) instanceof Long) {
                    Long value = (Long) linkedHashMap.get(key);
                    return value;
                } else {
                    LOG.w("Wrong data type or NULL for " + key + " WAS: " + linkedHashMap.get(key));
                    return null;
                }
            }

            @Override
            public Arguments currentTime(String key) {
                linkedHashMap.put(key, System.currentTimeMillis());
                return this;
            }

            public ArgumentsImpl() {
            }

            public ArgumentsImpl(ArgumentsImpl argumentsImpl) {
                for (Object key : argumentsImpl.linkedHashMap.keySet()) {
                    linkedHashMap.put(key, argumentsImpl.linkedHashMap.get(key));
                }
            }
        }

        /**
         * The list starts empty and the base arguments are added only on the first inject, so
         * flatten before any inject returns an empty list.
         */
        public static ArgumentSet createSet(final Arguments arguments) {
            return new ArgumentSet() {

                private final ArrayList<Arguments> currentList = new ArrayList<Arguments>();
                private final LLog LOG = LLogImpl.getLogger(Helper.class);

                @Override
                public ArgumentSet inject(String key, Object[] objects) {

                    // Seeds the list with the base arguments whenever it is empty. This covers the
                    // first call and any call after an inject with an empty array has emptied the
                    // list.
                    if (currentList.size() == 0) {
                        currentList.add(arguments);
                    }

                    LOG.v("inject(), PRE | currentList.size() == " + currentList.size());

                    // Cross product: with base {a=1}, inject("b", [x, y]) gives 2 sets, and a
                    // following inject("c", [p, q, r]) gives 2 × 3 = 6.
                    ArrayList<Arguments> newList = new ArrayList<Arguments>();

                    for (Arguments currentSet : currentList) {
                        for (Object newObject : objects) {

                            // Copying before put keeps the sets independent; putting into
                            // currentSet itself would make every value for this key land in one
                            // shared map.
                            Arguments newArgumentSet = currentSet.copy().put(key, newObject);
                            newArgumentSet = newArgumentSet.copy();
                            newList.add(newArgumentSet);
                        }
                    }

                    // The same list object is cleared and refilled, so a list returned earlier by
                    // flatten changes with each inject.
                    currentList.clear();
                    currentList.addAll(newList);
                    LOG.v("inject(), POST | currentList.size() == " + currentList.size());
                    return this;
                }

                @Override
                public ArrayList<Arguments> flatten() {
                    return currentList;
                }

                @Override
                public void log() {
                    // Writes one line per combination, as A0 :<map text>, numbered by list
                    // position.
                    StringBuilder stringBuilder = new StringBuilder();

                    int i = 0;
                    for (Arguments arguments : currentList) {
                        stringBuilder.append("A")
                                .append(i)
                                .append(" :")
                                .append(arguments.toString())
                                .append("\n");

                        i++;
                    }

                    LOG.v(stringBuilder.toString());
                }
            };
        }
    }
}
