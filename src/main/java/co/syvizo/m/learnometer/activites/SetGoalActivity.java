/*
 * Lists installed vocabulary packs so the user can pick one and set a learning goal for it.
 * onCreate sets up the toolbar and help button, then loadPacks builds a new adapter from the
 * current packs. Clicking a pack opens SetGoalDialog. When the dialog is dismissed, refreshView
 * posts another loadPacks so the list shows any change made there. The activity listens to its own
 * adapter for pack clicks.
 */
package co.syvizo.m.learnometer.activites;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackList;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.SetGoalDialog;
import co.syvizo.m.learnometer.goal.SetGoalListAdapter;

public class SetGoalActivity extends UybActivity implements SetGoalListAdapter.OnPackClickedListener {

    private static final LLog LOG = LLogImpl.getLogger(SetGoalActivity.class);

    private RecyclerView packsContainer;
    private View helpButtonView;

    public static Intent getIntent(Context context) {
        Intent i = new Intent(context, SetGoalActivity.class);
        // NEW_TASK lets start be called from a non-activity context, such as an application or
        // service context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

    public static void start(Context context) {
        // Any exception from building or launching the intent is logged and sent, so start never
        // throws to its caller.
        try
        {
            context.startActivity(getIntent(context));
        } catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public SetGoalActivity() {
        super(ActivityIdentifier.SetGoal);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_set_goal);

        Toolbar bar = (Toolbar)this.findViewById(R.id.activity_set_goal_actionBar);
        // Tapping anywhere on the toolbar behaves like the back button.
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.setSupportActionBar(bar);

        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar may return null, so the up arrow and title are set only when a bar
        // exists.
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.set_learning_goal_activity_title);
        }

        helpButtonView = ViewGetterUtils.findView(this, R.id.activity_set_goal_helpButton, View.class);
        helpButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoalsHelpActivity.start(v.getContext());
            }
        });

        packsContainer = ViewGetterUtils.findView(this, R.id.activity_set_goal_packsContainer, RecyclerView.class);
        loadPacks();
    }

    private void loadPacks() {
        // Queries PackDao on every call and wraps the result, so each reload reflects the packs
        // installed at that moment.
        PackList packList = new PackList(PackDao.getInstalledVocabPacks());

        // finish does not return from this method, so the adapter is still set on the empty list
        // before the activity closes.
        if (packList.isEmpty()) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Should not be started without packs"));
            this.finish();
        }

        // A fresh adapter replaces the old one on each load instead of updating it in place.
        SetGoalListAdapter adapter = new SetGoalListAdapter(packList, this);
        packsContainer.setAdapter(adapter);

    }

    @Override
    public void onPackClicked(Pack pack) {
        SetGoalDialog dialog = new SetGoalDialog(this, pack);
        // A dismiss listener fires however the dialog closes, whether saved or cancelled, so the
        // list reloads in both cases.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshView();
            }

        });

        dialog.show();
    }

    /**
     * Posting to the RecyclerView queues loadPacks on the main thread, so it runs after the
     * dismiss callback returns rather than swapping the adapter inside it.
     */
    private void refreshView() {

        // Reload the packs on the next UI loop pass
        packsContainer.post(new Runnable() {
            @Override
            public void run() {
                loadPacks();
            }
        });

    }
}
