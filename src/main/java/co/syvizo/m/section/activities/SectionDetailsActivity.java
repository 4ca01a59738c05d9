/*
 * Shows one section's packs. The section id travels in the launch intent; onCreate loads the
 * section from SectionDao and closes the screen if it is missing, and the base class drives the
 * pack list through the controller built in onCreateController. Toolbar clicks start practice or
 * settings, and the floating button opens the marketplace. Title edits are checked by isValidTitle
 * and isNewTitle before onTitleChanged saves them. While resumed, the activity listens for
 * pack-move start and finish events for its own section and shows or dismisses a progress dialog,
 * and it reports a result and finishes once the pack list becomes empty.
 */
package co.syvizo.m.section.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.sync.requests.ClassMovePackSpiceRequest;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.data.section.SectionIdList;
import co.syvizo.m.home.activities.SettingsActivity;
import co.syvizo.m.home.exceptions.NullSectionException;
import co.syvizo.m.home.quizlet.marketplace.QuizletMarketPlaceActivity;
import co.syvizo.m.packlist.PackListControllerBase;
import co.syvizo.m.packlist.activities.DetailsActivityBase;
import co.syvizo.m.packlist.view.PackListRecyclerView;
import co.syvizo.m.practice.PracticeCoordinator;
import co.syvizo.m.section.packlist.SectionPackListController;
import co.syvizo.m.section.view.SectionDetailsToolbarView;
import co.syvizo.m.ui.detailstoolbar.DetailsToolbarMode;
import co.syvizo.m.ui.dialog.semperprogress.SemperProgressDialog;

