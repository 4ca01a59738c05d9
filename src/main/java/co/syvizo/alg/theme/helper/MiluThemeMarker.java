package co.syvizo.alg.theme.helper;

/**
 * Lets ThemeValidator accept any theme type, top-level or nested.
 */
public interface MiluThemeMarker {
    // Marker interface (has no methods), implemented by the theme classes.
}
