/*
 * Callback receiving the raw screen coordinates of a tap.
 */
package co.syvizo.alg.bottombar.interfaces;

public interface TapListener {
    public void onTap(float rawX, float rawY);
}
