/*
 * Looks up the pack ids active for the given ActiveOn through ActivePackIdList once, at
 * construction, and passes them to the list-of-packs access, so every inherited query is limited
 * to those packs.
 */
package co.syvizo.modules.puzzle.data.access;

import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.ActivePackIdList;
import co.syvizo.m.application.log.LLogImpl;

public class GeneratorDataAccessDynamic extends GeneratorDataAccessListOfPacks {

    private static final LLog LOG = LLogImpl.getLogger(GeneratorDataAccessDynamic.class);

    public GeneratorDataAccessDynamic(ActiveOn activeOn) {
        super(ActivePackIdList.getActivePacks(activeOn));
        LOG.d("Created new data access to multiple pack, depending on location, place or general setting");
    }

}
