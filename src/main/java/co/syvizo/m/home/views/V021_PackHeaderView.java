/*
 * Shows a pack's icon in a round image view and accepts the icon source either before or after the
 * layout is inflated. If data arrives before onFinishInflate has bound the image view, only the
 * icon URL is kept, and onFinishInflate then loads it with Picasso. After binding, data goes
 * straight to the image view.
 */
package co.syvizo.m.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.ui.CircleImageView;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.core.Pack;

import com.squareup.picasso.Picasso;

/**
 * Header view showing the icon of a pack in a round image view.
 */
public class V021_PackHeaderView extends RelativeLayout {
    private static final LLog LOG = LLogImpl.getLogger(V021_PackHeaderView.class);
    private CircleImageView imageView;

    /**
     * Icon URL held back while imageView is still null; it is read only in onFinishInflate.
     */
    private String url;

    public V021_PackHeaderView(Context context) {
        super(context);
    }

    public V021_PackHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V021_PackHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = ViewGetterUtils.findView(this, R.id.view_pack_header_imageView, CircleImageView.class);
        // if imageView isn't set immediately, loading the image via the url attribute.
        if(url != null) {
            Picasso.with(getContext()).load(url).into(imageView);
        }
    }

    public void attach(Pack pack) {
        if (imageView != null) {
            imageView.attachData(pack);
        } else {
            // Only the icon URL of the pack survives this path, not the pack itself.
            url = pack.getIconUrl();
        }

    }

    public void onRequestSuccess(GetPacksDetailsResponse getPacksDetailsResponse) {
        if (imageView != null) {
            // The response's icon URL replaces whatever the image view showed before.
            imageView.loadFromUrl(getPacksDetailsResponse.getIconUrl());
        } else {
            url = getPacksDetailsResponse.getIconUrl();
        }
    }
}
