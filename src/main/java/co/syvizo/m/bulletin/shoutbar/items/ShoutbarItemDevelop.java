/*
 * Shoutbar item of the Develop type. It inflates its collapsed and expanded layouts once each and
 * caches them. On action it raises the skip request, then shows a short toast naming the callback.
 */
package co.syvizo.m.bulletin.shoutbar.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bulletin.BulletinType;
import co.syvizo.m.notification.ToastCreator;

public class ShoutbarItemDevelop extends ShoutbarItemBase
{
    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemDevelop.class, true);

    private Context context;
    private LayoutInflater inflater;
    /**
     * Cached views; once a view exists, the container passed on later calls is ignored.
     */
    private View collapsed;
    private View expanded;

    public ShoutbarItemDevelop(Context context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getCollapsedView(ViewGroup container)
    {
        if (collapsed == null)
        {
            collapsed = inflater.inflate(R.layout.shoutbar_item_develop_collapsed, container, false);
        }

        return collapsed;
    }

    @Override
    public View getExpandedView(ViewGroup container)
    {
        if (expanded == null)
        {
            expanded = inflater.inflate(R.layout.shoutbar_item_develop_expanded, container, false);
        }

        return expanded;
    }

    @Override
    public void onAction()
    {
        super.onAction();
        // The toast only confirms that the callback ran; no screen is opened.
        ToastCreator.showShortToast(context,"onAction()");
    }

    @Override
    public BulletinType getItemType()
    {
        return BulletinType.Develop;
    }
}
