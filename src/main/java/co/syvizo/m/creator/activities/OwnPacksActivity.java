/*
 * Shows the packs recorded as the user's own in a grid, with a button that opens the pack creator
 * for a new pack. onCreate builds the layout and grid first, then checks the stored Quizlet
 * sign-in. When the user is signed in it fills the list at once; otherwise it launches the email
 * sign-in screen for a result. onActivityResult then either fills the list after a successful
 * sign-in or closes this screen, so the list is shown only to a signed-in user.
 */
package co.syvizo.m.creator.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.creator.database.OwnPack;
import co.syvizo.m.creator.own.view.OwnPackView;
import co.syvizo.m.getpacks.data.ui.ColumnCount;
import co.syvizo.m.home.quizlet.auth.QuizletEmailAuthActivity;
import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;

import java.util.List;

/**
 * List all packs the user has created and allow creating new ones.
 */
@Deprecated
public class OwnPacksActivity extends UybAppCompatActivity {

    /**
     * Request code for the sign-in screen; onActivityResult only reacts to results carrying this
     * value.
     */
    private static final int LOG_IN_RC = 65;


    /**
     * Set in onCreate, together with its layout manager, before initList can run, so initList may
     * rely on both.
     */
    private RecyclerView recyclerView;

    // ========================================================
    // - Adapter
    // ========================================================

    private class OwnPackAdapter extends RecyclerView.Adapter<OwnPackView.ViewHolder> {

        /**
         * Item count and binding both read this list, so it is the adapter's only data source.
         */
        private final List<OwnPack> allOwnPacks;

        public OwnPackAdapter(List<OwnPack> allOwnPacks) {
            this.allOwnPacks = allOwnPacks;
        }

        @Override
        public OwnPackView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The layout's root must be an OwnPackView, otherwise this cast throws a
            // ClassCastException.
            OwnPackView itemView = (OwnPackView) LayoutInflater.from(parent.getContext()).inflate(R.layout.own_pack_item_view, parent, false);

            return new OwnPackView.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(OwnPackView.ViewHolder holder, int position) {
            // Each row shows the installed pack looked up from the own pack's stored pack data,
            // not the OwnPack record itself.
            holder.bind(PackDao.tryGetInstalledPackById(allOwnPacks.get(position).getPackData()));
        }

        @Override
        public int getItemCount() {
            return allOwnPacks.size();
        }
    }

    // ========================================================
    // - Construction
    // ========================================================

    public OwnPacksActivity() {
        super(OwnPacksActivity.class.getSimpleName());
    }

    private void initList() {
        // Each call builds a new adapter from a fresh read of all own packs and replaces any
        // adapter already set.
        List<OwnPack> all = OwnPack.getAll();
        OwnPackAdapter adapter = new OwnPackAdapter(all);
        recyclerView.setAdapter(adapter);
    }

    // ========================================================
    // - Implementation
    // ========================================================

    public static void start(Context context) {
        Intent intent = new Intent(context, OwnPacksActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with other request codes are left to the base class call above.
        if(requestCode == LOG_IN_RC) {
            if(resultCode == RESULT_OK) {
                // user has been logged in
                initList();
            } else {
                // user has not logged in
                // no way to stay on this screen => finish
                finish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_own_packs);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_own_packs_actionbar, R.string.pack_creator_overview);

        findViewById(R.id.activity_own_packs_createPackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackCreatorActivity.startForNew(v.getContext());
            }
        });

        this.recyclerView = (RecyclerView) findViewById(R.id.activity_own_packs_list);
        // The span count is taken from the Full column setting for this context rather than being
        // fixed here.
        int columnCount = ColumnCount.Full.getColumnCount(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));


        QuizletAuthData authData = QuizletAuthData.get();
        // A missing auth record counts the same as being signed out.
        if(authData == null || !authData.isSignedIn()) {
            startActivityForResult(QuizletEmailAuthActivity.getIntent(this), LOG_IN_RC);
        } else {
            initList();
        }
    }
}
