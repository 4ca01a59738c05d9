/*
 * Carries out what the user picks from a pack's options menu in a class's pack list.
 * getOptionsFactory supplies the entries and gates edit actions on the class's canEdit flag.
 * onOptionClicked sends each option to an activity, a dialog or a study session. Uninstall and
 * manner changes go through the class object and then refresh the ClassPackListController this
 * adapter was built with. Moves are scheduled as background requests through UybSpiceManager. The
 * context is read from the controller once, at construction.
 */
package co.syvizo.m.classroom.packlist;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.sync.requests.ClassMovePackSpiceRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.home.activities.ItemsListActivity;
import co.syvizo.m.home.dialog.ChangeUserMannerDialog;
import co.syvizo.m.home.dialog.PackRatingDialog;
import co.syvizo.m.home.dialog.UninstallCallback;
import co.syvizo.m.home.dialog.UninstallClickValue;
import co.syvizo.m.home.dialog.UninstallConfirmDialog;
import co.syvizo.m.packlist.dialog.MovePackDialog;
import co.syvizo.m.packlist.items.PackMenuOption;
import co.syvizo.m.packlist.items.PackUiData;
import co.syvizo.m.packlist.menu.PackOptionsMenu;
import co.syvizo.m.practice.PracticeCoordinator;
import co.syvizo.m.viral.share.ShareIntentFactory;

public class ClassPackMenuAdapter implements PackOptionsMenu.Adapter {

    private static final LLog LOG = LLogImpl.getLogger(ClassPackMenuAdapter.class);

    private final SemperClassDataExtended classObject;
    private final ClassPackListController classPackListController;
    private final Context context;

    public ClassPackMenuAdapter(SemperClassDataExtended classObject, ClassPackListController classPackListController) {
        this.classObject = classObject;
        this.classPackListController = classPackListController;
        // The controller's context is captured once here and used for every intent and dialog
        // started below.
        this.context = classPackListController.getContext();
    }

    /**
     * Only PROCEED uninstalls the pack from the class and removes the row at the position captured
     * when the option was clicked; any other value leaves both the class and the list untouched.
     */
    private UninstallCallback createUninstallCallback(final Pack packObject, final int adapterPosition) {
        return new UninstallCallback() {
            @Override
            public void onClick(UninstallClickValue value) {
                if (value == UninstallClickValue.PROCEED) {
                    classObject.uninstall(packObject);
                    classPackListController.removeDirectlyFromList(adapterPosition);
                }
            }
        };
    }

    /**
     * On save, the chosen manner is stored for this pack on the class, and then the list is
     * redrawn so the pack shows it.
     */
    private ChangeUserMannerDialog.Callback getMannerChangedListener(final Pack pack) {
        return new ChangeUserMannerDialog.Callback() {
            @Override
            public void onNewMannerSaveClicked(Manner playManner) {
                classObject.setUserSetManner(pack, playManner);
                classPackListController.updateUi();
            }

            @Override
            public void onCancelClicked() {
                // Don't update
            }
        };
    }

    @Override
    public PackOptionsMenu.MenuOptionsFactory getOptionsFactory(Context context, PackUiData data) {
        return new ClassPackListMenuOptionFactory(context, data, classObject.isCanEdit());
    }

    @Override
    public void onOptionClicked(PackMenuOption packMenuOption, Pack pack, int adapterPosition) {
        LOG.v("OptionClicked: " + packMenuOption);

        // Each option either starts an activity from the captured context or shows a dialog. PLAY
        // starts study of this pack with the class from getSemperClass.
        switch (packMenuOption) {
            case FEEDBACK:
                Intent feedbackIntent = FeedbackIntentFactory.getFeedbackIntent(context, pack);
                context.startActivity(feedbackIntent);
                break;
            case MOVE:
                // Unlike the drop-zone path in ClassPackListController, the item is not removed
                // before this dialog opens, so the listener's cancel has nothing to put back.
                MovePackDialog movePackDialog = new MovePackDialog(context, pack, new MovedByPackOptionListener(adapterPosition));
                movePackDialog.show();
                break;
            case PLAY:
                PracticeCoordinator.startStudy(context, classObject.getSemperClass(), pack);
                break;
            case RATE:
                PackRatingDialog dialog = new PackRatingDialog(context, pack);
                dialog.show();
                break;
            case SHARE:
                ShareIntentFactory shareFactory = new ShareIntentFactory(context);
                Intent chooser = shareFactory.createPackShareIntent(pack);
                context.startActivity(chooser);
                break;
            case TERMS:
                ItemsListActivity.start(context, pack);
                break;
            case UNINSTALL:
                // The adapter position is passed on so that a confirmed uninstall removes the
                // matching row directly.
                UninstallConfirmDialog confirmDialog = new UninstallConfirmDialog(context, createUninstallCallback(pack, adapterPosition));
                confirmDialog.show();
                break;
            case VIEW_AS:
                ChangeUserMannerDialog mannerDialog = new ChangeUserMannerDialog(context, pack.getCurrentManner(), getMannerChangedListener(pack));
                mannerDialog.show();
                break;
        }
    }

    /**
     * Listener for moves started from the pack menu. Each target becomes a
     * ClassMovePackSpiceRequest from this class and is scheduled, while the list itself is left as
     * it is.
     */
    private class MovedByPackOptionListener implements MovePackDialog.OnPackMoveListener {

        private final int packAdapterPosition;

        public MovedByPackOptionListener(int adapterPosition) {
            this.packAdapterPosition = adapterPosition;
        }

        @Override
        public void onMoveIntoClass(Pack pack, SemperClassDataExtended targetClass) {
            ClassMovePackSpiceRequest request = ClassMovePackSpiceRequest.moveFromClassToClass(pack, classObject.getSemperClass(), targetClass.getSemperClass());
            UybSpiceManager.schedule(request);
        }

        @Override
        public void onMoveIntoSection(Pack packObject, Section targetSection) {
            ClassMovePackSpiceRequest request = ClassMovePackSpiceRequest.moveFromClassToSection(packObject, classObject.getSemperClass(), targetSection);
            UybSpiceManager.schedule(request);
        }

        @Override
        public void onMoveIntoNewSection(Pack packObject) {
            // A new section is created for the pack first, and then the move is scheduled into it
            // like any other section target.
            Section newSection = SectionDao.createSectionForPack(packObject);
            ClassMovePackSpiceRequest request = ClassMovePackSpiceRequest.moveFromClassToSection(packObject, classObject.getSemperClass(), newSection);
            UybSpiceManager.schedule(request);
        }

        @Override
        public void onMoveCanceled() {
        }

        @Override
        public boolean showClasses() {
            // Returns true, while the drop-zone listener in ClassPackListController returns false.
            return true;
        }
    }
}
