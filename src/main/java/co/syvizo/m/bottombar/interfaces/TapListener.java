package co.syvizo.m.bottombar.interfaces;

/**
 * Used to create a fake tap animation in the bottom bar.
 */
public interface TapListener
{
    /**
     * Coordinates are raw screen positions from getRawX and getRawY.
     */
    public void onTap(float positionX, float positionY);
}
