/*
 * Common base for the puzzle activities, reading all its settings from the intent that subclasses
 * fill before calling super.onCreate. Each creation gets a fresh random id, which the view holder
 * and the Malu logic share. The subclass supplies the root view through onUybCreateView, the
 * holder wraps it, the logic is registered for lifecycle callbacks and then receives onCreate
 * itself.
 */
package co.syvizo.alg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import co.syvizo.a.activities.UybPlainActivity;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.StringUtils;
import co.syvizo.alg.Lifecycle;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.units.Malu;
import co.syvizo.alg.view.MainViewHolder;

import java.util.UUID;

public abstract class MiluBaseActivity extends UybPlainActivity {

    private static final LLog LOG = LLogImpl.getLogger(MiluBaseActivity.class);

    /** Random puzzle id, each activity creation new id. */
    private UUID uuid;

    private PuzzleMode mode;

    private Malu logic;

    /** Main view for an activity. */
    private ViewGroup rootView;

    protected MainViewHolder viewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        LOG.v("onCreate( " + StringUtils.from(savedInstanceState) + " )");

        this.uuid = UUID.randomUUID();
        this.mode = PuzzleMode.extractFrom(getIntent());

        // Called after super.onCreate so the subclass can use the activity window when building
        // its view.
        rootView = onUybCreateView(savedInstanceState);
        viewHolder = new MainViewHolder(rootView, uuid, getIntent());

        logic = Malu.create(this, uuid, viewHolder);


        // Back presses are ignored only in lock-screen mode; other modes keep their own handling.
        if (mode == PuzzleMode.LOCK_SCREEN) {
            ignoreBackPressed();
        }

        // The logic is registered for lifecycle events before its own onCreate runs.
        registerLifecycle(Lifecycle.ActivityGroup.create(logic));
        logic.onCreate(this);
    }

    protected abstract ViewGroup onUybCreateView(Bundle savedInstanceState);

    @Override
    protected void onNewIntent(Intent intentNew) {
        super.onNewIntent(intentNew);
        // Replaces the stored intent so later getIntent() calls see the newest extras rather than
        // the launch intent.
        setIntent(intentNew);
    }

}
