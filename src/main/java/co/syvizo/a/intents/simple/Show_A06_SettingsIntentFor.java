/*
 * Opens A06_SettingsActivity for either one section or one pack. The choice is written into the
 * extras as a single-id list, through SectionIdList for a section or PackIdList for a pack.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.alg.SectionIdList;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.activities.A06_SettingsActivity;

public class Show_A06_SettingsIntentFor extends Intent {

    public Show_A06_SettingsIntentFor(Section section, Context c) {
        super(c, A06_SettingsActivity.class);
        SectionIdList.forSection(section).putInto(this);
    }

    public Show_A06_SettingsIntentFor(Pack pack, Context c) {
        super(c, A06_SettingsActivity.class);
        PackIdList.forPack(pack).putInto(this);
    }

}
