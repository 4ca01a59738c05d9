/*
 * Builds Intents that open PracticeActivity for one section or one pack, passed as a single-entry
 * id list in the extras. With no selection, PuzzleMode.PRACTICE is stored instead.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.pack.PackList;
import co.syvizo.m.alg.SectionList;
import co.syvizo.m.alg.activities.PracticeActivity;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;

public class ShowPracticeIntent extends Intent {

    public ShowPracticeIntent(Section section, Context context) {
        super(context, PracticeActivity.class);
        SectionList.from(section).toSectionIdList().putInto(this);
    }

    public ShowPracticeIntent(Pack pack, Context context) {
        super(context, PracticeActivity.class);
        PackList.from(pack).toPackIdList().putInto(this);
    }

    public ShowPracticeIntent(Context context) {
        super(context, PracticeActivity.class);
        // Only this form records a puzzle mode; the section and pack forms carry ids alone.
        PuzzleMode.PRACTICE.putInto(this);
    }
}
