package co.syvizo.m.classroom.sync.misc;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.SectionUtils;

import java.util.List;

public class ClassNameHelper {

    private final static LLog LOG = LLogImpl.getLogger(ClassNameHelper.class, true);

    private final Context context;

    /**
     * .#..constructor
     */

    public ClassNameHelper(Context context) {
        this.context = context;
    }

    /**
     * .#..Methods
     */

    public String tryDetermineClassName(List<Pack> packs) {
        // Picks a title by pack count: no packs gives the empty-class string, one pack gives its
        // title, and more use section naming conventions. A null list throws.
        LOG.d("tryDetermineClassName()");

        String newClassTitle = "";

        // New class may be empty
        if (packs.isEmpty()) {
            newClassTitle = context.getString(R.string.class_create_empty_class_title);
            LOG.d("Class contains no packs, new title should be " + newClassTitle);
        }

        // New class has one pack, take the title of that pack
        if (packs.size() == 1) {
            newClassTitle = packs.get(0).getTitle();
            LOG.d("Class contains exactly one pack, new title should be " + newClassTitle);
        }

        // New class has more than one pack, determine the name by section conventions.
        if(packs.size() > 1) {
            newClassTitle = SectionUtils.determineSectionNameByConventions(packs);
            LOG.d("Class contains multiple packs, new title should be " + newClassTitle);
        }

        // A pack title or the convention lookup may be null; callers always get a non-null string,
        // possibly empty.
        if (newClassTitle != null) {
            return newClassTitle;
        }

        return "";
    }

}
