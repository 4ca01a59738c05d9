/*
 * Registers the checkpoint classes (scheduler, DAO, controller, flags and activity) in a static
 * ALL set for LogFilter_All; the class sets no level rules.
 */
package co.syvizo.a.log.filters.topics;

import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.m.checkpoints.CheckpointItemScheduler;
import co.syvizo.m.checkpoints.activities.CheckpointActivity;
import co.syvizo.m.checkpoints.data.CheckpointDeclinedFlags;
import co.syvizo.m.checkpoints.model.CheckpointItemDao;
import co.syvizo.m.checkpoints.views.CheckpointController;

public class LogFilterCheckpoints extends LogFilter_Base {

    public static final LogSet ALL = LogSet.create();

    static {
        ALL.add(CheckpointItemScheduler.class);
        // CheckpointItemDao alone goes through addDao; the rest use plain add.
        ALL.addDao(CheckpointItemDao.class);
        ALL.add(CheckpointController.class);
        ALL.add(CheckpointDeclinedFlags.class);
        ALL.add(CheckpointActivity.class);
    }

}
