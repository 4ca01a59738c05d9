/*
 * Describes a pack or section whose puzzle modes can be switched on and off, either globally or
 * per location flag, and resolves an id to the matching stored object. Factory.from is the entry
 * point: it looks the id up and returns the Pack or Section itself, so both must implement this
 * interface.
 */
package co.syvizo.m.home.objects;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.home.exceptions.NoPackOrSectionProvidedException;
import co.syvizo.m.home.exceptions.NullSectionException;
import co.syvizo.m.home.misc.PackOrSectionId;

public interface SettingDisplayable {

    public static enum ObjectType {Pack, Section}

    String getTitle();
    boolean isMath();
    ObjectType getObjectType();

    boolean isEnabled(PuzzleMode puzzleMode);
    void enable(PuzzleMode puzzleMode);
    void disable(PuzzleMode puzzleMode);

    /**
     * The older core Section forwards these to its packs. Packs keep no auto-update setting, and
     * a pack leaves its sections through PackUninstaller.
     */
    default boolean isAutoUpdate() {
        // Implementations with no auto-update or uninstall behavior inherit these no-op defaults,
        // so callers may invoke them on either object type.
        return false;
    }

    default void enableAutoUpdate() {
    }

    default void disableAutoUpdate() {
    }

    default void uninstall() {
    }

    boolean isEnabled(LocationFlag locationFlag, PuzzleMode puzzleMode);
    void enable(LocationFlag locationFlag, PuzzleMode puzzleMode);
    void disable(LocationFlag locationFlag, PuzzleMode puzzleMode);

    public class Factory {

        private static final LLog LOG = LLogImpl.getLogger(SettingDisplayable.class, true);

        public static SettingDisplayable from(PackOrSectionId packOrSectionId) {

            // The section check runs first, so an id that reports both kinds resolves to a
            // section.
            if (packOrSectionId.isSection()) {
                Section section = SectionDao.tryGetSectionById(packOrSectionId.getSectionId());
                LOG.i("SECTION: " + section);
                // A failed lookup throws instead of returning null, so this method never hands a
                // caller null.
                if (section == null) {
                    throw new NullSectionException("" + packOrSectionId);
                }
                return section;

            } else if (packOrSectionId.isPack()) {
                Pack pack = PackDao.tryGetInstalledPackById(packOrSectionId.getPackId());
                LOG.i("PACK: " + pack);
                if (pack == null) {
                    throw new NullPackException(packOrSectionId.getPackId());
                }
                return pack;

            } else {
                throw new NoPackOrSectionProvidedException(packOrSectionId);
            }
        }
    }
}
