/*
 * Builds intents addressed to LockScreenService and recognises them by their action. The context
 * constructor sets the component to that service and the action to this class's fully qualified
 * name. isIntent compares an incoming intent's action with that same name and logs why a
 * non-matching intent was rejected. The copy constructor wraps an intent that was already
 * received, keeping whatever action it carries.
 */
package co.syvizo.alg.intent;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.alg.lss.service.LockScreenService;

public class AppToLssIntent extends Intent {

//##################################################################################################
// Static Section
//##################################################################################################

    private static final String ACTION = AppToLssIntent.class.getName();
    private static LLog LOG = LLogImpl.getLogger(AppToLssIntent.class);

    /**
     * Returns false for a null intent and for any other action. A null action also gives false,
     * because equals is called on the constant.
     */
    public static boolean isIntent(Intent intent) {
        boolean returnValue = false;
        LOG.v("isIntent( " + StringUtils.from(intent) + " )");

        // The null intent and the action mismatch are logged as separate warnings, so the log
        // shows which check failed.
        if (intent != null) {
            String action = intent.getAction();

            if (ACTION.equals(action)) {
                LOG.v("isIntent() == true");
                returnValue = true;
            } else {
                LOG.w("isIntent() == false | Action mismatch: " + action);
            }

        } else {
            LOG.w("isIntent() == false | NULL intent");
        }


        return returnValue;
    }


//region Constructors
    //##############################################################################################
    // Constructors
    //##############################################################################################
    public AppToLssIntent (Context context) {
        // The component routes the intent to the service. The action is what isIntent checks, so
        // an intent with only the component would be rejected.
        super(context, LockScreenService.class);
        this.setAction(ACTION);
    }

    /**
     * Used to give a received intent this type; it is not checked against ACTION here.
     */
    public AppToLssIntent(Intent intent) {
        super(intent);
    }
//endregion Constructors

//region Overrides
//##################################################################################################
// Overrides
//##################################################################################################


    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
//endregion Overrides
}
