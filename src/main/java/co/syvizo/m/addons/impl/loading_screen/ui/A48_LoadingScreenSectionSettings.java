/*
 * Settings screen with a checkbox table: one row per section from SectionDao plus a final default
 * row, and a single column for the loading screen option. The activity serves the table body both
 * as click listener and as state adapter: isActive reads and onCheckBoxClicked writes, both
 * mapping a row index below sections.size() to that section's LOADING_SCREEN flag and any other
 * index to the default preference. sections has to be loaded before initTable, because building
 * the rows and answering state queries both read it.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.SectionDao;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.views.checkboxtable.V539_CheckboxTable;
import co.syvizo.m.home.views.checkboxtable.V540_CheckboxTableBody;
import co.syvizo.m.home.views.checkboxtable.V541_CheckBoxTableColumnHeaderView;
import co.syvizo.m.home.views.checkboxtable.V542_CheckBoxTableRowView;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.ArrayList;
import java.util.List;

public class A48_LoadingScreenSectionSettings extends UybActivity implements V540_CheckboxTableBody.OnCheckBoxClickedListener, V540_CheckboxTableBody.CheckBoxStateAdapter
{

    public A48_LoadingScreenSectionSettings() {
        super(null);
    }
    private static final LLog LOG = LLogImpl.getLogger(A48_LoadingScreenSectionSettings.class);

    private V539_CheckboxTable checkboxTable;
    /**
     * Queried once in onCreate; row indexes follow this list's order, so the table and the list
     * must stay in step.
     */
    private List<Section> sections;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a48_loadingscreen_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.a48_actionBar);
        toolbar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);

        checkboxTable = ViewGetterUtils.findView(this, R.id.a48_checkboxTable, V539_CheckboxTable.class);
        checkboxTable.setFitLayoutWidth();

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if(ab != null)
        {
            ab.setTitle(R.string.s022_view_on_the_move_add_on_configure);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        else
        {
            LOG.w("ACTION BAR MUST NOT BE NULL!");
        }

        checkboxTable.getBody().setOnCheckBoxClickedListener(this);
        checkboxTable.getBody().setCheckBoxStateAdapter(this);

        // Must come before initTable, since getRows iterates this list and the handlers index into
        // it.
        sections = SectionDao.queryForAll();

        initTable();
        initCheckBoxes();
    }

    private void initCheckBoxes()
    {
    }

    private void initTable()
    {
        // Rows are the sections plus one: with 3 sections the table has rows 0 to 3, and row 3 is
        // the default row.
        checkboxTable.getBody().attachRows(getRowAttachable(), getRows(), R.layout.v542_checkboxtable_row);
        checkboxTable.getBody().attachColumns(getColumnAttachable(), getColumns(), R.layout.v541_checkboxtable_column_header);
    }

    private V540_CheckboxTableBody.ViewDataAttachable getRowAttachable()
    {
        return new V540_CheckboxTableBody.ViewDataAttachable()
        {
            @Override
            public void attachData(View view, Object data)
            {
                // The casts rely on the row layout inflating a V542 view and on getRows supplying
                // its Data objects.
                V542_CheckBoxTableRowView rowView = (V542_CheckBoxTableRowView) view;
                V542_CheckBoxTableRowView.Data viewData = (V542_CheckBoxTableRowView.Data) data;
                rowView.attach(viewData);
            }
        };
    }

    private V540_CheckboxTableBody.ViewDataAttachable getColumnAttachable()
    {
        return new V540_CheckboxTableBody.ViewDataAttachable()
        {
            @Override
            public void attachData(View view, Object data)
            {
                V541_CheckBoxTableColumnHeaderView columnView = (V541_CheckBoxTableColumnHeaderView) view;
                V541_CheckBoxTableColumnHeaderView.Data viewData = (V541_CheckBoxTableColumnHeaderView.Data) data;
                columnView.attach(viewData);
            }
        };
    }

    public List<V542_CheckBoxTableRowView.Data> getRows()
    {
        List<V542_CheckBoxTableRowView.Data> rows = new ArrayList<>();
        for(Section section : sections)
        {
            rows.add(new V542_CheckBoxTableRowView.Data(section.getTitle()));
        }
        // last row stands for the default setting of sections without their own entry
        rows.add(new V542_CheckBoxTableRowView.Data(getString(R.string.s423_Default), getString(R.string.s422_Default)));
        return rows;
    }

    public List<V541_CheckBoxTableColumnHeaderView.Data> getColumns()
    {
        List<V541_CheckBoxTableColumnHeaderView.Data> columns = new ArrayList<>();
        // There is only one column, so the handlers below ignore the column argument.
        columns.add(new V541_CheckBoxTableColumnHeaderView.Data(getString(R.string.s740_preapp_configuration_option_title), R.drawable.i027_phone_apps_24dp));
        return columns;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;

        switch (item.getItemId())
        {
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

    public ProductViewTrackingInfo getProductViewTrackingInfo() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.AddOnAppLaunchSections);
    }

    @Override
    public void onCheckBoxClicked(int rowId, int columnId, boolean value)
    {
        // With 3 sections, rowId 0 to 2 toggles that section's loading screen flag, and rowId 3
        // falls through to the default preference.
        if(rowId < sections.size())
        {
            Section section = sections.get(rowId);
            if(value)
            {
                section.enable(PuzzleMode.LOADING_SCREEN);
            }
            else
            {
                section.disable(PuzzleMode.LOADING_SCREEN);
            }
        }
        else
        {
            // Any index at or past the section count lands here, not only the default row.
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_PRE_APP_SECTION_DEFAULT_ACTIVE, value);
        }
    }

    @Override
    public boolean isActive(int row, int column)
    {
        boolean enabled;
        if(row < sections.size())
        {
            Section section = sections.get(row);
            enabled = section.isEnabled(PuzzleMode.LOADING_SCREEN);
        }
        else
        {
            // The fallback of true makes the default row start checked until the preference is
            // first written.
            enabled = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_PRE_APP_SECTION_DEFAULT_ACTIVE, true);
        }
        return enabled;
    }
}
