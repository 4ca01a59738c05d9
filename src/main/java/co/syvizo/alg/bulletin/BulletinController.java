/*
 * Wires the bulletin area of the main screen: it builds a learn-o-meter adapter and a shoutbar
 * controller from the views in MainViewHolder. It exposes lifecycle, a group created from the
 * shoutbar controller. The dev switch check only logs, and construction proceeds the same whatever
 * bulletin type is selected.
 */
package co.syvizo.alg.bulletin;

import android.app.Activity;

import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.alg.Lifecycle;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.alg.shoutbar.controller.ShoutbarController;
import co.syvizo.alg.shoutbar.controller.ShoutbarControllerImpl;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.learnometer.util.LearnOMeterAdapter;

public class BulletinController
{
    private static final LLog LOG = LLogImpl.getLogger(BulletinController.class);

    private final ShoutbarController shoutbarViewController;
    private final LearnOMeterAdapter learnOMeterAdapter;

    /**
     * Only the shoutbar controller is placed in this group; learnOMeterAdapter is not part of it.
     */
    public final Lifecycle.ActivityAll lifecycle;

    public static BulletinController create(Activity activity, PuzzleMode puzzleMode, MainViewHolder mainViews)
    {
        return new BulletinController(activity, puzzleMode, mainViews);
    }


    private BulletinController(Activity activity, PuzzleMode puzzleMode, MainViewHolder mainViews)
    {
        // This branch only writes a log line; nothing is hidden or skipped here.
        if (DevSwitches.BULLETIN.getCurrent() == BulletinType.None)
        {
            LOG.i("bulletin.getCurrent() == BulletinType.None, will hide bulletin area");
        }

        learnOMeterAdapter = LearnOMeterAdapter.create(activity, mainViews.learnOMeterView);
        shoutbarViewController = ShoutbarControllerImpl.create(mainViews.uuid, puzzleMode, mainViews.shoutbarView);
        lifecycle = Lifecycle.ActivityGroup.create(shoutbarViewController);
    }

}
