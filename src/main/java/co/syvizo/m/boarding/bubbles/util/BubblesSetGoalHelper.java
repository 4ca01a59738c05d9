/*
 * Opens a goal-setting dialog for the first parent section of a pack during the bubbles
 * onboarding. The dialog cannot be cancelled and has its left and middle buttons hidden.
 * Dismissing it stores START_STUDY as the current bubbles step and then notifies an optional
 * listener. If the pack has no parent sections, nothing is shown.
 */
package co.syvizo.m.boarding.bubbles.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.learnometer.goal.setgoal.data.singlegoal.SingleSectionGoalData;
import co.syvizo.m.learnometer.goal.setgoal.dialog.SetGoalDialog;

import java.util.List;

public class BubblesSetGoalHelper {

    private static final LLog LOG = LLogImpl.getLogger(BubblesSetGoalHelper.class);

    /**
     * Returns the shown dialog, or null when the pack has no parent sections, so callers must
     * check for null.
     */
    public static SetGoalDialog showDialog(Context context, int packId, final DialogListener dialogListener) {

        Pack pack = PackDao.tryGetPackById(packId);
        List<Section> parentSectionsFor = Pack_SectionDao.getParentSectionsFor(pack);

        if (! parentSectionsFor.isEmpty()) {
            // Only the first parent section is used; with sections A and B, the goal is set for A.
            Section section = parentSectionsFor.get(0);

            SingleSectionGoalData goalData = new SingleSectionGoalData(pack, section);
            SetGoalDialog setGoalDialog = new SetGoalDialog(context, goalData);

            setGoalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The step is saved before the listener runs, so a listener that reads the
                    // bubbles preferences already finds START_STUDY.
                    BubblesPreferences.setAsCurrent(BubblesStep.START_STUDY);

                    if (dialogListener != null) {
                        dialogListener.onDialogClosed();
                    }
                }
            });

            setGoalDialog.setCancelable(false);
            setGoalDialog.setLeftButtonVisibility(View.GONE);
            setGoalDialog.setMiddleButtonVisibility(View.GONE);

            setGoalDialog.show();

            return setGoalDialog;
        }

        return null;
    }

    public interface DialogListener {
        void onDialogClosed();
    }

}
