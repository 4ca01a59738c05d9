/*
 * Quicklaunch controller for the puzzle's main view. Created through createFor, it registers the
 * view holder's overlay only in LOCK_SCREEN puzzle mode. A selected shortcut is run after a
 * PuzzleEvent is logged. In any other mode no overlay is registered, so no selections reach this
 * controller.
 */
package co.syvizo.m.bottombar.quicklaunch;

import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.analytics.events_checked.PuzzleEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bottombar.view.QuicklaunchOverlay;

public class QuicklaunchControllerMilu extends QuicklaunchControllerBase
{
    private static final LLog LOG = LLogImpl.getLogger(QuicklaunchControllerMilu.class, true);


    /**
     * Setup runs inside the constructor. createFor therefore returns a controller that is already
     * wired to the overlay or, outside lock-screen mode, one that does nothing.
     */
    private QuicklaunchControllerMilu(MainViewHolder mainViewHolder)
    {
        super(mainViewHolder.context);
        final PuzzleMode puzzleMode = mainViewHolder.puzzleMode;

        if (puzzleMode == PuzzleMode.LOCK_SCREEN)
        {
            LOG.i("Show Quicklauncher, PuzzleMode == " + puzzleMode);
            init(mainViewHolder);
        }
        else
        {
            LOG.v("No Quicklauncher, PuzzleMode == " + puzzleMode);
        }
    }

    public static QuicklaunchControllerMilu createFor(MainViewHolder mainViewHolder)
    {
        return new QuicklaunchControllerMilu(mainViewHolder);
    }


    //////////////////////////////////////////////////////////////////////////////////////////
    // Init

    private void init(MainViewHolder mainViewHolder)
    {
        QuicklaunchOverlay quicklaunchOverlay = mainViewHolder.getQuicklaunchOverlay();
        // Registration fills the overlay and makes this controller its listener before the dimmer
        // view and advice text view are handed to it.
        registerQuicklaunchOverlay(quicklaunchOverlay);
        quicklaunchOverlay.setDimmerListener(mainViewHolder.dimmerView);
        quicklaunchOverlay.setAdviceTextView(mainViewHolder.adviceTextView);

    }



    @Override
    public void onQuicklaunchSelection(Quicklaunch selectedQuicklaunch)
    {
        LOG.v("onQuicklaunchSelection( " + selectedQuicklaunch + " )");

        // A null selection is reported as an exception and nothing is run.
        if (selectedQuicklaunch == null)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("onQuicklaunchSelection( NULL )"));
            return;
        }

        // The analytics event is logged before the shortcut is executed.
        PuzzleEvent.get().executeQuicklaunch(selectedQuicklaunch);
        selectedQuicklaunch.execute();
    }


}
