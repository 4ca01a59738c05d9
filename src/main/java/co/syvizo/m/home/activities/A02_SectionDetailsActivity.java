/*
 * Shows one section with its header, a toolbar, its pack list, and buttons to add packs and to
 * start practice. The toolbar switches between view and edit mode through onModeChange. In edit
 * mode the title becomes an editable field and the list can be changed. onEditFinished either
 * reverts the list, or keeps its changes and stores a new title. A pending list change or title
 * change makes Back ask first through the confirm dialog. The caller gets RESULT_OK when anything
 * was saved, when the section became empty, or when a screen started for a result returned
 * RESULT_OK.
 */
package co.syvizo.m.home.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.a.intents.simple.ShowCramModeIntent;
import co.syvizo.a.intents.simple.Show_A02_SectionDetailsIntent;
import co.syvizo.a.intents.simple.Show_A03_PackDetailsIntent;
import co.syvizo.a.intents.simple.Show_A05_SectionItemActivity;
import co.syvizo.a.intents.simple.Show_A06_SettingsIntentFor;
import co.syvizo.a.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.a.util.ActionBarHelper;
import co.syvizo.alg.SectionDao;
import co.syvizo.alg.SectionList;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.dialog.V611_ConfirmChangesDialog;
import co.syvizo.m.home.exceptions.NullSectionException;
import co.syvizo.m.home.views.V006_ToolbarSection;
import co.syvizo.m.home.views.section.V001_SectionDetailsHeaderView;
import co.syvizo.m.home.views.section.V643_SectionDetailsPackList;
import co.syvizo.m.section.drag_and_drop.DraggableListView;

import com.melnykov.fab.FloatingActionButton;

public class A02_SectionDetailsActivity extends UybActivity implements V006_ToolbarSection.SectionToolbarCallback, V643_SectionDetailsPackList.OnSectionIsEmptyListener, V611_ConfirmChangesDialog.Callback, TextWatcher
{
    private static final LLog LOG = LLogImpl.getLogger(A02_SectionDetailsActivity.class);
    /**
     * Names for the save argument of onEditFinished.
     */
    private static final boolean DO_NOT_SAVE = false;
    private static final boolean DO_SAVE = true;

    private Section currentSection;

    private Toolbar actionBarReadonly;
    private Toolbar editToolbar;
    private EditText editTextView;
    private View addPacksBtn;
    private FloatingActionButton floatBtn;

    // View references:
    private V001_SectionDetailsHeaderView sectionHeaderView;
    private V006_ToolbarSection sectionToolbarView;
    private V643_SectionDetailsPackList sectionPackListView;

