/*
 * Splits the section name of an ISectionName into its slash-separated parts and takes them, in
 * order, as category levels. getPackCategoriesWithLevel builds on getPackCategoriesOrderByLevel
 * and pairs each part with its position in the list.
 */
package co.syvizo.modules.support.sections.exploding;

import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.getpacks.data.section.Category;
import co.syvizo.m.application.log.LLogImpl;

public final class SectionNameExplodeUtil {

    private static final LLog LOG = LLogImpl.getLogger(SectionNameExplodeUtil.class);

    private SectionNameExplodeUtil() {
    }

    /**
     * Returns an empty list for a null or empty name. Example: "//a/b" loses its "//" and becomes
     * "a/b", which gives ["a", "b"].
     */
    public static List<String> getPackCategoriesOrderByLevel(ISectionName pack) {
        String sectionName = pack.getSectionName();
        List<String> sectionNames = new ArrayList<String>();

        if (sectionName != null && !sectionName.isEmpty()) {
            // Drop the first "//" before splitting into levels
            sectionName = sectionName.replaceFirst("//", "");

            // split drops trailing empty strings but keeps leading ones, so "/a/" gives ["", "a"].
            // replaceFirst above removes the first "//" wherever it occurs, so "a//b" becomes the
            // single part "ab".
            String[] categories = sectionName.split("/");
            for (String category : categories) {
                LOG.d("explode:" + category);
                sectionNames.add(category);
            }
        }
        else {
            LOG.d("No sectionName to explode!");
        }

        return sectionNames;
    }

    public static List<Category> getPackCategoriesWithLevel(ISectionName pack) {
        List<String> categoriesOrderByLevel = getPackCategoriesOrderByLevel(pack);
        List<Category> withLevel = new ArrayList<Category>();

        for (int i = 0; i < categoriesOrderByLevel.size(); i++) {
            // The level is the index in the list, so the first part gets level 0.
            Category category = new Category(categoriesOrderByLevel.get(i), i);
            withLevel.add(category);
        }

        return withLevel;
    }

    public interface ISectionName {
        String getSectionName();
    }
}
