/*
 * Callbacks for a touch on a view. They report the press and the release. Once a drag settles on
 * the X or Y axis, they report the distance moved along it, a stop, or a fling with its
 * FlingEvent.
 */
package co.syvizo.m.bottombar.interfaces;

import android.view.View;

import co.syvizo.m.ui.events.FlingEvent;

public interface IOutsideMoveDirectionListener
{
    public void onDown(View touchedView);
    public void onUp(View touchedView);

    public void onXMove(View touchedView, float distanceFromStartX);
    public void onYMove(View touchedView, float distanceFromStartY);

    public void onXStop(View touchedView);
    public void onYStop(View touchedView);

    public void onXFling(View touchedView, FlingEvent flingEvent);
    public void onYFling(View touchedView, FlingEvent flingEvent);
}
