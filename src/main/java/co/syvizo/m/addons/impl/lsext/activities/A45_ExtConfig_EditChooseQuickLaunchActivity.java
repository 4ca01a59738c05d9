/*
 * Lets the user assign, replace or clear the app launched from a single quicklaunch slot. The slot
 * position comes from the starting intent, and the activity finishes at once without it. If the
 * slot already holds a valid quicklaunch, the screen shows that app and adds a header row that
 * deletes the slot; otherwise it shows only the choose title. The list of installed apps is loaded
 * on a background thread behind a progress dialog and then attached to the list. Tapping an app
 * saves it for the slot, tapping the header deletes the slot, and both then finish the activity.
 */
package co.syvizo.m.addons.impl.lsext.activities;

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
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.a.intents.simple.Show_A45_EditChooseQuicklaunchIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchPosition;
import co.syvizo.m.alg.misc.ActivityHelper;
import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.addons.impl.lock.data.QuicklaunchApplicationListAdapter;
import co.syvizo.m.addons.impl.lock.data.QuicklaunchApplicationListFactory;
import co.syvizo.m.addons.impl.lock.data.QuicklaunchDao;
import co.syvizo.m.addons.impl.lock.QuicklaunchApplicationInfo;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.home.views.preferences.items.V052_ButtonItemView;

import java.util.List;

