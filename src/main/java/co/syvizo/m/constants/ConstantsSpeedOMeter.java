/*
 * Decides whether the speedometer item may be shown. It first asks ShoutbarItemSpeedometer whether
 * the item is suppressed, then reads two counts from the DAOs, and both thresholds must pass.
 */
package co.syvizo.m.constants;

import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.shoutbar.items.ShoutbarItemSpeedometer;

public final class ConstantsSpeedOMeter {

    private static final LLog LOG = LLogImpl.getLogger(ConstantsSpeedOMeter.class, true);

    public static boolean canShowSpeedometer() {
        if (ShoutbarItemSpeedometer.doNotShowSpeedometer()) {
            LOG.v("ShoutbarItemSpeedometer.doNotShowSpeedometer() == true");
        } else {
            // The trace span brackets only the count reads and the threshold checks.
            SimpleTrace.UI_LEARN_O_METER_DECISION.startOrRestart();
            long learnedItems;
            long unlocksCount;
            try {
                learnedItems = VocabularyItemDao.countLearnedItems();
                unlocksCount = RoundDao.getTotalNumberOfUnlockedLoadAndLockscreen();
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
                return false;
            }

            LOG.d("learnedItems: " + learnedItems);
            LOG.d("unlocksCount: " + unlocksCount);

            // Example: 3 learned items and 6 unlocks give true. 3 items with exactly 5 unlocks
            // give false, because the unlock check is strict while the item check is inclusive.
            boolean learnedItemsCondition = learnedItems >= 3;
            boolean unlocksCondition = unlocksCount > 5;

            LOG.d("learnedItemsCondition: " + learnedItemsCondition);
            LOG.d("unlocksCondition: " + unlocksCondition);

            SimpleTrace.UI_LEARN_O_METER_DECISION.finishMultiple();
            return unlocksCondition && learnedItemsCondition;
        }
        // Reached only when the speedometer is suppressed.
        return false;
    }
}
