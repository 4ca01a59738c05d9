/*
 * Shows one section's packs and lets the user rename the section and edit its pack list. The
 * section id comes from the Intent, and onCreate finishes at once when the section cannot be
 * loaded. SectionToolbarView callbacks drive edit mode: onModeChange swaps the read-only and edit
 * toolbars, and the text watcher tracks a pending title. On save, OverviewController stores the
 * pack changes, and the title is written afterwards in onSectionPacksChangesStored. Back shows a
 * confirm dialog when changes are pending, and the result is RESULT_OK when something was stored
 * or a child screen returned OK.
 */
package co.syvizo.m.home.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.data.section.SectionIdList;
import co.syvizo.m.home.dialog.ConfirmChangesDialog;
import co.syvizo.m.home.exceptions.NullSectionException;
import co.syvizo.m.section.OnChangesStoringResultListener;
import co.syvizo.m.section.SectionToolbarView;
import co.syvizo.m.section.packsoverview.OverviewController;
import co.syvizo.m.section.packsoverview.view.OverviewRecyclerView;
import co.syvizo.m.ui.CircleImageView;

public class SectionDetailsActivity extends UybActivity implements SectionToolbarView.SectionToolbarCallback, OnChangesStoringResultListener, ConfirmChangesDialog.Callback, TextWatcher {

    private static final LLog LOG = LLogImpl.getLogger(SectionDetailsActivity.class, true);
    /**
     * Prefixed with the class name so the key cannot collide with extras used by other screens.
     */
    private static final String EXTRA_TO_SELECT_PACK_ID = SectionDetailsActivity.class.getName() + ".EXTRA_TO_SELECT_PACK_ID";

    private Section currentSection;
    /**
     * True while the edit field holds text that differs from the stored title.
     */
    private boolean titleHasChanged;
    private String titleNew;
    private Toolbar actionBarReadonly;
    private Toolbar editToolbar;
    private EditText editTextView;
    private SectionToolbarView sectionToolbarView;
    private OverviewController overviewController;
    /**
     * Becomes true once pack changes are stored and decides the result reported on back press.
     */
    private boolean didAnythingChanged;
    private FloatingActionButton floatingStudyBtn;
    /**
     * Named values passed to onEditFinished.
     */
    private static final boolean DO_SAVE = true;
    private static final boolean DO_NOT_SAVE = false;

    /**
     * The section must be non-null, since only its id is read and forwarded.
     */
    public static void start(final Context context, final Section section) {
        start(context, section.getId());
    }

    public static void start(final Context context, final int sectionId) {
        context.startActivity(createIntent(context, sectionId));
    }

    @NonNull
    public static Intent createIntent(Context context, Section sectionToShow) {
        return createIntent(context, sectionToShow.getId());
    }

    public static void start(final Context context, Pack pack) {
        context.startActivity(createIntent(context, pack));
    }

    @NonNull
    public static Intent createIntent(Context context, Pack pack) {
        // Opens the pack's parent section and also asks for that pack to be scrolled to on the
        // first resume.
        return createIntent(context, pack.getParentSectionId(), pack.getPackId());
    }

    @NonNull
    public static Intent createIntent(Context context, int sectionToShow) {
        Intent intent = new Intent(context, SectionDetailsActivity.class);
        SectionIdList.forId(sectionToShow).putInto(intent);
        return intent;
    }

    @NonNull
    public static Intent createIntent(Context context, int sectionToShow, int toSelectPackId) {
        Intent intent = new Intent(context, SectionDetailsActivity.class);
        SectionIdList.forId(sectionToShow).putInto(intent);
        intent.putExtra(EXTRA_TO_SELECT_PACK_ID, toSelectPackId);
        return intent;
    }

    public SectionDetailsActivity() {
        super(ActivityIdentifier.SectionDetails);
    }

