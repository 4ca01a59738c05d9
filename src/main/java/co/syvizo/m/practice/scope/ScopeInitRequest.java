package co.syvizo.m.practice.scope;

import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

import java.util.concurrent.TimeUnit;

public class ScopeInitRequest extends AsyncRequest<ScopeInitResponse> {

    private static final LLog LOG = LLogImpl.getLogger(ScopeInitRequest.class, true);

    public ScopeInitRequest() {
        // Timing tracking is switched off for this request.
        super(ScopeInitResponse.class, TrackAsyncTimingDetails.OFF);
    }

    @Override
    protected ScopeInitResponse executeRequest() throws Exception {
        // An unset preference reads as 0, which never equals 2031, so in that case the missing
        // items are always created.
        Integer initOnVersion = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.LAST_STUDY_INIT_ON_VERSION, 0);
        if (initOnVersion == 2031) {
            long numberOfScopeItems = ScopeDao.countForInitRequest();
            if (numberOfScopeItems > 0) {
                // Only run once for 2031
                LOG.d("executeRequest() - not required, found items and already executed once for 2031");
                return ScopeInitResponse.forNotRequired();
            }
        }

        LOG.d("executeRequest()");
        // Reached whenever the marker differs from 2031 or no study items were counted, even when
        // the marker matches.
        ScopeDao.initMissingScopeItems();
        return ScopeInitResponse.forSuccess();
    }

    @Override
    public long getExpectedDuration() {
        // 10 seconds, returned as 10000 milliseconds.
        return TimeUnit.SECONDS.toMillis(10);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
