/*
 * Shows one section, loaded by the id in the launching intent, with a header, a draggable pack
 * list, a section toolbar and a floating button that starts practice. The section toolbar switches
 * between view and edit mode through onModeChange, which swaps the read-only toolbar for one
 * holding a title EditText and turns list editing on; typing updates titleNew and titleHasChanged.
 * Leaving with pending list or title changes opens V611_ConfirmChangesDialog, whose choice reaches
 * onEditFinished to save or revert. The result is RESULT_OK after any save, when the section
 * became empty, or when a child screen reported RESULT_OK.
 */
package co.syvizo.modules.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import co.syvizo.R;
import co.syvizo.database.dao.SectionDao;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.Section;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.ccc.intents.simple.Show_A02_SectionDetailsIntent;
import co.syvizo.modules.ccc.intents.simple.Show_A03_PackDetailsIntent;
import co.syvizo.modules.ccc.intents.simple.Show_A05_SectionTermsIntent;
import co.syvizo.modules.ccc.intents.simple.Show_A06_SettingsIntentFor;
import co.syvizo.modules.ccc.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.modules.ccc.intents.simple.Show_A30_PracticeWith;
import co.syvizo.modules.home.dialog.V611_ConfirmChangesDialog;
import co.syvizo.modules.home.exceptions.NullSectionException;
import co.syvizo.modules.home.views.V006_ToolbarSection;
import co.syvizo.modules.home.views.section.V001_SectionDetailsHeaderView;
import co.syvizo.modules.home.views.section.V643_SectionDetailsPackList;
import co.syvizo.modules.home.views.section.drag_and_drop.DraggableListView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import com.melnykov.fab.FloatingActionButton;


public class A02_SectionDetailsActivity extends UybActivity implements  V006_ToolbarSection.SectionToolbarCallback, V643_SectionDetailsPackList.OnSectionIsEmptyListener, V611_ConfirmChangesDialog.Callback, TextWatcher {
    private static final LLog LOG = LLog.getLogger(A02_SectionDetailsActivity.class);

    /**
     * Named values for the save argument of onEditFinished.
     */
    private static final boolean DO_SAVE = true;
    private static final boolean DO_NOT_SAVE = false;

    private V001_SectionDetailsHeaderView sectionHeaderView;
    private V006_ToolbarSection sectionToolbarView;
    private V643_SectionDetailsPackList sectionPackListView;
    private View addPacksBtn;
    private FloatingActionButton floatBtn;

    /**
     * Loaded once in onCreate and shared by every handler; it stays null when the activity
     * finishes early.
     */
    private Section currentSection;
    /**
     * Set by a save that keeps list changes or writes a new title, and never cleared, so a later
     * plain Back still returns RESULT_OK.
     */
    private boolean didAnythingChanged;

    private Toolbar actionBarReadonly;
    private Toolbar editToolbar;

    private EditText editTextView;
    /**
     * Last text in the title editor; null until the first text change.
     */
    private String titleNew;
    /**
     * True while the editor text differs from the stored section title; checked by onBackPressed
     * to decide whether to prompt.
     */
    private boolean titleHasChanged;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewEvent.logOnCreate(this);

        /* Content view gets initialized for both ToolbarCases */
        setContentView(R.layout.a02_section_details);

