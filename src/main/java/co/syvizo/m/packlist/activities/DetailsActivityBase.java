/*
 * Shows a pack list under a toolbar that switches between a read-only view mode and an edit mode
 * where the title can be typed. Subclasses supply the layout and view ids through a
 * ResourceIdHolder, create the list controller and decide which titles are valid or new. onCreate
 * looks up the views and hands itself to the toolbar view; onResume runs the subclass hook, then
 * updateUi, then resumes the controller. Edits stay pending until back press or the confirm dialog
 * picks save or discard. Saving goes through the controller, and its stored callback then commits
 * the title and decides the result returned on finish.
 */
package co.syvizo.m.packlist.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.home.dialog.ConfirmChangesDialog;
import co.syvizo.m.packlist.PackListControllerBase;
import co.syvizo.m.packlist.view.PackListRecyclerView;
import co.syvizo.m.ui.circle.CircleImageView;
import co.syvizo.m.ui.detailstoolbar.DetailsToolbarMode;
import co.syvizo.m.ui.detailstoolbar.DetailsToolbarViewBase;

public abstract class DetailsActivityBase extends UybAppCompatActivity implements DetailsToolbarViewBase.ModeChangeListener,
        PackListControllerBase.OnStoreChangesListener, ConfirmChangesDialog.Callback, TextWatcher {

    private static final LLog LOG = LLogImpl.getLogger(DetailsActivityBase.class, false);


    /**
     * Intent extra with the id of a pack to scroll to on the first resume; only positive ids are
     * used.
     */
    protected static final String EXTRA_TO_SELECT_PACK_ID = DetailsActivityBase.class.getName() + ".EXTRA_TO_SELECT_PACK_ID";

    /**
     * Named flags for onEditFinished so call sites read as save or discard.
     */
    private static final boolean DO_SAVE = true;
    private static final boolean DO_NOT_SAVE = false;

    /***********************************************************************************************

     View references

     **********************************************************************************************/
    private DetailsToolbarViewBase detailsToolbarViewBase;
    private Toolbar actionBarReadonly;
    private Toolbar editToolbar;
    private CircleImageView actionbarHeaderImage;
    private EditText editTextView;
    private PackListControllerBase packListControllerBase;
    private PackListRecyclerView packPackListRecyclerView;

    /**
     * True only while the typed title is valid and isNewTitle accepts it; back press uses it to
     * decide whether to ask about pending changes.
     */
    private boolean titleHasChanged;
    /**
     * Latest typed text, kept even when invalid; stays null until the edit field first changes.
     */
    private String titleNew;
    /**
     * Set once a title commit happens; on finish it selects RESULT_OK over RESULT_CANCELED.
     */
    private boolean didAnythingChanged;

    /**
     * -1 means nothing to select; updateUi consumes a positive value once.
     */
    private int toSelectPackIdOnStart = -1;

    /**
     * Resource ids the subclass fills in before construction; onCreate looks up each view by these
     * ids.
     */
    public static class ResourceIdHolder {
        public int layoutId;
        public int toolbarHeaderIconId;
        public int detailsToolbarId;
        public int toolbarReadOnlyId;
        public int toolbarEditId;
        public int toolbarEditTextId;
        public int packListId;
    }

    private final ResourceIdHolder resourceIdHolder;



    /**
     * identifier may be null; the log tag passed up is this base class's simple name, not the
     * subclass's.
     */
    protected DetailsActivityBase(@Nullable ActivityIdentifier identifier, ResourceIdHolder idHolder) {
        super(DetailsActivityBase.class.getSimpleName(), identifier);
        this.resourceIdHolder = idHolder;
    }


    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(resourceIdHolder.layoutId);

        /* Init views */
        actionBarReadonly = ViewGetterUtils.findView(this, resourceIdHolder.toolbarReadOnlyId, Toolbar.class);
        editToolbar = ViewGetterUtils.findView(this, resourceIdHolder.toolbarEditId, Toolbar.class);
        editTextView = ViewGetterUtils.findView(this, resourceIdHolder.toolbarEditTextId, EditText.class);
        // The activity is the text watcher, so each edit re-evaluates titleHasChanged in
        // afterTextChanged.
        editTextView.addTextChangedListener(this);

        detailsToolbarViewBase = ViewGetterUtils.findView(this, resourceIdHolder.detailsToolbarId, DetailsToolbarViewBase.class);
        // Hands this activity to the toolbar view; the activity implements its ModeChangeListener.
        detailsToolbarViewBase.bind(this);

        packPackListRecyclerView = ViewGetterUtils.findView(this, resourceIdHolder.packListId, PackListRecyclerView.class);
        actionbarHeaderImage = ViewGetterUtils.findView(this, resourceIdHolder.toolbarHeaderIconId, CircleImageView.class);

        // The controller is created only after the recycler view is found, because the subclass
        // builds it around that view.
        packListControllerBase = this.onCreateController(packPackListRecyclerView);

        Intent intent = getIntent();
        // A present but non-positive id is reported as an exception and becomes -1, so the screen
        // still opens without a selection. Example: extra 0 gives -1 and no scroll.
        if (intent != null && intent.hasExtra(EXTRA_TO_SELECT_PACK_ID)) {
            toSelectPackIdOnStart = tryExtraToSelectPackIdFrom(intent);
            LOG.v("toSelectPackIdOnStart = '" + toSelectPackIdOnStart + "'");
        } else {
            toSelectPackIdOnStart = -1;
        }
    }

    /**
     * Used in {@code onCreate()} to create the internal {@link PackListControllerBase}
     * @return The concrete {@link PackListControllerBase}
     */
    protected abstract PackListControllerBase onCreateController(PackListRecyclerView recyclerView);

    protected CircleImageView getActionBarHeaderImage() {
        return actionbarHeaderImage;
    }

    protected abstract String getEditToolbarText();

    protected void setActionbarTitle(String title ){
        ActionBarUtils.setActionBarTitle(this, resourceIdHolder.toolbarReadOnlyId, title);
    }

    protected abstract boolean isNewTitle(String title);

    protected abstract boolean isValidTitle(String title);

    protected abstract void onPreResumeController();

    protected abstract void onActivityModeChange(DetailsToolbarMode activityMode);

    protected abstract void onTitleChanged(String title);

    @Override
    protected void onResume() {
        super.onResume();

        // The subclass hook runs before updateUi, so its state is ready before mode callbacks fire
        // and before the controller resumes.
        onPreResumeController();
        updateUi();
        packListControllerBase.onResume();
    }

    private boolean hasPackToSelect() {
        // Zero and negative ids count as no selection.
        return toSelectPackIdOnStart > 0;
    }

    /**
     * Runs on every resume and after switchToViewMode: performs a pending scroll once, then
     * reapplies the current toolbar mode to the controller and the subclass. View mode does not
     * disable the controller's edit mode here.
     */
    private void updateUi() {
        if (hasPackToSelect()) {
            LOG.v("Select a pack");
            dispatchOffsetScroll();
            packListControllerBase.scrollTo(toSelectPackIdOnStart);

            // Cleared so later resumes do not scroll again.
            toSelectPackIdOnStart = -1;
        }

        if (detailsToolbarViewBase.isToolbarEditMode()) {
            packListControllerBase.enableEditMode();
            onActivityModeChange(DetailsToolbarMode.EDIT);
        } else {
            onActivityModeChange(DetailsToolbarMode.VIEW);
        }
    }

    /**
     * Fakes a vertical nested pre-scroll of the header height, so nested-scroll parents react as
     * if the list had been dragged by that much. It is posted so it runs later on the UI thread,
     * after the current call returns.
     */
    private void dispatchOffsetScroll() {
        final int appBarHeight = getResources().getDimensionPixelSize(R.dimen.appbar_header_height);
        packPackListRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                packPackListRecyclerView.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                packPackListRecyclerView.dispatchNestedPreScroll(0, appBarHeight, null, null);
                packPackListRecyclerView.stopNestedScroll();
            }
        });
    }

    /**
     * RESULT_OK tells the caller something was saved; otherwise RESULT_CANCELED.
     */
    protected void setActivityResult(boolean didAnythingChanged) {
        if (didAnythingChanged) setResult(RESULT_OK);
        else setResult(RESULT_CANCELED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child screen returning OK closes this one with OK as well; any other result keeps it
        // open.
        if (resultCode == RESULT_OK) {
            setResult(resultCode);
            this.finish();
        }
    }


    @Override
    public void onModeChange(final DetailsToolbarMode valueNew) {
        if (valueNew == DetailsToolbarMode.EDIT) {
            packListControllerBase.enableEditMode();

            setSupportActionBar(editToolbar);
            editToolbar.setVisibility(View.VISIBLE);
            editToolbar.setTitle(null);

            // Setting the text fires afterTextChanged, which recomputes titleHasChanged from this
            // starting text.
            editTextView.setText(getEditToolbarText());
            actionBarReadonly.setVisibility(View.GONE);

        } else {
            editTextView.clearFocus();
            hideSoftKeyboard(editTextView);

            setSupportActionBar(actionBarReadonly);
            editToolbar.setVisibility(View.GONE);
            actionBarReadonly.setVisibility(View.VISIBLE);
        }

        packPackListRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                onActivityModeChange(valueNew);
            }
        });
    }

    private void hideSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {

        // Pending changes come first. The dialog is shown and titleHasChanged stays set until save
        // or discard clears it, so a later back press asks again. Whatever is chosen in the dialog
        // then switches to view mode.
        if (titleHasChanged || packListControllerBase.hasChanges()) {

            showPendingChangesDialog();
            return;
        }

        // With nothing pending, the first back press only leaves edit mode; only a back press in
        // view mode finishes.
        if (detailsToolbarViewBase.isToolbarEditMode()) {
            detailsToolbarViewBase.switchToViewMode();
            return;
        }

        // Reports whether any title commit happened during this visit.
        setActivityResult(this.didAnythingChanged);
        this.finish();
    }

    private void showPendingChangesDialog() {
        new ConfirmChangesDialog(this, this).show();
    }

    @Override
    public void onClick(ConfirmChangesDialog.Click clicked) {
        // A choice not matched here still reaches the switch to view mode below.
        switch (clicked) {
            case SAVE:
                onEditFinished(DO_SAVE);
                break;
            case DISCARD:
                onEditFinished(DO_NOT_SAVE);
                break;
        }

        // This does not wait for the save; the title is committed only in onPackListChangesStored.
        detailsToolbarViewBase.switchToViewMode();
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        titleNew = editable.toString();

        // Invalid text shows an error and clears titleHasChanged, so back press does not prompt
        // for a title-only edit that cannot be saved.
        if (isValidTitle(titleNew)) {
            titleHasChanged = isNewTitle(titleNew);
            editTextView.setError(null);  // Clear error
        } else {
            titleHasChanged = false;
            editTextView.setError(getString(R.string.pack_holder_action_bar_invalid_title));
        }
    }

    /**
     * Discard resets the title flag and the controller's changes and leaves edit mode at once, but
     * titleNew keeps the typed text. Save only asks the controller to store; edit mode ends in
     * onPackListChangesStored.
     */
    @Override
    public void onEditFinished(boolean save) {
        LOG.v("onEditFinished - save = " + save);

        if (!save) {
            titleHasChanged = false;
            packListControllerBase.discardChanges();

            packListControllerBase.disableEditMode();

        } else {

            packListControllerBase.saveChanges();
        }
    }

    /**
     * Callback from the controller once its changes are stored. It ends edit mode and commits
     * titleNew if it is valid. If nothing was typed, isValidTitle receives null.
     */
    @Override
    public void onPackListChangesStored() {
        LOG.v("Pack changes stored. Store title changes now.");

        packListControllerBase.disableEditMode();
        if (isValidTitle(titleNew)) {
            onTitleChanged(titleNew);
            actionBarReadonly.setTitle(titleNew);
            // Set whenever the typed title is valid, even if it equals the old one, so finishing
            // returns RESULT_OK.
            didAnythingChanged = true;
            titleHasChanged = false;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Up navigation takes the same path as back, including the pending-changes dialog.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Returns the positive id from the extra, or -1 after reporting the invalid value.
     */
    private int tryExtraToSelectPackIdFrom(Intent intent) {
        int packId = intent.getIntExtra(EXTRA_TO_SELECT_PACK_ID, -1);
        if (packId > 0) return packId;

        IllegalArgumentException illegalArgumentException = new IllegalArgumentException("Pack id in intent is invalid!");
        ExceptionHandler.logAndSendException(illegalArgumentException);
        return -1;
    }

    /**
     * Unlike the dialog path, this also reapplies the mode to the controller and the subclass at
     * once through updateUi.
     */
    protected void switchToViewMode() {
        detailsToolbarViewBase.switchToViewMode();

        updateUi();
    }

}
