/*
 * Lets the user set, replace or delete the quicklaunch app stored for one QuicklaunchPosition. The
 * static start methods put the position into the launch intent. onCreate reads it back and loads
 * the stored Quicklaunch; when that entry is valid, it shows the current app and adds a delete
 * header to the list. ApplicationListLoader loads the installed apps off the main thread behind a
 * progress dialog, then binds them to the list. Tapping an app saves it for the position and
 * tapping the header deletes the entry; either way the activity then finishes.
 */
package co.syvizo.m.addons.impl.lock.activities;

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
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.addons.impl.lock.QuicklaunchApplicationInfo;
import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.addons.impl.lock.data.QuicklaunchApplicationListAdapter;
import co.syvizo.m.addons.impl.lock.data.QuicklaunchApplicationListFactory;
import co.syvizo.m.addons.impl.lock.data.QuicklaunchDao;
import co.syvizo.m.alg.misc.ActivityHelper;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchPosition;
import co.syvizo.m.ui.radio.UniversalToggleView;

import java.util.List;

public class ConfigureQuicklaunchActivity extends UybAppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(ConfigureQuicklaunchActivity.class, true);

    private ListView list;
    private QuicklaunchApplicationListAdapter adapter;
    private QuicklaunchPosition quicklaunchPosition;
    /**
     * True when the delete header is the list's first row, which shifts every app row down by one
     * position.
     */
    private boolean hasHeader;

    public ConfigureQuicklaunchActivity() {
        super(ConfigureQuicklaunchActivity.class.getSimpleName(), ActivityIdentifier.EditQuicklaunch);
    }

    private View createHeaderItem() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflating with the list as parent but not attached gives the row the list's layout
        // params; addHeaderView adds it later. Its clicks go to this activity's onClick.
        UniversalToggleView deleteButton = (UniversalToggleView) layoutInflater.inflate(R.layout.v052_button_item, list, false);
        deleteButton.setIconImageView(R.drawable.i263_remove_circle_24dp);
        deleteButton.setIconColor(getResources().getColor(R.color.grey_medium_v4));
        deleteButton.setTitleText(R.string.s736_delete_item_title);
        deleteButton.setOnClickListener(this);
        return deleteButton;
    }

    public static void start(Context context, Quicklaunch quicklaunch) {
        // A null quicklaunch is reported and nothing is started, since there is no position to
        // pass on.
        if (quicklaunch == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return;
        }

        start(context, quicklaunch.getPosition());
    }

    public static void start(Context context, QuicklaunchPosition position) {
        Intent intent = new Intent(context, ConfigureQuicklaunchActivity.class);
        // The position travels as intent extras and is read back by tryExtractFrom in onCreate.
        position.putInto(intent);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the header row is registered with this listener, so any call deletes the entry for
        // this screen's position.
        QuicklaunchDao.deleteBy(quicklaunchPosition);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_quicklaunch);
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_edit_quicklaunch_actionBar);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);

        quicklaunchPosition = QuicklaunchPosition.tryExtractFrom(getIntent());

        // Without a position there is nothing to edit, so the error is reported and the screen
        // closes before any list setup.
        if (quicklaunchPosition == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("quicklaunchPostition == null"));
            finish();
            return;
        }

        Quicklaunch quicklaunch = QuicklaunchDao.loadBy(quicklaunchPosition);
        ActionBar actionBar = getSupportActionBar();


        actionBar.setDisplayHomeAsUpEnabled(true);

        list = ViewGetterUtils.findView(this, R.id.a45_ext_conf_edit_choose_quicklaunch_list, ListView.class);

        // A valid entry means edit mode: the current app's icon and name are shown and a delete
        // row is offered. Otherwise the screen is in add mode with no header.
        if (quicklaunch.isValid()) {
            LOG.i("quicklaunch.isValid() == true | allow editing");
            actionBar.setTitle(getString(R.string.activity_edit_quicklaunch_actionBarTitle_EDIT));
            findViewById(R.id.a45_ext_conf_edit_choose_quicklaunch_selected_app_content).setVisibility(View.VISIBLE);

            Drawable icon = quicklaunch.loadIcon(getPackageManager());
            // If the icon can't be loaded, the layout's own image is kept.
            if (icon != null) {
                ((ImageView) findViewById(R.id.a45_ext_conf_edit_choose_quicklaunch_selected_app_icon)).setImageDrawable(icon);
            }
            ((TextView) findViewById(R.id.a45_ext_conf_edit_choose_quicklaunch_selected_app_name)).setText(quicklaunch.getName());

            list.addHeaderView(createHeaderItem());
            hasHeader = true;
        } else {
            LOG.i("quicklaunch.isValid() == false | allow adding new");
            actionBar.setTitle(getString(R.string.activity_edit_quicklaunch_actionBarTitle_ADD));
            findViewById(R.id.a45_ext_conf_edit_choose_quicklaunch_selected_app_content).setVisibility(View.GONE);
            hasHeader = false;
        }


        list.setOnItemClickListener(this);
        new ApplicationListLoader(this).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QuicklaunchApplicationInfo info;

        if(hasHeader) {
            // Subtracts the header row: with the header present, tapping list position 3 picks
            // adapter item 2.
            info = adapter.getItem(position - 1);
        } else {
            info = adapter.getItem(position);
        }

        // Creates or overwrites the entry for this position with the tapped app's icon, name,
        // package and class.
        QuicklaunchDao.createOrUpdate(new Quicklaunch(info.getAppIcon(), quicklaunchPosition, info.getAppName(), info.getPackageName(), info.getClassName()));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Runs QuicklaunchApplicationListFactory on a background thread and binds the result on the
     * main thread, with a progress dialog shown in between.
     */
    private class ApplicationListLoader extends AsyncTask<Void, Void, List<QuicklaunchApplicationInfo>> {

        private final Context context;
        ProgressDialog dialog;

        public ApplicationListLoader(Context context) {
            // Keeps only the application context for the background load, while the dialog is
            // built with the activity context it needs to show a window.
            this.context = context.getApplicationContext();
            this.dialog = new ProgressDialog(context);
            dialog.setTitle(R.string.s737_subhead_title_quicklaunch_progress_title);
            dialog.setMessage(getString(R.string.s738_subhead_title_quicklaunch_progress_description));
        }

        @Override
        protected List<QuicklaunchApplicationInfo> doInBackground(Void... params) {
            return QuicklaunchApplicationListFactory.getApplicationInfo(context);
        }

        @Override
        protected void onPostExecute(List<QuicklaunchApplicationInfo> result) {
            super.onPostExecute(result);

            // Skips dismissing and binding once the activity has finished, as its views are no
            // longer in use.
            if (!ActivityHelper.isFinished(ConfigureQuicklaunchActivity.this)) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                adapter = new QuicklaunchApplicationListAdapter(context, result);
                list.setAdapter(adapter);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }
    }

}
