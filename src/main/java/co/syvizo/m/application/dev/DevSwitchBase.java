/*
 * Common base for developer switches. It holds a fixed label and description, answers whether the
 * switch needs asynchronous setup, and supplies empty init hooks that subclasses override.
 * toString joins the class name, the padded label and the description for logging.
 */
package co.syvizo.m.application.dev;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.util.StringUtils;

/**
 * Base class for all DevSwitches
 */
public class DevSwitchBase implements DevSwitchCore {

    private final String description;
    private final String label;

    private final boolean hasAsyncInit;

    protected DevSwitchBase(String label, String description, boolean hasAsyncInit) {
        this.description = description;
        // The label goes through StringUtils.padRight with width 15, so getLabel and toString
        // return the padded form, not the raw argument.
        this.label = StringUtils.padRight(label, 15);
        this.hasAsyncInit = hasAsyncInit;
    }

    final public String getDescription() {
        return description;
    }

    final public String getLabel() {
        return label;
    }

    public boolean hasAsyncInit() {
        return hasAsyncInit;
    }

    /**
     * The default does no work and never invokes the callback. It only logs an error when the
     * switch declared hasAsyncInit, because such a subclass is expected to override this.
     */
    public void initAsync(Context context, WaitFinishedCallback waitFinishedCallback) {
        if (hasAsyncInit == true) {
            LLogImpl.getLogger(getClass()).e("hasAsyncInit is true, but init function is not overwritten");
        }
    }

    public void initSync(Context context) {
        // Hook
    }

    public String toString() {
        return this.getClass().getSimpleName() + " | " + label + " | " + description;
    }
}