    /**
     * -1 means no pack to select; hasPackToSelect treats any value of 0 or below the same way.
     */
    private int toSelectPackIdOnStart = -1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_section_details);

        actionBarReadonly = (Toolbar) findViewById(R.id.activity_section_details_actionBarReadonly);
        editToolbar = ViewGetterUtils.findView(this, R.id.activity_section_details_actionBar_edit, Toolbar.class);
        editTextView = ViewGetterUtils.findView(this, R.id.activity_section_details_editTextView, EditText.class);
        editTextView.addTextChangedListener(this);

        final Intent intent = getIntent();
        final SectionIdList sectionIdList = SectionIdList.tryExtractFrom(intent);
        // Only the first id in the list is used.
        currentSection = SectionDao.tryGetSectionById(sectionIdList.first());

        // finish() inside onCreate means onStart and onResume are not called, so the views and
        // controller left unset on this path are never touched.
        if(currentSection == null) {
            ExceptionHandler.logAndSendException(new NullSectionException(sectionIdList.toString()));
            LOG.e("Section is null!");
            finish();
        }
        else {
            LOG.v("Opened Section = '" + currentSection.getId() + "'");
            ActionBarUtils.setActionBarTitle(this, R.id.activity_section_details_actionBarReadonly, currentSection.getTitle());

            sectionToolbarView = ViewGetterUtils.findView(this, R.id.activity_section_details_sectionToolbar, SectionToolbarView.class);
            floatingStudyBtn =  ViewGetterUtils.findView(this, R.id.activity_section_details_floatingStudyBtn, FloatingActionButton.class);
            sectionToolbarView.attachCallback(this);

            // Also kept in a field because dispatchOffsetScroll works on it later.
            packOverviewRecyclerView = ViewGetterUtils.findView(this, R.id.activity_section_details_packlistView, OverviewRecyclerView.class);
            overviewController = new OverviewController(packOverviewRecyclerView, this);

            CircleImageView sectionHeaderView = ViewGetterUtils.findView(this, R.id.activity_section_details_headerView, CircleImageView.class);
            sectionHeaderView.attachData(currentSection);

            floatingStudyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the practice chooser scoped to this section.
                    PracticeChoiceActivity.start(v.getContext(), currentSection);
                }
            });

            if(intent != null && intent.hasExtra(EXTRA_TO_SELECT_PACK_ID)) {
                toSelectPackIdOnStart = tryExtraToSelectPackIdFrom(intent);
                LOG.v("toSelectPackIdOnStart = '" + toSelectPackIdOnStart + "'");
            }
            else {
                toSelectPackIdOnStart = -1;
            }
        }

    }

    /**
     * @return id of pack to select or -1 if not found
     */
    private int tryExtraToSelectPackIdFrom(Intent intent) {
        // Ids of 0 or below are reported and normalized to -1. Example: an extra of 0 sends an
        // exception report and returns -1, so no pack is selected.
        int packId = intent.getIntExtra(EXTRA_TO_SELECT_PACK_ID, -1);

        if(packId <= 0) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Pack id in intent is invalid!"));
            packId = -1;
        }

        return packId;
    }

    private OverviewRecyclerView packOverviewRecyclerView;

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds on every resume rather than once in onCreate.
        overviewController.bind(currentSection);

        if(hasPackToSelect()) {
            LOG.v("Select a pack");
            // post queues the nested scroll, so it runs after this method returns, while scrollTo
            // is issued right away.
            dispatchOffsetScroll();
            overviewController.scrollTo(toSelectPackIdOnStart);
            // Reset so the pack is selected only on the first resume, not after returning from
            // child screens.
            toSelectPackIdOnStart = -1;
        }

        // Edit mode is reapplied after the rebind whenever the toolbar is still in edit mode.
        if(sectionToolbarView.isToolbarEditMode()) {
            overviewController.enableEditMode();
        }
    }

    /**
     * Dispatches the app bar height as a nested pre-scroll to the recycler view.
     */
    private void dispatchOffsetScroll() {
        final int appBarHeight = getResources().getDimensionPixelSize(R.dimen.appbar_header_height);
        packOverviewRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // One complete nested-scroll sequence that offers the app bar height as vertical
                // pre-scroll; the consumed and offset arrays are null because their results are
                // not needed.
                packOverviewRecyclerView.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                packOverviewRecyclerView.dispatchNestedPreScroll(0, appBarHeight, null, null);
                packOverviewRecyclerView.stopNestedScroll();
            }
        });
    }

    private boolean hasPackToSelect() {
        return toSelectPackIdOnStart > 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;

        switch (item.getItemId()) {
            // The toolbar's home arrow goes through onBackPressed, so the pending-changes check
            // applies there too.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onClick(ConfirmChangesDialog.Click value) {
        switch (value) {
            case DISCARD:
                onEditFinished(DO_NOT_SAVE);
                break;
            case SAVE:
                onEditFinished(DO_SAVE);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Compared against the stored title on every edit, so typing the original title back
        // clears the flag.
        titleNew = editable.toString();
        titleHasChanged = !titleNew.equals(currentSection.getTitle());
    }

    @Override
    public void onEditFinished(boolean save) {
        LOG.v("onEditFinished - save = " + save);
        LOG.v("titleNew | sectionTitle = " + titleNew + " | " + currentSection.getTitle());
        sectionToolbarView.switchToViewMode();
        if(!save) {
            titleHasChanged = false;
            overviewController.revertLastChanges();
            onModeChange(SectionToolbarView.ToolbarMode.VIEW);
        }
        else {
            overviewController.saveChanges();
        }
    }

    @Override
    public void onSectionPacksEmpty() {
        LOG.v("Pack are empty. finish.");
        setActivityResult(true);
        finish();
    }

    @Override
    public void onSectionPacksChangesStored() {
        LOG.v("Pack changes stored. Store title changes now.");
        // Set even when the title is unchanged, since pack changes were stored.
        didAnythingChanged = true;
        // isValidTitle rejects null, empty and unchanged titles, so clearing the field keeps the
        // old title.
        if(isValidTitle()) {
            currentSection.setTitle(titleNew);
            currentSection.setTitleChangedByUser(true);
            SectionDao.createOrUpdate(currentSection);

            // The read-only toolbar is updated directly, since nothing rebinds it.
            actionBarReadonly.setTitle(titleNew);

            didAnythingChanged = true;
            titleHasChanged = false;
        }
    }

    private boolean isValidTitle() {
        return titleNew != null && !titleNew.equals(currentSection.getTitle()) && !titleNew.isEmpty();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child result of RESULT_OK is passed up, and this screen closes as well.
        if(resultCode == Activity.RESULT_OK) {
            setResult(resultCode);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        if(titleHasChanged || overviewController.hasChanges()) {
            // The flag stays set while the dialog is shown, so a second back press with only a
            // title edit pending shows the dialog again. Save and discard clear it.
            showPendingChangesDialog();
        }
        else {
            // With nothing pending, a back press during editing only leaves edit mode, and a
            // second one closes the screen.
            if(sectionToolbarView.isToolbarEditMode()) {
                sectionToolbarView.switchToViewMode();
            }
            else {
                // OK only if pack or title changes were stored during this visit.
                setActivityResult(didAnythingChanged);
                finish();
            }
        }
    }

    @Override
    public void onModeChange(SectionToolbarView.ToolbarMode valueNew) {

        // setText below fires afterTextChanged, which sets titleNew to the current title and
        // titleHasChanged to false.
        if(valueNew == SectionToolbarView.ToolbarMode.EDIT) {
            overviewController.enableEditMode();
            setSupportActionBar(editToolbar);
            editToolbar.setVisibility(View.VISIBLE);
            editToolbar.setTitle(null);
            editTextView.setText(currentSection.getTitle());
            actionBarReadonly.setVisibility(View.GONE);
            floatingStudyBtn.setVisibility(View.GONE);
        }
        else {
            // Focus is cleared and the keyboard hidden before the edit views are hidden.
            editTextView.clearFocus();
            hideSoftKeyboard(editTextView);
            overviewController.disableEditMode();

            setSupportActionBar(actionBarReadonly);
            editToolbar.setVisibility(View.GONE);
            actionBarReadonly.setVisibility(View.VISIBLE);
            floatingStudyBtn.setVisibility(View.VISIBLE);
        }
    }

    private void setActivityResult(boolean hasChanges) {
        setResult(hasChanges ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
    }

    private void hideSoftKeyboard(EditText editTextView) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editTextView.getWindowToken(), 0);
    }

    private void showPendingChangesDialog() {
        ConfirmChangesDialog dialog = new ConfirmChangesDialog(this, this);
        dialog.show();
    }

    @Override
    public void onClick(SectionToolbarView.ToolbarClick click) {
        // Settings is started for a result, so a RESULT_OK from it reaches onActivityResult and
        // closes this screen.
        switch (click) {
            case TERMS:
                ItemsListActivity.start(this, currentSection);
                break;
            case SETTINGS:
                SettingsActivity.startActivityForResult(this, currentSection);
                break;
            default:
                break;
        }

    }
}
