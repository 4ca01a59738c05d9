/*
 * Opens A03_PackDetailsActivity for a section, storing the section id as an int extra under a
 * class-specific key. On the receiving side, tryExtractFromBundle rebuilds the intent from the
 * activity's Intent. It returns null when that Intent is null, has no extras, or lacks the id, and
 * a null Intent is also reported through ExceptionHandler. getPackId returns the stored value,
 * which is the section id the constructors wrote.
 */
package co.syvizo.a.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.activities.A03_PackDetailsActivity;
import co.syvizo.m.home.exceptions.NullIntentException;

public class Show_A03_PackDetailsForSectionIntent extends Intent {

    private static final LLog LOG = LLogImpl.getLogger(Show_A03_PackDetailsForSectionIntent.class);

    /**
     * Marks an absent id, so a stored id of -1 cannot be told apart from a missing one.
     */
    private static final int NO_SECTION_ID = -1;
    private static final String key = Show_A03_PackDetailsForSectionIntent.class.getName() +  "_SectionId";

    public Show_A03_PackDetailsForSectionIntent(Section section, Context c) {
        super(c, A03_PackDetailsActivity.class);
        // section must not be null, because its id is read directly with no check.
        this.putExtra(key, section.getId());
    }

    public Show_A03_PackDetailsForSectionIntent(int sectionId, Context c) {
        super(c, A03_PackDetailsActivity.class);
        this.putExtra(key, sectionId);
    }

    /**
     * Rebuilds the intent from the stored SectionId of the activity's extras
     */
    public static Show_A03_PackDetailsForSectionIntent tryExtractFromBundle(Activity parentActivity) {
        Show_A03_PackDetailsForSectionIntent intent = null;

        if (parentActivity.getIntent() == null) {
            ExceptionHandler.logAndSendException(new NullIntentException(parentActivity));
        } else {
            Context context = parentActivity.getApplicationContext();
            Bundle b = parentActivity.getIntent().getExtras();
            if (b == null) {
                LOG.w("getExtras() returned null");
            } else {
                // Reading with -1 as the default tells a missing key apart from id 0, which plain
                // getInt would return. For example, extras without the key give -1 and the method
                // returns null.
                int packId = b.getInt(key, NO_SECTION_ID);
                if (packId != NO_SECTION_ID) {
                    intent = new Show_A03_PackDetailsForSectionIntent(b.getInt(key), context);
                }
            }
        }

        return intent;
    }

    public int getPackId() {
        return this.getIntExtra(key, NO_SECTION_ID);
    }
}
