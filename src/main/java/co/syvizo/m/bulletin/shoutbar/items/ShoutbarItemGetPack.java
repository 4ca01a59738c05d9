/*
 * Shoutbar item of the GetPack type. It inflates and caches its collapsed and expanded layouts on
 * first use. On action it raises the skip request, then opens the pack browse screen directly.
 */
package co.syvizo.m.bulletin.shoutbar.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.intents.simple.BrowseIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bulletin.BulletinType;

public class ShoutbarItemGetPack extends ShoutbarItemBase
{

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemGetPack.class, true);

    private View preview;
    private View expanded;
    private Context context;
    /**
     * The inflater comes from the constructor context; the container passed to the getters serves
     * only as the layout parent.
     */
    private LayoutInflater inflater;


    public ShoutbarItemGetPack(Context context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public BulletinType getItemType()
    {
        return BulletinType.GetPack;
    }



    @Override
    public View getCollapsedView(ViewGroup container)
    {
        if(preview == null)
        {
            preview = inflater.inflate(R.layout.shoutbar_item_get_pack_collapsed, container, false);
        }

        return preview;
    }

    @Override
    public View getExpandedView(ViewGroup container)
    {
        if(expanded== null)
        {
            expanded = inflater.inflate(R.layout.shoutbar_item_get_pack_expanded, container, false);
        }


        return expanded;
    }


    @Override
    public void onAction()
    {
        super.onAction();

        // Unlike the bridge items, only the browse screen is started, with no welcome screen
        // beneath it and no analytics event.
        context.startActivity(BrowseIntent.create(context));
    }
}
