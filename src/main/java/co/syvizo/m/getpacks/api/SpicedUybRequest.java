/*
 * Spice request base whose subclasses supply a cache key and duration; the executor uses them with
 * the stored result class to find or start the request.
 */
package co.syvizo.m.getpacks.api;

import com.octo.android.robospice.request.SpiceRequest;

public abstract class SpicedUybRequest <RESULT> extends SpiceRequest<RESULT> {

    private Class<RESULT> resultClass;

    public SpicedUybRequest(Class<RESULT> resultClass) {
        super(resultClass);
        this.resultClass = resultClass;
    }

    public abstract long getCacheDuration();

    public abstract Object getCacheKey();

    public Class<RESULT> getResultClass() {
        return resultClass;
    }
}
