/*
 * Shows a checkbox grid in which each row is a stored section, plus one last row for new packs,
 * and each column is a stored location profile. onCreate reads the target mode from the launching
 * intent, titles the toolbar by that mode, loads the sections, registers this activity as the
 * table's state adapter and click listener, and then builds rows and columns. The table reads each
 * cell through isActive and reports toggles through onCheckBoxClicked. Both treat a row index past
 * the last section as the new-packs row and pass the same mode on to the section or profile.
 */
package co.syvizo.m.addons.impl.place.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.addons.impl.place.data.LocationProfileDao;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.intents.simple.Show_A22_ConfigurePlaceSectionsIntent;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.ui.CheckBoxTableColumnHeaderView;
import co.syvizo.m.ui.CheckBoxTableRowView;
import co.syvizo.m.ui.CheckboxTableBodyView;
import co.syvizo.m.ui.CheckboxTableView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both table callbacks, so reading and writing cell state go through the same sections,
 * locationProfiles and mode fields.
 */
public class PlaceSectionActivity extends UybActivity implements CheckboxTableBodyView.OnCheckBoxClickedListener, CheckboxTableBodyView.CheckBoxStateAdapter {
    /**
     * Loaded in onCreate before the table is built; its size marks where the extra new-packs row
     * begins.
     */
    private List<Section> sections;
    private CheckboxTableView checkboxTable;
    /**
     * Filled by getColumns, so it is set only once initTable has attached the columns; column
     * indexes from the table index into this list.
     */
    private List<LocationProfile> locationProfiles;
    /**
     * Null when the intent carries no target setting; it is passed unchanged to every enable,
     * disable and isActive lookup.
     */
    private PuzzleMode mode;

    public PlaceSectionActivity() {
        super(ActivityIdentifier.PlaceSection);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_section);

        checkboxTable = ViewGetterUtils.findView(this, R.id.activity_place_section_checkboxTable, CheckboxTableView.class);
        checkboxTable.setFitLayoutWidth();

        // A click anywhere on the toolbar acts like the back button, in addition to the home arrow
        // handled in onOptionsItemSelected.
        Toolbar bar = ((Toolbar) findViewById(R.id.activity_place_section_actionBar));
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.setSupportActionBar(bar);
        ActionBar actionBar = this.getSupportActionBar();

        Show_A22_ConfigurePlaceSectionsIntent intent = Show_A22_ConfigurePlaceSectionsIntent.tryExtractFromActivity(this);
        mode = intent.getTargetSetting();

        if (actionBar != null) {
            if (mode != null) {
                // A mode other than these two matches no case, so neither a title nor the up arrow
                // is set here.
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

        // Must run before initTable, because getRows iterates sections and both cell callbacks
        // index into it.
        sections = SectionDao.queryForAll();

        checkboxTable.getBody().setOnCheckBoxClickedListener(this);
        checkboxTable.getBody().setCheckBoxStateAdapter(this);
        initTable();
    }

    private void initTable() {
        // getColumns loads locationProfiles as a side effect, so isActive and onCheckBoxClicked
        // depend on this call having run.
        checkboxTable.getBody().attachRows(getRowAttachable(), getRows(), R.layout.check_box_table_row);
        checkboxTable.getBody().attachColumns(getColumnAttachable(), getColumns(), R.layout.check_box_table_column_header);
    }

    /**
     * Casts the generic view and data back to the row types; the layout passed to attachRows must
     * inflate a CheckBoxTableRowView or the cast fails.
     */
    private CheckboxTableBodyView.ViewDataAttachable getRowAttachable() {
        return new CheckboxTableBodyView.ViewDataAttachable() {
            @Override
            public void attachData(View view, Object data) {
                CheckBoxTableRowView rowView = (CheckBoxTableRowView) view;
                CheckBoxTableRowView.Data viewData = (CheckBoxTableRowView.Data) data;
                rowView.attach(viewData);
            }
        };
    }

    /**
     * Same casting as the row attachable, but for column headers and their layout.
     */
    private CheckboxTableBodyView.ViewDataAttachable getColumnAttachable() {
        return new CheckboxTableBodyView.ViewDataAttachable() {
            @Override
            public void attachData(View view, Object data) {
                CheckBoxTableColumnHeaderView columnView = (CheckBoxTableColumnHeaderView) view;
                CheckBoxTableColumnHeaderView.Data viewData = (CheckBoxTableColumnHeaderView.Data) data;
                columnView.attach(viewData);
            }
        };
    }

    /**
     * Produces one row per section in list order, then one trailing row built from two default
     * strings. With 3 sections, rows 0–2 are the sections and row 3 is the new-packs row.
     */
    public List<CheckBoxTableRowView.Data> getRows() {
        List<CheckBoxTableRowView.Data> rows = new ArrayList<>();
        for (Section s : sections) {
            rows.add(new CheckBoxTableRowView.Data(s.getTitle()));
        }

        rows.add(new CheckBoxTableRowView.Data(getString(R.string.s423_Default), getString(R.string.s422_Default)));
        return rows;
    }

    /**
     * Reloads the profiles on each call and stores them in the field, so later column indexes
     * refer to the list from the most recent call.
     */
    public List<CheckBoxTableColumnHeaderView.Data> getColumns() {
        locationProfiles = LocationProfileDao.queryForAll();
        List<CheckBoxTableColumnHeaderView.Data> columns = new ArrayList<>();
        for (LocationProfile p : locationProfiles) {
            columns.add(new CheckBoxTableColumnHeaderView.Data(p.getName(getApplicationContext()), p.getImageResourceId()));
        }

        return columns;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and is handled as
            // back; other items go to the superclass.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean isActive(int row, int column) {
        // With 3 sections, row 3 reads that column profile's new-packs flag for this mode, while
        // rows 0–2 ask the section whether it is enabled for that column's profile.
        return (row >= sections.size()) ? locationProfiles.get(column).isActiveForNewPacks(mode) : sections.get(row).isEnabled(locationProfiles.get(column), mode);
    }

    @Override
    public void onCheckBoxClicked(int rowId, int columnId, boolean value) {
        // Uses the same row split as isActive: an index equal to or beyond sections.size() toggles
        // the profile's new-packs setting, and any other index toggles the section for that
        // profile. A value of true enables and false disables.
        if (rowId >= sections.size()) {
            if (value) {
                locationProfiles.get(columnId).setEnabledForNewPacks(mode);
            } else {
                locationProfiles.get(columnId).setDisabledForNewPacks(mode);
            }
        } else {
            Section s = sections.get(rowId);
            LocationProfile p = locationProfiles.get(columnId);
            if (value) {
                s.enable(p, mode);
            } else {
                s.disable(p, mode);
            }
        }
    }
}
