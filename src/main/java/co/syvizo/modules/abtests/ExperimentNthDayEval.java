/*
 * Decides whether today is an nth day since a stored install time, with n clamped to at least 2.
 * initRequiredPreferences stores the current time once when no install time exists, and
 * isConditionMet afterwards only reads it. The result is false until a time is stored, on day 0,
 * and when the clock is earlier than the stored time.
 */
package co.syvizo.modules.abtests;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.abtests.exceptions.ExperimentEvalException;
import co.syvizo.modules.abtests.exceptions.NegativeInstallDaysException;
import co.syvizo.modules.abtests.exceptions.TimezoneException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.application.util.TimeValueUtils;

/**
 * Show on every nth day, for example every second day, every third day and so on
 */
public class ExperimentNthDayEval {

    private static LLog LOG = LLogImpl.getLogger(ExperimentNthDayEval.class);

    private final int nValue;

    public ExperimentNthDayEval(int nArgument){

        // Values of 1 or less are reported and replaced by 2, so the modulo below always has a
        // divisor of at least 2.
        if(nArgument <= 1){
            ExceptionHandler.logAndSendException(new ExperimentEvalException("You can set N to 1 or less, adjusting to 2"));
            nValue = 2;
        } else {
            nValue = nArgument;
        }

    }

    public boolean isConditionMet(){
        return isNthDay(DayCheckFlag.CheckOnly, nValue);
    }



    private static boolean isNthDay(DayCheckFlag flag, int nValue) {

        boolean isNDay = false;

        long installTime = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.EXPERIMENT_NthDay_InstallTime, Long.valueOf(-1));

        if(installTime < 0){

            if(flag == DayCheckFlag.CheckAndSet){
                LOG.v("isNthDay()... Setting preference: " + APP_PREFERENCE.EXPERIMENT_NthDay_InstallTime);
                ProxyPreferences.setPreferenceLong(APP_PREFERENCE.EXPERIMENT_NthDay_InstallTime, System.currentTimeMillis());
            }

            LOG.i("isNthDay(" + flag + ") == " + isNDay + ", PREF NOT SET YET");

        } else {
            // A clock earlier than the stored time is reported and yields false, and the stored
            // time is left unchanged.
            if(System.currentTimeMillis() < installTime){
                // User changed time to a time less than install time
                ExceptionHandler.logAndSendException(new TimezoneException());
                LOG.i("isNthDay(" + flag + ") == " + isNDay + ", weird time jump");
            } else {

                long dayCount = TimeValueUtils.inFullDays(System.currentTimeMillis() - installTime);
                LOG.v("InstallDays: " + dayCount);

                if(dayCount < 0){
                    ExceptionHandler.logAndSendException(new NegativeInstallDaysException());
                    LOG.i("isNthDay(" + flag + ") == " + isNDay + ", weird time jump");
                } else {
                    if(dayCount == 0){
                        LOG.i("isNthDay(" + flag + ") == " + isNDay + ", day 0");
                    } else {
                        LOG.v("Older install, day count = " + dayCount);

                        // The count is shifted by one, so with n = 3 a dayCount of 2 or 5 gives
                        // true and a dayCount of 3 gives false.
                        if(((dayCount + 1) % nValue)  == 0){
                            isNDay = true;
                        }

                        LOG.i("isNthDay(" + flag + ") == " + isNDay + " | dayCount = " + dayCount);
                    }
                }
            }
        }

        return isNDay;
    }

    public static void initRequiredPreferences() {
        boolean prefAlreadySet = ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.EXPERIMENT_NthDay_InstallTime);
        if(prefAlreadySet == false){
            // The n of 0 is never used as a divisor here. With no stored time the lookup falls
            // back to -1, so the method only stores the current time and returns false.
            isNthDay(DayCheckFlag.CheckAndSet, 0);
        }
    }

    /**
     * CheckOnly never writes; only CheckAndSet stores the install time when it is absent.
     */
    public enum DayCheckFlag {
        CheckOnly,
        CheckAndSet
    }
}
