/*
 * Base for one expandable row in the goal list. Subclasses supply the title, icon, packs and
 * per-pack goal objects, and getGoalData turns the packs into goal objects in pack order. The row
 * type is fixed at construction, and the expanded flag is per-row state that starts collapsed.
 */
package co.syvizo.m.learnometer.goal.setgoal.data.goalcontext;

import android.content.Context;
import android.view.View;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.setgoal.data.singlegoal.SingleGoalData;
import co.syvizo.m.learnometer.goal.setgoal.viewholder.SetGoalDataType;

import java.util.ArrayList;
import java.util.List;

public abstract class SetGoalDataContext {
    private static final LLog LOG = LLogImpl.getLogger(SetGoalDataContext.class);

    public final SetGoalDataType goalDataType;

    private boolean isExpanded = false;

    protected SetGoalDataContext(SetGoalDataType goalDataType) {
        this.goalDataType = goalDataType;
    }

    protected abstract SingleGoalData createSingleGoalFor(Pack pack);

    public abstract String getDeadlineTextFor(Context context, SingleGoalData goalData);

    /**
     * Creates new goal objects on every call, one per pack; an empty pack list gives an empty
     * result.
     */
    public List<SingleGoalData> getGoalData() {
        List<SingleGoalData> result = new ArrayList<SingleGoalData>();
        for (Pack pack : getPacks()) {
            result.add(createSingleGoalFor(pack));
        }

        return result;
    }

    public abstract String getIconUrl();

    protected abstract List<Pack> getPacks();

    public abstract View.OnClickListener getSetGoalOnClick(SingleGoalData goalData);

    public abstract String getTitle();

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }
}
