/*
 * Shows a pack's terms in a drop-down as the RoboSpice listener for the terms request. A non-empty
 * response is wrapped in a PackTermsAdapter and handed to the drop-down that was resolved at
 * inflation. The view hides itself when the request fails or returns no terms.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.ui.MaterialDropDownView;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.api.GetPacksTermsResponse;
import co.syvizo.m.getpacks.views.adapter.PackTermsAdapter;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class V023_Terms extends RelativeLayout implements RequestListener<GetPacksTermsResponse>
{
    private static final LLog LOG = LLogImpl.getLogger(V023_Terms.class);

    private MaterialDropDownView termsDropDownView;
    /**
     * Holds the adapter built for the latest response. Each successful response that has terms
     * replaces it with a new adapter.
     */
    private PackTermsAdapter adapter;

    public V023_Terms(Context context)
    {
        super(context);
    }

    public V023_Terms(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public V023_Terms(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        this.termsDropDownView = ViewGetterUtils.findView(this, R.id.v023_dropDown, MaterialDropDownView.class);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException)
    {
        LOG.w("onRequestFailure: " + spiceException);
        this.setVisibility(GONE);
    }

    @Override
    public void onRequestSuccess(GetPacksTermsResponse packTermsResponse)
    {
        LOG.i("onRequestSuccess: " + packTermsResponse);

        // A response with zero terms would leave an empty drop-down, so the whole view is hidden
        // instead. For example, a term count of 0 takes the GONE branch and creates no adapter.
        if(packTermsResponse.getTermCount() > 0)
        {
            this.setVisibility(VISIBLE);

            this.adapter = new PackTermsAdapter(packTermsResponse);
            this.termsDropDownView.attachAdapter(adapter);
        }
        else
        {
            this.setVisibility(GONE);
        }
    }
}
