/*
 * Holds a one-way flag for app-of-the-day checks, which starts false. It also names the preference
 * key it refers to.
 */
package co.syvizo.a.dev.switches;

import co.syvizo.m.application.dev.DevSwitchBase;
import co.syvizo.m.preferences.APP_PREFERENCE;

public class DevSwitchAppOfTheDay extends DevSwitchBase
{
    /**
     * The preference is concatenated into the description passed to the base constructor, so the
     * description shows which key is checked.
     */
    public static final APP_PREFERENCE CURRENT_AOD_PREF = APP_PREFERENCE.APPOFTHEDAY_USER_2016;
    private boolean isAppOfTheDayFeatured;

    public DevSwitchAppOfTheDay()
    {
        super("AppOfTheDay", "Switch to enable app of the day checks. " +
                "Current pref check is for \"" + CURRENT_AOD_PREF + "\"", false);
        isAppOfTheDayFeatured = false;
    }

    /**
     * Nothing resets the flag to false after this call.
     */
    public void enableAppOfTheDayFeatured()
    {
        isAppOfTheDayFeatured = true;
    }

    public boolean isEnabled()
    {
        return isAppOfTheDayFeatured;
    }
}
