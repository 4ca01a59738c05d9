/*
 * Lets the user pick the app assigned to one quick-launch slot, or clear that slot. onCreate reads
 * the slot from the intent and loads its stored entry. A valid entry shows the current app and
 * adds a delete header to the list; otherwise the plain chooser is shown. ApplicationListLoader
 * builds the app list on a worker thread and installs it as the adapter when it returns. Tapping a
 * list item saves that app into the slot and tapping the header deletes the entry, and both close
 * the screen. hasHeader links setup to click handling, because the header shifts list positions by
 * one.
 */
package co.syvizo.modules.addons.impl.lsext.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.database.dao.QuicklaunchDao;
import co.syvizo.database.model.Quicklaunch;
import co.syvizo.modules.addons.impl.app.misc.SemperApplicationInfo;
import co.syvizo.modules.addons.impl.lsext.data.QuicklaunchApplicationListAdapter;
import co.syvizo.modules.addons.impl.lsext.data.QuicklaunchApplicationListFactory;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.ccc.intents.simple.Show_A45_EditChooseQuicklaunchIntent;
import co.syvizo.modules.home.views.preferences.items.V052_ButtonItemView;
import co.syvizo.modules.lockscreen.misc.ActivityHelper;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.bottombar.quicklaunch.QuicklaunchPosition;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import java.util.List;

public class A45_ExtConfig_EditChooseQuickLaunchActivity extends UybActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final LLog LOG = LLog.getLogger(A45_ExtConfig_EditChooseQuickLaunchActivity.class);
    private QuicklaunchPosition quicklaunchPosition;
    /**
     * True only when the delete header was added. onItemClick uses it to map list positions to
     * adapter positions.
     */
    private boolean hasHeader;
    private ListView list;
    /**
     * Null until the loader finishes. Only onPostExecute sets it.
     */
    private QuicklaunchApplicationListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewEvent.logOnCreate(this);
        setContentView(R.layout.a45_ext_conf_edit_choose_quicklaunch);

        Toolbar bar = (Toolbar) findViewById(R.id.a45_actionBar);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A45_ExtConfig_EditChooseQuickLaunchActivity.this.onBackPressed();
            }
        });
        setSupportActionBar(bar);

        Intent intent = getIntent();
        quicklaunchPosition = Show_A45_EditChooseQuicklaunchIntent.tryExtractFrom(intent);

        // Without a slot nothing can be saved, so the screen closes. finish does not end onCreate,
        // which is why the rest of setup sits in the else branch.
        if(quicklaunchPosition == null) {
            LOG.e("Position is null! Need a position to continue settings!");
            this.finish();
        } else {
            Quicklaunch quicklaunch = QuicklaunchDao.loadQuicklaunchByPosition(quicklaunchPosition);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            list = ViewGetterUtils.findView(this, R.id.a45_ext_conf_edit_choose_quicklaunch_list, ListView.class);
            // A valid stored entry switches the screen to edit mode. Any other entry gives the
            // plain chooser.
            if(quicklaunch.isValid()) {
                LOG.i("Found pre defined Quicklaunch, prepare edit screen");
                actionBar.setTitle(getString(R.string.s732_actionbar_title_quicklaunch_edit_app));
                findViewById(R.id.a45_ext_conf_edit_choose_quicklaunch_selected_app_content).setVisibility(View.VISIBLE);
                Drawable icon = quicklaunch.loadIcon(getPackageManager());
                // Without an icon, the layout's own image stays in place.
                if(icon != null) {
                    ((ImageView) findViewById(R.id.a45_ext_conf_edit_choose_quicklaunch_selected_app_icon)).setImageDrawable(icon);
                }
                ((TextView) findViewById(R.id.a45_ext_conf_edit_choose_quicklaunch_selected_app_name)).setText(quicklaunch.getName());
                // The header is added here and the adapter later by the loader. Older ListView
                // versions require headers to be added before setAdapter.
                list.addHeaderView(createHeaderItem());
                hasHeader = true;
            } else {
                LOG.i("Found NO-pre defined Quicklaunch, prepare choose app screen");
                actionBar.setTitle(getString(R.string.s733_actionbar_title_quicklaunch_choose_app));
                findViewById(R.id.a45_ext_conf_edit_choose_quicklaunch_selected_app_content).setVisibility(View.GONE);
                hasHeader = false;
            }
            list.setOnItemClickListener(this);

            // The loader starts last, after the list and its listener exist, because onPostExecute
            // writes the adapter into this list.
            new ApplicationListLoader(this).execute();
        }
    }

    private View createHeaderItem() {
        // The view is inflated with the list as parent but not attached, so it gets list layout
        // params. addHeaderView attaches it.
        V052_ButtonItemView leaveEmptyView = (V052_ButtonItemView) LayoutInflater.from(this).inflate(R.layout.v052_button_item, list, false);
        leaveEmptyView.setIcon(R.drawable.i263_remove_circle_24dp);
        leaveEmptyView.setIconColor(getResources().getColor(R.color.grey_medium_v4));
        leaveEmptyView.setTitleText(R.string.s736_delete_item_title);
        // The activity handles this click, and only this view registers it, so onClick always
        // means delete.
        leaveEmptyView.setOnClickListener(this);

        return leaveEmptyView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SemperApplicationInfo item;

        // The header sits at position 0, so list positions are one ahead of adapter positions. For
        // example, tapping list position 3 selects adapter item 2.
        if(hasHeader) {
            item = adapter.getItem(position - 1);
        }else {
            item = adapter.getItem(position);
        }

        // The new entry reuses this slot's position, so createOrUpdate replaces whatever app the
        // slot held.
        Quicklaunch quicklaunch = new Quicklaunch(item.getAppIcon(), quicklaunchPosition, item.getAppName(), item.getPackageName(), item.getClassName());
        QuicklaunchDao.createOrUpdate(quicklaunch);

        this.finish();
    }

    @Override
    public void onClick(View v) {
        // Removes this slot's stored entry and closes the screen without choosing an app.
        QuicklaunchDao.deleteByPosition(quicklaunchPosition);
        this.finish();
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.AddOnLSProShortcutSelection;
    }

    private class ApplicationListLoader extends AsyncTask<Void, Void, List<SemperApplicationInfo>> {
        /**
         * Holds the application context, so the list build and the adapter do not keep the
         * activity. The dialog is built from the activity context because a dialog needs an
         * activity window.
         */
        private final Context context;
        ProgressDialog dialog;

        public ApplicationListLoader(Context activityContext) {
            this.context = activityContext.getApplicationContext();
            dialog = new ProgressDialog(activityContext);
            dialog.setTitle(R.string.s737_subhead_title_quicklaunch_progress_title);
            dialog.setMessage(getString(R.string.s738_subhead_title_quicklaunch_progress_description));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected List<SemperApplicationInfo> doInBackground(Void... params) {
            // Builds the app list off the UI thread while the dialog stays up.
            return QuicklaunchApplicationListFactory.getApplicationInfo(context);
        }

        @Override
        protected void onPostExecute(List<SemperApplicationInfo> appList) {
            super.onPostExecute(appList);

            // Skips all view work once the activity is finished, because list belongs to the
            // closed screen.
            if (!ActivityHelper.isFinished(A45_ExtConfig_EditChooseQuickLaunchActivity.this)) {

                // Only a dialog that exists and is showing is dismissed.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                adapter = new QuicklaunchApplicationListAdapter(context, appList);
                list.setAdapter(adapter);
            }
        }
    }
}
