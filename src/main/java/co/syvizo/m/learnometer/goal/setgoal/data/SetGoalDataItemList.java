/*
 * Holds the rows of the goal list in display order and builds them from two sources: sections,
 * skipping any whose isMath is true, and class data, all of which is taken. Each row is a
 * SetGoalDataContext, and typeIdOf exposes the row's SetGoalDataType id for use as the adapter's
 * view type.
 */
package co.syvizo.m.learnometer.goal.setgoal.data;

import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionList;
import co.syvizo.m.learnometer.goal.setgoal.data.goalcontext.SetGoalClassDataContext;
import co.syvizo.m.learnometer.goal.setgoal.data.goalcontext.SetGoalDataContext;
import co.syvizo.m.learnometer.goal.setgoal.data.goalcontext.SetGoalSectionDataContext;

import java.util.ArrayList;
import java.util.Collection;

public class SetGoalDataItemList extends ArrayList<SetGoalDataContext> {

    public static SetGoalDataItemList empty() { return new SetGoalDataItemList(); }

    public static SetGoalDataItemList from(SectionList sectionList) {
        SetGoalDataItemList dataItemList = new SetGoalDataItemList();
        for (Section section : sectionList) {
            // Math sections get no row, so there can be fewer section rows than input sections.
            if (!section.isMath()) {
                dataItemList.add(new SetGoalSectionDataContext(section));
            }
        }
        return dataItemList;
    }

    public static SetGoalDataItemList from(Collection<SemperClassDataExtended> semperClassDataList) {
        SetGoalDataItemList itemList = new SetGoalDataItemList();
        for (SemperClassDataExtended classData : semperClassDataList) {
            itemList.add(new SetGoalClassDataContext(classData));
        }

        return itemList;
    }

    public int typeIdOf(int position) {
        // A position outside the list throws IndexOutOfBoundsException, as ArrayList.get does.
        SetGoalDataContext setGoalDataContext = get(position);
        return setGoalDataContext.goalDataType.id;
    }
}
