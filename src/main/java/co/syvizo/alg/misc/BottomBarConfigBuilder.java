/*
 * Fluent builder for BottomBarConfig. visible() starts a builder whose flags default to false, and
 * withAppShortCuts and withSkip set them. build passes both to the BottomBarConfig constructor.
 */
package co.syvizo.alg.misc;

public class BottomBarConfigBuilder {

    private boolean isWithAppShortCuts;
    private boolean isWithSkip;

    /**
     * Despite the name, building without enabling either flag yields isVisible false.
     */
    public static BottomBarConfigBuilder visible() {
        return new BottomBarConfigBuilder();
    }

    public static BottomBarConfig hidden() {
        return BottomBarConfig.hidden();
    }

    public static BottomBarConfig tutorial() {
        return BottomBarConfig.tutorial();
    }



    public BottomBarConfigBuilder withAppShortCuts(boolean isWithAppShortCuts) {
        this.isWithAppShortCuts = isWithAppShortCuts;
        return this;
    }

    public BottomBarConfigBuilder withSkip(boolean isWithSkip) {
        this.isWithSkip = isWithSkip;
        return this;
    }

    public BottomBarConfig build() {
        return new BottomBarConfig(this.isWithAppShortCuts, this.isWithSkip);
    }
}
