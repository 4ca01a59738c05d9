/*
 * Runs the pack overview list for one section. bind builds rows from the section's packs, plus an
 * adapter and an edit controller, and attaches the adapter to the recycler view. Pack menu clicks
 * arrive in onOptionClicked, which starts another screen, opens a dialog, or removes a row through
 * the edit controller. Removing the last pack row is reported to the storing-result listener. Edit
 * mode is switched on the view itself, while save, revert and change checks go to the edit
 * controller. bind must run before the methods that use the adapter or edit controller, since both
 * stay null until then.
 */
package co.syvizo.m.section.packsoverview;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.application.intents.simple.BrowseIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.json.Target;
import co.syvizo.m.alg.pack.PackUninstaller;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.packcontext.SectionInstallContext;
import co.syvizo.m.home.activities.ItemsListActivity;
import co.syvizo.m.home.activities.PracticeChoiceActivity;
import co.syvizo.m.home.dialog.ChangeUserMannerDialog;
import co.syvizo.m.home.dialog.MovePackIntoSelectionDialog;
import co.syvizo.m.home.dialog.OnPackMoveListener;
import co.syvizo.m.home.dialog.PackRatingDialog;
import co.syvizo.m.home.dialog.UninstallCallback;
import co.syvizo.m.home.dialog.UninstallClickValue;
import co.syvizo.m.home.dialog.UninstallConfirmDialog;
import co.syvizo.m.section.OnChangesStoringResultListener;
import co.syvizo.m.section.packsoverview.items.PackMenuOption;
import co.syvizo.m.section.packsoverview.view.OverviewRecyclerAdapter;
import co.syvizo.m.section.packsoverview.view.OverviewRecyclerView;
import co.syvizo.m.viral.share.ShareIntentFactory;

public class OverviewController implements OverviewActionListener
{
    private static final LLog LOG = LLogImpl.getLogger(OverviewController.class, true);

    /**
     * Taken from the recycler view and used to start every activity and dialog this controller
     * opens.
     */
    private final Context context;
    private final OverviewRecyclerView packOverviewRecyclerView;
    private final OnChangesStoringResultListener storingResultListener;
    /**
     * Set by bind and replaced on each call, together with editorController.
     */
    private OverviewRecyclerAdapter packItemRecyclerAdapter;
    private OverviewEditController editorController;
    private Section currentSection;

    /**
     * The view must be non-null because the context is read from it here.
     */
    public OverviewController(OverviewRecyclerView packOverviewRecyclerView, OnChangesStoringResultListener storingResultListener)
    {
        this.storingResultListener = storingResultListener;
        this.context = packOverviewRecyclerView.getContext();
        this.packOverviewRecyclerView = packOverviewRecyclerView;
    }

    /**
     * Each call builds a fresh row list, adapter and edit controller. Moves queued in the previous
     * edit controller are no longer reachable from this controller once it is replaced.
     */
    public void bind(Section currentSection)
    {
        LOG.v("bind( currentSection: " +  currentSection + ")");
        this.currentSection = currentSection;
        // The controller is passed as the menu listener, so menu clicks on every row come back to
        // onOptionClicked.
        OverviewUiItemList list = OverviewUiItemList.fromPackList(currentSection.getPacks(), this);
        packItemRecyclerAdapter = new OverviewRecyclerAdapter(list, this);
        // The edit controller's constructor registers it as the adapter's edit action listener, so
        // drops reach it rather than this class.
        editorController = new OverviewEditController(context, packItemRecyclerAdapter, currentSection);
        packOverviewRecyclerView.setAdapter(packItemRecyclerAdapter);
        // Tells RecyclerView that adapter changes may alter its own size, so it measures itself
        // again when rows change.
        packOverviewRecyclerView.setHasFixedSize(false);
    }

    @Override
    public void onAddPacksClicked()
    {
        Target t = Target.getRootNode();
        // The browse target starts at the root node and carries an install context built from this
        // section's id.
        t.bind(SectionInstallContext.forId(currentSection.getId()));
        Intent intent = BrowseIntentFactory.create(t, context);
        context.startActivity(intent);
    }

    @Override
    public void onOptionClicked(PackMenuOption option, Pack pack, int packAdapterPosition)
    {
        LOG.v("OptionClicked: " + option);
        // There is no default branch, so any option without a case does nothing. UNINSTALL is
        // last, so the missing break has no effect.
        switch (option)
        {
            case PLAY:
                PracticeChoiceActivity.start(context, pack);
                break;
            case VIEW_AS:
                // The dialog opens with the pack's current manner. Only a save in the dialog
                // changes anything, through the callback below.
                ChangeUserMannerDialog userMannerDialog = new ChangeUserMannerDialog(context, pack.getCurrentManner(), getMannerChangedListener(pack));
                userMannerDialog.show();
                break;
            case TERMS:
                ItemsListActivity.start(context, pack);
                break;
            case SHARE:
                ShareIntentFactory intentFactory = new ShareIntentFactory(context);
                Intent sharePackIntent = intentFactory.createPackShareIntent(pack);
                context.startActivity(sharePackIntent);
                break;
            case MOVE:
                // The row's adapter position is captured now. The listener removes that position
                // later, once the user has picked a target.
                MovePackIntoSelectionDialog movePackIntoSelectionDialog = new MovePackIntoSelectionDialog(context, pack, new MovedByPackOptionListener(packAdapterPosition));
                movePackIntoSelectionDialog.show();
                break;
            case FEEDBACK:
                Intent shareIntent = FeedbackIntentFactory.getFeedbackIntent(context, pack);
                context.startActivity(shareIntent);
                break;
            case RATE:
                PackRatingDialog packRatingDialog = new PackRatingDialog(context, pack);
                packRatingDialog.show();
                break;
            case UNINSTALL:
                // Nothing is removed here. The callback acts only when the user confirms.
                final UninstallConfirmDialog confirmUninstallDialog = new UninstallConfirmDialog(context, createUninstallCallback(pack, packAdapterPosition));
                confirmUninstallDialog.show();
        }
    }

