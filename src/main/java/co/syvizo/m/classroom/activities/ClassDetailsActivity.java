/*
 * Shows one class, chosen by an int id in the launching Intent, with its header, teacher, toolbar
 * and pack list. From this screen the user can refresh, leave, invite classmates, practice, add
 * packs or rename the class. onCreate looks the class up locally and wraps it in
 * SemperClassDataExtended. Each resume then either reloads it from the database or schedules a
 * server refresh, and the result is pushed into every view through bindClass. Background requests
 * report start and finish events on UybEventBus, which this activity joins before the controller
 * resumes and leaves in onPause. Start events open one shared progress dialog, and finish events
 * close it and rebind the shared classObject.
 */
package co.syvizo.m.classroom.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.intents.simple.BrowseIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.database.SemperClassDataExtended_Impl;
import co.syvizo.m.classroom.dialog.ClassLeaveDialog;
import co.syvizo.m.classroom.dialog.ClassTeacherConfirmDialog;
import co.syvizo.m.classroom.memory.ClassesUpdatesMemory;
import co.syvizo.m.classroom.notification.ClassNotification;
import co.syvizo.m.classroom.packlist.ClassPackListController;
import co.syvizo.m.classroom.sync.requests.ClassJoinSpiceRequest;
import co.syvizo.m.classroom.sync.requests.ClassLeaveSpiceRequest;
import co.syvizo.m.classroom.sync.requests.ClassMovePackSpiceRequest;
import co.syvizo.m.classroom.sync.requests.ClassRefreshSpiceRequest;
import co.syvizo.m.classroom.sync.requests.ClassRequestResult;
import co.syvizo.m.classroom.sync.requests.ClassUpdateSpiceRequest;
import co.syvizo.m.classroom.view.ClassDetailsToolbarView;
import co.syvizo.m.classroom.view.ClassTeacherView;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.packlist.PackListControllerBase;
import co.syvizo.m.packlist.activities.DetailsActivityBase;
import co.syvizo.m.packlist.view.PackListRecyclerView;
import co.syvizo.m.practice.PracticeCoordinator;
import co.syvizo.m.ui.detailstoolbar.DetailsToolbarMode;
import co.syvizo.m.ui.dialog.semperprogress.SemperProgressDialog;

/**
 * Receives start and finish events for five request types: refresh, leave, update, join and move
 * pack. Only the update and move-pack handlers check whether an event concerns the class shown
 * here.
 */
