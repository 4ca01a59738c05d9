/*
 * Builds an explicit Intent for A74_LearnedItemsActivity that carries only the id of one Section.
 * The static getSectionId reads that id back on the receiving side.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.success.activities.A74_LearnedItemsActivity;

public class Show_A74_LearnedItemsIntent extends Intent {

    private static final String key = Show_A74_LearnedItemsIntent.class.getName() + "_SectionIdentifier";

    public Show_A74_LearnedItemsIntent(Context c, Section section) {
        super(c, A74_LearnedItemsActivity.class);
        super.putExtra(key, section.getId());
    }

    public static int getSectionId(Intent i) {
        Bundle extras = i.getExtras();
        if(extras != null) {
            // Returns -1 when the key is missing, and also at the else branch when the Intent has
            // no extras at all, so callers can check for one sentinel.
            return extras.getInt(key, -1);
        } else {
            return -1;
        }
    }
}
