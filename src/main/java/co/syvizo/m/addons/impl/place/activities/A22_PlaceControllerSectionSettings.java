/*
 * Lets the user pick, for one puzzle mode read from the launching intent, which sections are
 * enabled at which location profile, shown as a grid of checkboxes. onCreate loads the sections,
 * then initTable builds one row per section plus a trailing default row, and one column per
 * location profile. The table body calls isActive to draw each box and onCheckBoxClicked when one
 * is toggled. Both map a row index to a section, or to the profile's setting for new packs once
 * past the last section, and a column index to a profile. So they rely on sections and
 * locationProfiles keeping the order used to build the table.
 */
package co.syvizo.m.addons.impl.place.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.intents.simple.Show_A22_ConfigurePlaceSectionsIntent;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.SectionDao;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.addons.impl.place.data.LocationDao;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.views.checkboxtable.V539_CheckboxTable;
import co.syvizo.m.home.views.checkboxtable.V540_CheckboxTableBody;
import co.syvizo.m.home.views.checkboxtable.V541_CheckBoxTableColumnHeaderView;
import co.syvizo.m.home.views.checkboxtable.V542_CheckBoxTableRowView;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection for Packs per Location per {@link PuzzleMode}
 */
public class A22_PlaceControllerSectionSettings extends UybActivity implements V540_CheckboxTableBody.OnCheckBoxClickedListener, V540_CheckboxTableBody.CheckBoxStateAdapter {

    public A22_PlaceControllerSectionSettings() {
        super(null);
    }

    private V539_CheckboxTable checkboxTable;
    /**
     * Row order of the table: row i is sections.get(i), and row sections.size() is the default
     * row.
     */
    private List<Section> sections;
    /**
     * Filled only by getColumns, so isActive and onCheckBoxClicked need getColumns to have run;
     * column j is locationProfiles.get(j).
     */
    private List<LocationProfile> locationProfiles;
    /**
     * Null when the intent carries no target setting; it is then passed on as null to the section
     * and profile calls.
     */
    private PuzzleMode mode;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.a22_place_controller);
        checkboxTable = ViewGetterUtils.findView(this, R.id.a22_place_controller_checkbox_table, V539_CheckboxTable.class);
        checkboxTable.setFitLayoutWidth();
        
        Toolbar bar = (Toolbar) findViewById(R.id.a22_place_controller_action_bar);
        // Tapping anywhere on the toolbar acts like the back button, as the home arrow does in
        // onOptionsItemSelected.
        bar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                A22_PlaceControllerSectionSettings.this.onBackPressed();
            }
        });
        
        setSupportActionBar(bar);

        ActionBar actionBar = getSupportActionBar();

        // The mode picks both the title and which setting every checkbox reads and writes.
        Show_A22_ConfigurePlaceSectionsIntent intent = Show_A22_ConfigurePlaceSectionsIntent.tryExtractFromActivity(this);
        this.mode = intent.getTargetSetting();

        // Each title branch also shows the up arrow, which onOptionsItemSelected maps to back.
        if (actionBar != null) {
            if (mode != null) {
                switch (mode) {
                    case LOCK_SCREEN:
                        actionBar.setTitle(R.string.s022a_view_on_the_move_add_on_configure);
                        actionBar.setDisplayHomeAsUpEnabled(true);
                        break;
                    case LOADING_SCREEN:
                        actionBar.setTitle(R.string.s022b_view_on_the_move_add_on_configure);
                        actionBar.setDisplayHomeAsUpEnabled(true);
                        break;
                }
            } else {
                actionBar.setTitle(R.string.s022_view_on_the_move_add_on_configure);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        // Sections must be loaded before initTable, since getRows and the checkbox callbacks index
        // into them.
        this.sections = SectionDao.queryForAll();

        // The listener and the state adapter are registered before initTable fills the table.
        checkboxTable.getBody().setOnCheckBoxClickedListener(this);
        checkboxTable.getBody().setCheckBoxStateAdapter(this);

        initTable();
    }

    private void initTable() {
        // Rows are attached before columns, and getColumns loads locationProfiles during the
        // second call.
        checkboxTable.getBody().attachRows(getRowAttachable(), getRows(), R.layout.v542_checkboxtable_row);
        checkboxTable.getBody().attachColumns(getColumnAttachable(), getColumns(), R.layout.v541_checkboxtable_column_header);
    }

    /**
     * Binds each row view to its data by casting, so the data must be the row Data objects built
     * in getRows.
     */
    private V540_CheckboxTableBody.ViewDataAttachable getRowAttachable() {
        return new V540_CheckboxTableBody.ViewDataAttachable() {
            @Override
            public void attachData(View view, Object data) {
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

    public List<V542_CheckBoxTableRowView.Data> getRows() {
        List<V542_CheckBoxTableRowView.Data> rows = new ArrayList<>();

        for (Section s : sections) {
            rows.add(new V542_CheckBoxTableRowView.Data(s.getTitle()));
        }
        // The trailing row stands for packs added later; with 4 sections it gets index 4, which
        // isActive and onCheckBoxClicked treat as row >= sections.size().
        rows.add(new V542_CheckBoxTableRowView.Data(getString(R.string.s423_Default), getString(R.string.s422_Default)));

        return rows;
    }

    public List<V541_CheckBoxTableColumnHeaderView.Data> getColumns() {
        // Profiles are reloaded into the field on every call, so the column order and the profile
        // indexes used by the callbacks come from the same list.
        this.locationProfiles = LocationDao.Profile.queryForAll();
        List<V541_CheckBoxTableColumnHeaderView.Data> columns = new ArrayList<>();
        for (LocationProfile profile : locationProfiles) {
            columns.add(new V541_CheckBoxTableColumnHeaderView.Data(profile.getName(getApplicationContext()), profile.getImageResourceId()));
        }

        return columns;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;
        switch (item.getItemId())
        {
            // The up arrow behaves like back; any other item goes to the superclass, whose result
            // is returned.
            case android.R.id.home:
                this.onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    public ProductViewTrackingInfo getProductViewTrackingInfo()
    {
        return new ProductViewTrackingInfo(ProductViewIdentifier.AddOnPlacesSections);
    }

    @Override
    public boolean isActive(int row, int column) {
        // Example: with 3 sections and 2 profiles, (3, 1) reads profile 1's new-pack flag for
        // mode, while (0, 1) asks section 0 whether it is enabled at profile 1.
        if (row >= sections.size()) {
            return locationProfiles.get(column).isActiveForNewPacks(mode);
        } else {
            Section s = sections.get(row);

            return s.isEnabled(locationProfiles.get(column), mode);
        }
    }

    @Override
    public void onCheckBoxClicked(int rowId, int columnId, boolean value) {
        // The default row writes the profile's setting for packs added later; section rows enable
        // or disable that section at the profile for the current mode.
        if (rowId >= sections.size()) {
            if (value) {
                locationProfiles.get(columnId).setEnabledForNewPacks(mode);
            } else {
                locationProfiles.get(columnId).setDisabledForNewPacks(mode);
            }
        } else {
            Section s = sections.get(rowId);
            LocationProfile profile = locationProfiles.get(columnId);

            if (value) {
               s.enable(profile, mode);
            } else {
                s.disable(profile, mode);
            }
        }
    }
}