    /**
     * Last text of the title field; null until the field first reports a change.
     */
    private String titleNew;
    /**
     * True while the field's text differs from the stored title; Back checks it to decide whether
     * to ask.
     */
    private boolean titleHasChanged;
    /**
     * Stays true once anything has been saved here, across several edit sessions, and becomes the
     * result on a plain Back.
     */
    private boolean didAnythingChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a02_section_details);

        this.actionBarReadonly = (Toolbar) findViewById(R.id.a02_actionBar_readonly);
        editToolbar = ViewGetterUtils.findView(this, R.id.activity_section_details_actionBar_edit, Toolbar.class);
        editTextView = ViewGetterUtils.findView(this, R.id.view_action_bar_edit_text_editTextView, EditText.class);
        editTextView.addTextChangedListener(this);

        Show_A02_SectionDetailsIntent intent = Show_A02_SectionDetailsIntent.tryExtractFromBundle(this);
        int sectionId = intent.getSectionId();

        // A missing id arrives as -1, and the screen closes without setting up any views.
        if (sectionId == -1)
        {
            LOG.e("####Can't show section details. Missing Section id!");
            finish();
        }
        else
        {
            currentSection = SectionDao.tryGetSectionById(sectionId);

            // An id with no stored section is reported as an exception, and the screen closes.
            if (currentSection == null)
            {
                ExceptionHandler.logAndSendException(new NullSectionException(sectionId));
                LOG.e("Section is null!");
                finish();
            }
            else
            {
                ActionBarHelper.initActionBar(this, R.id.a02_actionBar_readonly, currentSection.getTitle());

                sectionHeaderView = ViewGetterUtils.findView(this, R.id.activity_section_details_headerView, V001_SectionDetailsHeaderView.class);
                sectionToolbarView = ViewGetterUtils.findView(this, R.id.a02_sectionToolbar, V006_ToolbarSection.class);
                sectionPackListView = ViewGetterUtils.findView(this, R.id.activity_section_details_packlistView, V643_SectionDetailsPackList.class);
                addPacksBtn = ViewGetterUtils.findView(this, R.id.sectiondetails_packlist_addPacksBtn, View.class);
                floatBtn = ViewGetterUtils.findView(this, R.id.a02_floating_next_btn, FloatingActionButton.class);

                sectionToolbarView.attachCallback(this);
                sectionPackListView.setOnSectionIsEmptyListener(this);
                sectionPackListView.setOnItemClickListener(new DraggableListView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(Object data)
                    {
                        Show_A03_PackDetailsIntent intent = new Show_A03_PackDetailsIntent(((Pack) data).getId(), getApplicationContext());
                        // Request code 1. onActivityResult ignores the code, so any RESULT_OK from
                        // the pack details screen closes this screen too.
                        startActivityForResult(intent, 1);
                    }
                });
                addPacksBtn.setOnClickListener(getAddPackOnClickListener());

                sectionHeaderView.attach(currentSection);

                floatBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ShowCramModeIntent startPracticeWith = new ShowCramModeIntent(currentSection, getApplicationContext());
                        startActivity(startPracticeWith);
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;

        switch (item.getItemId())
        {
            // The up arrow goes through onBackPressed, so pending edits are confirmed there as
            // well.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The list is refreshed if needed on every resume. Packs added in the browsing screen,
        // which is started without a result, then appear on return.
        sectionPackListView.setCurrentSection(currentSection);
        sectionPackListView.updateListIfNecessary();
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier()
    {
        return new ProductViewTrackingInfo(ProductViewIdentifier.SectionDetails);
    }

    private View.OnClickListener getAddPackOnClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Show_A09_BrowsingFullscreenIntent intent = new Show_A09_BrowsingFullscreenIntent(currentSection.getId(), getApplicationContext());
                startActivity(intent);
            }
        };
    }

    @Override
    public void onClick(V611_ConfirmChangesDialog.Click value)
    {
        switch (value)
        {
            case DISCARD:
                this.onEditFinished(DO_NOT_SAVE);
                break;

            case SAVE:
                this.onEditFinished(DO_SAVE);
                break;

        }
    }

    @Override
    public void onSectionIsEmpty()
    {
        // An empty section closes the screen and is reported to the caller as a change.
        setActivityResult(true);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        titleNew = editable.toString();
        // Compares against the stored title, so typing a change and then typing it back clears the
        // flag. Filling the field when edit mode opens also lands here with the stored title,
        // which gives false.
        titleHasChanged = !titleNew.equals(currentSection.getTitle());
    }

    @Override
    public void onEditFinished(boolean save)
    {
        LOG.v("onEditFinished - save = " + save);
        LOG.v("titleNew | sectionTitle = " + titleNew + " | " + currentSection.getTitle());

        // The toolbar returns to view mode whichever choice was made.
        sectionToolbarView.switchToViewMode();

        if (!save)
        {
            // Dropping the edit resets the flag, so the next Back does not ask again about a title
            // that was not kept.
            titleHasChanged = false;
            sectionPackListView.revertLastChanges();
            onModeChange(V006_ToolbarSection.ToolbarMode.VIEW);
        }
        else // DO_SAVE
        {
            // Adds the list result of this save to what earlier saves changed. It is set to true
            // below if the title is also saved.
            didAnythingChanged |= sectionPackListView.keepChanges();

            // Checks titleNew directly against the stored title.
            if ((titleNew != null && !titleNew.equals(currentSection.getTitle())))
            {
                // Example: stored title A, field text B. B is stored, marked as set by the user,
                // written through the DAO and shown in the read-only toolbar.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK from a screen started here is passed on to this screen's caller, and this
        // screen closes; the request code is not checked.
        if (resultCode == Activity.RESULT_OK)
        {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Leaves at once only when the list has no pending changes and no title change is pending;
        // the result then says whether an earlier save changed anything.
        if (!(sectionPackListView.hasChanges()) && !(titleHasChanged))
        {
            setActivityResult(didAnythingChanged);
            finish();
        }
        else
        {
            // The flag stays set while the dialog is up, so a Back after the dialog was closed
            // without a choice asks again. Save and discard clear it.
            showPendingChangesDialog();
        }
    }

    @Override
    public void onModeChange(V006_ToolbarSection.ToolbarMode valueNew)
    {
        // Edit mode makes the edit toolbar the support action bar. Its title is cleared so only
        // the field shows, and the add and practice buttons are hidden.
        if (valueNew == V006_ToolbarSection.ToolbarMode.EDIT)
        {
            sectionPackListView.enableEditMode();
            setSupportActionBar(editToolbar);
            editToolbar.setVisibility(View.VISIBLE);
            editToolbar.setTitle(null);
            editTextView.setText(currentSection.getTitle());
            actionBarReadonly.setVisibility(View.GONE);
            addPacksBtn.setVisibility(View.GONE);
            floatBtn.setVisibility(View.GONE);
        }
        else
        {
            // Focus is cleared and the keyboard hidden before the field's toolbar is hidden.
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

    private void setActivityResult(boolean hasChanges)
    {
        // true gives RESULT_OK, false gives RESULT_CANCELED.
        int resultCode = (hasChanges) ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        setResult(resultCode);
    }

    private void hideSoftKeyboard(EditText editTextView)
    {
        InputMethodManager inputMethodMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the window token of the field; flag 0 adds no extra hide conditions.
        inputMethodMgr.hideSoftInputFromWindow(editTextView.getWindowToken(), 0);
    }

    private void showPendingChangesDialog()
    {
        // This activity is the dialog's callback, so save or discard comes back through onClick to
        // onEditFinished.
        V611_ConfirmChangesDialog dialog = new V611_ConfirmChangesDialog(this, this);
        dialog.show();
    }

    @Override
    public void onClick(V006_ToolbarSection.ToolbarClick click)
    {
        switch (click)
        {
            case TERMS:
                showTermsForCurrentSection();
                break;

            case SETTINGS:
                showSettingsForCurrentSection();
                break;
        }
    }

    private void showTermsForCurrentSection()
    {
        Show_A05_SectionItemActivity intent = new Show_A05_SectionItemActivity(this);

        // Builds an id list holding only this section and puts it into the intent for the terms
        // screen.
        SectionList.from(currentSection)
                .toSectionIdList()
                .putInto(intent);

        startActivity(intent);
    }

    private void showSettingsForCurrentSection()
    {
        Show_A06_SettingsIntentFor intent = new Show_A06_SettingsIntentFor(currentSection, this);
        // Started for a result with code 1, like the pack details screen, so RESULT_OK from
        // settings also closes this screen.
        startActivityForResult(intent, 1);
    }


}
