/*
 * Checks how SectionUtils.determineSectionNameByConventions names a group of packs from their path
 * strings. nameFor turns each path into a Pack with ids counting from 1 and the path set as its
 * section name, then returns the derived name.
 */
package co.syvizo.m.getpacks.data.section;

import co.syvizo.m.getpacks.data.core.Pack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * A section holding several packs is named after the categories the packs' paths share.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionNamingTest {

    private static Pack packIn(int id, String path) {
        Pack pack = new Pack(id);
        pack.setSectionName(path);
        return pack;
    }

    private static String nameFor(String... paths) {
        Pack[] packs = new Pack[paths.length];
        for (int i = 0; i < paths.length; i++) {
            packs[i] = packIn(i + 1, paths[i]);
        }
        return SectionUtils.determineSectionNameByConventions(Arrays.asList(packs));
    }

    @Test
    public void theDeepestCategoryAllPacksShareNamesTheSection() {
        assertEquals("Spanish", nameFor("//Lang/Spanish/Verbs", "//Lang/Spanish/Food"));
        // The deepest category all three share is Lang, since Spanish and French differ right
        // after it; the deeper third path does not change that.
        assertEquals("Lang", nameFor("//Lang/Spanish", "//Lang/French", "//Lang/French/Food"));
    }

    @Test
    public void withoutASharedCategoryTheMostCommonTopCategoryNamesTheSection() {
        // No category is shared by all three; Spanish heads two of the three paths, Art only one.
        assertEquals("Spanish", nameFor("//Spanish/Food", "//Spanish/Drinks", "//Art/Food"));
    }

    @Test
    public void lessThanTwoPacksGiveNoName() {
        // With a single pack no name is derived and the result is the empty string.
        assertEquals("", nameFor("//Lang/Spanish"));
    }
}