        /** Initialize Toolbar /w 2 cases **/
        /* ReadOnly Case */
        actionBarReadonly = (Toolbar) findViewById(R.id.a02_actionBar_readonly);
        // Tapping anywhere on the read-only toolbar behaves like Back, including the
        // pending-changes prompt.
        actionBarReadonly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A02_SectionDetailsActivity.this.onBackPressed();
            }
        });

        /* Edit Case */
        editToolbar = ViewGetterUtils.findView(this, R.id.activity_section_details_actionBar_edit, Toolbar.class);
        editTextView = ViewGetterUtils.findView(this, R.id.view_action_bar_edit_text_editTextView, EditText.class);
        // The watcher is attached before onModeChange fills the editor, so that fill also runs
        // afterTextChanged and leaves titleHasChanged false.
        editTextView.addTextChangedListener(this);

        /* Activate ReadOnly case per default */
        setSupportActionBar(actionBarReadonly);

        Show_A02_SectionDetailsIntent intent = Show_A02_SectionDetailsIntent.tryExtractFromBundle(this);
        int sectionId = intent.getSectionId();
        // -1 marks a missing section id; the screen closes without building any section views.
        if(sectionId == -1) {
            LOG.e("####Can't show section details. Missing Section id!");
            finish();
        } else {
            currentSection = SectionDao.getSectionById(sectionId);

            // A stored section that cannot be found is reported as a NullSectionException before
            // the screen closes.
            if(null == currentSection) {
                ExceptionHandler.logAndSendException(new NullSectionException(sectionId));
                LOG.e("Section is null!");
                finish();
            } else {

                ActionBar actionBar = getSupportActionBar();
                actionBar.setTitle(currentSection.getTitle());
                // The up arrow is handled in onOptionsItemSelected and routed through
                // onBackPressed.
                actionBar.setDisplayHomeAsUpEnabled(true);

                sectionHeaderView = ViewGetterUtils.findView(this, R.id.activity_section_details_headerView, V001_SectionDetailsHeaderView.class);
                sectionToolbarView = ViewGetterUtils.findView(this, R.id.a02_sectionToolbar, V006_ToolbarSection.class);
                sectionPackListView = ViewGetterUtils.findView(this, R.id.activity_section_details_packlistView, V643_SectionDetailsPackList.class);
                addPacksBtn = ViewGetterUtils.findView(this, R.id.sectiondetails_packlist_addPacksBtn, View.class);
                floatBtn = ViewGetterUtils.findView(this, R.id.a02_floating_next_btn, FloatingActionButton.class);
                sectionToolbarView.attachCallback(this);
                sectionPackListView.setOnSectionIsEmptyListener(this);
                // Pack taps open pack details for result with request code 1, the same code used
                // for settings, so onActivityResult treats both alike.
                sectionPackListView.setOnItemClickListener(new DraggableListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object data) {
                        Show_A03_PackDetailsIntent intent = new Show_A03_PackDetailsIntent(((Pack) data).getId(), getApplicationContext());
                        startActivityForResult(intent, 1);
                    }
                });
                addPacksBtn.setOnClickListener(getAddPackOnClickListener());
                // The header is bound to the section once; later title saves update only the
                // toolbar title.
                sectionHeaderView.attach(currentSection);
                floatBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Show_A30_PracticeWith startPracticeWith = new Show_A30_PracticeWith(currentSection,
                                getApplicationContext());
                        startActivity(startPracticeWith);
                    }
                });
            }
        }


    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.SectionDetails;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list gets the section again and refreshes on every resume, so packs added from the
        // browsing screen show up on return.
        sectionPackListView.setCurrentSection(currentSection);
        sectionPackListView.updateListIfNecessary();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through onBackPressed so pending edits still prompt before
                // leaving.
                this.onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // Trace: with no list changes and an unchanged title, the result reflects whether anything
        // was saved earlier and the screen closes.
        if (!sectionPackListView.hasChanges() && !titleHasChanged) {
            setActivityResult(didAnythingChanged);
            finish();
        } else {
            // The flag stays set while the dialog is shown, so the next Back prompts again while
            // the title edit is pending. Save and discard clear it.
            showPendingChangesDialog();
        }
    }

    private void setActivityResult(boolean hasChanges) {
        // true maps to RESULT_OK and false to RESULT_CANCELED.
        final int code = (hasChanges) ? RESULT_OK : RESULT_CANCELED;
        setResult(code);
    }


    /******************************************************************
     *
     * Click Listeners
     *
     ******************************************************************/
    private View.OnClickListener getAddPackOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Browsing is started without a result; changes it makes are picked up by the list
                // refresh in onResume.
                Show_A09_BrowsingFullscreenIntent intent =
                        new Show_A09_BrowsingFullscreenIntent(currentSection.getSectionId(), getApplicationContext());
                startActivity(intent);
            }
        };
    }

    private void showPendingChangesDialog() {
        // This activity serves as both the dialog's context and the callback that receives the
        // chosen button.
        V611_ConfirmChangesDialog dialog = new V611_ConfirmChangesDialog(this, this);
        dialog.show();
    }

    @Override
    public void onClick(V611_ConfirmChangesDialog.Click value) {
        // Any choice other than DISCARD or SAVE does nothing, so edits stay pending and the mode
        // is unchanged.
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

    /******************************************************************
     *
     * Public Interface
     *
     ******************************************************************/
    @Override
    public void onEditFinished(boolean save) {
        /* Save */
        LOG.v("onEditFinished - save = " + save);
        // Logs the editor text beside the stored title before they are compared below.
        LOG.v("titleNew | sectionTitle = " + titleNew + " | " + currentSection.getTitle());

        // The section toolbar returns to view mode first, whichever branch follows.
        sectionToolbarView.switchToViewMode();
            // Discard clears the title flag, restores the list to its state before editing and
            // switches the layout back to read-only.
            if(!save) {
                titleHasChanged= false;
                sectionPackListView.revertLastChanges();
                onModeChange(V006_ToolbarSection.ToolbarMode.VIEW);
            } else {
                // OR-assignment keeps an earlier true, so one save is enough to make the result
                // RESULT_OK.
                didAnythingChanged |= sectionPackListView.keepChanges();
                // Example: stored title "Verbs", editor "Verbs 2": the title is set, marked as
                // changed by the user, persisted and shown on the read-only toolbar; an unchanged
                // or null titleNew writes nothing.
                if (titleNew != null && !titleNew.equals(currentSection.getTitle())) {
                    currentSection.setTitle(titleNew);
                    currentSection.setTitleChangedByUser(true);
                    SectionDao.createOrUpdate(currentSection);
                    actionBarReadonly.setTitle(titleNew);
                    didAnythingChanged = true;
                    titleHasChanged = false;
                }
            }
        }


    @Override
    public void afterTextChanged(Editable editable) {

        // Runs for user typing and for setText in onModeChange alike.
        titleNew = editable.toString(); //Extract text as string
        // Compared with the stored title, so typing back the original text clears the flag.
        titleHasChanged = (!titleNew.equals(currentSection.getTitle()));
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after){ }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count){ }

    /******************************************************************
     *
     * Callbacks
     *
     ******************************************************************/
    @Override
    public void onModeChange(V006_ToolbarSection.ToolbarMode valueNew) {
        // Edit mode unlocks the list, installs the edit toolbar as action bar with no title so
        // only the EditText shows, fills it with the current title, and hides the read-only
        // toolbar, add-packs button and practice button.
        if (valueNew == V006_ToolbarSection.ToolbarMode.EDIT) {
            sectionPackListView.enableEditMode();

            setSupportActionBar(editToolbar);
            editToolbar.setVisibility(View.VISIBLE);
            editToolbar.setTitle(null);
            editTextView.setText(currentSection.getTitle());

            actionBarReadonly.setVisibility(View.GONE);
            addPacksBtn.setVisibility(View.GONE);
            floatBtn.setVisibility(View.GONE);
        } else { // READ_ONLY_MODE
            // Focus is cleared and the keyboard hidden before the read-only toolbar and buttons
            // return.
            editTextView.clearFocus();
            hideSoftKeyboard(editTextView);
            sectionPackListView.disableEditMode();
            setSupportActionBar(actionBarReadonly);
            editToolbar.setVisibility(View.GONE);
            actionBarReadonly.setVisibility(View.VISIBLE);
            addPacksBtn.setVisibility(View.VISIBLE);
            floatBtn.setVisibility(View.VISIBLE);

        }
    }

    private void hideSoftKeyboard(EditText editTextView) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flag 0 requests no extra hide options; the editor's window token picks the window.
        inputMethodManager.hideSoftInputFromWindow(editTextView.getWindowToken(), 0);
    }

    @Override
    public void onClick(V006_ToolbarSection.ToolbarClick click) {
        // Toolbar taps other than SETTINGS and TERMS are ignored.
        switch (click) {
            case SETTINGS:
                showSettingsForCurrentSection();
                break;
            case TERMS:
                showTermsForCurrentSection();
                break;
            default:
                break;
        }
    }

    private void showTermsForCurrentSection() {
        Show_A05_SectionTermsIntent intent = new Show_A05_SectionTermsIntent(currentSection, this);
        startActivity(intent);
    }

    private void showSettingsForCurrentSection() {
        Show_A06_SettingsIntentFor intent = new Show_A06_SettingsIntentFor(currentSection, this);
        // Started for result with code 1, so a RESULT_OK from settings also closes this screen
        // through onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onSectionIsEmpty() {
        // An emptied section counts as a change, so the caller gets RESULT_OK and this screen
        // closes.
        setActivityResult(true);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from any child screen is passed on and closes this screen; any other result
        // code leaves it open.
        if(resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }


}
