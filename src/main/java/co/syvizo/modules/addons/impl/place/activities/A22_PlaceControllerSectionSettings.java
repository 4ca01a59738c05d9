/*
 * Shows a checkbox grid in which each row is a section, each column is a location profile, and one
 * extra final row stands for new packs. Ticking a box enables or disables that section (or new
 * packs) for that profile under the ActiveOn target read from the launch intent. onCreate loads
 * the sections, registers this activity as the table body's click listener and state adapter, then
 * attaches rows and columns. isActive and onCheckBoxClicked map a row and column index back to the
 * sections and locationProfiles lists, and the latter is filled only when getColumns runs.
 */
package co.syvizo.modules.addons.impl.place.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.database.dao.LocationProfileDao;
import co.syvizo.database.dao.SectionDao;
import co.syvizo.database.model.LocationProfile;
import co.syvizo.database.model.Section;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.ccc.intents.simple.Show_A22_ConfigurePlaceSectionsIntent;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.home.views.checkboxtable.V539_CheckboxTable;
import co.syvizo.modules.home.views.checkboxtable.V540_CheckboxTableBody;
import co.syvizo.modules.home.views.checkboxtable.V541_CheckBoxTableColumnHeaderView;
import co.syvizo.modules.home.views.checkboxtable.V542_CheckBoxTableRowView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import java.util.ArrayList;
import java.util.List;

public class A22_PlaceControllerSectionSettings extends UybActivity
    implements V540_CheckboxTableBody.OnCheckBoxClickedListener, V540_CheckboxTableBody.CheckBoxStateAdapter {

    private static final LLog LOG = LLog.getLogger(A22_PlaceControllerSectionSettings.class);

    private V539_CheckboxTable checkboxTable;

    /**
     * Row index i maps to sections.get(i) for i < sections.size(); the row just past the end is
     * the new-pack row.
     */
    private List<Section> sections;
    /**
     * Column index j maps to locationProfiles.get(j); assigned in getColumns, so it is null until
     * the columns are built.
     */
    private List<LocationProfile> locationProfiles;
    private Toolbar bar;

    /**
     * Target passed to every enable, disable and check-state call, so one screen edits only one
     * ActiveOn setting.
     */
    private ActiveOn activeOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewEvent.logOnCreate(this);
        setContentView(R.layout.a22_place_controller);

        this.bar = ViewGetterUtils.findView(this, R.id.a22_place_controller_action_bar, Toolbar.class);
        checkboxTable = ViewGetterUtils.findView(this, R.id.a22_place_controller_checkbox_table, V539_CheckboxTable.class);
        checkboxTable.setFitLayoutWidth();

        Toolbar bar = (Toolbar) findViewById(R.id.a22_place_controller_action_bar);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.setSupportActionBar(bar);

        ActionBar actionBar = getSupportActionBar();
        Show_A22_ConfigurePlaceSectionsIntent intent =
                Show_A22_ConfigurePlaceSectionsIntent.tryExtractFromActivity(this);
        // The target setting decides the toolbar title below; a null value gets the generic title,
        // and a value other than LOCKSCREEN or PRE_APP sets no title and no up arrow.
        activeOn = intent.getTargetSetting();
        if(actionBar != null) {

            if(activeOn != null) {
                switch (activeOn) {
                    case LOCKSCREEN:
                        actionBar.setTitle(R.string.s022a_view_on_the_move_add_on_configure);
                        actionBar.setDisplayHomeAsUpEnabled(true);
                        break;
                    case PRE_APP:
                        actionBar.setTitle(R.string.s022b_view_on_the_move_add_on_configure);
                        actionBar.setDisplayHomeAsUpEnabled(true);
                        break;
                    default:
                        break;
                }
            }
            else {
                actionBar.setTitle(R.string.s022_view_on_the_move_add_on_configure);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        // Loaded before initTable because getRows iterates this list, and its order fixes the row
        // indices.
        sections = SectionDao.queryForAll();

        // The body calls back into isActive for each cell's initial state and into
        // onCheckBoxClicked on each toggle, both with row and column indices.
        checkboxTable.getBody().setOnCheckBoxClickedListener(this);
        checkboxTable.getBody().setCheckBoxStateAdapter(this);

        initTable();
    }

    private void initTable() {
        // getColumns runs here as an argument, so locationProfiles is populated by the time the
        // columns are attached.
        checkboxTable.getBody().attachRows(getRowAttachable(), getRows(), R.layout.v542_checkboxtable_row);
        checkboxTable.getBody().attachColumns(getColumnAttachable(), getColumns(), R.layout.v541_checkboxtable_column_header);
    }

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

        // Appended after all sections, so its index equals sections.size(); with 3 sections it is
        // row 3, which isActive and onCheckBoxClicked route to the new-pack flags.
        rows.add(new V542_CheckBoxTableRowView.Data(getString(R.string.s423_Default), getString(R.string.s422_Default)));

        return rows;
    }

    public List<V541_CheckBoxTableColumnHeaderView.Data> getColumns() {
        // Queried afresh each call, replacing the list that the column indices refer to.
        locationProfiles = LocationProfileDao.queryForAll();
        List<V541_CheckBoxTableColumnHeaderView.Data> columns = new ArrayList<>();

        for (LocationProfile profile : locationProfiles) {
            columns.add(new V541_CheckBoxTableColumnHeaderView.Data(profile.getName(getApplicationContext()), profile.getImageResourceId()));
        }

        return columns;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean wasSuccess = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                wasSuccess = super .onOptionsItemSelected(item);
                break;
        }

        return wasSuccess;
    }

    @Override
    public boolean isActive(int row, int column) {
        // The extra row reads the profile's own new-pack flag for activeOn instead of a section
        // setting.
        if (row >= sections.size()) {
            return locationProfiles.get(column).isActiveForNewPacks(activeOn);
        }

        return sections.get(row).isEnabled(locationProfiles.get(column), activeOn);
    }

    @Override
    public void onCheckBoxClicked(int rowId, int columnId, boolean value) {
        // Same row mapping as isActive; the early return keeps sections.get from being reached
        // with an index past the end.
        if (rowId >= sections.size()) {
            if (value) {
                locationProfiles.get(columnId).setEnabledForNewPacks(activeOn);
            } else {
                locationProfiles.get(columnId).setDisabledForNewPacks(activeOn);
            }
            return;
        }

        Section s = sections.get(rowId);
        LocationProfile profile = locationProfiles.get(columnId);

        // The checkbox value is applied to the section for this one profile and target only; other
        // profiles and ActiveOn values stay untouched.
        if(value) {
            s.enable(profile, activeOn);
        }
        else {
            s.disable(profile, activeOn);
        }

    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
            return ProductViewIdentifier.AddOnPlacesSections;
    }
}
