/*
 * Presents one section as a goal row of type SECTION_PACK, taking title, icon and packs from the
 * section and wrapping each pack in a SingleSectionGoalData. Unlike the class row, it always
 * offers to set a goal: packs without one show the prompt text, and every tap opens SetGoalDialog.
 */
package co.syvizo.m.learnometer.goal.setgoal.data.goalcontext;

import android.content.Context;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.learnometer.goal.setgoal.data.singlegoal.SingleGoalData;
import co.syvizo.m.learnometer.goal.setgoal.data.singlegoal.SingleSectionGoalData;
import co.syvizo.m.learnometer.goal.setgoal.dialog.SetGoalDialog;
import co.syvizo.m.learnometer.goal.setgoal.viewholder.SetGoalDataType;

import java.util.List;

public class SetGoalSectionDataContext extends SetGoalDataContext {

    private final Section section;

    public SetGoalSectionDataContext(Section section) {
        super(SetGoalDataType.SECTION_PACK);
        this.section = section;
    }

    @Override
    protected SingleGoalData createSingleGoalFor(Pack pack) {
        return new SingleSectionGoalData(
                pack,
                section
        );
    }

    @Override
    public String getDeadlineTextFor(Context context, SingleGoalData goalData) {
        // A pack with a goal shows its deadline string; otherwise it shows the same prompt text an
        // editable class shows.
        return goalData.hasGoal()
                ? goalData.getDeadlineAsString()
                : context.getString(R.string.activity_set_goal_textForPacksWithoutGoal);
    }

    @Override
    public String getIconUrl() {
        return section.getIconUrl();
    }

    @Override
    protected List<Pack> getPacks() {
        return section.getPacks();
    }

    @Override
    public View.OnClickListener getSetGoalOnClick(final SingleGoalData goalData) {
        // The listener is never null, so every section pack can be tapped.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetGoalDialog.showFor(v.getContext(), goalData);
            }
        };
    }

    @Override
    public String getTitle() {
        return section.getTitle();
    }
}