    /**
     * Cancel leaves the pack untouched. Save stores the user-chosen manner on the pack, persists
     * it, and then redraws every row through notifyDataSetChanged so the new manner is shown.
     */
    private ChangeUserMannerDialog.Callback getMannerChangedListener(final Pack pack)
    {
        return new ChangeUserMannerDialog.Callback()
        {
            @Override
            public void onCancelClicked()
            {
            }

            @Override
            public void onNewMannerSaveClicked(Manner newManner)
            {
                pack.setUserSetManner(newManner);
                PackDao.update(pack);
                editorController.update();
            }
        };
    }

    /**
     * Only PROCEED acts: the pack is uninstalled from the current section, then the row at the
     * captured position is removed. Any other click value leaves both the data and the list
     * unchanged.
     */
    private UninstallCallback createUninstallCallback(final Pack pack, final int adapterPosition)
    {
        return new UninstallCallback()
        {
            @Override
            public void onClick(UninstallClickValue value)
            {
                if(value == UninstallClickValue.PROCEED)
                {
                    new PackUninstaller(packOverviewRecyclerView.getContext()).uninstallPackFor(pack, currentSection);
                    removeFromList(adapterPosition);
                }
            }
        };
    }

    /**
     * Uninstall and menu moves both remove rows through this method. Once no pack row is left, the
     * listener is told the section has no packs.
     */
    private void removeFromList(int packAdapterPosition)
    {
        editorController.remove(packAdapterPosition);

        if(editorController.isPackListEmpty())
        {
            LOG.i("isPackListEmpty() == true!");
            storingResultListener.onSectionPacksEmpty();
        }
    }

    /**
     * Reports the adapter's unsaved edits. It throws if bind has not run, because editorController
     * is still null.
     */
    public boolean hasChanges()
    {
        return editorController.hasChanges();
    }

    /**
     * Only the view's mode changes here. No data is saved or discarded.
     */
    public void enableEditMode()
    {
        packOverviewRecyclerView.enableEditMode();
    }

    public void disableEditMode()
    {
        packOverviewRecyclerView.disableEditMode();
    }

    /**
     * The queued edits are committed first, so the emptiness check sees the list after any moves.
     * Only the non-empty branch reports stored changes and takes the view out of edit mode.
     */
    public void saveChanges()
    {
        LOG.v("save");
        editorController.saveChanges();

        if(editorController.isPackListEmpty())
        {
            LOG.i("isPackListEmpty() == true!");
            storingResultListener.onSectionPacksEmpty();
        }
        else
        {
            storingResultListener.onSectionPacksChangesStored();
            packOverviewRecyclerView.disableEditMode();
        }
    }

    /**
     * Clears queued moves, reverts the adapter's pending changes, then leaves edit mode.
     */
    public void revertLastChanges()
    {
        LOG.v("revert");
        editorController.discardChanges();
        packOverviewRecyclerView.disableEditMode();
    }

    /**
     * Looks up the row for a pack id, expands it, then scrolls to it. For example, pack 42 at
     * position 3 gives openPackItem(3) and later scrollToPosition(3). An unknown id gives -1,
     * which is reported as an exception and causes no scroll.
     */
    public void scrollTo(int packId)
    {
        if(this.packItemRecyclerAdapter == null)
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("No packItemRecyclerAdapter set!"));
        }
        else
        {
            final int position = this.packItemRecyclerAdapter.getPositionOf(packId);

            if(position >= 0)
            {
                LOG.v("Position: " + position);

                this.packItemRecyclerAdapter.openPackItem(position);

                // Posting defers the scroll to a later turn of the UI thread, after the row has
                // been opened.
                this.packOverviewRecyclerView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        packOverviewRecyclerView.scrollToPosition(position);
                    }
                });
            }
            else
            {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't find pack with id '" + packId + "' in list!"));
            }
        }
    }

    /**
     * Menu-driven moves are applied at once, unlike drag-and-drop moves, which wait for
     * saveChanges. The row is removed only after the pack has left this section.
     */
    private class MovedByPackOptionListener implements OnPackMoveListener
    {

        private final int packAdapterPosition;

        public MovedByPackOptionListener(int packAdapterPosition)
        {
            this.packAdapterPosition = packAdapterPosition;
        }

        @Override
        public void onMoveIntoSection(Pack pack, Section section)
        {
            // The move returns a success flag. On failure the row stays in the list and a warning
            // is reported.
            boolean moveOk = pack.moveIntoExistingSection(currentSection, section);
            if(moveOk)
            {
                removeFromList(packAdapterPosition);
            }
            else
            {
                LOG.w("moveOk == false for pack: " + pack + " | section: " + section);
                ExceptionHandler.logAndSendException(new WarnException());
            }

        }

        @Override
        public void onMoveCanceled() {
            // Nothing to do here
        }

        @Override
        public void onMoveIntoNewSection(Pack item)
        {
            // There is no result check here, so the row is always removed once the pack has been
            // moved into a new section.
            item.moveIntoNewSection(currentSection);
            removeFromList(packAdapterPosition);
        }
    }

}
