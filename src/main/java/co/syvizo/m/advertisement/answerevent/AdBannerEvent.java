/*
 * Static helpers that report banner ad outcomes (failed load, opened, shown) as ad events tagged
 * with the screen they came from. Each call builds one event and sends it at once.
 */
package co.syvizo.m.advertisement.answerevent;

public class AdBannerEvent extends AdEventBase
{
    private AdBannerEvent(Kind kind, Source source)
    {
        super(kind, source, Type.Banner);
    }

    public static void sendForError(Source source, String reason)
    {
        AdBannerEvent adEvent = new AdBannerEvent(Kind.FailedToLoad, source);
        adEvent.putCustomAttribute("Reason", reason);
        adEvent.send();
    }

    public static void sendForOpen(Source source)
    {
        AdBannerEvent adEvent = new AdBannerEvent(Kind.Opened, source);
        adEvent.send();
    }

    public static void sendForShown(Source source)
    {
        // A shown banner also tries the shared "ad shown" event, which goes out at most once per
        // 24 hours whatever the ad type.
        AdShownEvent.trySend();
        AdBannerEvent adEvent = new AdBannerEvent(Kind.Shown, source);
        adEvent.send();
    }
}
