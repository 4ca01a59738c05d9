package co.syvizo.m.alg.view_helper;

/**
 * Wrapping for cases where passed Values to interface is the result of
 * calling getResources().getXyz( resId  ) and expectation is that the result
 * of resources call is used inside implementing view to update UI element.
 */
public class UiResIdValue extends UiBaseValue<Integer> {

    public final Integer resId;

    /**
     * Integer allows null; getValue() returns whatever was passed, null included.
     */
    public UiResIdValue(Integer resId) {
        this.resId = resId;
    }

    @Override
    public Integer getValue() {
        return resId;
    }
}
