/*
 * Decides whether the count of lock-screen puzzle rounds has reached a multiple of n, with n
 * clamped to at least 2. A hit stores that count in a preference, and a later call that sees the
 * same count returns false, so each multiple triggers once.
 */
package co.syvizo.modules.abtests;

import co.syvizo.database.dao.PuzzleRoundDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.abtests.exceptions.ExperimentEvalException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.modules.puzzle.enums.PUZZLE_MODE;

public class ExperimentNthLockscreenEval {

    private static LLog LOG = LLogImpl.getLogger(ExperimentNthLockscreenEval.class);

    private final int nValue;

    public ExperimentNthLockscreenEval(int nValueArg){

        if(nValueArg <= 1){
            ExceptionHandler.logAndSendException(new ExperimentEvalException("You can set N to 1 or less, adjusting to 2"));
            nValue = 2;
        } else {
            this.nValue = nValueArg;
        }

    }

    public boolean isConditionMet(){
        return isNthLockscreen(nValue);
    }

    private boolean isNthLockscreen(int nValue){

        boolean isNLs = false;

        long lockScreenRoundCount = PuzzleRoundDao.getCount(PUZZLE_MODE.LOCK_SCREEN);

        if(lockScreenRoundCount >= nValue){
            long l_5thLsSuppress = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.EXPERIMENT_Suppress_E_5thLs, Long.valueOf(-1));

            // With n = 5, count 10 stores 10 and returns true, a repeat call at 10 returns false,
            // and count 15 returns true again. Counts below n are never true.
            if((l_5thLsSuppress > 0) && (l_5thLsSuppress == lockScreenRoundCount)){
                // Evaluate false
            } else {
                if((lockScreenRoundCount % nValue) == 0){
                    ProxyPreferences.setPreferenceLong(APP_PREFERENCE.EXPERIMENT_Suppress_E_5thLs, lockScreenRoundCount);
                    isNLs = true;
                }
            }
        }

        return isNLs;
    }
}
