/*
 * Shows Quizlet sets in a paged list: on creation the signed-in user's own sets load, or a login
 * screen opens first, and a search from the text field replaces the list with matching sets. Each
 * load records its query as current, and the query's callback, which runs off the UI thread, only
 * adds pages while that query is still current. Reaching the last row asks the current query for
 * its next page, with the progress view serving as the loading flag. Starting with a section
 * routes installs there through QuizCreatorStatics.INSTALL_SECTION.
 */
package co.syvizo.m.home.quizlet.marketplace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.QueryFactory;
import co.syvizo.m.home.quizlet.QuizletQuery;
import co.syvizo.m.home.quizlet.auth.QuizletEmailAuthActivity;
import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.creator.QuizCreatorStatics;
import co.syvizo.m.home.quizlet.marketplace.view.SetElementRecyclerAdapter;
import co.syvizo.m.home.quizlet.marketplace.view.SetElementView;
import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;

import java.util.List;

/**
 * Lists Quizlet sets: the logged-in user's own sets first, then the results of a search. A tap on
 * a set opens QuizletSetDetailsActivity, where it can be installed. During onboarding this is
 * step BROWSING; a set installed there moves the flow on to SET_GOAL.
 */
public class QuizletMarketPlaceActivity extends AppCompatActivity
        implements SetElementRecyclerAdapter.OnElementClickListener, SetElementRecyclerAdapter.OnLastElementLoadListener
{
    private static final LLog LOG = LLogImpl.getLogger(QuizletMarketPlaceActivity.class, false);
    private static final String EXTRA_SECTION = "EXTRA_SECTION";
    private static final int REQUEST_DETAILS = 1;
    private static final int REQUEST_LOG_IN = 2;

    /**
     * Also reports taps and reaching the last row back to this activity through the two listener
     * interfaces.
     */
    private final SetElementRecyclerAdapter adapter = new SetElementRecyclerAdapter();
    private View progress;
    /**
     * The query whose pages may still reach the list; replacing it makes late pages of the old one
     * be dropped.
     */
    private QuizletQuery<List<IQuizletSet>> currentQuery;
    /**
     * Empty for the user's own sets; passed to SetElementView.getRating with a tapped set.
     */
    private String currentSearch = "";
    private boolean isInBubbles;

    public static Intent createMarketIntent(Context context)
    {
        return new Intent(context, QuizletMarketPlaceActivity.class);
    }

    public static void start(Context context)
    {
        Intent intent = createMarketIntent(context);
        // A context that is not an activity, such as the application, needs the new-task flag to
        // start an activity.
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sets found here are installed into the given section.
     */
    public static void start(Context context, Section section)
    {
        Intent intent = createMarketIntent(context);
        intent.putExtra(EXTRA_SECTION, section.getTitle());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quizlet_market_place);
        // Written on every creation, so opening without a section resets it to null, which files
        // each installed set under its own title.
        QuizCreatorStatics.INSTALL_SECTION = getIntent().getStringExtra(EXTRA_SECTION);
        // Read once here; the onboarding steps in onStart and onActivityResult rely on this value
        // rather than on the current preference.
        isInBubbles = BubblesPreferences.isBubblesRunning();
        if (isInBubbles)
        {
            BubblesPreferences.setAsCurrent(BubblesStep.BROWSING);
        }

        progress = findViewById(R.id.activity_quizlet_market_place_progress);
        RecyclerView list = (RecyclerView) findViewById(R.id.activity_quizlet_market_place_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnElementClickedListener(this);
        adapter.setOnLastElementLoadedListener(this);
        list.setAdapter(adapter);

        final EditText search = (EditText) findViewById(R.id.activity_quizlet_market_place_search);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Any editor action, not only search, runs the search; returning true consumes it.
                search(search.getText().toString().trim());
                return true;
            }
        });

        if (QuizletAuthData.isLoggedIn())
        {
            load("", QueryFactory.getUserSets(QuizletAuthData.get().getUser().getId()));
        }
        else
        {
            // Installing a set needs the user's folders, so a signed-out user logs in first.
            progress.setVisibility(View.GONE);
            startActivityForResult(QuizletEmailAuthActivity.getIntent(this), REQUEST_LOG_IN);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if (isInBubbles)
        {
            BubblesPreferences.onStart(BubblesStep.BROWSING, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The details screen answers RESULT_OK during onboarding once its set is installed.
        if (requestCode == REQUEST_DETAILS && resultCode == RESULT_OK && isInBubbles)
        {
            BubblesPreferences.onStop(BubblesStep.BROWSING, this);
            startActivity(BubblesStep.SET_GOAL.getIntent(this));
            finish();
        }
        // A cancelled login closes the screen, as in the pack creator.
        if (requestCode == REQUEST_LOG_IN)
        {
            // After a successful login the user's sets load as on a normal start.
            if (resultCode == RESULT_OK)
            {
                load("", QueryFactory.getUserSets(QuizletAuthData.get().getUser().getId()));
            }
            else
            {
                finish();
            }
        }
    }

    /**
     * Replaces the list with the first page of sets matching the text; an empty text does nothing.
     */
    public void search(String text)
    {
        if (text.isEmpty())
        {
            return;
        }
        // load does not clear the adapter, so a new search must empty it first or its results
        // would follow the old list.
        adapter.clear();
        load(text, QueryFactory.getSetSearch(text));
    }

    private void load(final String search, final QuizletQuery<List<IQuizletSet>> query)
    {
        LOG.d("load: " + search);
        currentSearch = search;
        currentQuery = query;
        // Shown here and hidden by whichever callback runs for the query.
        progress.setVisibility(View.VISIBLE);
        // Later pages (next()) are delivered to this callback too. OkHttp calls it on its own thread.
        query.execute(new QueryCallback<List<IQuizletSet>>()
        {
            @Override
            public void onSuccess(final List<IQuizletSet> sets)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Example: searching for one text and then another makes the second query
                        // current; a page of the first that arrives afterwards fails this check
                        // and is discarded, leaving the progress view to the second.
                        if (query == currentQuery)
                        {
                            progress.setVisibility(View.GONE);
                            adapter.addSets(search, sets);
                        }
                    }
                });
            }

            @Override
            public void onFailure()
            {
                // A failure only hides the progress view; rows already shown stay.
                LOG.e("Could not load sets for: " + search);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        progress.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public void onLastElementLoaded()
    {
        // Asks for the next page of the current list while no page is loading.
        if (currentQuery != null && currentQuery.hasMore() && progress.getVisibility() != View.VISIBLE)
        {
            // The progress view stays visible until the callback in load handles the page, which
            // keeps further scrolls from asking for another page meanwhile.
            progress.setVisibility(View.VISIBLE);
            currentQuery.next();
        }
    }

    @Override
    public void onElementClicked(IQuizletSet set, boolean installed)
    {
        // The rating depends on the text the current list was searched with.
        startActivityForResult(QuizletSetDetailsActivity.getIntent(this, set, SetElementView.getRating(set, currentSearch)),
                REQUEST_DETAILS);
    }
}
