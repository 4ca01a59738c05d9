/*
 * Represents a debug instruction for the lock screen service that is carried inside an intent.
 * forceLockscreen builds a TriggerLockscreen command and passes it to LockscreenServiceControl,
 * which sends it. putInto writes the command into an intent through IntentPackableHelper, and
 * tryExtractFrom reads it back from an intent on the receiving side. The constructor is private,
 * so other classes get instances from forceLockscreen or tryExtractFrom.
 */
package co.syvizo.alg.intent;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.alg.lss.misc.LockscreenServiceControl;
import co.syvizo.m.application.intents.IntentPackableHelper;

/**
 * Debug command packed into an intent through IntentPackableHelper. TriggerLockscreen is
 * its only type.
 */
public class LssDebugCommand implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(LssDebugCommand.class);

//##################################################################################################
// Static Section
//##################################################################################################

    public static void forceLockscreen(Context context) {
        LssDebugCommand debugCommand = new LssDebugCommand(Type.TriggerLockscreen);
        // Delivery and its timing are left to LockscreenServiceControl. This method only fixes the
        // command type.
        LockscreenServiceControl.sendDebugCommandDelayed(context, debugCommand);
    }

    public static LssDebugCommand tryExtractFrom(Intent intent) {
        // Wraps the helper call in an anonymous TolerantFactory and invokes it at once. The result
        // is whatever IntentPackableHelper returns for this class from the given intent.
        return new IntentPackable.TolerantFactory<LssDebugCommand>() {

            @Override
            public LssDebugCommand tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, LssDebugCommand.class);
            }
        }.tryExtractFrom(intent);
    }

    public static enum Type {
        TriggerLockscreen
    };

//##################################################################################################
// Fields
//##################################################################################################

    private final Type type;

//region Constructors
    //##############################################################################################
    // Constructors
    //##############################################################################################

    private LssDebugCommand(Type type) {
        this.type = type;
    }

//endregion Constructors

//region Overrides
//##################################################################################################
// Overrides
//##################################################################################################

    @Override
    public Intent putInto(Intent intent) {
        // Writing the command into the intent is left to IntentPackableHelper, and the helper's
        // return value is passed back to the caller.
        return IntentPackableHelper.putInto(intent, this);
    }

//endregion Overrides

//region Getter / Setter
//##################################################################################################
// Getter / Setter
//##################################################################################################

    public Type getType() {
        return type;
    }

//endregion Getter / Setter
}
