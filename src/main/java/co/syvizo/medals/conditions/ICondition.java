package co.syvizo.medals.conditions;

/**
 * Progress is expected in 0 to 1. AsyncMedal treats only 1.0 or above as met.
 */
public interface ICondition {

    /**
     *
     *
     * @return  a float value in range 0 to 1
     */
    public float calculateProgress();
}
