/*
 * Lists the terms of the set that the details screen last loaded. It reads them from the static
 * QuizletSetDetailsActivity.currentSet, not from intent extras, so it only works when opened after
 * that screen has stored a set. It closes straight away when no set is stored.
 */
package co.syvizo.m.home.quizlet.marketplace;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.home.quizlet.ActivityTransactionAnimationUtil;
import co.syvizo.m.home.quizlet.marketplace.view.TermElementRecyclerAdapter;

public class QuizletTermsActivity extends AppCompatActivity
{

    private static final LLog LOG = LLogImpl.getLogger(QuizletSetDetailsActivity.class, false);

    private Toolbar actionBar;
    private View progress;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created with the activity, so initViews can attach it before any terms are given to it.
     */
    private TermElementRecyclerAdapter adapter = new TermElementRecyclerAdapter();

    @Override
    public void onBackPressed()
    {
        this.finish();
    }


    private void initViews(){
        this.recyclerView = (RecyclerView) findViewById(R.id.activity_quiz_set_terms_list);
        this.mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void loadSetTerms(){
        setTitle(getString(R.string.s120_view_get_packs_details_termsLabel));

        // Guards against a start without a loaded set, for example after the process has been
        // restarted and the static has been cleared. The title is already set, and the progress
        // view is left showing as the screen closes.
        if (QuizletSetDetailsActivity.currentSet == null) {
            finish();
            return;
        }
        // Uses the stored set's term list. The details screen only stores sets whose list is
        // non-empty.
        adapter.setTerms(QuizletSetDetailsActivity.currentSet.getTerms());
        progress.setVisibility(View.GONE);
    }

    private void setTitle(String title){
        setSupportActionBar(this.actionBar);
        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null){
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quizlet_terms);

        this.progress = findViewById(R.id.activity_quiz_set_terms_progress);
        this.actionBar = ViewGetterUtils.findView(this, R.id.activity_quiz_set_terms_actionbar, Toolbar.class);
        actionBar.setTitle(R.string.s421_loading);
        // Sets the loading title through setSupportActionBar. loadSetTerms runs in the same
        // onCreate and replaces it with the terms label.
        setTitle(getString(R.string.s421_loading));

        initViews();
        loadSetTerms();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTransactionAnimationUtil.setOnPauseAnimations(this);
    }
}
