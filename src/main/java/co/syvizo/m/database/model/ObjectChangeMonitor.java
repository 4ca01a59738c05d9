package co.syvizo.m.database.model;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.data.helper.NullClass;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.StringUtils;

import java.util.HashMap;

/**
 * A class that tracks changing of an instance
 */
public class ObjectChangeMonitor {

    private static final LLog LOG = LLogImpl.getLogger(ObjectChangeMonitor.class);
    private final HashMap<String, ObjectValue> valueCollection;
    private final Object parentObject;
    private final String parentObjectType;
    private final int parentObjectId;

    /**
     *
     * @param parentObject
     *   * The monitored object, its type and id are used as log prefix
     */
    public ObjectChangeMonitor(Object parentObject) {
        valueCollection = new HashMap<String, ObjectValue>();
        this.parentObject = parentObject;

        // A null parent is reported and logged, not thrown; the prefix then uses the NullClass
        // name and no id.
        if (parentObject != null) {
            this.parentObjectType = parentObject.getClass().getSimpleName();
            if (parentObject instanceof AbstractModelParent) {
                AbstractModelParent abstractModelParent = (AbstractModelParent) parentObject;
                this.parentObjectId = abstractModelParent.getId();
            }
            else {
                // -1, like any negative model id, keeps the id out of the log prefix. The id is
                // read once here, so a later change, such as a first save, is not reflected.
                this.parentObjectId = -1;
            }
        }
        else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("null as parentObject"));
            this.parentObjectType = NullClass.class.getSimpleName();
            this.parentObjectId = -1;
        }

    }


    /**
     * Check if a old value and a new value are different.
     *   * Every tracked value is logged as changed or not changed.
     * @return True  - values ARE changed,
     *         False - values are NOT changed.
     */
    public boolean hasChanges() {

        boolean hasAnyChange = false;

        String prefix = parentObjectType;
        if (parentObjectId >= 0) {
            prefix += "[" + parentObjectId + "]";
        }

        // HashMap order, so log lines come out in no fixed order. The loop never stops early, so
        // every value is logged.
        for (ObjectValue value : valueCollection.values()) {

            if (value.hasChange()) {
                LOG.v(StringUtils.padRightAndConcat(prefix + "." + value.key, 30, " | CHANGED     | " + value.valueOld + " >> " + value.valueNew));
                hasAnyChange = true;
            }
            else {
                LOG.v(StringUtils.padRightAndConcat(prefix + "." + value.key, 30, " | NOT CHANGED | " + value.valueOld));

            }
        }

        return hasAnyChange;
    }

    /**
     * Set the old value
     *  * CALL ONLY ONCE! And only for primitive data types.
     * @param key Value Name (e.g. "_id")
     * @param primitiveValue The old value (e.g. "ID=45")
     */
    public void setOld(String key, int primitiveValue) {
        // A second setOld for the same key throws IllegalArgumentException, whichever overload is
        // used.
        throwOnDuplication(key);
        // The int is boxed to Integer and the long overload boxes to Long. Integer never equals
        // Long, so setOld("x", 5) followed by setNew("x", 5L) reports a change.
        valueCollection.put(key, new ObjectValue(key).setOld(primitiveValue));
    }

    public void setOld(String key, long primitiveValue) {
        throwOnDuplication(key);
        valueCollection.put(key, new ObjectValue(key).setOld(primitiveValue));
    }

    public void setOld(String key, Object objectValue) {
        throwOnDuplication(key);
        valueCollection.put(key, new ObjectValue(key).setOld(objectValue));
    }

    /**
     * Set the new value
     *   * CALL ONLY ONCE! And only for primitive data types.
     *   * Call only after {@link #setOld} was called.
     * @param key Value Name (e.g. "_id")
     * @param objectValue The new value (e.g. "ID=45")
     */
    public void setNew(String key, int objectValue) {

        // setNew may be called repeatedly, and each call overwrites the previous new value.
        // Without a prior setOld it throws.
        throwOnMissing(key);
        valueCollection.put(key, valueCollection.get(key).setNew(objectValue));
    }

    public void setNew(String key, long objectValue) {
        throwOnMissing(key);
        valueCollection.put(key, valueCollection.get(key).setNew(objectValue));
    }

    public void setNew(String key, Object objectValue) {
        throwOnMissing(key);
        valueCollection.put(key, valueCollection.get(key).setNew(objectValue));
    }


    private void throwOnDuplication(String key) {
        if (valueCollection.containsKey(key)) {
            throw new IllegalArgumentException("setOld should be only called once, already got old value for " + key);
        }
    }

    private void throwOnMissing(String key) {
        if (valueCollection.containsKey(key) == false) {
            throw new IllegalArgumentException("setNew should be only called AFTER setOld was called. No setOld for: " + key);
        }
    }

    /**
     * Get the stored value for a key.
     *   * If no old value was set, an error value is returned.
     */
    public ObjectValue getOld(String key) {
        ObjectValue result;
        if (valueCollection.containsKey(key)) {
            result = valueCollection.get(key);
        }
        else {
            // The returned placeholder is not stored, so a later setNew for this key still throws
            // and hasChanges never sees it.
            LOG.e("old value never set for " + key);
            result = new ObjectValue(key);
            result.valueOld = StringUtils.ERROR_AS_STRING;
        }
        return result;
    }

    // ########## ########## ########## ########## ########## ###########
    // ########## Simple Datatype ########## ########## ########## ###########

    /**
     * A class to store simple data types (e.g. int, long, String).
     */
    static class ObjectValue {

        public final String key;
        public Object valueOld;
        public Object valueNew;

        private ObjectValue(String key) {
            this.key = key;
        }

        private ObjectValue setOld(int primitiveValue) {
            this.valueOld = primitiveValue;
            return this;
        }

        private ObjectValue setOld(Object objectValue) {
            this.valueOld = objectValue;
            return this;
        }

        private ObjectValue setOld(long primitiveValue) {
            this.valueOld = primitiveValue;
            return this;
        }

        private ObjectValue setNew(long primitiveValue) {
            this.valueNew = primitiveValue;
            return this;
        }

        private ObjectValue setNew(int primitiveValue) {
            this.valueNew = primitiveValue;
            return this;
        }

        private ObjectValue setNew(Object objectValue) {
            this.valueNew = objectValue;
            return this;
        }

        /**
         * @return True: Values are NOT EQUAL, False: Values are EQUAL
         */
        public boolean hasChange() {

            // Both null counts as unchanged. Old null with new set, or old set with new null,
            // counts as changed; otherwise equals decides.
            if (valueNew == null && valueOld == null) {
                return false;
            }

            if (valueOld == null && valueNew != null) {
                return true;
            }

            if (valueNew != null) {
                return ! valueOld.equals(valueNew);
            }

            // Reached only when old is set and new is null, which includes setOld without any
            // following setNew.
            return true;
        }
    }
}
