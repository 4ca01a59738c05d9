package co.syvizo.modules.lockscreen.theme;

/**
 * Implemented by views that recolor themselves from the resource ids of a ThemeConfig.
 */
public interface ThemeConfigurable
{
    /**
     * Apply new theme config to current config.
     *
     * @param themeConfig
     *     The new update theme configuration for this component.
     */
    public void applyTheme(ThemeConfig themeConfig);
}
