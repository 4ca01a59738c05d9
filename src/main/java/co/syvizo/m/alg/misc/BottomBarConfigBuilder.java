/*
 * Gives fluent access to BottomBarConfig. The static shortcuts forward to its preset factories,
 * while visible() starts a builder whose two flags are false until withAppShortCuts or withSkip
 * sets them. build passes the flags to the constructor, which works out visibility from them.
 */
package co.syvizo.m.alg.misc;

public class BottomBarConfigBuilder {

    private boolean isWithAppShortCuts;
    private boolean isWithSkip;

    public static BottomBarConfig hidden() {
        return BottomBarConfig.hidden();
    }

    public static BottomBarConfig quiz() {
        return BottomBarConfig.quiz();
    }

    public static BottomBarConfig tutorial(BottomBarConfig.Tutorial step) {
        return BottomBarConfig.tutorial(step);
    }

    public static BottomBarConfigBuilder visible() {
        return new BottomBarConfigBuilder();
    }

    /**
     * With neither flag set, visible().build() gives a config whose isVisible is false.
     */
    public BottomBarConfig build() {
        return new BottomBarConfig(isWithAppShortCuts, isWithSkip);
    }

    public BottomBarConfigBuilder withAppShortCuts(boolean isWithAppShortCuts) {
        this.isWithAppShortCuts = isWithAppShortCuts;
        return this;
    }

    public BottomBarConfigBuilder withSkip(boolean isWithSkip) {
        this.isWithSkip = isWithSkip;
        return this;
    }
}
