package co.syvizo.modules.log.filters;

import co.syvizo.database.dao.ActivityPackSelectionDao;
import co.syvizo.database.dao.LocationPackSelectionDao;
import co.syvizo.database.dao.PackSelectionDao;
import co.syvizo.database.model.ActivityPackSelection;
import co.syvizo.database.model.LocationPackSelection;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.PackSelection;
import co.syvizo.modules.puzzle.ActivePackIdList;
import co.syvizo.modules.settings.objects.SettingsEntry;
import co.syvizo.modules.settings.objects.SettingsGroupA;
import co.syvizo.modules.settings.objects.SettingsGroupB1;
import co.syvizo.modules.settings.objects.SettingsGroupB2;

/**
 * Selects classes by include rather than by level caps. This covers pack selection models and
 * their DAOs, Pack, and ActivePackIdList.
 */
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

        // The settings entry and groups are included with the pack classes, so settings output
        // shows up in this filter's log.
        include(SettingsEntry.class);
        include(SettingsGroupA.class);
        include(SettingsGroupB1.class);
        include(SettingsGroupB2.class);
    }
}
