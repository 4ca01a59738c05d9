/*
 * Opens A74_LearnedItemsActivity with the id of the section to start from, and getSectionId reads
 * that id back from a received Intent.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.database.model.Section;
import co.syvizo.modules.success.activities.A74_LearnedItemsActivity;

public class Show_A74_LearnedItemsIntent extends Intent
{
    private static final String key = Show_A74_LearnedItemsIntent.class.getName() + "_SectionIdentifier";

    public Show_A74_LearnedItemsIntent(Context context, Section startFromSection)
    {
        super(context, A74_LearnedItemsActivity.class);
        this.putExtra(key, startFromSection.getId());
    }

    /**
     * Returns -1 when the Intent has no extras or holds no value under the key.
     */
    public static int getSectionId(Intent i)
    {
        Bundle extras = i.getExtras();
        if(extras != null)
        {
            return extras.getInt(key, -1);
        }
        else
        {
            return -1;
        }
    }
}
