/*
 * Gathers at most one IntentPackable per runtime class and writes them all into one intent. add
 * reports null or an already-present class through ExceptionHandler and leaves the set unchanged,
 * so the first instance of a class is kept. putInto calls each member's own putInto on the same
 * intent. Members are written in HashMap iteration order, which is not defined, so the order
 * between members cannot be relied on.
 */
package co.syvizo.m.application.intents;

import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;

import java.util.HashMap;
import java.util.HashSet;

public class IntentPackableSet implements IntentPackable {

    /**
     * Static and non-final, so setLogger changes the logger for every instance, not just the one
     * it is called on.
     */
    private static LLog LOG = LLogImpl.getLogger(IntentPackableSet.class, true);

    private final HashMap<Class, IntentPackable> data = new HashMap<>();
    /**
     * Holds the same classes as the key set of data. add and clear change both together to keep
     * them in step.
     */
    private final HashSet<Class> duplicationGuard = new HashSet<>();

    public IntentPackableSet add(IntentPackable intentPackable) {

        if (intentPackable == null) {
            IllegalArgumentException exception = new IllegalArgumentException("IntentPackage == NULL");
            ExceptionHandler.logAndSendException(exception);
            return this;
        }

        // On a duplicate, every class already held is logged with its stored instance before the
        // error is reported.
        if (duplicationGuard.contains(intentPackable.getClass())) {

            // Report dupes
            for (Class clazz : duplicationGuard) {
                LOG.e("Class: " + clazz + " | IntentObject: " + data.get(clazz));
            }

            IllegalArgumentException exception = new IllegalArgumentException("Already have instance of " + intentPackable.getClass());
            ExceptionHandler.logAndSendException(exception);
            return this;
        }

        this.data.put(intentPackable.getClass(), intentPackable);
        this.duplicationGuard.add(intentPackable.getClass());

        return this;
    }

    /**
     * Skips null without a report, where add would report it as an error.
     */
    public IntentPackableSet addIfNotNull(IntentPackable intentPackable) {
        if (intentPackable != null) {
            LOG.i("add( " + intentPackable + " )");
            this.add(intentPackable);
        }
        return this;
    }


    public void clear () {
        LOG.i("clear()");

        for (IntentPackable packable : this.data.values()) {
            LOG.v("clear() - removing " + packable);
        }

        this.data.clear();
        this.duplicationGuard.clear();
    }

    @Override
    public Intent putInto(Intent intent) {

        // A null intent is reported and returned as is, with no member written.
        if (PackableHelper.isNotNull_ForPackage(intent, IntentPackableSet.class)) {

            for (IntentPackable packable : this.data.values()) {
                LOG.v("packable.putInto(intent) | " + packable + ".putInto( " + StringUtils.from(intent) + " )");
                packable.putInto(intent);
            }
        }

        return intent;
    }

    public IntentPackableSet setLogger (LLog logger) {
        if (logger != null) {
            LOG = logger;
        } else {
            LOG.e("setLogger(NULL) - not valid, will keep current logger");
        }

        return this;
    }

    public int size() {
        return this.data.size();
    }

    @Override
    public String toString() {
        return "size() == " + this.data.size();
    }
}
