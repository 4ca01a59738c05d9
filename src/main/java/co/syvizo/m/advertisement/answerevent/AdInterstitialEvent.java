/*
 * Interstitial counterpart of the banner helpers. It reports load failures with a reason, and
 * shown ads, each as one event sent immediately. There is no opened kind here.
 */
package co.syvizo.m.advertisement.answerevent;

public class AdInterstitialEvent extends AdEventBase
{
    private AdInterstitialEvent(Kind kind, Source source)
    {
        super(kind, source, Type.Interstitial);
    }

    public static void sendForError(Source source, String reason)
    {
        AdInterstitialEvent adEvent = new AdInterstitialEvent(Kind.FailedToLoad, source);
        adEvent.putCustomAttribute("Reason", reason);
        adEvent.send();
    }

    public static void sendForShown(Source source)
    {
        // Also tries the once-a-day shown event that banners share.
        AdShownEvent.trySend();
        AdInterstitialEvent adEvent = new AdInterstitialEvent(Kind.Shown, source);
        adEvent.send();
    }
}
