/*
 * Subclasses start the registration in onClick and handle the outcome in the two custom hooks. The
 * wrapper itself is the AuthStatusCallback, so onSuccess and onFailure first queue hiding the
 * progress view, then call the matching hook.
 */
package co.syvizo.m.accounts.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import co.syvizo.m.accounts.data.RegistrationType;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.misc.AuthStatusCallback;

/**
 * A register button (view group) for one registration type: a click shows the progress view and
 * starts the registration, its outcome hides the progress view again.
 */
public abstract class RegisterViewWrapper implements AuthStatusCallback {

    protected final ViewGroup viewGroup;
    protected final RegistrationType registrationType;
    private ProgressBar progressView;

    public RegisterViewWrapper(ViewGroup viewGroup, RegistrationType registrationType) {
        this.viewGroup = viewGroup;
        this.registrationType = registrationType;
        // Set once in the constructor: every click queues showing the progress view before the
        // subclass's onClick runs, and repeated clicks start onClick again.
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProgressVisible(true);
                RegisterViewWrapper.this.onClick(v.getContext());
            }
        });
    }

    public void setProgressView(ProgressBar progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onSuccess() {
        // The hide is only posted, so it may take effect after onSuccessCustom has returned.
        setProgressVisible(false);
        onSuccessCustom();
    }

    @Override
    public void onFailure(ServerError serverError) {
        setProgressVisible(false);
        onErrorCustom(serverError);
    }

    private void setProgressVisible(final boolean visible) {
        // Without a progress view nothing is shown or hidden; setProgressView may come after
        // construction and affects later clicks.
        if (progressView != null) {
            // Posting moves the change onto the view's UI thread, so the auth callbacks may arrive
            // on any thread.
            progressView.post(new Runnable() {
                @Override
                public void run() {
                    // INVISIBLE keeps the space the view takes in the layout.
                    progressView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
    }

    protected abstract void onClick(Context viewContext);

    protected abstract void onSuccessCustom();

    protected abstract void onErrorCustom(ServerError serverError);
}
