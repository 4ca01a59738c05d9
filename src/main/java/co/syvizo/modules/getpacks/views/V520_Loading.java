/*
 * Overlay that shows one of three child groups (loading, error or timeout) according to a request
 * state, and hides itself when the state is Finished. setState records the state at once but posts
 * the visibility change to the UI thread. Request results come in through onRequestFailure and
 * onRequestSuccess. A tap on the error or timeout group sets the state back to Loading and asks
 * the attached callback to run the request again.
 */
package co.syvizo.modules.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.getpacks.data.api.GetPacksRequestState;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;

public class V520_Loading extends FrameLayout implements View.OnClickListener {

    private static final LLog LOG = LLog.getLogger(V520_Loading.class);

    /**
     * Starts as Loading, so the first updateUi after inflation shows the progress group.
     */
    private GetPacksRequestState state = GetPacksRequestState.Loading;
    private TryAgainCallback tryAgainCallback;

    private ViewGroup loadingGroup;
    private ViewGroup errorGroup;
    private ViewGroup timeoutGroup;
    private ProgressBar progressBar;
    private TextView errorMessage;

    public V520_Loading(Context context) {
        super(context);
    }

    public V520_Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V520_Loading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.progressBar = ViewGetterUtils.findView(this, R.id.v520_progressBar, ProgressBar.class);
        this.loadingGroup = ViewGetterUtils.findView(this, R.id.v520_loading_group, ViewGroup.class);

        this.errorMessage = ViewGetterUtils.findView(this, R.id.v520_serverErrorMessage, TextView.class);
        this.errorGroup = ViewGetterUtils.findView(this, R.id.v520_error_group, ViewGroup.class);

        this.timeoutGroup = ViewGetterUtils.findView(this, R.id.v520_timeout_group, ViewGroup.class);
        timeoutGroup.setOnClickListener(this);

        errorGroup.setOnClickListener(this);

        // Not applied in the layout editor preview; at runtime the UI is synced with whatever
        // state was set before inflation finished.
        if (isInEditMode() == false) {
            updateUi();
        }
    }

    /**
     * Both the error group and the timeout group use this listener, so a tap on either one
     * retries.
     */
    @Override
    public void onClick(View v) {
        LOG.i("tryAgain");
        tryAgain();
    }

    /**
     * The state is switched to Loading before the callback runs, so the spinner appears while the
     * retry is in progress. Without a callback, the state and UI stay unchanged.
     */
    private void tryAgain() {
        if (tryAgainCallback != null) {
            LOG.i("tryAgain");
            setState(GetPacksRequestState.Loading);
            tryAgainCallback.tryAgain();
        } else {
            LOG.e("TryAgain callback not set");
        }
    }

    public GetPacksRequestState getState() {
        return state;
    }

    public void attachTryAgainCallback(TryAgainCallback tryAgainCallback) {
        this.tryAgainCallback = tryAgainCallback;
    }

    public void notifyStartQuery() {
        setState(GetPacksRequestState.Loading);
    }

    /**
     * getState sees the new value immediately, but the views change only when the posted runnable
     * runs. If several calls come before that, each runnable reads the field then, so the last
     * state set is the one shown.
     */
    public void setState(GetPacksRequestState requestState) {
        LOG.i("Changed state to: " + requestState);

        this.state = requestState;
        post(new Runnable() {
            @Override
            public void run() {
                updateUi();
            }
        });
    }

    private void updateUi() {
        // Before inflation the groups are null and nothing happens; onFinishInflate calls this
        // method again once they exist.
        if (loadingGroup != null) {

            switch (state) {
                case Loading:
                    this.setVisibility(VISIBLE);
                    loadingGroup.setVisibility(VISIBLE);

                    errorGroup.setVisibility(GONE);
                    timeoutGroup.setVisibility(GONE);

                    break;


                case Error:
                    this.setVisibility(VISIBLE);
                    loadingGroup.setVisibility(GONE);
                    errorGroup.setVisibility(VISIBLE);

                    timeoutGroup.setVisibility(GONE);
                    break;

                case Timeout:
                    this.setVisibility(VISIBLE);
                    loadingGroup.setVisibility(GONE);
                    errorGroup.setVisibility(GONE);

                    timeoutGroup.setVisibility(VISIBLE);
                    break;

                // Only the whole overlay is hidden; the visibilities of the child groups stay as
                // they were and are reset by the next non-Finished state.
                case Finished:
                    this.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * A NoNetworkException maps to Timeout. Any other failure maps to Error, and the exception's
     * message, which may be null, becomes the shown text.
     */
    public void onRequestFailure(SpiceException spiceException) {
        String error;
        LOG.w(spiceException);

        if (spiceException instanceof NoNetworkException) {
            this.setState(GetPacksRequestState.Timeout);
        } else {
            // pull error message from exception
            error = spiceException.getMessage();
            setErrorMessage(error);
        }
    }

    /**
     * The state change is posted, but the text is set right away, so the message is in place
     * before the error group becomes visible.
     */
    private void setErrorMessage(String error) {
        this.setState(GetPacksRequestState.Error);
        errorMessage.setText(error);
    }

    public void onRequestSuccess() {
        this.setState(GetPacksRequestState.Finished);
    }

    /**
     * Implemented by the owner of this view to restart the request when the user taps retry.
     */
    public interface TryAgainCallback {

        public void tryAgain();
    }
}
