/*
 * Fills a round when there is no content to show. It displays one bridge item that opens pack
 * browsing, and it holds no PuzzleRound, so getRound returns null. The constructor hides the main
 * view holder's clock and top area, so the main view changes as soon as this controller exists,
 * before any view group is built. Executing the item or pausing finishes the round with no-content
 * parameters, while a skip finishes it with skip parameters.
 */
package co.syvizo.modules.puzzle.controller;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.a.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.modules.lockscreen.FinishParameters;
import co.syvizo.modules.lockscreen.views.bridging.BridgeItem;
import co.syvizo.modules.lockscreen.views.bridging.BridgeItemType;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.RoundActionListener;
import co.syvizo.modules.puzzle.data.OnOptionSelectedParameters;
import co.syvizo.modules.puzzle.data.OnRoundFinishedParameters;
import co.syvizo.modules.puzzle.data.SkipParameters;
import co.syvizo.modules.puzzle.data.params.OptionInteractionParameter;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.alg.puzzle.PuzzleViewGroup;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupBridge;
import co.syvizo.m.application.log.LLogImpl;

public class PuzzleViewControllerNoContent implements PuzzleViewController, BridgeItem.BridgeItemExecuteListener {

    /* ****************************************************
     * Objects And Variables
     **************************************************** */
    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewControllerNoContent.class);

    /**
     * The root of this layout must be a PuzzleViewGroupBridge for the cast in
     * createPuzzleViewGroup to succeed.
     */
    private final static int PUZZLE_VIEW_GROUP_LAYOUT_ID = R.layout.v1013_no_content_item_container;

    private final LayoutInflater inflater;
    private final Context context;
    private final RoundActionListener finishListener;

    /* ****************************************************
     * Constructor
     **************************************************** */
    public PuzzleViewControllerNoContent(Context context, RoundActionListener roundActionListener, MainViewHolder mainViewHolder) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.finishListener = roundActionListener;

        // A side effect of construction: the clock and top area are disabled whether or not
        // createPuzzleViewGroup is ever called.
        mainViewHolder.disableClockView();
        mainViewHolder.disableTopArea();
    }

    /* ****************************************************
     * Methods
     **************************************************** */
    @Override
    public PuzzleViewGroup createPuzzleViewGroup(ViewGroup parent) {
        PuzzleViewGroupBridge puzzleViewGroupMc = (PuzzleViewGroupBridge) inflater.inflate(PUZZLE_VIEW_GROUP_LAYOUT_ID, parent, false);
        // The item's drawables and color come from the parent's Resources, while its label comes
        // from the stored context.
        puzzleViewGroupMc.attachItem(createBrowseItem(parent.getResources()));
        return puzzleViewGroupMc;
    }

    private BridgeItem createBrowseItem(Resources resources) {
        String itemName =  context.getString(R.string.s1000_bridging_option_browse_packs_text);
        BridgeItem browseItem = new BridgeItem(
                resources.getDrawable(R.drawable.i029_get_packs_24dp),
                resources.getDrawable(R.drawable.i313_browsepacks_32dp),
                itemName,
                BridgeItemType.browsePacks
        );
        browseItem.setBridgeIconColor(resources.getColor(R.color.pink_v4));
        // Registers this controller, so executing the item calls onExecute.
        browseItem.setBridgeItemExecuteListener(this);
        return browseItem;
    }

    @Override
    public PuzzleRound getRound() {
        // This controller has no round, so callers must not dereference the result.
        return null;
    }


    @Override
    public void onExecute(BridgeItem bridgeItem) {
        // Only browsePacks starts an activity. Any other item type starts nothing but still
        // reaches the finish call.
        switch (bridgeItem.getItemType()) {

            case browsePacks:
                context.startActivity(new Show_A09_BrowsingFullscreenIntent(context));
                break;
        }
        /* The round is finished whichever item was executed */
         finishListener.onRoundFinished(OnRoundFinishedParameters.fromNoContent());
    }

    /* ****************************************************
    * PuzzleViewController Callbacks
    **************************************************** */
    @Override
    public void onOptionInteraction(OptionInteractionParameter optionInteractionParameter) {
         /* Intentionally left blank */
    }

    @Override
    public void onOptionSelected(OnOptionSelectedParameters onOptionSelectedParameters) {
         /* Intentionally left blank */
    }

    @Override
    public void skipRound(Context context, SkipParameters skipParameters) {
        LOG.d("Round skipped!");
        // Finishes with skip parameters rather than the no-content parameters used by onExecute
        // and onPause.
        finishListener.onRoundFinished(OnRoundFinishedParameters.fromSkip());
    }

    @Override
    public void onResume(Context context) {
        /* Intentionally left blank */
    }

    @Override
    public void onPause(Context context, FinishParameters finishParameters) {
        // Every pause finishes the round, whatever finishParameters holds, so leaving the screen
        // ends a no-content round.
        finishListener.onRoundFinished(OnRoundFinishedParameters.fromNoContent());
    }

    @Override
    public void onStop(Context context, FinishParameters finishParameters) {
        /* Intentionally left blank */
    }

}
