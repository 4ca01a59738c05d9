/*
 * Turns menu choices on a section's pack rows into actions. The section list controller creates
 * it, and it takes its context from that controller and keeps the controller to read the origin
 * section and to refresh or shrink the list after an action. onOptionClicked switches on the
 * chosen option. Some options start an activity or a study session directly, while others open a
 * dialog whose callback updates the pack, uninstalls it, or moves it to a new section, another
 * section or a class. Rows are removed by adapter position, so each callback carries the position
 * captured when the option was clicked.
 */
package co.syvizo.m.section.packlist;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackUninstaller;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.sync.requests.ClassMovePackSpiceRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.activities.ItemsListActivity;
import co.syvizo.m.home.dialog.ChangeUserMannerDialog;
import co.syvizo.m.home.dialog.PackRatingDialog;
import co.syvizo.m.home.dialog.UninstallCallback;
import co.syvizo.m.home.dialog.UninstallClickValue;
import co.syvizo.m.home.dialog.UninstallConfirmDialog;
import co.syvizo.m.home.quizlet.creator.tasks.QuizletMoveSetTask;
import co.syvizo.m.packlist.dialog.MovePackDialog;
import co.syvizo.m.packlist.items.PackMenuOption;
import co.syvizo.m.packlist.items.PackUiData;
import co.syvizo.m.packlist.menu.PackOptionsMenu;
import co.syvizo.m.practice.PracticeCoordinator;
import co.syvizo.m.viral.share.ShareIntentFactory;

public class SectionPackMenuAdapter implements PackOptionsMenu.Adapter {

    private static final LLog LOG = LLogImpl.getLogger(SectionPackMenuAdapter.class);
    /**
     * Taken from the controller once, in the constructor. getOptionsFactory uses its own context
     * argument instead.
     */
    private final Context context;

    private final SectionPackListController sectionPackListController;

    public SectionPackMenuAdapter(SectionPackListController sectionPackListController) {
        this.sectionPackListController = sectionPackListController;
        this.context = sectionPackListController.getContext();
    }

    private UninstallCallback createUninstallCallback(final Pack pack, final int adapterPosition) {
        return new UninstallCallback() {
            @Override
            public void onClick(UninstallClickValue uninstallClickValue) {
                // Only PROCEED acts; any other value leaves everything unchanged. The row is
                // removed only when uninstallPackFor reports a deletion, so a failed uninstall
                // leaves the list as it was.
                if (uninstallClickValue == UninstallClickValue.PROCEED) {
                    boolean deleted = new PackUninstaller(context).uninstallPackFor(pack, sectionPackListController.getOriginSection());
                    if (deleted) {
                        sectionPackListController.removeDirectlyFromList(adapterPosition);
                    }
                }
            }
        };
    }

    private ChangeUserMannerDialog.Callback getMannerChangedListener(final Pack pack) {
        return new ChangeUserMannerDialog.Callback() {
            @Override
            public void onCancelClicked() {

            }

            @Override
            public void onNewMannerSaveClicked(Manner newManner) {
                // Stores the user's choice on the pack, persists it through PackDao, then redraws
                // the list through the controller.
                pack.setUserSetManner(newManner);
                PackDao.update(pack);
                sectionPackListController.updateUi();
            }
        };
    }

    @Override
    public PackOptionsMenu.MenuOptionsFactory getOptionsFactory(Context context, PackUiData data) {
        return new SectionPackListMenuOptionFactory(context, data);
    }

    @Override
    public void onOptionClicked(PackMenuOption menuOption, Pack pack, int adapterPosition) {
        LOG.v("OptionClicked: " + menuOption);

        // There is no default branch, so an option without a case here is ignored.
        switch (menuOption) {
            case FEEDBACK:
                Intent intent = FeedbackIntentFactory.getFeedbackIntent(context, pack);
                context.startActivity(intent);
                break;

            case PLAY:
                PracticeCoordinator.startStudy(context, pack);
                break;

            case VIEW_AS:
                new ChangeUserMannerDialog(context, pack.getCurrentManner(), getMannerChangedListener(pack)).show();
                break;

            case RATE:
                new PackRatingDialog(context, pack).show();
                break;

            case SHARE:
                Intent shareIntent = new ShareIntentFactory(context).createPackShareIntent(pack);
                context.startActivity(shareIntent);
                break;

            case MOVE:
                // The row stays in place while the dialog is open, and the listener removes it
                // only after a move is chosen.
                new MovePackDialog(context, pack, new MovedByPackOptionListener(adapterPosition)).show();
                break;

            case TERMS:
                ItemsListActivity.start(context, pack);
                break;

            case UNINSTALL:
                new UninstallConfirmDialog(context, createUninstallCallback(pack, adapterPosition)).show();
                break;
        }
    }

    private class MovedByPackOptionListener implements MovePackDialog.OnPackMoveListener {

        /**
         * The position captured when the option was clicked, used to remove the row once a move is
         * confirmed.
         */
        private final int packAdapterPosition;

        public MovedByPackOptionListener(int packAdapterPosition) {
            this.packAdapterPosition = packAdapterPosition;
        }

        @Override
        public boolean showClasses() {
            return true;
        }

        @Override
        public void onMoveIntoNewSection(Pack pack) {
            // A null target section id is passed for a move into a new section, while
            // onMoveIntoSection passes the chosen section's id. The task runs on the thread-pool
            // executor, and the row is removed right away without waiting for the task to finish.
            QuizletMoveSetTask task = new QuizletMoveSetTask(pack.getPackId(), sectionPackListController.getOriginSection().getId(), null);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            sectionPackListController.removeDirectlyFromList(packAdapterPosition);
        }

        @Override
        public void onMoveIntoSection(Pack pack, Section targetSection) {
            QuizletMoveSetTask task = new QuizletMoveSetTask(pack.getPackId(), sectionPackListController.getOriginSection().getId(), targetSection.getId());
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            sectionPackListController.removeDirectlyFromList(packAdapterPosition);
        }


        @Override
        public void onMoveIntoClass(Pack pack, SemperClassDataExtended classExtended) {
            // Class moves are scheduled as a request through UybSpiceManager instead of the move
            // task, and the row is again removed immediately.
            UybSpiceManager.schedule(ClassMovePackSpiceRequest.moveFromSectionToClass(pack, sectionPackListController.getOriginSection(), classExtended.getSemperClass()));
            sectionPackListController.removeDirectlyFromList(packAdapterPosition);
        }

        @Override
        public void onMoveCanceled() {
            // NOP
        }
    }


}
