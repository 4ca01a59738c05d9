/*
 * Shows one of three panels for a pack request and hides itself once the request finishes: a
 * progress panel while loading, an error panel with the failure message, or a no-network panel.
 * Callers report progress through notifyStartQuery, onRequestFailure and onRequestSuccess, and
 * each of these goes through setState. setState stores the state and posts updateUi, which maps
 * the stored state onto the visibility of the panels. A tap on the error or no-network panel
 * switches back to Loading and calls the attached TryAgainCallback.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.api.GetPacksRequestState;

import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;

public class V520_Loading extends FrameLayout implements View.OnClickListener
{
    private static final LLog LOG = LLogImpl.getLogger(V520_Loading.class);

    /**
     * Starts as Loading, so the progress panel is what updateUi shows if no state was set before
     * inflation.
     */
    private GetPacksRequestState state = GetPacksRequestState.Loading;

    private ViewGroup loadingGroup;
    private ViewGroup errorGroup;
    private ViewGroup timeoutGroup;
    private TryAgainCallback tryAgainCallback;
    private TextView errorMessage;
    private ProgressBar progressBar;

    public V520_Loading(Context context)
    {
        super(context);
    }

    public V520_Loading(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public V520_Loading(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        progressBar = ViewGetterUtils.findView(this, R.id.v520_progressBar, ProgressBar.class);
        loadingGroup = ViewGetterUtils.findView(this, R.id.v520_loading_group, ViewGroup.class);
        errorMessage = ViewGetterUtils.findView(this, R.id.v520_serverErrorMessage, TextView.class);
        errorGroup = ViewGetterUtils.findView(this, R.id.v520_error_group, ViewGroup.class);
        timeoutGroup = ViewGetterUtils.findView(this, R.id.v520_timeout_group, ViewGroup.class);

        timeoutGroup.setOnClickListener(this);
        errorGroup.setOnClickListener(this);

        // In the layout editor preview the panels keep their inflated visibility. Otherwise the
        // stored state is applied here, because earlier updates did nothing while the panels were
        // still unknown.
        if (!isInEditMode())
        {
            updateUi();
        }
    }

    private void updateUi()
    {
        // Null until onFinishInflate has found the panels; an update before then is dropped, and
        // onFinishInflate later applies the stored state.
        if (loadingGroup == null)
        {
            return;
        }

        switch (state)
        {
            case Loading:
                setVisibility(View.VISIBLE);
                loadingGroup.setVisibility(View.VISIBLE);
                errorGroup.setVisibility(View.GONE);
                timeoutGroup.setVisibility(View.GONE);
                break;

            case Error:
                setVisibility(View.VISIBLE);
                loadingGroup.setVisibility(View.GONE);
                errorGroup.setVisibility(View.VISIBLE);
                timeoutGroup.setVisibility(View.GONE);
                break;

            case Timeout:
                setVisibility(View.VISIBLE);
                loadingGroup.setVisibility(View.GONE);
                errorGroup.setVisibility(View.GONE);
                timeoutGroup.setVisibility(View.VISIBLE);
                break;

            // Only this view is hidden and the panels keep their last visibility; the next
            // non-Finished state sets all three again.
            case Finished:
                setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        /**
         * All error clicks will be handled as "TryAgain"
         */
        LOG.i("tryAgain");
        tryAgain();
    }

    private void tryAgain()
    {
        // Without a callback the state is left unchanged, so the error or no-network panel stays
        // on screen.
        if (tryAgainCallback != null)
        {
            LOG.i("tryAgain");
            // Loading is set before the callback runs, so a callback that fails at once and calls
            // onRequestFailure ends on the failure state, not on Loading.
            setState(GetPacksRequestState.Loading);
            tryAgainCallback.tryAgain();
        }
        else
        {
            LOG.e("TryAgain callback not set");
        }
    }

    public GetPacksRequestState getState()
    {
        return state;
    }

    public void setState(GetPacksRequestState requestState)
    {
        LOG.i("Changed state to: " + requestState);
        this.state = requestState;

        // The UI is updated later on the view's message queue, not directly
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // Reads the field when it runs, not the value passed to setState: after
                // setState(Error) then setState(Finished), both queued runs show Finished.
                updateUi();
            }
        });
    }

    public void attachTryAgainCallback(TryAgainCallback tryAgainCallback)
    {
        this.tryAgainCallback = tryAgainCallback;
    }

    public void notifyStartQuery()
    {
        setState(GetPacksRequestState.Loading);
    }

    public void onRequestFailure(SpiceException spiceException)
    {
        LOG.w("EX " + spiceException);

        // A missing network is shown on the no-network panel; any other failure shows its message
        // on the error panel.
        if (spiceException instanceof NoNetworkException)
        {
            setState(GetPacksRequestState.Timeout);
        }
        else
        {
            String error = spiceException.getMessage();
            setErrorMessage(error);
        }
    }

    private void setErrorMessage(String error)
    {
        setState(GetPacksRequestState.Error);
        // The text is set at once, while the panel switch waits for the posted update.
        errorMessage.setText(error);
    }

    public void onRequestSuccess()
    {
        setState(GetPacksRequestState.Finished);
    }

    /**
     * Implemented by the screen that owns the request; tryAgain is called after the state has gone
     * back to Loading.
     */
    public interface TryAgainCallback
    {
        void tryAgain();
    }

}
