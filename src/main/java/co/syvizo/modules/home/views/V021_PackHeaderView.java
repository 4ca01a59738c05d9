/*
 * Header with a round pack icon. Data may arrive before or after inflation: attach and
 * onRequestSuccess act on the image view when it exists, and otherwise keep the icon URL so
 * onFinishInflate can load it with Picasso once the view is found.
 */
package co.syvizo.modules.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.database.model.Pack;
import co.syvizo.modules.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;
import co.syvizo.modules.support.views.CircleImageView;

import com.squareup.picasso.Picasso;

public class V021_PackHeaderView extends RelativeLayout {

    private static final LLog LOG = LLog.getLogger(V021_PackHeaderView.class);

    private CircleImageView imageView;
    /**
     * Icon URL held only while the image view is not yet inflated; if both calls arrive early, the
     * later one wins.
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

        // Only a URL stored by an early call is loaded; with none, the image is left as the layout
        // sets it.
        if(url != null)
            Picasso.with(getContext())
                    .load(url)
                    .into(imageView);

    }

    public void attach(Pack pack)
    {
        if(imageView != null)
        {
            imageView.attachData(pack);
        } else
        {
            url = pack.getIconUrl();
        }
    }

    public void onRequestSuccess(GetPacksDetailsResponse getPacksDetailsResponse)
    {
        if(imageView != null)
        {
            imageView.loadFromUrl(getPacksDetailsResponse.getIconUrl());
        } else
        {
            url = getPacksDetailsResponse.getIconUrl();
        }
    }
}
