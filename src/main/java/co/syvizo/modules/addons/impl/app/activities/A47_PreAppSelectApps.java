/*
 * Screen that lists apps with a checkbox each, so the user can mark which ones are active for the
 * loading-screen add-on. onCreate sets up an empty adapter and starts ApplicationListLoaderTask,
 * whose listener callback, onAppsLoaded, fills the list. Ticking a box writes straight into that
 * app's SemperApplicationInfo and marks the adapter as changed. Back, Up or a tap on the toolbar
 * checks that flag and shows V663_PreappWarningDialog. Its SAVE choice passes the adapter's list
 * to LoadingScreenItemSaver, and any other choice finishes the activity.
 */
package co.syvizo.modules.addons.impl.app.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.modules.addons.impl.app.misc.ApplicationListLoaderTask;
import co.syvizo.modules.addons.impl.app.misc.SemperApplicationInfo;
import co.syvizo.modules.addons.impl.app.misc.util.LoadingScreenItemSaver;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.modules.home.dialog.V663_PreappWarningDialog;
import co.syvizo.m.home.views.preferences.V644_UybMaterialCheckbox;
import co.syvizo.m.home.views.preferences.items.V645_CheckboxItemView;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.log.LLogImpl;

import java.util.ArrayList;
import java.util.List;

public class A47_PreAppSelectApps extends UybActivity implements ApplicationListLoaderTask.OnApplicationLoadedListener, V663_PreappWarningDialog.Callback
{

    public A47_PreAppSelectApps() {
        super(null);
    }
    private RecyclerView recyclerView;
    /**
     * Created in onCreate before the loader starts, so onAppsLoaded and onBackPressed can rely on
     * it being set.
     */
    private PreAppsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LLogImpl.getLogger(getClass()).i("onCreate of " + getClass().getSimpleName());

        setContentView(R.layout.a47_preapp_addon_select_apps);

        Toolbar bar = (Toolbar) findViewById(R.id.a47_actionbar);
        // A tap anywhere on the toolbar acts like the back key, so it goes through the same
        // unsaved-changes check.
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        setSupportActionBar(bar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.s429_view_preapp_addon_custom_text_apps));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Setup List view
        recyclerView = (RecyclerView) findViewById(R.id.a74_apps_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new PreAppsListAdapter();
        recyclerView.setAdapter(adapter);

        // Load Data and set data to adapter
        ApplicationListLoaderTask loader = new ApplicationListLoaderTask(this, R.string.s836_loading_screen_app_list_loading);
        loader.setOnApplicationLoadedListener(this);
        loader.execute();
    }

    @Override
    public void onAppsLoaded(List<SemperApplicationInfo> apps) 
    {
        adapter.setApps(apps);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        switch (item.getItemId())
        {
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
    public void onBackPressed()
    {
        if(adapter.hasChanges())
        {
            showPendingChangesDialog();
        } else
        {
            super.onBackPressed();
        }
    }

    private void showPendingChangesDialog()
    {
        final V663_PreappWarningDialog dialog = new V663_PreappWarningDialog(this, this);
        dialog.show();
    }

    @Override
    public void onClick(V663_PreappWarningDialog.Click value)
    {
        if (value.equals(V663_PreappWarningDialog.Click.SAVE)) {
            new LoadingScreenItemSaver(adapter.getApps(), this).execute();
        } else
        {
            finish();
        }
    }

    public ProductViewIdentifier getProductViewIdentifier() {
        return ProductViewIdentifier.AddOnAppLaunchAppSelection;
    }


    /**
     * Holds the rows shown and a dirty flag. The list it holds is the object given to the saver,
     * so view-holder edits change entries in that list in place.
     */
    private class PreAppsListAdapter extends RecyclerView.Adapter<V631_PreAppListItemViewHolder>
    {
        /**
         * Set to true by any toggle and never reset here, so toggling a box back to its first
         * state still counts as a change.
         */
        private boolean changes;
        private List<SemperApplicationInfo> apps;

        private PreAppsListAdapter()
        {
            changes = false;
            apps = new ArrayList<>();
        }

        @Override
        public V631_PreAppListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // The layout's root must be a V645_CheckboxItemView, or this cast throws
            // ClassCastException.
            V645_CheckboxItemView v = (V645_CheckboxItemView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.v645_checkbox_item, parent, false);
            return new V631_PreAppListItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(V631_PreAppListItemViewHolder holder, int position)
        {
            // A recycled holder is rebound to the app at this position and keeps that info object,
            // so later clicks update this entry.
            holder.attach(apps.get(position));
        }

        @Override
        public int getItemCount()
        {
            return apps.size();
        }

        public List<SemperApplicationInfo> getApps()
        {
            return apps;
        }

        /**
         * Keeps the given list itself rather than a copy, then redraws every row.
         */
        public void setApps(List<SemperApplicationInfo> apps)
        {
            this.apps = apps;
            notifyDataSetChanged();
        }

        public boolean hasChanges()
        {
            return changes;
        }

        public void setChanges(boolean changes)
        {
            this.changes = changes;
        }
    }

    private class V631_PreAppListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final V645_CheckboxItemView checkboxItemView;
        private SemperApplicationInfo info;

        public V631_PreAppListItemViewHolder(V645_CheckboxItemView itemView) {
            super(itemView);
            checkboxItemView = itemView;
            // A click on the box reports its new value directly. A click on the row goes through
            // onClick, which flips the box first, and both paths end in updateInfo.
            checkboxItemView.setOnCheckBoxClickedListener(new V644_UybMaterialCheckbox.OnCheckBoxClickedListener() {
                @Override
                public void onCheckBoxClicked(View view, boolean value)
                {
                    updateInfo(value);
                }
            });
            itemView.setOnClickListener(this);
        }

        private void updateInfo(boolean value)
        {
            // Writes the value to the bound info object, then marks the adapter dirty so leaving
            // the screen prompts.
            info.setPreAppActive(value);
            adapter.setChanges(true);
        }

        private void attach(SemperApplicationInfo info)
        {
            this.info = info;
            checkboxItemView.setIcon(info.getAppIcon());
            checkboxItemView.setTitleText(info.getAppName());
            // The initial checked state comes from isActivated.
            checkboxItemView.setChecked(info.isActivated());
        }

        @Override
        public void onClick(View v)
        {
            // Flips the box and uses the resulting state: tapping an unchecked row checks it and
            // calls updateInfo(true).
            checkboxItemView.setChecked(!checkboxItemView.isChecked());
            updateInfo(checkboxItemView.isChecked());
        }
    }
}
