/*
 * Circular image view for a pack's header icon. attach() hands a Pack to attachData(), and
 * onRequestSuccess() passes the icon URL from a pack-details response to loadFromUrl().
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.core.Pack;

public class PackHeaderView extends CircleImageView
{
    private static final LLog LOG = LLogImpl.getLogger(PackHeaderView.class);

    private String url;

    public PackHeaderView(Context context)
    {
        super(context);
    }

    public PackHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PackHeaderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void attach(Pack pack)
    {
        attachData(pack);
    }

    /**
     * The image source here is the response's icon URL, not the Pack given to attach().
     */
    public void onRequestSuccess(GetPacksDetailsResponse response)
    {
        loadFromUrl(response.getIconUrl());
    }
}
