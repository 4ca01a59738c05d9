/*
 * Loads browsing pages and keeps a stack of received responses for back navigation.
 * startPageRequest notifies the listener, remembers the request and executes it with this object
 * as callback; each success is reported, pushed and rendered through PageRenderer, while failures
 * only reach the listener. goPageBack and onResume re-render the top response without issuing a
 * new request.
 */
package co.syvizo.m.getpacks.browsing;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.browsing.page.PageRenderer;
import co.syvizo.m.getpacks.data.api.GetPacksRequest;
import co.syvizo.m.getpacks.data.api.GetPacksResponse;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Stack;

/**
 * Key class of the Render process
 *
 * startPageRequest() -> You start here (Start a request)
 *
 * onRequestSuccess() -> Handle and persist the result on the back stack
 *
 * parsePage() -> Render the response via the PageRenderer
 */
public class PageController implements RequestListener<GetPacksResponse> {

    private static final LLog LOG = LLogImpl.getLogger(PageController.class, true);

    private final PageLoadingListener pageLoadingListener;

    public interface PageLoadingListener {
        public void onPageRequested();
        public void onPageLoaded(GetPacksResponse response);
        public void onPageBack(GetPacksResponse response);
        public void onPageLoadFailed(SpiceException spiceException);
    }

    private final Context context;
    private final PageRenderer pageRenderer;
    /**
     * The bottom entry holds the first loaded page; goPageBack never pops below one entry, so the
     * root page always stays renderable.
     */
    private final Stack<GetPacksResponse> responses = new Stack<>();
    private GetPacksRequest lastRequest;
    /**
     * Set to the time each render begins, or to -1 by onResume when there is no page to render.
     */
    private long renderStartTimestamp;

    public PageController(RecyclerView recyclerView, PageLoadingListener pageLoadingListener) {
        this.pageLoadingListener = pageLoadingListener;
        this.context = recyclerView.getContext();
        this.pageRenderer = new PageRenderer(recyclerView);
    }

    private void parsePage(GetPacksResponse response) {
        renderStartTimestamp = System.currentTimeMillis();
        this.pageRenderer.parsePageFrom(response);
    }

    public int getBackStackSize() {
        return this.responses.size();
    }

    @Nullable
    public GetPacksRequest getRequest() {
        return this.lastRequest;
    }

    public void goPageBack() {
        // Example: after three loads the size is 3; two back calls leave 1, and a third call only
        // logs an error, so the root page is never removed.
        if (this.responses.size() <= 1) {
            LOG.e("BackStack size <= 1, can't go back!");
        } else {
            this.responses.pop();

            GetPacksResponse response = this.responses.peek();
            parsePage(response);

            // Called after the pop, so getBackStackSize inside the callback already reports the
            // reduced size.
            this.pageLoadingListener.onPageBack(response);
            LOG.i("New BackStack size = " + this.responses.size());
        }
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        this.pageLoadingListener.onPageLoadFailed(spiceException);
    }

    @Override
    public void onRequestSuccess(GetPacksResponse getPacksResponse) {
        LOG.v("onRequestSuccess");

        // The listener is notified before the push, so getBackStackSize during onPageLoaded still
        // returns the old count.
        this.pageLoadingListener.onPageLoaded(getPacksResponse);

        this.responses.push(getPacksResponse);
        parsePage(getPacksResponse);

        LOG.i("New BackStack size = " + this.responses.size());
    }


    public void onResume() {
        if (this.responses.size() > 0) {
            GetPacksResponse response = this.responses.peek();
            parsePage(response);
        } else {
            renderStartTimestamp = -1;
        }
    }

    public void startPageRequest(UybSpiceManager uybSpiceManager, GetPacksRequest getPacksRequest) {
        LOG.v("startPageRequest");

        this.pageLoadingListener.onPageRequested();

        // Stored before execution, so getRequest returns it even while the request is still
        // pending or after it fails.
        this.lastRequest = getPacksRequest;
        uybSpiceManager.execute(getPacksRequest, this);
    }

}
