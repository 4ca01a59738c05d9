/*
 * Carries a single neverShow flag between components inside an Intent, packed and unpacked through
 * the shared helper. neverShow() builds an instance with the flag set, and toString prints the
 * flag for logs.
 */
package co.syvizo.m.alg.misc;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;

public class ExtraPuzzleConfig implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(ExtraPuzzleConfig.class, true);

    /**
     * Defaults to true, so every instance has it set unless it is assigned false.
     */
    public boolean neverShow = true;

    public static ExtraPuzzleConfig neverShow() {
        ExtraPuzzleConfig retval = new ExtraPuzzleConfig();
        retval.neverShow = true;
        return retval;
    }

    /**
     * Tolerant extraction through the helper, in the same form as the sibling config classes.
     */
    public static ExtraPuzzleConfig tryExtractFrom(Intent intent) {
        return new TolerantFactory<ExtraPuzzleConfig>() {
            @Override
            public ExtraPuzzleConfig tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, ExtraPuzzleConfig.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        // Logs the target intent before packing this object into it.
        LOG.v("putInto(" + StringUtils.from(intent) + ")");
        return IntentPackableHelper.putInto(intent, this);
    }

    @Override
    public String toString() {
        // Prints, for example, "ExtraPuzzleConfig| neverShow = true".
        return getClass().getSimpleName() + "| neverShow = " + neverShow;
    }
}
