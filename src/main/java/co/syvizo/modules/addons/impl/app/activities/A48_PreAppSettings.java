/*
 * Settings screen with a checkbox table: one row per Section from SectionDao, plus a final default
 * row, and a single loading-screen column. The table asks isActive for each cell's state and
 * reports clicks to onCheckBoxClicked. A click in a section row turns PuzzleMode.LOADING_SCREEN on
 * or off for that section, and a click in the default row writes an app preference. Row indexes
 * match the order of the sections list, so sections must be loaded before initTable builds the
 * rows.
 */
package co.syvizo.modules.addons.impl.app.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.alg.SectionDao;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.home.views.checkboxtable.V539_CheckboxTable;
import co.syvizo.m.home.views.checkboxtable.V540_CheckboxTableBody;
import co.syvizo.m.home.views.checkboxtable.V541_CheckBoxTableColumnHeaderView;
import co.syvizo.m.home.views.checkboxtable.V542_CheckBoxTableRowView;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.util.ViewGetterUtils;

import java.util.ArrayList;
import java.util.List;

public class A48_PreAppSettings extends UybActivity implements V540_CheckboxTableBody.OnCheckBoxClickedListener, V540_CheckboxTableBody.CheckBoxStateAdapter {

    public A48_PreAppSettings() {
        super(null);
    }

    private static final LLog LOG = LLogImpl.getLogger(A48_PreAppSettings.class);

    private V539_CheckboxTable checkboxTable;
    /**
     * Loaded once in onCreate. Its order fixes row indexes, so row i is sections.get(i) in both
     * isActive and onCheckBoxClicked.
     */
    private List<Section> sections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.i("onCreate of " + getClass().getSimpleName());

        setContentView(R.layout.a48_pre_app_settings);

        Toolbar bar = (Toolbar) findViewById(R.id.a48_actionBar);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(bar);

        checkboxTable = ViewGetterUtils.findView(this, R.id.a48_checkboxTable, V539_CheckboxTable.class);
        checkboxTable.setFitLayoutWidth();

        setSupportActionBar(bar);
        final ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle(R.string.s022_view_on_the_move_add_on_configure);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            LOG.w("ACTION BAR MUST NOT BE NULL!");
        }

        // This activity is both the click listener and the source of checkbox state, registered
        // before any rows or columns are attached.
        checkboxTable.getBody().setOnCheckBoxClickedListener(this);
        checkboxTable.getBody().setCheckBoxStateAdapter(this);

        // Must run before initTable, because getRows iterates this list.
        sections = SectionDao.queryForAll();
        initTable();
        initCheckBoxes();
    }

    private void initCheckBoxes()
    {

    }

    /**
     * Rows are attached first, then columns, each with its own layout and an attachable that fills
     * the inflated views.
     */
    private void initTable() {
        checkboxTable.getBody().attachRows(getRowAttachable(), getRows(), R.layout.v542_checkboxtable_row);
        checkboxTable.getBody().attachColumns(getColumnAttachable(), getColumns(), R.layout.v541_checkboxtable_column_header);
    }

    private V540_CheckboxTableBody.ViewDataAttachable getRowAttachable() {

        // The view must be a V542 row view and the data a V542 Data from getRows; any other type
        // throws ClassCastException.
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

    /**
     * One row per section in list order, then a trailing default row built from two string
     * resources. With three sections, the default row has index 3.
     */
    public List<V542_CheckBoxTableRowView.Data> getRows() {
        final List<V542_CheckBoxTableRowView.Data> rows = new ArrayList<>();

        for(Section s : sections)
        {
            rows.add(new V542_CheckBoxTableRowView.Data(s.getTitle()));
        }
        rows.add(new V542_CheckBoxTableRowView.Data(getString(R.string.s423_Default)
                , getString(R.string.s422_Default)));

        return rows;
    }

    /**
     * There is only one column, and both callbacks ignore the column index, so every cell acts on
     * the loading-screen option.
     */
    public List<V541_CheckBoxTableColumnHeaderView.Data> getColumns() {
        final List<V541_CheckBoxTableColumnHeaderView.Data> columns = new ArrayList<>();
        columns.add(new V541_CheckBoxTableColumnHeaderView.Data(
                getString(R.string.s740_preapp_configuration_option_title)
                , R.drawable.i027_phone_apps_24dp));
        return columns;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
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
    public void onCheckBoxClicked(int rowId, int columnId, boolean value) {
        if(rowId < sections.size()) {
            Section s = sections.get(rowId);
            if (value) {
                s.enable(PuzzleMode.LOADING_SCREEN);
            } else {
                s.disable(PuzzleMode.LOADING_SCREEN);
            }
        } else {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_PRE_APP_SECTION_DEFAULT_ACTIVE
            , value);
        }
    }

    @Override
    public boolean isActive(int row, int column) {
        if(row < sections.size()) {
            Section s = sections.get(row);
            return s.isEnabled(PuzzleMode.LOADING_SCREEN);
        }
        else
        {
            return ProxyPreferences.getPreferenceBoolean(
                    APP_PREFERENCE.PREF_PRE_APP_SECTION_DEFAULT_ACTIVE
                    , true);
        }

    }

    /**
     * Tags this screen as the add-on's sections view.
     */
    public ProductViewIdentifier getProductViewIdentifier() {
        return ProductViewIdentifier.AddOnAppLaunchSections;
    }
}
