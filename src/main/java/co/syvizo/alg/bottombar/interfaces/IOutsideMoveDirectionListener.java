/*
 * Callbacks for gestures on a view: down, up, per-axis moves with their offsets, per-axis stops,
 * and per-axis flings carried as a FlingEvent.
 */
package co.syvizo.alg.bottombar.interfaces;

import android.view.View;

import co.syvizo.a.ui.events.FlingEvent;

public interface IOutsideMoveDirectionListener
{
    void onUp(View view);
    void onDown(View view);
    void onXFling(View view, FlingEvent event);
    void onXStop(View view);
    void onYStop(View view);
    void onYFling(View view, FlingEvent event);
    void onXMove(View view, float xDiff);
    void onYMove(View view, float yDiff);
}
