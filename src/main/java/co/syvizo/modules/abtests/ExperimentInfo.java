/*
 * Builds a one-line diagnostic string from the current unique experiment identifier and the stored
 * lock-screen suppression count, or returns a fixed message when the dev switch disables
 * experiments.
 */
package co.syvizo.modules.abtests;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.modules.ccc.dev.DevSwitchFactory;

public class ExperimentInfo {


    private static final LLog LOG = LLogImpl.getLogger(ExperimentInfo.class);

    public static String getShortInfoString(){

        if(DevSwitchFactory.DEV_SWITCH_EXPERIMENTS.isDisableAll()){
            return "DISABLE_EXPERIMENT_FEATURES === true";
        }


        StringBuilder builder = new StringBuilder();

        ExperimentState experimentState = ExperimentState.getInstance();
        ExperimentIdentifier experimentIdentifier = experimentState.getUniqueExpIdent();
        if(experimentIdentifier != null){
           builder.append(experimentIdentifier.toShortString());
        } else {
            builder.append(ExperimentIdentifier.shortNullString());
        }

        // The identifier part and this part are joined with no separator, as in "EI8|3|abcLSS:10".
        // A stored value of zero or less, including the -1 default, prints NaN.
        long l_5thLsSuppress = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.EXPERIMENT_Suppress_E_5thLs, Long.valueOf(-1));
        builder.append("LSS:");
        if(l_5thLsSuppress > 0){
            builder.append(l_5thLsSuppress);
        } else {
            builder.append("NaN");
        }

        return builder.toString();
    }


}
