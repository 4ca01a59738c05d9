/*
 * Settings screen that shows a checkbox table with one row per section and a single column,
 * letting the user turn each section on or off for the loading screen puzzle mode. Sections are
 * queried once in onCreate, and the table's row indices follow that list. Index i maps to
 * sections.get(i), and the one row after the last section stands for a default preference. The
 * activity is both the click listener, which writes changes, and the state adapter, which reads
 * states back for each checkbox.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.ui.CheckBoxTableColumnHeaderView;
import co.syvizo.m.ui.CheckBoxTableRowView;
import co.syvizo.m.ui.CheckboxTableBodyView;
import co.syvizo.m.ui.CheckboxTableView;

import java.util.ArrayList;
import java.util.List;

public class LoadingScreenSectionSettingsActivity extends UybActivity implements CheckboxTableBodyView.OnCheckBoxClickedListener, CheckboxTableBodyView.CheckBoxStateAdapter {

    /**
     * The Constant LOG.
     */
    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenSectionSettingsActivity.class, true);

    /**
     * Filled once in onCreate before the table is built. Both table callbacks index into it by
     * row, so its order must match the order used in getRows.
     */
    private List<Section> sections;

    private CheckboxTableView checkboxTable;

    /**
     * Starts the a48 settings activity
     */
    public static void start(Context context) {
        Intent startIntent = new Intent(context, LoadingScreenSectionSettingsActivity.class);
        context.startActivity(startIntent);
    }

    public LoadingScreenSectionSettingsActivity() {
        super(ActivityIdentifier.LoadingScreenSectionSettings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a48_loadingscreen_settings);

        // Tapping anywhere on the toolbar acts like the back button, in addition to the home
        // handling in onOptionsItemSelected.
        Toolbar bar = (Toolbar) findViewById(R.id.a48_actionBar);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(bar);

        checkboxTable = ViewGetterUtils.findView(this, R.id.a48_checkboxTable, CheckboxTableView.class);
        checkboxTable.setFitLayoutWidth();

        setSupportActionBar(bar);
        ActionBar actionBar = getSupportActionBar();
        // A missing action bar only logs a warning, leaving the title and up arrow unset.
        if (actionBar != null) {
            actionBar.setTitle(R.string.s022_view_on_the_move_add_on_configure);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            LOG.w("ACTION BAR MUST NOT BE NULL!");
        }
        // The table body reports clicks and asks for checkbox states through this activity's two
        // callbacks.
        checkboxTable.getBody().setOnCheckBoxClickedListener(this);
        checkboxTable.getBody().setCheckBoxStateAdapter(this);

        // Must run before initTable, because getRows and both callbacks read this list.
        sections = SectionDao.queryForAll();

        initTable();
    }

    /**
     * Attaches rows before columns, each with its own layout and a binder that casts the generic
     * view and data to the row or column types.
     */
    private void initTable() {
        checkboxTable.getBody().attachRows(getRowAttachable(), getRows(), R.layout.check_box_table_row);
        checkboxTable.getBody().attachColumns(getColumnAttachable(), getColumns(), R.layout.check_box_table_column_header);
    }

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
     * Populates a list of {@link co.syvizo.m.ui.CheckBoxTableRowView.Data} which represents all rows to be rendered
     *
     * @return rows which should be rendered into the checkbox table
     */
    public List<CheckBoxTableRowView.Data> getRows() {
        List<CheckBoxTableRowView.Data> rows = new ArrayList<>();

        for (Section s : sections) {
            rows.add(new CheckBoxTableRowView.Data(s.getTitle()));
        }

        // The trailing default row uses two strings and sits at index sections.size(). With three
        // sections it is row 3, which the callbacks map to the default preference.
        rows.add(new CheckBoxTableRowView.Data(getString(R.string.s423_Default), getString(R.string.s422_Default)));

        return rows;
    }

    /**
     * Populates a list of {@link co.syvizo.m.ui.CheckBoxTableColumnHeaderView.Data} which represent one each columns header to be displayed
     *
     * @return a list of column headers which should be rendered into the checkboxtable
     */
    public List<CheckBoxTableColumnHeaderView.Data> getColumns() {
        List<CheckBoxTableColumnHeaderView.Data> columns = new ArrayList<>();

        // Only one column exists, so both callbacks ignore the column argument.
        columns.add(new CheckBoxTableColumnHeaderView.Data(getString(R.string.s740_preapp_configuration_option_title), R.drawable.lockscreen_apps_24dp));

        return columns;
    }

    // //////////////////////////////////////////////////////////////////
    // //////////////////// Action Bar Handling /////////////////////////
    // //////////////////////////////////////////////////////////////////

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The home (up) item behaves like back and consumes the event; every other item goes
            // to the superclass.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onCheckBoxClicked(int rowId, int columnId, boolean value) {
        // Rows below sections.size() are sections. With two sections, row 1 toggles the second
        // section and row 2 writes the default preference.
        if (rowId < sections.size()) {
            Section s = sections.get(rowId);
            // A checked box enables the section for loading screen mode, and an unchecked one
            // disables it.
            if (value) {
                s.enable(PuzzleMode.LOADING_SCREEN);
            } else {
                s.disable(PuzzleMode.LOADING_SCREEN);
            }
        } else {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_PRE_APP_SECTION_DEFAULT_ACTIVE, value);
        }
    }

    @Override
    public boolean isActive(int row, int column) {
        boolean enabled;
        if (row < sections.size()) {
            Section s = sections.get(row);

            enabled = s.isEnabled(PuzzleMode.LOADING_SCREEN);
        } else {
            // The default row reads as checked until the preference has been written, because the
            // fallback value is true.
            enabled = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_PRE_APP_SECTION_DEFAULT_ACTIVE, true);
        }
        return enabled;
    }
}
