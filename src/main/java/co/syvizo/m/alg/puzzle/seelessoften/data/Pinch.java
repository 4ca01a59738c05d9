package co.syvizo.m.alg.puzzle.seelessoften.data;

/**
 * Models a Pinch.
 * Keeps Scale between PinchMin and PinchMax.
 * Does accessCalculation.
 */
public class Pinch
{

    private float pinchScale = 1.0f;
    private float min = 0.0f;
    private float max = 1.0f;


    public Pinch(float min, float max)
    {
        this.min = min;
        this.max = max;
    }

    /**
     * Does a accessCalculation.
     * Keeps Scale between PinchMin and PinchMax.
     * @param scaleFactor Given by the parameter on the scale callback (ScaleGestureListener).
     * @return float - the scaled new value.
     */
    public float update(float scaleFactor)
    {
        // The per-event factor is applied as a difference, not a product: 0.9 takes 0.1 off, 1.0
        // leaves the scale unchanged, and 1.1 adds 0.1.
        pinchScale -= (1.0f - scaleFactor);
        // The clamp also covers a min above max. In that case the result is always max.
        pinchScale = Math.min(this.max, Math.max(this.min, pinchScale));
        return pinchScale;
    }
}
