package co.syvizo.view.shoutbar;

/**
 * The kinds of shoutbar items; the shoutbar resource file names them by constant name.
 */
public enum SHOUTBAR_ITEM_TYPE {
    SHOUTBAR_DEFAULT,
    SHOUTBAR_AD_OBJ,
    SHOUTBAR_UPSELL,
    SHOUTBAR_10TH_ROUND_WORD_BUNDLE_NOTE,
    SHOUTBAR_SHARE_APP,
    SHOUTBAR_UPDATE_APP,
    SHOUTBAR_NEW_AWARD,
    SHOUTBAR_FEEDBACK
}
