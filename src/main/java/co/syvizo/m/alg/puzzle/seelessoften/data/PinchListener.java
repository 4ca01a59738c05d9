package co.syvizo.m.alg.puzzle.seelessoften.data;

/**
 * Receives each pinch step's factor and focus point, the border crossing, and how the pinch ended.
 */
public interface PinchListener
{
    public void onPinching(float scaleFactor, float distanceX, float distanceY);
    public void onPinchStopped();
    public void onPinchBorderExceeded();
    public void onPinchExecuted();
}
