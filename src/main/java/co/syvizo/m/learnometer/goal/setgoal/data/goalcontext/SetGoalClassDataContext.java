/*
 * Presents one class as a goal row of type CLASS_PACK. Its title, icon and packs come from the
 * wrapped class object, and each pack becomes a SingleClassGoalData tied to that class. Whether
 * the class can be edited decides both the text shown for packs without a goal and whether tapping
 * a pack opens SetGoalDialog.
 */
package co.syvizo.m.learnometer.goal.setgoal.data.goalcontext;

import android.content.Context;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.setgoal.data.singlegoal.SingleClassGoalData;
import co.syvizo.m.learnometer.goal.setgoal.data.singlegoal.SingleGoalData;
import co.syvizo.m.learnometer.goal.setgoal.dialog.SetGoalDialog;
import co.syvizo.m.learnometer.goal.setgoal.viewholder.SetGoalDataType;

import java.util.List;

public class SetGoalClassDataContext extends SetGoalDataContext {

    private final SemperClassDataExtended classObject;

    public SetGoalClassDataContext(SemperClassDataExtended classObject) {
        super(SetGoalDataType.CLASS_PACK);
        this.classObject = classObject;
    }

    @Override
    protected SingleGoalData createSingleGoalFor(Pack pack) {
        return new SingleClassGoalData(
                pack,
                classObject
        );
    }

    @Override
    public String getDeadlineTextFor(Context context, SingleGoalData goalData) {
        // Example: a pack with a goal shows its deadline. A pack without one shows the prompt text
        // if the class is editable, and the no-goal-yet text if it is not.
        return goalData.hasGoal()
                ? goalData.getDeadlineAsString()
                : classObject.isCanEdit()
                ? context.getString(R.string.activity_set_goal_textForPacksWithoutGoal)
                : context.getString(R.string.set_goal_no_goal_yet);
    }

    @Override public String getIconUrl() { return classObject.getIconUrl(); }

    @Override
    protected List<Pack> getPacks() {
        return classObject.getPacks();
    }

    @Override
    public View.OnClickListener getSetGoalOnClick(final SingleGoalData goalData) {
        // For a class that cannot be edited this returns null, so callers must accept a null
        // listener.
        return !classObject.isCanEdit() ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetGoalDialog.showFor(v.getContext(), goalData);
            }
        };
    }

    @Override public String getTitle() { return classObject.getTitle(); }
}
