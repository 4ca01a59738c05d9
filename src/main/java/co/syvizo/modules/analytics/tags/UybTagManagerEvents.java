package co.syvizo.modules.analytics.tags;

/**
 * Renaming a constant changes its name() string; adding one leaves existing ordinals unchanged
 * only if it goes at the end.
 */
public enum UybTagManagerEvents {

    /**
     * For opening screen
     */
    openScreen,


}
