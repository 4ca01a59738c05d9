/*
 * Builds a pack-selection filter by passing class objects to the inherited include method in its
 * constructor. The list covers the active pack id list, the general, location and activity pack
 * selection models with their DAOs, the Pack model, and four settings classes. No thresholds are
 * set here, and the filter reports the PackSelection identifier.
 */
package co.syvizo.modules.log.filters;

import co.syvizo.database.dao.ActivityPackSelectionDao;
import co.syvizo.m.addons.impl.place.data.LocationPackSelectionDao;
import co.syvizo.m.alg.pack.PackSelectionDao;
import co.syvizo.database.model.ActivityPackSelection;
import co.syvizo.m.addons.impl.place.data.LocationPackSelection;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.modules.puzzle.ActivePackIdList;
import co.syvizo.m.preferences.objects.SettingsEntry;
import co.syvizo.m.preferences.objects.SettingsGroupA;
import co.syvizo.m.preferences.objects.SettingsGroupB1;
import co.syvizo.m.preferences.objects.SettingsGroupB2;

public class LogFilterPacksSelection extends LogFilter {
    @Override
    public LogFilterIdentifier getIdentifier() {
        return LogFilterIdentifier.PackSelection;
    }

    public LogFilterPacksSelection()
    {
        include(ActivePackIdList.class);
        include(PackSelectionDao.class);
        include(PackSelection.class);
        include(LocationPackSelectionDao.class);
        include(LocationPackSelection.class);
        include(ActivityPackSelectionDao.class);
        include(ActivityPackSelection.class);
        include(Pack.class);

        // The settings entry and its three group classes are included alongside the pack classes,
        // so this one filter names them too.
        include(SettingsEntry.class);
        include(SettingsGroupA.class);
        include(SettingsGroupB1.class);
        include(SettingsGroupB2.class);
    }
}
