/*
 * Persistent counters of async results, with one bucket per constant keyed by AsyncIdentifier.
 * storeAndCheckEventModulo reads the stored count, checks whether it is a multiple of the
 * identifier's event modulo, and writes back the count plus one. It returns the count before the
 * increment, the check result and the modulo.
 */
package co.syvizo.m.application.async;

import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum  AsyncResultCounter implements IntEnum {
    /**
     * The ids 10 and 20 distinguish each counter's bucket within EnumIdent.AsyncResultCounter.
     */
    Success(10), Fail(20);

    private static final LLog LOG = LLogImpl.getLogger(AsyncResultCounter.class, true);

    private final int enumId;
    private ExtendedBucket extendedBucket;

    AsyncResultCounter(int enumId) {
        this.enumId = enumId;
        // Each constant owns its own bucket, so the Success and Fail counts never mix.
        this.extendedBucket = new ExtendedBucket(EnumIdent.AsyncResultCounter, this);
    }

    @Override
    public int getEnumId() {
        return enumId;
    }

    /**
     * Increase counter by one
     * @param asyncIdentifier
     *      class & modulo information
     * @return the count before increasing, whether the event should be sent, and the modulo
     */
    public ModuloAndCount storeAndCheckEventModulo(final AsyncIdentifier asyncIdentifier) {
        long currentCount = extendedBucket.getLong(asyncIdentifier);
        // The first call sees 0, which is a multiple of any modulo, so the first occurrence always
        // reports true. With a modulo of 3, counts 0, 3 and 6 give true. The modulo must be
        // nonzero, because long % 0 throws ArithmeticException.
        boolean moduloZero = (currentCount % asyncIdentifier.getEventModulo() == 0);

        extendedBucket.set(asyncIdentifier, currentCount + 1);

        LOG.v("storeAndCheckEventModulo() | currentCount == " + currentCount + " | " + moduloZero);

        return new ModuloAndCount(currentCount, moduloZero, asyncIdentifier.getEventModulo());

    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enum constant.
     */
    public class ModuloAndCount {

        public final long count;
        public final boolean moduloZero;
        public final long modulo;

        public ModuloAndCount(long count, boolean moduloZero, long modulo) {
            this.count = count;
            this.moduloZero = moduloZero;
            this.modulo = modulo;
        }
    }
}
