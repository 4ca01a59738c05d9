/*
 * Learning-state listener that decides when to post the pack rating notification. Each learned
 * item leads to its pack, and if the pack passes its own eligibility and progress checks, a
 * PackRatingNotification is created and sent at once. Unlearning an item has no effect, and an
 * item without a pack is reported through ExceptionHandler.
 */
package co.syvizo.m.notification.packrating;

import android.content.Context;

import co.syvizo.m.alg.ItemLearningStateChangedListener;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;

public class PackRatingPackProgressListener implements ItemLearningStateChangedListener {

    private static final LLog LOG = LLogImpl.getLogger(PackRatingPackProgressListener.class, true);

    private final Context context;

    private PackRatingPackProgressListener(Context context) {
        this.context = context;
    }

    private void checkProgress(Pack pack) {
        LOG.v("checkProgress");

        // Packs that fail the eligibility check return early, so their progress is neither read
        // nor logged.
        if (!pack.isValidForSixtyPercentRatingNotification()) {
            LOG.v("Pack not valid for sixtyPercentNotification");
            return;
        }

        LOG.v("Pack Progress: " + pack.getProgress());

        if (pack.hasEnoughProgressForPackRatingNotification()) {
            LOG.i("Progress reached, show Notification");
            // Runs on every learned item that passes both checks; sendNotification stores NOTIFIED
            // on the pack rating.
            PackRatingNotification.create(context, pack).sendNotification();
        }
    }

    @Override
    public void onItemLearned(VocabularyItem item) {
        Pack pack = item.tryGetPack();

        // Reported rather than thrown, so one item without a pack does not break the caller that
        // dispatches learning events.
        if (pack != null) {
            checkProgress(pack);
        } else {
            ExceptionHandler.logAndSendException(new NullPackException(item));
        }
    }

    @Override
    public void onItemUnlearned(VocabularyItem item) {
        // do nothing
    }

    /**
     * The only way to build an instance, since the constructor is private.
     */
    public static PackRatingPackProgressListener create(Context context) {
        return new PackRatingPackProgressListener(context);
    }

}
