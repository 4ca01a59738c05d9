package co.syvizo.view;

/**
 * What a shared graph or screen shows; picks the share layout and text.
 */
public enum GRAPH_TYPE {
    APP_SHARE,
    AWARD,
    MATH_STATS,
    REVIEW,
    DEVELOPMENT,
    MEDAL,
    FAVORITE_USER_TIME,
    SPEED_AND_ROUND,
    USAGE
}
