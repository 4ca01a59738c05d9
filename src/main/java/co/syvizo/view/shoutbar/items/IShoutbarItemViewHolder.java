/*
 * Binds an inflated layout, fills it with item data and releases it; initView returns the holder.
 */
package co.syvizo.view.shoutbar.items;

import android.view.View;

public interface IShoutbarItemViewHolder
{
    //************************* Interface *****************************
    IShoutbarItemViewHolder initView(View convertView);
    void addInformationToItem();
    void releaseView();
}
