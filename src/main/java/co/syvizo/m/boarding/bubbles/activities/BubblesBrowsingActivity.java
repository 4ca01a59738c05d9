/*
 * Runs the pack browsing screen of the bubbles onboarding on top of the shared browsing base
 * class, supplying this screen's layout id and views. Before the base class is created, the root
 * target is bound to a bubbles install context and written into the launching intent. The first
 * time this screen resumes in the process, the browsing overlay is shown; a static flag stops
 * later resumes and later instances from showing it again. Create, start and stop report the
 * BROWSING step to BubblesPreferences.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import co.syvizo.R;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.boarding.bubbles.views.overlays.BubblesOverlayBrowsingView;
import co.syvizo.m.getpacks.activities.BrowsingActivityBase;
import co.syvizo.m.getpacks.data.api.json.Target;
import co.syvizo.m.getpacks.data.packcontext.BubblesInstallContext;
import co.syvizo.m.getpacks.views.BrowsingSearchBar;
import co.syvizo.m.getpacks.views.GetPacksLoadingView;

public class BubblesBrowsingActivity extends BrowsingActivityBase
{
    private static final LLog LOG = LLogImpl.getLogger(BubblesBrowsingActivity.class, true);

    /**
     * I use this to ensure that the circles are only shown ONCE when this VM is running.
     */
    private static boolean hasSeenCirclesInThisVmSession = false;

    private BubblesOverlayBrowsingView bubblesOverlayBrowsingView;

    public BubblesBrowsingActivity()
    {
        // The layout id is handed to the base class; the view ids looked up in this class come
        // from that same layout.
        super(ActivityIdentifier.BUBBLES_BROWSING, R.layout.activity_bubbles_browsing);
    }

    /**
     * These four overrides let the base class reach this screen's toolbar, loading view, list and
     * search bar by their ids in the bubbles browsing layout.
     */
    @Override
    protected Toolbar getActionBarBrowsing()
    {
        return ViewGetterUtils.findView(this, R.id.activity_bubbles_browsing_actionBar, Toolbar.class);
    }

    @Override
    protected GetPacksLoadingView getLoadingView()
    {
        return ViewGetterUtils.findView(this, R.id.activity_bubbles_browsing_loadingView, GetPacksLoadingView.class);
    }

    @Override
    protected RecyclerView getPageRecyclerView()
    {
        return ViewGetterUtils.findView(this, R.id.activity_bubbles_browsing_recyclerView, RecyclerView.class);
    }

    @Override
    protected BrowsingSearchBar getSearchBar()
    {
        return ViewGetterUtils.findView(this, R.id.activity_bubbles_browsing_searchBar, BrowsingSearchBar.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        LOG.d("Bubbles. Will use install context for: " + BubblesInstallContext.class.getSimpleName());
        // Binding the install context and writing the root target into the intent happen before
        // super.onCreate, so the intent already carries it when the base class's onCreate runs.
        Target rootNode = Target.getRootNode();
        rootNode.bind(BubblesInstallContext.create());
        rootNode.putInto(getIntent());

        super.onCreate(savedInstanceState);

        // Looked up after super.onCreate, which has been given the layout id through the
        // constructor.
        bubblesOverlayBrowsingView = ViewGetterUtils.findView(this, R.id.activity_bubbles_browsing_overlayBrowsing, BubblesOverlayBrowsingView.class);

        BubblesPreferences.setAsCurrent(BubblesStep.BROWSING);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The flag is static, so every instance shares it and it resets only when the process
        // starts again; a second visit to this screen skips the overlay.
        if (false == hasSeenCirclesInThisVmSession)
        {
            LOG.d("hasSeenCirclesInThisVmSession == false, showing circles");
            bubblesOverlayBrowsingView.show();
            // Set right after showing, so the overlay appears at most once per process.
            hasSeenCirclesInThisVmSession = true;
        }
        else
        {
            LOG.v("hasSeenCirclesInThisVmSession == true, not showing circle");
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Start and stop report the BROWSING step with this activity to BubblesPreferences, each
        // after the matching base call.
        BubblesPreferences.onStart(BubblesStep.BROWSING, this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        BubblesPreferences.onStop(BubblesStep.BROWSING, this);
    }
}