public class A45_ExtConfig_EditChooseQuickLaunchActivity extends UybActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    public A45_ExtConfig_EditChooseQuickLaunchActivity() {
        super(null);
    }

    private static final LLog LOG = LLogImpl.getLogger(A45_ExtConfig_EditChooseQuickLaunchActivity.class);

    private ListView list;
    private QuicklaunchApplicationListAdapter adapter;
    /**
     * The slot being edited, read from the intent in onCreate. Every save and delete in this
     * activity is keyed by it.
     */
    private QuicklaunchPosition quicklaunchPosition;
    /**
     * Set to true only when the delete header was added. The ListView counts the header as
     * position 0, so onItemClick uses this flag to shift positions back to adapter indexes.
     */
    private boolean hasHeader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a45_ext_conf_edit_choose_quicklaunch);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.a45_actionBar);
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(mToolbar);

        Intent intent = getIntent();
        quicklaunchPosition = Show_A45_EditChooseQuicklaunchIntent.tryExtractFrom(intent);

        // With no position, the activity finishes and the rest of setup is skipped, so list and
        // adapter stay null.
        if(quicklaunchPosition == null) {
            LOG.e("Position is null! Need a position to continue settings!");
            finish();
        } else {
            Quicklaunch quicklaunch = QuicklaunchDao.loadBy(quicklaunchPosition);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);

            list = ViewGetterUtils.findView(this, R.id.a45_ext_conf_edit_choose_quicklaunch_list, ListView.class);

            //Pre defined Quicklaunch
            if (quicklaunch.isValid()) {
                LOG.i("Found pre defined Quicklaunch, prepare edit screen");
                actionBar.setTitle(getString(R.string.s732_actionbar_title_quicklaunch_edit_app));

                findViewById(R.id.a45_ext_conf_edit_choose_quicklaunch_selected_app_content).setVisibility(View.VISIBLE);

                Drawable icon = quicklaunch.loadIcon(getPackageManager());
                // A null icon leaves the layout's default image in place.
                if (icon != null) {
                    ImageView packageIcon = (ImageView) findViewById(R.id.a45_ext_conf_edit_choose_quicklaunch_selected_app_icon);
                    packageIcon.setImageDrawable(icon);
                }

                TextView name = (TextView)findViewById(R.id.a45_ext_conf_edit_choose_quicklaunch_selected_app_name);
                name.setText(quicklaunch.getName());

                // need to add header only before adapter is set
                list.addHeaderView(createHeaderItem());
                hasHeader = true;

            } else { //NO-Pre defined Quicklaunch
                LOG.i("Found NO-pre defined Quicklaunch, prepare choose app screen");
                actionBar.setTitle(getString(R.string.s733_actionbar_title_quicklaunch_choose_app));

                findViewById(R.id.a45_ext_conf_edit_choose_quicklaunch_selected_app_content).setVisibility(View.GONE);
                hasHeader = false;
            }

            // The header's own click listener, set in createHeaderItem, sends its taps to onClick,
            // so this listener covers the app rows.
            list.setOnItemClickListener(this);
            // The task gets the activity as its context so the progress dialog can be shown. It
            // keeps the application context for the background work.
            new ApplicationListLoader(this).execute();
        }
    }

    private View createHeaderItem() {
        // Inflated against the list so the ListView's layout params apply. attachToRoot is false
        // because addHeaderView does the attaching.
        V052_ButtonItemView leaveEmptyView =(V052_ButtonItemView) LayoutInflater.from(this).inflate(R.layout.v052_button_item, list, false);

        leaveEmptyView.setIcon(R.drawable.i263_remove_circle_24dp);
        leaveEmptyView.setIconColor(getResources().getColor(R.color.grey_medium_v4));

        leaveEmptyView.setTitleText(R.string.s736_delete_item_title);

        leaveEmptyView.setOnClickListener(this);

        return leaveEmptyView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home :
                onBackPressed();
                handled = true;
                break;
            default :
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    public ProductViewTrackingInfo getProductViewTrackingInfo() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.AddOnLSProShortcutSelection);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        QuicklaunchApplicationInfo item;

        if (hasHeader) {
            // Example: with the header present, tapping list position 3 reads adapter item 2.
            item = adapter.getItem(position - 1);
        } else {
            item = adapter.getItem(position);
        }

        // A new Quicklaunch is built for this slot from the chosen app's icon, name, package and
        // class. createOrUpdate then stores it in place of any entry the slot already had.
        Quicklaunch quicklaunch = new Quicklaunch(item.getAppIcon(), quicklaunchPosition, item.getAppName(), item.getPackageName(), item.getClassName());
        QuicklaunchDao.createOrUpdate(quicklaunch);

        finish();

    }

    @Override
    public void onClick(View v) {
        // Reached from the delete header only, which exists only when the slot already had a valid
        // quicklaunch.
        QuicklaunchDao.deleteBy(quicklaunchPosition);
        finish();
    }

    private class ApplicationListLoader extends AsyncTask<Void, Void, List<QuicklaunchApplicationInfo>> {

        ProgressDialog dialog;
        private final Context context;

        public ApplicationListLoader(Context activityContext) {
            // The application context is used for the background query and the adapter. The dialog
            // is given the activity context because it is shown as a window over the activity.
            this.context = activityContext.getApplicationContext();
            dialog = new ProgressDialog(activityContext);
            dialog.setTitle(R.string.s737_subhead_title_quicklaunch_progress_title);
            dialog.setMessage(getString(R.string.s738_subhead_title_quicklaunch_progress_description));
        }

        @Override
        protected List<QuicklaunchApplicationInfo> doInBackground(Void... params) {
            // Runs off the main thread, so building the app list does not block the UI while the
            // dialog is showing.
            return QuicklaunchApplicationListFactory.getApplicationInfo(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.dialog.show();
        }

        @Override
        protected void onPostExecute(List<QuicklaunchApplicationInfo> appList) {
            super.onPostExecute(appList);

            // the activity may already be gone when loading finishes
            if (ActivityHelper.isFinished(A45_ExtConfig_EditChooseQuickLaunchActivity.this)) {
                return;
            }

            // The dialog is dismissed only if it is still showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // This is the only place the adapter is assigned. App rows exist only after this line,
            // so onItemClick always finds an adapter.
            adapter = new QuicklaunchApplicationListAdapter(context, appList);
            list.setAdapter(adapter);

        }
    }
}
