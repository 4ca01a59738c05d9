/*
 * Lets the user choose which content sections are enabled under each activity-recognition profile,
 * for one display context passed in the launching intent. onCreate sets up the toolbar, loads all
 * sections and profiles from the database and reads the context. It then fills a checkbox table
 * whose rows are the sections plus one trailing default row, and whose columns are the profiles.
 * The activity is both click listener and state adapter for the table body: a cell at (row,
 * column) maps to the section at that row index and the profile at that column index, and each
 * click writes straight through to those model objects.
 */
package co.syvizo.modules.addons.impl.activity.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.database.dao.ActivityRecognitionProfileDao;
import co.syvizo.database.dao.SectionDao;
import co.syvizo.database.model.ActivityProfile;
import co.syvizo.database.model.Section;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.ccc.intents.simple.Show_A23_OnThMoveSectionSettings;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.m.home.views.checkboxtable.V539_CheckboxTable;
import co.syvizo.m.home.views.checkboxtable.V540_CheckboxTableBody;
import co.syvizo.m.home.views.checkboxtable.V541_CheckBoxTableColumnHeaderView;
import co.syvizo.modules.home.views.checkboxtable.V542_CheckBoxTableRowView;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.m.application.util.ViewGetterUtils;

import java.util.ArrayList;
import java.util.List;

public class A23_OnTheMoveSectionSettings extends UybActivity implements V540_CheckboxTableBody.OnCheckBoxClickedListener, V540_CheckboxTableBody.CheckBoxStateAdapter {

    private static final LLog LOG = LLogImpl.getLogger(A23_OnTheMoveSectionSettings.class);

    private V539_CheckboxTable checkboxTable;
    private Toolbar bar;
    /**
     * Row order of the table: row index i maps to sections.get(i), and the index sections.size()
     * is the extra default row.
     */
    private List<Section> sections;
    /**
     * Column order of the table: column index j maps to activityProfiles.get(j), so this list must
     * stay in the order the columns were built from.
     */
    private List<ActivityProfile> activityProfiles;
    /**
     * The display context that every enable, disable and isActive call is scoped to.
     */
    private ActiveOn activeOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewEvent.logOnCreate(this);

        this.setContentView(R.layout.a23_activity_controller_sections_config);

        bar = ViewGetterUtils.findView(this, R.id.a23_on_the_move_action_bar, Toolbar.class);
        checkboxTable = ViewGetterUtils.findView(this, R.id.a23_on_the_move_action_bar_checkbox_table, V539_CheckboxTable.class);
        checkboxTable.setFitLayoutWidth();

        Toolbar bar = (Toolbar) findViewById(R.id.a23_on_the_move_action_bar);
        // Tapping anywhere on the toolbar leaves the screen the same way as the back button.
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(bar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.s022_view_on_the_move_add_on_configure);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            LOG.w("ACTION BAR MUST NOT BE NULL!");
        }

        checkboxTable.getBody().setOnCheckBoxClickedListener(this);
        checkboxTable.getBody().setCheckBoxStateAdapter(this);

        // These three fields are filled before initTable, because getRows reads sections and the
        // callbacks registered above index into sections and activityProfiles together with
        // activeOn.
        this.sections = SectionDao.queryForAll();
        this.activityProfiles = ActivityRecognitionProfileDao.queryForAll();

        this.activeOn = Show_A23_OnThMoveSectionSettings.extractFromIntent(this.getIntent());

        this.initTable();
        this.initCheckBoxes();
    }

    private void initCheckBoxes() {
    }

    private void initTable() {
        // Each list entry is bound to an inflated row or header view by the matching attachable.
        checkboxTable.getBody().attachRows(getRowAttachable(), getRows(), R.layout.v542_checkboxtable_row);
        checkboxTable.getBody().attachColumns(getColumnAttachable(), getColumns(), R.layout.v541_checkboxtable_column_header);
    }

    private V540_CheckboxTableBody.ViewDataAttachable getRowAttachable() {
        return new V540_CheckboxTableBody.ViewDataAttachable() {
            @Override
            public void attachData(View view, Object data) {
                // These casts hold because this attachable is passed only together with getRows
                // data and the row layout.
                V542_CheckBoxTableRowView rowView = (V542_CheckBoxTableRowView) view;
                V542_CheckBoxTableRowView.Data viewData = (V542_CheckBoxTableRowView.Data) data;

                rowView.attach(viewData);
            }
        };
    }

    private V540_CheckboxTableBody.ViewDataAttachable getColumnAttachable() {
        return new V540_CheckboxTableBody.ViewDataAttachable() {
            @Override
            public void attachData(View view, Object data) {
                V541_CheckBoxTableColumnHeaderView columnView = (V541_CheckBoxTableColumnHeaderView) view;
                V541_CheckBoxTableColumnHeaderView.Data viewData = (V541_CheckBoxTableColumnHeaderView.Data) data;

                columnView.attach(viewData);
            }
        };
    }

    /**
     * Builds one row per section title in database order, then a default row from two strings;
     * with three sections the default row has index 3.
     */
    public List<V542_CheckBoxTableRowView.Data> getRows() {
        List<V542_CheckBoxTableRowView.Data> rows = new ArrayList<>();

        for (Section s : sections) {
            rows.add(new V542_CheckBoxTableRowView.Data(s.getTitle()));
        }

        rows.add(new V542_CheckBoxTableRowView.Data(getString(R.string.s423_Default), getString(R.string.s422_Default)));

        return rows;
    }

    public List<V541_CheckBoxTableColumnHeaderView.Data> getColumns() {
        // Reloads the profiles and replaces the field, so the column order and the indexes used by
        // onCheckBoxClicked and isActive both come from this query.
        activityProfiles = ActivityRecognitionProfileDao.queryForAll();
        List<V541_CheckBoxTableColumnHeaderView.Data> columns = new ArrayList<>(activityProfiles.size());

        for (ActivityProfile profile : activityProfiles) {
            columns.add(new V541_CheckBoxTableColumnHeaderView.Data(profile.getName(this), profile.getImageResourceId()));
        }

        return columns;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;

        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and is handled like
            // back; other items go to the superclass.
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    @Override
    public void onCheckBoxClicked(int rowId, int columnId, boolean value) {
        // Fetched before the row split because both branches need the profile of this column.
        ActivityProfile profile = activityProfiles.get(columnId);

        // With three sections, rowId 0 to 2 toggles that section for this profile in this context,
        // while rowId 3 is the default row and instead sets whether the profile is enabled for new
        // packs.
        if (rowId < sections.size()) {
            Section s = sections.get(rowId);

            if (value) {
                s.enable(profile, activeOn);
            } else {
                s.disable(profile, activeOn);
            }
        } else {
            // last row, default
            if (value) {
                activityProfiles.get(columnId).setEnabledForNewPacks(activeOn);
            } else {
                activityProfiles.get(columnId).setDisabledForNewPacks(activeOn);
            }
        }
    }

    @Override
    public boolean isActive(int row, int column) {

        // Uses the same row split as onCheckBoxClicked, so the drawn state is read from the same
        // place that each click writes to.
        if  (row < sections.size()) {
            return sections.get(row).isEnabled(activityProfiles.get(column), activeOn);
        } else {
            return activityProfiles.get(column).isActiveForNewPacks(activeOn);
        }
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.AddOnOnTheMoveSections;
    }
}
