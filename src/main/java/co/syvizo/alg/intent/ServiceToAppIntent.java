/*
 * Base for the show and hide broadcast intents. It creates an intent with the given action and
 * tags it with a boolean extra set to true.
 */
package co.syvizo.alg.intent;

import android.content.Intent;

public class ServiceToAppIntent extends Intent {

//##################################################################################################
// Static Section
//##################################################################################################

    private static final String ServiceToAppIntent_IDENT_EXTRA = "co.syvizo.modules.lss.LOCKSCREEN_INFO_ACTION";

//region Constructors
    //##############################################################################################
    // Constructors
    //##############################################################################################

    public ServiceToAppIntent(String action) {
        super(action);
        // Every instance carries this key with the value true, whatever its action. The key is
        // private, so subclasses cannot change it.
        this.putExtra(ServiceToAppIntent_IDENT_EXTRA, true);
    }

//endregion Constructors
}
