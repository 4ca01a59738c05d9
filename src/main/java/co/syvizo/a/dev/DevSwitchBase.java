/*
 * Holds the fixed label and description of a developer switch, plus a flag saying whether it needs
 * asynchronous setup. Synchronous setup does nothing here. The default asynchronous setup never
 * calls the callback; it only logs an error when the flag is set, because in that case a subclass
 * should have overridden it.
 */
package co.syvizo.a.dev;

import android.content.Context;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.StringUtils;

public class DevSwitchBase implements DevSwitchCore {

    private final String description;
    private final String label;
    private final boolean hasAysncInit;

    protected DevSwitchBase(String label, String description, boolean hasAysncInit) {
        this.description = description;
        // The padded form is what gets stored, so getLabel and toString return it rather than the
        // raw argument.
        this.label = StringUtils.padRight(label, 15);
        this.hasAysncInit = hasAysncInit;
    }

    @Override
    public void initSync(Context activity) {

    }

    @Override
    public void initAsync(Context activity, WaitFinishedCallback callback) {
        // With the flag off, the method simply returns, and the callback is not invoked.
        if (hasAysncInit) {
            LLog LOG = LLogImpl.getLogger(this.getClass());
            LOG.e("hasAsyncInit is true, but init function is not overwritten");
        }
    }

    @Override
    public boolean hasAsyncInit() {
        return hasAysncInit;
    }

    @Override
    public final String getLabel() {
        return label;
    }

    @Override
    public final String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " | " + label + " | " + description;
    }
}
