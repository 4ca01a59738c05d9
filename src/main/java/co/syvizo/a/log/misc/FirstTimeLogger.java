package co.syvizo.a.log.misc;

import android.util.Log;

import co.syvizo.m.application.log.ConstantsLogging;
import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.special.LogFilter_All;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;

import java.util.HashSet;

/**
 * Logger that writes to the Android log the first time a given class logs at a given level.
 */
public class FirstTimeLogger implements LLog {

    private final Class tagClass;

    /**
     * Shared by all instances. Entries are never removed, so each class and level pair is logged
     * at most once per process. Equality ignores the creation time.
     */
    private static final HashSet<ClassAndLevel> firstLog = new HashSet<ClassAndLevel>();

    public FirstTimeLogger(Class tagClass) {
        this.tagClass = tagClass;

        // Only the first logger constructed runs the filter check and writes the spacer block.
        if (!didRunVerifyOnce) {
            runLogFilterVerify();
            didRunVerifyOnce = true;
            LogUtils.doSpacerLog();
        }
    }

    private static boolean didRunVerifyOnce = false;

    /**
     * Compares the hand-kept class set with the LogSet count. The member-by-member comparison runs
     * only when the two counts differ, and then warns about classes found in only one set.
     */
    private void runLogFilterVerify() {
        ConstantsLogging.info("runLogFilterVerify");
        int totalCountManual = LogFilter_All.ALL.size();
        int totalCountAuto = LogSet.countAll();
        ConstantsLogging.info("total class count in ALL: " + totalCountManual);
        ConstantsLogging.info("total class count in LogSet: " + totalCountAuto);

        if (totalCountManual != totalCountAuto) {
            HashSet<Class> all = LogFilter_All.ALL;
            HashSet<Class> auto = LogSet.getAll();

            for (Class singleAll : all) {
                if (!auto.contains(singleAll)) {
                    ConstantsLogging.warn("Missing in auto: " + singleAll);
                }
            }

            for (Class singleAuto : auto) {
                if (!all.contains(singleAuto)) {
                    ConstantsLogging.warn("Missing in all: " + singleAuto);
                }
            }

        }
    }

    /**
     * Log real android Logger when a log of this type and class was called for the first time in runtime
     * But only on Log-Level i |v |d
     * @param tagClass The class for which a logger object was created
     * @param level The level, in which the log was thrown
     */
    public synchronized static void logFirst(Class tagClass, int level) {
        // A fresh key is built on every call. Only the first one for a pair is stored, so its
        // creation time marks when that pair was first seen.
        ClassAndLevel classAndLevel = new ClassAndLevel(tagClass, level);

        // The method is static synchronized, so this check and the add happen together across
        // threads and across all logger instances.
        if (!firstLog.contains(classAndLevel)) {
            firstLog.add(classAndLevel);

            // Save class was used and first time Log with levels i |d |v
            switch (LogFilter_All.getFirstTimeLogLevel(tagClass)) {
                case Info:
                    Log.i(FirstTimeLogger.class.getSimpleName(), classAndLevel.toString());
                    break;
                case Debug:
                    Log.d(FirstTimeLogger.class.getSimpleName(), classAndLevel.toString());
                    break;
                case Verbose:
                    Log.v(FirstTimeLogger.class.getSimpleName(), classAndLevel.toString());
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * If it's time to first time log a log, log with this level
     */
    public static enum FirstTimeLogLevel {
        Info,
        Verbose,
        Debug,
    }

    /**
     * Level numbers run from 1 for error to 5 for verbose. The message is ignored; only the first
     * use per level is recorded.
     */
    @Override
    public void v(String msg) {
        logFirst(tagClass, 5);
    }

    @Override
    public void d(String msg) {
        logFirst(tagClass, 4);
    }

    @Override
    public void i(String msg) {
        logFirst(tagClass, 3);
    }

    @Override
    public void w(String msg) {
        logFirst(tagClass, 2);
    }

    @Override
    public void e(String msg) {
        logFirst(tagClass, 1);
    }

    /**
     * Shares level 4 with d, so fCall and d count as the same first use.
     */
    @Override
    public void fCall(String s, Object... args) {
        logFirst(tagClass, 4);
    }

    /**
     * Shares level 3 with i, so fCallResult and i count as the same first use.
     */
    @Override
    public void fCallResult(String s, Object result, Object... args) {
        logFirst(tagClass, 3);
    }

    /**
     * Key for the first-use set. equals and hashCode use only the class and the level, so a new
     * instance finds the stored one.
     */
    private static class ClassAndLevel {

        private final Class clazz;
        private final int level;
        private final long creation;

        private ClassAndLevel(Class clazz, int level) {
            this.clazz = clazz;
            this.level = level;
            this.creation = System.currentTimeMillis();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if ((o == null) || (getClass() != o.getClass())) return false;

            ClassAndLevel that = (ClassAndLevel) o;

            if (level != that.level) {
                return false;
            } else {
                return clazz.equals(that.clazz);
            }
        }

        @Override
        public String toString() {
            // Shows the first-seen time and the class name, but not the level.
            return TimeValueUtils.createShortTimeString(creation) + " :|--| " + clazz.getName();
        }

        @Override
        public int hashCode() {
            int result = clazz.hashCode();
            result = 31 * result + level;
            return result;
        }
    }
}