public class SectionDetailsActivity extends DetailsActivityBase
        implements SectionDetailsToolbarView.SectionToolbarCallback, ClassMovePackSpiceRequest.StartEvent.ReceiverUi, ClassMovePackSpiceRequest.FinishEvent.ReceiverUi
{

    private static final LLog LOG = LLogImpl.getLogger(SectionDetailsActivity.class, false);

    private Section currentSection;

    private SectionPackListController sectionPackListController;

    private SemperProgressDialog semperProgressDialog;

    private FloatingActionButton addPacksButton;

    /**
     * The resource ids come from a static method because a constructor cannot call instance
     * methods before super().
     */
    public SectionDetailsActivity() {
        super(ActivityIdentifier.SectionDetails, SectionDetailsActivity.createResourceIdHolder());
    }

    @NonNull
    public static Intent createIntent(Context context, int sectionId) {

        Intent returnIntent = new Intent(context, SectionDetailsActivity.class);
        SectionIdList sectionIds = SectionIdList.forId(sectionId);
        sectionIds.putInto(returnIntent);
        return returnIntent;
    }

    /**
     * Same as the one-id form, but it also puts packToSelect under the inherited key
     * EXTRA_TO_SELECT_PACK_ID.
     */
    @NonNull
    public static Intent createIntent(Context context, int sectionId, int packToSelect) {
        Intent returnIntent = new Intent(context, SectionDetailsActivity.class);
        SectionIdList sectionIds = SectionIdList.forId(sectionId);
        sectionIds.putInto(returnIntent);

        returnIntent.putExtra(EXTRA_TO_SELECT_PACK_ID, packToSelect);

        return returnIntent;
    }

    @NonNull
    public static Intent createIntent(Context context, Section section) {
        return createIntent(context, section.getId());
    }

    /**
     * Maps the base class's layout, toolbar, header and pack list slots to this screen's layout
     * resources.
     */
    private static DetailsActivityBase.ResourceIdHolder createResourceIdHolder() {
        DetailsActivityBase.ResourceIdHolder idHolder = new DetailsActivityBase.ResourceIdHolder();
        idHolder.layoutId = R.layout.activity_section_details;
        idHolder.toolbarReadOnlyId = R.id.activity_section_details_actionBarReadonly;
        idHolder.toolbarEditId = R.id.activity_section_details_actionBar_edit;
        idHolder.toolbarEditTextId = R.id.actionbar_edit_text;
        idHolder.toolbarHeaderIconId = R.id.activity_section_details_headerView;
        idHolder.detailsToolbarId = R.id.activity_section_details_sectionToolbar;
        idHolder.packListId = R.id.activity_section_details_packlistView;
        return idHolder;
    }

    public static void start(Context context, int sectionId) {
        context.startActivity(createIntent(context, sectionId));
    }

    public static void start(Context context, Section section) {
        start(context, section.getId());
    }

    @Override
    protected String getEditToolbarText() {
        return currentSection.getTitle();
    }

    /**
     * Example: with the title "Math", the input " Math " passes isValidTitle and differs before
     * trimming, so it counts as new; a null or blank input is never new.
     */
    @Override
    protected boolean isNewTitle(String toCompare) {
        boolean result = false;
        if (isValidTitle(toCompare)) {
             result = ! toCompare.equals(currentSection.getTitle());
        }

        return result;
    }

    /**
     * A null title is reported to the exception handler and rejected, while a title of only
     * whitespace is rejected silently.
     */
    @Override
    protected boolean isValidTitle(String toCheck) {
        if (toCheck == null) {
            ExceptionHandler.logException(new NullPointerException("Title in " + getClass().getSimpleName() + " is null!"));
            LOG.e("Title is null.");
            return false;
        }

        String trim = toCheck.trim();
        if (trim.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Hides the add-packs button while the title is being edited and shows it again in view mode;
     * any other mode leaves it unchanged.
     */
    @Override
    protected void onActivityModeChange(DetailsToolbarMode toolBarMode) {

        switch (toolBarMode) {
            case EDIT:  addPacksButton.hide();
                break;
            case VIEW:  addPacksButton.show();
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(SectionDetailsToolbarView.ToolbarClick toolbarClick) {
        switch (toolbarClick) {
            case PRACTICE:
                PracticeCoordinator.startStudy(this, currentSection);
                break;
            case SETTINGS:
                SettingsActivity.startActivityForResult(this, currentSection);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the first id in the list is used; if no section matches, the error is sent and the
        // activity finishes before any view is bound.
        SectionIdList sectionIdList = SectionIdList.tryExtractFrom(getIntent());
        currentSection = SectionDao.tryGetSectionById(sectionIdList.first());
        if (currentSection == null) {
            ExceptionHandler.logAndSendException(new NullSectionException(sectionIdList.toString()));
            LOG.e("Section is null!");
            finish();
            return;
        }

        LOG.v("Opened Section = '" + currentSection.getId() + "'");

        setActionbarTitle(currentSection.getTitle());

        SectionDetailsToolbarView detailsToolbar = ViewGetterUtils.findView(this, R.id.activity_section_details_sectionToolbar, SectionDetailsToolbarView.class);
        detailsToolbar.bindClickCallback(this);

        getActionBarHeaderImage().bind(currentSection);

        addPacksButton = ViewGetterUtils.findView(this, R.id.activity_section_details_addPacksBtn, FloatingActionButton.class);
        addPacksButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                LOG.v("onAddPacksClicked()");
                QuizletMarketPlaceActivity.start(SectionDetailsActivity.this, currentSection);
            }
        });

    }

    /**
     * Keeps a reference to the controller so that onPause and onPreResumeController can reach it.
     */
    @Override
    protected PackListControllerBase onCreateController(PackListRecyclerView detailRecyclerView) {
        sectionPackListController = new SectionPackListController(detailRecyclerView, this);
        return sectionPackListController;
    }

    /**
     * Ignores events for other sections, and dismisses the dialog only if one exists and is
     * showing, so a finish event with no matching start does nothing.
     */
    @Override
    public void onEventMainThread(ClassMovePackSpiceRequest.FinishEvent event) {
        // This check covers the case where onCreate found no section.
        if (currentSection == null) {
            return ;
        }

        if (event.isForSection(currentSection.getId())) {
            if (semperProgressDialog != null && semperProgressDialog.isShowing()) {
                semperProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void onEventMainThread(ClassMovePackSpiceRequest.StartEvent event) {
        if (currentSection == null) {
            return ;
        }

        if (event.isForSection(currentSection.getId())) {
            // A second start event for this section while the dialog is up is dropped, so dialogs
            // never stack.
            if (semperProgressDialog != null && semperProgressDialog.isShowing()) {
                LOG.w("Trying to show showing loading dialog again! (temporary warning for debug)");
                return;
            }

            semperProgressDialog = new SemperProgressDialog(this, getString(R.string.class_dialog_progress_moving_pack));
            semperProgressDialog.show();
        }
    }

    /**
     * Sets true as the activity result before finishing, so the caller is told that the section
     * has no packs left.
     */
    @Override
    public void onPackListEmpty() {
        LOG.v("Section is empty. finish.");
        setActivityResult(true);
        finish();
    }

    /**
     * Handles an empty stored list the same way as an empty live list.
     */
    @Override
    public void onPackListEmptyStored() {
        onPackListEmpty();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sectionPackListController.onPause();
        // Unregistering here pairs with registerSticky in onResume, so bus events reach this
        // screen only while it is resumed.
        UybEventBus.unregister(this);
    }

    @Override
    protected void onPreResumeController() {
        // Relies on currentSection having been loaded in onCreate.
        sectionPackListController.bind(currentSection);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UybEventBus.registerSticky(this);
    }

    /**
     * Trims before saving, so " Math " is stored as "Math", and marks the title as user-changed
     * before writing the section through SectionDao.
     */
    @Override
    protected void onTitleChanged(String newTitle) {
        newTitle = newTitle.trim();

        currentSection.setTitle(newTitle);
        currentSection.setTitleChangedByUser(true);
        SectionDao.createOrUpdate(currentSection);
    }

}
