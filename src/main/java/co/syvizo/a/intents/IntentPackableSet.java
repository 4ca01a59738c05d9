/*
 * Collects at most one IntentPackable per concrete class and writes them all into one intent in
 * putInto. add reports and ignores a null or a second instance of an already held class, keeping
 * the first. addIfNotNull skips nulls silently. Members are written in HashMap order, which is
 * unspecified.
 */
package co.syvizo.a.intents;

import android.content.Intent;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.StringUtils;

import java.util.HashMap;
import java.util.HashSet;

public class IntentPackableSet implements IntentPackable {

    /**
     * Static, so setLogger changes the logger for every set, not just this one.
     */
    private static LLog LOG = LLogImpl.getLogger(IntentPackableSet.class);

    private final HashMap<Class, IntentPackable> data = new HashMap<Class, IntentPackable>();
    /**
     * Holds exactly the key set of data; add and clear update both together.
     */
    private final HashSet<Class> duplicationGuard = new HashSet<Class>();

    public IntentPackableSet setLogger(Object logger) {
        if (logger != null) {
            LOG = LLogImpl.getLogger(logger.getClass());
        } else {
            LOG.e("setLogger(NULL) - not valid, will keep current logger");
        }

        return this;
    }

    public IntentPackableSet addIfNotNull(IntentPackable intentPackable) {
        if (intentPackable != null) {
            LOG.i("add( " + intentPackable + " )");
            this.add(intentPackable);
        }

        return this;
    }

    public IntentPackableSet add(IntentPackable intentPackable) {

        if (intentPackable == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("IntentPackage == NULL"));
        } else if (duplicationGuard.contains(intentPackable.getClass())) {
            // On a duplicate, every held class and its instance are logged before the report.
            for (Class c : duplicationGuard) {
                LOG.e("Class: " + c + " | IntentObject: " + data.get(c));
            }

            ExceptionHandler.logAndSendException(new IllegalArgumentException("Already have instance of " + intentPackable.getClass()));
        } else {
            data.put(intentPackable.getClass(), intentPackable);
            duplicationGuard.add(intentPackable.getClass());
        }

        return this;
    }

    @Override
    public Intent putInto(Intent intent) {
        // The class object is used only in the report text if the intent is null.
        if (PackableHelper.isNotNull_ForPackage(intent, IntentPackableSet .class)) {

            for (IntentPackable packable : data.values()) {
                LOG.v("packable.putInto(intent) | " + packable + ".putInto( " + StringUtils.from(intent) + " )");
                packable.putInto(intent);
            }
        }

        return intent;
    }

    public void clear() {
        data.clear();
        duplicationGuard.clear();
    }

    public int size() {
        return data.size();
    }

    @Override
    public String toString() {
        return "size() == " + data.size();
    }
}
