/*
 * Keeps pack data access in PACKS and section views plus section data access in SECTIONS. ALL
 * merges both after they are filled, giving 1 + 3 = 4 entries.
 */
package co.syvizo.modules.log.groups;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.views.V023_Terms;
import co.syvizo.m.home.views.section.V024_HorizontalPackView;

import java.util.HashSet;

/**
 * We generate tags for packs and sections
 */
public class LogGroupPacksAndSections {


    public static final HashSet<Class> ALL = new HashSet<Class>();
    public static final HashSet<Class> PACKS = new HashSet<Class>();
    public static final HashSet<Class> SECTIONS = new HashSet<Class>();

    static {
        PACKS.add(PackDao.class);

        // SECTIONS gets its three classes before the merge below, so ALL holds them.
        SECTIONS.add(V023_Terms.class);
        SECTIONS.add(V024_HorizontalPackView.class);
        SECTIONS.add(SectionDao.class);

        ALL.addAll(PACKS);
        ALL.addAll(SECTIONS);
    }
}
