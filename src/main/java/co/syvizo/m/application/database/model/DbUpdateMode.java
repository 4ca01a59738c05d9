package co.syvizo.m.application.database.model;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.HashSet;

/**
 * Wraps an ObjectChangeMonitor for one object and adds an update mode. Setters return this so
 * calls can chain, except setNew(String, Object).
 */
public class DbUpdateMode {

    /**
     * Keys that only log an error when used with setOld/setNew. Monitoring still goes ahead.
     */
    private static final HashSet<String> suspiciousFields = new HashSet<>();
    static {
        suspiciousFields.add("isDeleted");
        suspiciousFields.add("createdAt_device");
        suspiciousFields.add("updatedAt_device");
        suspiciousFields.add("synchronizedAt");
    }

    private static final LLog LOG = LLogImpl.getLogger(DbUpdateMode.class);

    private final DbUpdateModeEnum updateMode;
    private final ObjectChangeMonitor objectChangeMonitor;
    private final Object parentObject;

    public DbUpdateMode(DbUpdateModeEnum updateMode, Object parentObject) {
        this.updateMode = updateMode;
        this.objectChangeMonitor = new ObjectChangeMonitor(parentObject);
        this.parentObject = parentObject;
    }

    public static DbUpdateMode create(DbUpdateModeEnum updateMode, Object parentObject) {
        return new DbUpdateMode(updateMode, parentObject);
    }


    /**
     * Only logs. It never rejects the key, so callers keep working.
     */
    private static void logErrorOnSuspiciousCheck(String key) {
        if (suspiciousFields.contains(key)) {
            LOG.e("This field is not suitable for change monitoring: " + key);
        }
    }

    public boolean hasChanges() {
        return objectChangeMonitor.hasChanges();
    }

    //--------------------------------------------------------------------------------------------
    // Getter - Setter
    //--------------------------------------------------------------------------------------------
    public DbUpdateMode logErrorOnChange(String key, int valueNew) {
        boolean isChanged;
        int valueOld;
        // getOld never returns null here. For an unrecorded key it returns a placeholder whose old
        // value is the String "ERROR".
        if (objectChangeMonitor.getOld(key) == null) {
            isChanged = (valueNew != 0);
        } else {
            ObjectChangeMonitor.ObjectValue objectValue = objectChangeMonitor.getOld(key);
            // Only Integer old values compare. A value stored through setOld(long) is a Long and
            // lands here, as does the "ERROR" placeholder. Both are reported, with isChanged left
            // false.
            if (! (objectValue.valueOld instanceof Integer)) {
                ExceptionHandler.logAndSendException(new IllegalStateException("oldValue has illegal type for comparison " + objectValue.valueOld));
                isChanged = false;
            } else {
                valueOld = (Integer) objectValue.valueOld;
                isChanged = (valueNew != valueOld);
            }
        }

        if (isChanged) {
            ExceptionHandler.logAndSendException(new ProhibitedFieldChangeException(parentObject, key, valueNew, objectChangeMonitor.getOld(key)));
        }

        return this;
    }

    public DbUpdateMode setNew(String key, int valueNew) {
        logErrorOnSuspiciousCheck(key);
        objectChangeMonitor.setNew(key, valueNew);
        return this;
    }

    public DbUpdateMode setNew(String key, long valueNew) {
        logErrorOnSuspiciousCheck(key);
        objectChangeMonitor.setNew(key, valueNew);
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it ends a chain.
     */
    public void setNew(String key, Object valueNew) {
        logErrorOnSuspiciousCheck(key);
        objectChangeMonitor.setNew(key, valueNew);
    }

    public DbUpdateMode setOld(String key, int value) {
        logErrorOnSuspiciousCheck(key);
        objectChangeMonitor.setOld(key, value);
        return this;
    }

    public DbUpdateMode setOld(String key, long value) {
        logErrorOnSuspiciousCheck(key);
        objectChangeMonitor.setOld(key, value);
        return this;
    }

    public DbUpdateMode setOld(String key, Object value) {
        logErrorOnSuspiciousCheck(key);
        objectChangeMonitor.setOld(key, value);
        return this;
    }

    public boolean shouldUpdateImmediately() {
        return (updateMode == DbUpdateModeEnum.Immediately);
    }

}
