/*
 * Builds Intents that open A23_CramModeActivity for one section or one pack, or with no selection.
 * The chosen id is wrapped in a single-entry id list and written into the extras.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.pack.PackList;
import co.syvizo.alg.SectionList;
import co.syvizo.m.crammode.activities.A23_CramModeActivity;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;

public class ShowCramModeIntent extends Intent {

    public ShowCramModeIntent(Section section, Context context) {
        super(context, A23_CramModeActivity.class);
        // Only the section's id, turned into a list, goes into the Intent, not the Section object
        // itself.
        SectionList.from(section).toSectionIdList().putInto(this);
    }

    public ShowCramModeIntent(Pack pack, Context context) {
        super(context, A23_CramModeActivity.class);
        PackList.from(pack).toPackIdList().putInto(this);
    }

    public ShowCramModeIntent(Context context) {
        super(context, A23_CramModeActivity.class);
    }
}
