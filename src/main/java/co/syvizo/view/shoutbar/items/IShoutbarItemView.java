/*
 * View-side contract of a shoutbar item: build its extra view, pause or resume animations, flip
 * its switcher, release it.
 */
package co.syvizo.view.shoutbar.items;

import android.content.Context;
import android.view.ViewGroup;

public interface IShoutbarItemView
{
    //*********************** Interface ****************************

    ViewGroup getExtraView(Context context);

    void freezeAnimations();
    void unFreezeAnimations();
    void startSwitchEvent();
    void resetSwitchEvent();
    void release();



}
