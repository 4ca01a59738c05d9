/*
 * Carries a neverShow flag between components as an Intent extra through
 * JacksonIntentPackableHelper. neverShow() creates an instance, and tryExtractFrom reads one back
 * through a TolerantFactory.
 */
package co.syvizo.alg.misc;

import android.content.Intent;

import co.syvizo.a.intents.IntentPackable;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.StringUtils;

public class ExtraPuzzleConfig implements IntentPackable {

    private final static LLog LOG = LLogImpl.getLogger(ExtraPuzzleConfig.class);

    /**
     * Defaults to true, so freshly built instances report true unless the public field is changed
     * afterwards or filled from the extra.
     */
    public boolean neverShow = true;

    // == Client API ==

    public static ExtraPuzzleConfig neverShow() {
        return new ExtraPuzzleConfig();
    }

    // == De-/Serialisation ==

    public static ExtraPuzzleConfig tryExtractFrom(Intent intent) {
        return new TolerantFactory<ExtraPuzzleConfig>() {
            @Override
            public ExtraPuzzleConfig tryExtractFrom(Intent intent) {
                return JacksonIntentPackableHelper.tryExtractFrom(intent, ExtraPuzzleConfig.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        // Logs the target intent at verbose level before writing.
        LOG.v("putInto(" + StringUtils.from(intent) + ")");
        return JacksonIntentPackableHelper.putInto(intent, this);
    }

    // == Helpers ==

    @Override
    public String toString() {
        // For example, a default instance prints "ExtraPuzzleConfig| neverShow = true".
        StringBuilder s = new StringBuilder(this.getClass().getSimpleName());
        s.append("| neverShow = " + neverShow);
        return s.toString();
    }

}
