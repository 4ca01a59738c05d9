/*
 * Maps an alias and an optional exception onto the analytics slots of AnalyticsInfoBase: A and B
 * both carry the alias label, C carries its target package, D carries the exception's simple class
 * name and E is an empty string.
 */
package co.syvizo.m.addons.impl.loading_screen.misc;

import android.support.annotation.Nullable;

import co.syvizo.m.addons.impl.loading_screen.database.Alias;
import co.syvizo.m.application.monitor.trace.AnalyticsInfoBase;

public class AliasAnalyticsInfo extends AnalyticsInfoBase {

    private final Alias alias;
    private final Exception exception;

    public AliasAnalyticsInfo(Alias aliasNotAvailable, @Nullable Exception exception) {
        this.alias = aliasNotAvailable;
        this.exception = exception;
    }

    @Override
    public boolean isValidAnalyticsData() {
        // The data counts as valid only when an alias was given.
        return alias != null;
    }

    /**
     * Always true, independent of isValidAnalyticsData.
     */
    public boolean shouldSendOrStore() {
        return true;
    }

    @Override
    public String tryGetStringA() {
        return alias.getLabel();
    }

    @Override
    public String tryGetStringB() {
        return alias.getLabel();
    }

    @Override
    public String tryGetStringC() {
        return alias.getTargetPackage();
    }

    @Override
    public String tryGetStringD() {
        // Null when constructed without an exception; for an IllegalStateException, for example, D
        // is "IllegalStateException".
        if (exception != null) {
            return exception.getClass().getSimpleName();
        } else {
            return null;
        }
    }

    @Override
    public String tryGetStringE() {
        return "";
    }
}