public class ClassDetailsActivity extends DetailsActivityBase implements
        ClassDetailsToolbarView.ClassToolbarCallback,
        ClassRefreshSpiceRequest.FinishEvent.ReceiverUi,
        ClassRefreshSpiceRequest.StartEvent.ReceiverUi,
        ClassLeaveSpiceRequest.FinishEvent.ReceiverUi,
        ClassLeaveSpiceRequest.StartEvent.ReceiverUi,
        ClassUpdateSpiceRequest.FinishEvent.ReceiverUi,
        ClassUpdateSpiceRequest.StartEvent.ReceiverUi,
        ClassJoinSpiceRequest.StartEvent.ReceiverUi,
        ClassJoinSpiceRequest.FinishEvent.ReceiverUi,
        ClassMovePackSpiceRequest.StartEvent.ReceiverUi,
        ClassMovePackSpiceRequest.FinishEvent.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(ClassDetailsActivity.class);
    /**
     * The key is prefixed with the simple class name so it cannot clash with extras the base class
     * reads; -1 is used throughout as "no class id".
     */
    private static final String EXTRA_CLASS_ID = ClassDetailsActivity.class.getSimpleName() + ".CLASS_ID";
    private FloatingActionButton addPacksButton;
    private ClassDetailsToolbarView classDetailsToolbarView;
    /**
     * Replaced by bindClass after a successful event, and also reloaded in place on resume; every
     * handler and click listener reads it at the time it runs.
     */
    private SemperClassDataExtended classObject;
    /**
     * Mirrors the base toolbar mode and is only updated in onActivityModeChange; handlers compare
     * it with VIEW to decide whether edit mode must be left first.
     */
    private DetailsToolbarMode currentMode = DetailsToolbarMode.VIEW;
    private ClassPackListController classPackListController;
    private SemperProgressDialog semperProgressDialog;
    private ClassTeacherView teacherView;
    private View noPacksInfoView;
    private MenuItem leaveButton;
    /**
     * Set true by the refresh StartEvent and false by its FinishEvent; while it is true,
     * refreshClassFromServer schedules nothing.
     */
    private boolean isRefreshing;

    public ClassDetailsActivity() {
        super(ActivityIdentifier.ClassDetailsActivity, createResourceIdHolder());
    }

    public static void start(Context context, int classId) {
        context.startActivity(ClassDetailsActivity.createIntent(context, classId));
    }

    /**
     * If the teacher is not confirmed, only the confirm dialog is shown and the method returns
     * early. In that case no view is bound and classObject keeps its previous value. Otherwise
     * each view is bound in turn, and the object is stored last.
     */
    private void bindClass(SemperClassDataExtended classObject) {
        LOG.v("bind() - " + classObject);

        if (classObject.getTeacher().isNotConfirmed()) {
            LOG.i("Teacher not confirmed, stop here.");
            ClassTeacherConfirmDialog.showFor(this, classObject);
            return;
        }

        showNoPacksInfoIfNeeded(classObject);
        this.getActionBarHeaderImage().bind(classObject);
        setActionbarTitle(classObject.getTitle());
        classDetailsToolbarView.bind(classObject, this);
        teacherView.bind(classObject);
        classPackListController.bind(classObject);

        // leaveButton stays null until onCreateOptionsMenu has run, so a bind during the first
        // resume may skip this step; the menu method then sets the visibility itself.
        if (leaveButton != null) {
            LOG.v("IsCanEdit ? " + classObject.isCanEdit());
            leaveButton.setVisible(classObject.isCanEdit());
        }

        this.classObject = classObject;
    }

    /**
     * A successful event that carries no class object is reported and shown as a toast instead of
     * binding null. Edit mode is left first so that an open title edit does not stay over the
     * fresh data.
     */
    private void bindOnEvent(SemperClassDataExtended semperClassDataExtended) {
        if (semperClassDataExtended == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("ClassObject is null, but the event result was success, please check code!"));
            ToastCreator.showSomethingWentWrong(this);
            return;
        }

        if (this.currentMode != DetailsToolbarMode.VIEW) {
            switchToViewMode();
        }

        this.bindClass(semperClassDataExtended);
    }

    @NonNull
    public static Intent createIntent(Context activity, int classId) {
        Intent intent = new Intent(activity, ClassDetailsActivity.class);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        return intent;
    }

    /**
     * Also passes the base class's EXTRA_TO_SELECT_PACK_ID, so the base can select that pack once
     * the list is shown.
     */
    @NonNull
    public static Intent createIntent(Context activity, int classId, int packId) {
        Intent intent = new Intent(activity, ClassDetailsActivity.class);
        intent.putExtra(ClassDetailsActivity.EXTRA_CLASS_ID, classId);
        intent.putExtra(EXTRA_TO_SELECT_PACK_ID, packId);
        return intent;
    }

    /**
     * Gives the base class, through its constructor, the layout and the view ids of the toolbars,
     * edit text, header icon, details toolbar and pack list.
     */
    private static ResourceIdHolder createResourceIdHolder() {
        ResourceIdHolder resourceIds = new ResourceIdHolder();
        resourceIds.layoutId = R.layout.activity_class_details;
        resourceIds.toolbarReadOnlyId = R.id.activity_class_details_actionBarReadonly;
        resourceIds.toolbarEditId = R.id.activity_class_details_actionBar_edit;
        resourceIds.toolbarEditTextId = R.id.actionbar_edit_text;
        resourceIds.toolbarHeaderIconId = R.id.activity_class_details_classIconView;
        resourceIds.detailsToolbarId = R.id.activity_class_details_classToolbar;
        resourceIds.packListId = R.id.activity_class_details_packlistView;
        return resourceIds;
    }

    @Override
    protected String getEditToolbarText() {
        return classObject.getTitle();
    }

    /**
     * Returns true only for a valid title that differs from the current one. With the current
     * title "Biology": "Biology" gives false, "   " gives false because isValidTitle rejects it,
     * and "Bio" gives true. The comparison uses the untrimmed input, so "Biology " also counts as
     * new.
     */
    @Override
    protected boolean isNewTitle(String title) {
        if (isValidTitle(title)) {
            return ! title.equals(classObject.getTitle());
        } else {
            return false;
        }
    }

    /**
     * A null title is logged as an exception and treated as invalid. Otherwise the title is valid
     * as long as at least one non-whitespace character is present.
     */
    @Override
    protected boolean isValidTitle(String title) {
        if (title == null) {
            ExceptionHandler.logException(new NullPointerException("Title in " + this.getClass().getSimpleName() + " is null!"));
            LOG.e("Title is null.");
            return false;
        }

        return ! title.trim().isEmpty();
    }

    /**
     * VIEW restores the add button and the no-packs hint from classObject. EDIT always hides the
     * button, but hides the hint only when the class has packs; when it has none, the hint keeps
     * its current state.
     */
    @Override
    protected void onActivityModeChange(DetailsToolbarMode detailsToolbarMode) {
        currentMode = detailsToolbarMode;

        switch (detailsToolbarMode) {
            case VIEW:
                showAddPacksButtonIfNeeded();
                showNoPacksInfoIfNeeded(classObject);
                break;
            case EDIT:
                addPacksButton.hide();
                if (classObject.hasPacks()) {
                    noPacksInfoView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * LEAVE_CLASS opens the same confirmation dialog as the leave menu item. Invite passes the
     * class id, and practice passes the underlying SemperClass.
     */
    @Override
    public void onClick(ClassDetailsToolbarView.ToolbarClick toolbarClick) {
        switch (toolbarClick) {
            case LEAVE_CLASS:
                leaveClassClicked();
                break;
            case INVITE_CLASSMATES:
                ClassMatesListActivity.start(this, classObject.getId());
                break;
            case PRACTICE:
                PracticeCoordinator.startStudy(this, classObject.getSemperClass());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The getIntExtra default is also -1, so a missing extra and a missing Intent lead to the
        // same finish() below.
        int classId = -1;

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_CLASS_ID)) {
                classId = intent.getIntExtra(EXTRA_CLASS_ID, -1);
            }
        }

        if (classId == -1) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("No class found! ClassId = " + classId + " Intent = " + intent));
            finish();
            return;
        }

        // Cancels any notification for this class, since the user is now viewing it.
        ClassNotification.Manager.instance.cancel(this, classId);

        SemperClass semperClass = SemperClass.tryFindById(classId);
        // The class may have been removed locally after the Intent was built; in that case the
        // screen closes instead of binding nothing.
        if (semperClass == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Class no longer available, close details."));
            finish();
            return;
        }
        LOG.v("onCreate() with = " + semperClass);

        classObject = new SemperClassDataExtended_Impl(semperClass);

        addPacksButton = ViewGetterUtils.findView(this, R.id.activity_class_details_addPacksBtn, FloatingActionButton.class);
        teacherView = ViewGetterUtils.findView(this, R.id.activity_class_details_teacherView, ClassTeacherView.class);
        noPacksInfoView = ViewGetterUtils.findView(this, R.id.activity_class_details_noPacksInfo, View.class);

        ActionBarUtils.setActionBarTitle(this, R.id.activity_class_details_actionBarReadonly, this.classObject.getTitle());
        classDetailsToolbarView = ViewGetterUtils.findView(this, R.id.activity_class_details_classToolbar, ClassDetailsToolbarView.class);

        addPacksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.v("onAddPacksClicked()");
                // Reads classObject when the button is clicked, so the browse screen receives the
                // id of the class most recently bound.
                Intent intent = BrowseIntentFactory.createForClass(v.getContext(), classObject.getId());
                v.getContext().startActivity(intent);
            }
        });

        // Sets the initial button state from the local class, before any bind has run.
        showAddPacksButtonIfNeeded();
    }

    @Override
    protected PackListControllerBase onCreateController(PackListRecyclerView packListRecyclerView) {
        // A typed reference is kept so that bindClass and onPause can reach class-specific
        // methods; the base class gets the same instance.
        classPackListController = new ClassPackListController(packListRecyclerView, this);
        return classPackListController;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The refresh item is wired in every case. The leave item is wired only when the class is
        // editable and is hidden otherwise, and in both cases it is stored so bindClass can toggle
        // it later.
        getMenuInflater().inflate(R.menu.activity_class_details_menu, menu);

        MenuItem refreshButton = menu.findItem(R.id.activity_class_details_menu_refresh);
        refreshButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                refreshClassFromServer();
                return true;
            }
        });

        if (classObject.isCanEdit()) {
            LOG.v("onCreateOptionsMenu(), can edit");
            leaveButton = menu.findItem(R.id.activity_class_details_menu_leave);
            leaveButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    leaveClassClicked();
                    return true;
                }
            });
        }
        else {
            LOG.v("onCreateOptionsMenu(), can NOT edit");
            leaveButton = menu.findItem(R.id.activity_class_details_menu_leave);
            if (leaveButton != null) {
                leaveButton.setVisible(false);
            }
        }

        return true;
    }

    @Override
    public void onEventMainThread(ClassRefreshSpiceRequest.FinishEvent finishEvent)
    {
        // The flag is cleared before binding, so a later refresh is allowed even if the bind
        // reports a problem; the dialog is closed after the bind.
        isRefreshing = false;
        LOG.v("onEventMainThread(ClassRefreshSpiceRequest.PaymentFinishEvent = " + finishEvent.result + ")");
        handleClassUpdateEvent(finishEvent.result, finishEvent.classObject);
        dismissProgressDialog();
    }

    @Override
    public void onEventMainThread(ClassRefreshSpiceRequest.StartEvent startEvent) {
        isRefreshing = true;
        showProgressDialog(getString(R.string.class_dialog_progress_refreshing));
    }

    @Override
    public void onEventMainThread(ClassLeaveSpiceRequest.FinishEvent finishEvent) {
        // The dialog is closed first. On success the screen finishes, because the class no longer
        // belongs to this user; on failure only a toast is shown.
        dismissProgressDialog();

        LOG.v("onEventMainThread(ClassLeaveSpiceRequest.PaymentFinishEvent = " + finishEvent.result + ")");
        switch (finishEvent.result) {
            case Success:
                LOG.v("Leave success, finish.");
                finish();
                break;
            case Failed:
                LOG.e("Leave failed!");
                ToastCreator.showSomethingWentWrong(this);
                break;
        }
    }

    @Override
    public void onEventMainThread(ClassLeaveSpiceRequest.StartEvent startEvent) {
        showProgressDialog(getString(R.string.class_dialog_progress_leave));
    }

    @Override
    public void onEventMainThread(ClassUpdateSpiceRequest.FinishEvent finishEvent) {
        // Update events for other classes can arrive on the same bus; they are ignored, and their
        // progress dialog is neither shown nor closed here.
        if (finishEvent.classId != classObject.getId()) {
            LOG.i("event.classId != classObject.getId(), Ignore detailes update request.");
            return;
        }

        LOG.v("onEventMainThread(ClassUpdateSpiceRequest.PaymentFinishEvent.result == " + finishEvent.result + " )");
        // Failed shows a toast without rebinding. On both outcomes the dialog is closed after the
        // result has been handled.
        switch (finishEvent.result) {
            case Success:
                this.handleChange(finishEvent);
                break;
            case Failed:
                ToastCreator.showSomethingWentWrong(this);
                break;
        }
        dismissProgressDialog();
    }

    @Override
    public void onEventMainThread(ClassUpdateSpiceRequest.StartEvent startEvent) {
        if (startEvent.classId != classObject.getId()) {
            LOG.i("event.classId != classObject.getId(), Ignore detailes update request.");
            return;
        }

        showProgressDialog(getString(R.string.class_dialog_progress_update));
    }

    @Override
    public void onEventMainThread(ClassJoinSpiceRequest.StartEvent startEvent) {
        // Join events are not filtered by class id, so a join started anywhere opens this dialog
        // while the screen is registered.
        showProgressDialog(getString(R.string.class_dialog_progress_teacher_confirm));
    }

    @Override
    public void onEventMainThread(ClassJoinSpiceRequest.FinishEvent finishEvent) {
        LOG.v("onEventMainThread(ClassRefreshSpiceRequest.PaymentFinishEvent = " + finishEvent.result + ")");
        handleClassUpdateEvent(finishEvent.result, finishEvent.classObject);
        dismissProgressDialog();
    }

    @Override
    public void onEventMainThread(ClassMovePackSpiceRequest.StartEvent startEvent) {
        LOG.d("Own class: " + classObject.getId() + " touches: " + startEvent.getTouchReferenceString());

        // isForClass decides whether the move involves this class; only then is the progress
        // dialog shown.
        if (classObject != null && startEvent.isForClass(classObject.getId())) {
            showProgressDialog(getString(R.string.class_dialog_progress_moving_pack));
        }
    }

    @Override
    public void onEventMainThread(ClassMovePackSpiceRequest.FinishEvent finishEvent) {
        // Closes the dialog only for moves involving this class, matching the check in the start
        // handler.
        if (classObject != null && finishEvent.isForClass(classObject.getId())) {
            dismissProgressDialog();
        }
    }

    private void handleChange(ClassUpdateSpiceRequest.FinishEvent finishEvent) {
        LOG.v("handleChange(event.changeType == " + finishEvent.changeType + ")");

        // Only Changed rebinds; None leaves the views untouched, and the caller still closes the
        // dialog.
        switch (finishEvent.changeType) {
            case Changed:
                bindOnEvent(finishEvent.classObject);
                break;
            case None:
                LOG.i("Nothing to change.");
                break;
        }
    }

    /**
     * Used by both the refresh and the join finish events. On success it clears the recorded pack
     * updates for all classes, because fresh data has just arrived, and then rebinds through
     * bindOnEvent.
     */
    private void handleClassUpdateEvent(ClassRequestResult result, SemperClassDataExtended classObject) {
        LOG.v("Handle event result: " + result);

        switch (result) {
            case Success:
                LOG.v("Event success, finish.");
                ClassesUpdatesMemory.packUpdates.forgetAll();
                bindOnEvent(classObject);
                break;
            case Failed:
                LOG.e("Event failed!");
                ToastCreator.showSomethingWentWrong(this);
                break;
        }
    }

    private void leaveClassClicked() {
        LOG.d("leaveClassClicked()");
        // Only opens the confirmation dialog; this method schedules no leave request itself.
        ClassLeaveDialog.showFor(this, classObject);
    }

    private void refreshClassFromServer() {

        // Uses the same isRefreshing flag that the refresh start and finish events set and clear.
        if (!isRefreshing) {
            UybSpiceManager.schedule(ClassRefreshSpiceRequest.create(classObject));
        }
        else {
            LOG.w("Multiple refresh call! Ignore last call.");
        }
    }

    @Override
    public void onPackListChangesStored() {
        // After the base class stores pack list changes, the class object is asked to update
        // itself as well.
        super.onPackListChangesStored();
        classObject.updateIfNeeded();
    }

    @Override
    public void onPackListEmptyStored() {
        // An emptied pack list is stored the same way as any other change.
        this.onPackListChangesStored();
    }

    @Override
    public void onPackListEmpty() {
        // An empty list leaves nothing to edit, so edit mode is ended.
        if (currentMode != DetailsToolbarMode.VIEW) {
            switchToViewMode();
        }
    }

    private void showAddPacksButtonIfNeeded() {
        LOG.v("showAddPacksButtonIfNeeded()");
        // Only users allowed to edit the class get the add-packs button.
        if (classObject.isCanEdit()) {
            LOG.v("isCanEdit == true, show addPacksButton");
            addPacksButton.show();
        }
        else {
            LOG.v("isCanEdit == false, dismiss addPacksButton");
            addPacksButton.hide();
        }
    }

    private void showNoPacksInfoIfNeeded(SemperClassDataExtended classDataExtended) {
        LOG.v("showNoPacksInfoIfNeeded() - " + classDataExtended);
        // Shows the hint only when the class has no packs.
        if (classDataExtended.hasPacks()) {
            LOG.v("hasPacks == true, dismiss noPacksInfoView");
            noPacksInfoView.setVisibility(View.GONE);
        }
        else {
            LOG.v("hasPacks == false, show noPacksInfoView");
            noPacksInfoView.setVisibility(View.VISIBLE);
        }
    }

    private void dismissProgressDialog() {
        // Closes the dialog only if it is still showing. The reference is kept and replaced the
        // next time a dialog is shown.
        if (semperProgressDialog != null && semperProgressDialog.isShowing()) {
            semperProgressDialog.dismiss();
        }
    }

    private void showProgressDialog(String dialogText) {
        // At most one dialog is shown at a time. A second request while one is showing is dropped
        // along with its text, and the first finish event that arrives closes the dialog,
        // whichever request it belongs to.
        if (semperProgressDialog != null && semperProgressDialog.isShowing()) {
            LOG.w("Trying to show showing loading dialog again! (temporary warning for debug)");
            return;
        }

        semperProgressDialog = new SemperProgressDialog(this, dialogText);
        semperProgressDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        classPackListController.onPause();
        // Unregistering stops events from reaching this screen while it is paused.
        UybEventBus.unregister(this);
    }

    @Override
    protected void onPreResumeController() {
        // Registering before any request is scheduled means the refresh start and finish events
        // below reach this screen.
        UybEventBus.registerSticky(this);

        // If pack updates were recorded for this class, a server refresh is scheduled and the bind
        // waits for its finish event. Otherwise the class is reloaded from the database and bound
        // at once. In both cases the recorded updates are cleared.
        if (ClassesUpdatesMemory.packUpdates.wasUpdated(classObject.getId())) {
            LOG.i("Class was updated, refresh class.");
            this.refreshClassFromServer();
            ClassesUpdatesMemory.packUpdates.forgetAll();
        }
        else {
            ClassesUpdatesMemory.packUpdates.forgetAll();
            classObject.reloadFromDb();
            bindClass(classObject);
        }
    }

    @Override
    protected void onTitleChanged(String newTitle) {
        LOG.v("onTitleChanged(newTitle = " + newTitle + ")");
        // The title is trimmed before it is stored, so surrounding spaces accepted by isNewTitle
        // never reach the class.
        newTitle = newTitle.trim();
        classObject.getEditableObject().setNewTitle(newTitle, true);
    }
}
