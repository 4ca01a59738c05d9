package co.syvizo.m.addons.impl.loading_screen.companion;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

/**
 * Sends an analytics event recording a companion lifecycle change. Each static method creates a
 * new event, sets the "change state" attribute to "install", "uninstall" or "update", and sends
 * it; CompanionChangedHandler calls one of them for each install, uninstall or update it handles.
 */
class CompanionChangedEvent extends AnswersEventBase
{
    protected CompanionChangedEvent()
    {
        super(CompanionChangedEvent.class);
    }

    public static void sendInstall()
    {
        CompanionChangedEvent emailEvent = new CompanionChangedEvent();
        emailEvent.putCustomAttribute("change state", "install");
        emailEvent.send();
    }

    public static void sendUninstall()
    {
        CompanionChangedEvent emailEvent = new CompanionChangedEvent();
        emailEvent.putCustomAttribute("change state", "uninstall");
        emailEvent.send();
    }

    public static void sendUpdate()
    {
        CompanionChangedEvent emailEvent = new CompanionChangedEvent();
        emailEvent.putCustomAttribute("change state", "update");
        emailEvent.send();
    }
}
