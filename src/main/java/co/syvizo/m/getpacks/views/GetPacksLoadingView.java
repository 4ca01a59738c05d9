/*
 * Shows a status overlay for a pack request: a loading group, a timeout group, an error group, or
 * nothing. Callers report progress through notifyStartQuery, onRequestSuccess, either
 * onRequestFailure or setState directly. setState stores the new state and posts updateUi to the
 * view's queue, so the screen changes on a later UI-thread pass. updateUi does nothing until
 * onFinishInflate has wrapped the three child groups; onFinishInflate then applies whatever state
 * is current. A tap on the overlay retries through the callback given to bind, after the view has
 * been reset to Loading.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.getpacks.data.api.GetPacksRequestState;

import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.net.SocketTimeoutException;

public class GetPacksLoadingView extends FrameLayout {

    private final static LLog LOG = LLogImpl.getLogger(GetPacksLoadingView.class, true);

    /**
     * Root
     */
    private TryAgainCallback tryAgainCallback;
    /**
     * Starts as Loading, so a newly inflated overlay shows the loading group before any call
     * arrives.
     */
    private GetPacksRequestState state = GetPacksRequestState.Loading;

    /**
     * Sub views
     */
    private LoadingView loadingView;
    private TimeOutView timeOutView;
    private ErrorView errorView;

    /**
     * Click Handlers
     */
    private View.OnClickListener clickTryAgain = new OnClickListener() {
        @Override
        public void onClick(View v) {
            callTryAgain();
        }
    };

    public GetPacksLoadingView(Context context) {
        super(context);
    }

    public GetPacksLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetPacksLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Try again
     */
    private void callTryAgain() {
        // The state moves to Loading before the callback runs, so the spinner shows while the new
        // request starts. With no callback bound, the failure is only logged and reported, and the
        // state stays as it was.
        if (tryAgainCallback != null) {
            LOG.i("tryAgain");
            setState(GetPacksRequestState.Loading);
            tryAgainCallback.tryAgain();
        } else {
            LOG.e("TryAgain callback not set " + this.hashCode());
            ExceptionHandler.logAndSendException(new Exception());
        }
    }

    /*************************************
     * UI Update
     *************************************/

    private void updateUi() {

        // The sub-view wrappers are null until onFinishInflate, so a state set earlier is kept and
        // applied once inflation runs updateUi.
        if (null == loadingView) {
            // Not yet inflated..
            return;
        }

        // Only Error and Timeout make the overlay clickable, so taps reach clickTryAgain only in
        // those states. Finished hides the whole overlay and leaves the child groups as they were.
        switch (state) {
            case Error:
                setClickable(true);
                setVisibility(VISIBLE);
                errorView.show();
                loadingView.hide();
                timeOutView.hide();
                break;

            case Finished:
                setClickable(false);
                setVisibility(GONE);
                break;

            case Loading:
                setClickable(false);
                setVisibility(VISIBLE);
                loadingView.show();
                errorView.hide();
                timeOutView.hide();
                break;

            case Timeout:
                setClickable(true);
                setVisibility(VISIBLE);
                timeOutView.show();
                loadingView.hide();
                errorView.hide();
                break;
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each wrapper holds one child group found by id, so all three ids must exist in the
        // inflated layout.
        loadingView = new LoadingView(ViewGetterUtils.findView(this, R.id.get_packs_loading_view_loading_group, ViewGroup.class));
        timeOutView = new TimeOutView(ViewGetterUtils.findView(this, R.id.get_packs_loading_view_timeout_group, ViewGroup.class));
        errorView = new ErrorView(ViewGetterUtils.findView(this, R.id.get_packs_loading_view_error_group, ViewGroup.class));

        // setOnClickListener itself makes the view clickable, but the updateUi call below resets
        // clickability for the current state.
        this.setOnClickListener(clickTryAgain);

        // Skipping updateUi in the layout editor leaves the preview as the XML defines it.
        if (!isInEditMode()) {
            updateUi();
        }
    }

    /*************************************
     * Binder
     *************************************/

    public void bind(TryAgainCallback tryAgainCallback) {
        // A null callback is reported and ignored, so any previously bound callback stays in
        // place.
        if (tryAgainCallback == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return;
        }

        LOG.v("bind: " + tryAgainCallback.getClass().getSimpleName());
        this.tryAgainCallback = tryAgainCallback;
    }

    /*************************************
     * Setter & Getter
     *************************************/

    public GetPacksRequestState getState() {
        return state;
    }

    /*************************************
     * API
     *************************************/

    public void notifyStartQuery() {
        setState(GetPacksRequestState.Loading);
    }

    public void onRequestFailure(SpiceException e) {
        LOG.w("EX " + e);
        ExceptionHandler.logAndSendException(e);

        // NoNetworkException, and any SpiceException whose cause is a SocketTimeoutException, both
        // map to Timeout and so show the retry group. Any other failure shows the error group.
        // Each failure is reported before the state changes.
        if (e instanceof NoNetworkException) {
            setState(GetPacksRequestState.Timeout);
        }
        else if (e.getCause() instanceof SocketTimeoutException) {
            setState(GetPacksRequestState.Timeout);
        } else {
            setState(GetPacksRequestState.Error);
        }
    }

    public void onRequestFailure(String message) {
        // errorView is used directly, so this overload must only be called after inflation. The
        // message is set before the state change so the error group shows the new text.
        errorView.setMessage(message);
        setState(GetPacksRequestState.Error);
    }

    public void onRequestSuccess() {
        setState(GetPacksRequestState.Finished);
    }

    /*************************************
     * Setter & Getter
     *************************************/

    public void setState(GetPacksRequestState state) {
        LOG.i("Changed state to: " + state);

        // Every move to Timeout, including the no-network case, calls ConstantsHttp.incTimeouts
        // once per setState call.
        if (state == GetPacksRequestState.Timeout) {
            ConstantsHttp.incTimeouts();
        }

        this.state = state;
        // Posting lets setState be called from any thread, because updateUi only runs when the
        // view's queue processes it. Several quick calls each post a run, and each run reads the
        // latest state.
        this.post(new Runnable() {
            @Override
            public void run() {
                updateUi();
            }
        });
    }

    /*************************************
     * Sub Views
     *************************************/

    private static class LoadingView {
        private final ViewGroup root;

        LoadingView(ViewGroup loadingGroup) {
            this.root = loadingGroup;
        }

        public void hide() {
            root.setVisibility(GONE);
        }

        public void show() {
            root.setVisibility(VISIBLE);
        }
    }

    private static class TimeOutView {
        private final ViewGroup root;

        TimeOutView(ViewGroup timeOutGroup) {
            this.root = timeOutGroup;
        }

        public void hide() {
            root.setVisibility(GONE);
        }

        public void show() {
            root.setVisibility(VISIBLE);
        }
    }

    private static class ErrorView {

        private final ViewGroup root;
        private final TextView errorMessage;

        ErrorView(ViewGroup errorGroup) {
            this.root = errorGroup;

            // The message TextView is looked up inside the error group, not the whole overlay.
            errorMessage = ViewGetterUtils.findView(root, R.id.get_packs_loading_view_serverErrorMessage, TextView.class);
        }

        public void hide() {
            root.setVisibility(GONE);
        }

        public void setMessage(String message) {
            errorMessage.setText(message);
        }

        public void show() {
            root.setVisibility(VISIBLE);
        }
    }

}
