/*
 * Shows a pack's terms in a dropdown and acts as the RequestListener for the terms request.
 * onFinishInflate finds the dropdown. A successful response with at least one term shows the
 * layout and attaches a new PackTermsAdapter built from that response. A response with zero terms,
 * or a failure, hides the whole layout.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.api.GetPacksTermsResponse;
import co.syvizo.m.getpacks.views.adapter.PackTermsAdapter;
import co.syvizo.m.ui.MaterialDropDownView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class GetPacksTermsLayout extends RelativeLayout implements RequestListener<GetPacksTermsResponse> {

    private final static LLog LOG = LLogImpl.getLogger(GetPacksTermsLayout.class, true);

    private MaterialDropDownView termsDropDownView;
    private PackTermsAdapter adapter;

    public GetPacksTermsLayout(Context context) {
        super(context);
    }

    public GetPacksTermsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetPacksTermsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.termsDropDownView = ViewGetterUtils.findView(this, R.id.v023_dropDown, MaterialDropDownView.class);
    }

    @Override
    public void onRequestFailure(SpiceException ex) {
        LOG.w("onRequestFailure: " + ex);
        // The report carries a WarnException, not the SpiceException itself, which appears only in
        // the log line above.
        ExceptionHandler.logAndSendException(new WarnException());

        setVisibility(GONE);
    }

    @Override
    public void onRequestSuccess(GetPacksTermsResponse packTermsResponse) {
        LOG.i("onRequestSuccess: " + packTermsResponse);

        // A fresh adapter is created and attached on every successful response with terms,
        // replacing the one from any earlier response.
        if(packTermsResponse.getTermCount() > 0) {
            setVisibility(VISIBLE);
            adapter = new PackTermsAdapter(packTermsResponse);
            termsDropDownView.attachAdapter(adapter);
        }
        else {
            setVisibility(GONE);
        }
    }
}
