/*
 * Gathers the classes of events built on AnswersEventBase into one static list. The list covers
 * screen size checks, account registration and manual sync, loading-screen back switches, deep
 * links and UTM extraction, REST communication and certificates, checkpoint matching and sharing,
 * boarding bubbles and a promotion screen. The list is filled once, when the class is initialized,
 * and logAllEvents is the only method the class exposes.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.accounts.events.AccountsSeenEvent;
import co.syvizo.m.accounts.events.AnonRegisterFailedEvent;
import co.syvizo.m.accounts.events.AnonRegisterSuccessEvent;
import co.syvizo.m.accounts.events.CustomRegisterFailedEvent;
import co.syvizo.m.accounts.events.CustomRegisterSuccessEvent;
import co.syvizo.m.accounts.events.FacebookRegisterFailedEvent;
import co.syvizo.m.accounts.events.FacebookRegisterSuccessEvent;
import co.syvizo.m.accounts.events.ManualSyncFailEvent;
import co.syvizo.m.accounts.events.ManualSyncSuccessEvent;
import co.syvizo.m.accounts.events.ManualSyncTriggeredEvent;
import co.syvizo.m.addons.impl.loading_screen.events.fabric.BackSwitchMEvent;
import co.syvizo.m.addons.impl.loading_screen.events.fabric.BackSwitchSEvent;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.environment.UnsupportedScreenSizeEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesFlowEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesLockscreenEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesMilestoneEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesResetEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesStopEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesUpsyncEvent;
import co.syvizo.m.boarding.promotion.events.MyFreeAppShownEvent;
import co.syvizo.m.checkpoints.events.CheckpointDataFixEvent;
import co.syvizo.m.checkpoints.events.CheckpointFixControlEvent;
import co.syvizo.m.checkpoints.events.CheckpointFixEvent;
import co.syvizo.m.checkpoints.events.CheckpointSolvedEvent;
import co.syvizo.m.checkpoints.events.CheckpointTimerEvent;
import co.syvizo.m.checkpoints.events.CheckpointsShareClickEvent;
import co.syvizo.m.checkpoints.events.CheckpointsShareSeenEvent;
import co.syvizo.m.checkpoints.events.JaroWinklerEvent;
import co.syvizo.m.checkpoints.events.PackLearnedEvent;
import co.syvizo.m.checkpoints.events.StupidFuzzyMatchEvent;
import co.syvizo.m.comm.rest.events.ChangedCertificateEvent;
import co.syvizo.m.comm.rest.events.GatewayTimeOutEvent;
import co.syvizo.m.comm.rest.events.InvalidCertificateEvent;
import co.syvizo.m.comm.rest.events.NewCertificateEvent;
import co.syvizo.m.comm.rest.events.RegisterNoSuccessEvent;
import co.syvizo.m.comm.rest.events.ResponseCodeEvent;
import co.syvizo.m.comm.rest.events.RestClientCommEvent;
import co.syvizo.m.viral.deep.events.DeepLinkEmptyUriEvent;
import co.syvizo.m.viral.deep.events.DeepLinkResolveErrorEvent;
import co.syvizo.m.viral.deep.events.DeepLinkResolveSuccessEvent;
import co.syvizo.m.viral.deep.events.NoParseUriEvent;
import co.syvizo.m.viral.utm.UtmExtractEvent;

import java.util.ArrayList;

public class AnswerEventMap {

    /**
     * The body is empty, but calling this static method still makes the JVM initialize the class
     * if it has not been already. That runs the static block below and fills EVENT_LIST.
     */
    public static void logAllEvents() {
    }
    
    /**
     * The bounded wildcard lets the compiler reject any class that does not extend
     * AnswersEventBase. ArrayList keeps entries in the order they are added.
     */
    private static final ArrayList<Class<? extends AnswersEventBase>> EVENT_LIST = new ArrayList<>();

    static {
        // The environment check comes first, then registration outcomes for anonymous, Facebook,
        // custom and generic sign-up, then manual sync.
        EVENT_LIST.add(UnsupportedScreenSizeEvent.class);
        EVENT_LIST.add(AccountsSeenEvent.class);
        EVENT_LIST.add(AnonRegisterFailedEvent.class);
        EVENT_LIST.add(AnonRegisterSuccessEvent.class);
        EVENT_LIST.add(FacebookRegisterFailedEvent.class);
        EVENT_LIST.add(FacebookRegisterSuccessEvent.class);
        EVENT_LIST.add(CustomRegisterFailedEvent.class);
        EVENT_LIST.add(CustomRegisterSuccessEvent.class);
        EVENT_LIST.add(RegisterNoSuccessEvent.class);
        EVENT_LIST.add(ManualSyncFailEvent.class);
        EVENT_LIST.add(ManualSyncTriggeredEvent.class);
        EVENT_LIST.add(ManualSyncSuccessEvent.class);
        // Events from the loading-screen add-on, then from the viral package for URI parsing, UTM
        // extraction and deep-link resolution.
        EVENT_LIST.add(BackSwitchMEvent.class);
        EVENT_LIST.add(BackSwitchSEvent.class);
        EVENT_LIST.add(BackSwitchSEvent.class);
        EVENT_LIST.add(NoParseUriEvent.class);
        EVENT_LIST.add(UtmExtractEvent.class);
        EVENT_LIST.add(DeepLinkResolveSuccessEvent.class);
        EVENT_LIST.add(DeepLinkResolveErrorEvent.class);
        EVENT_LIST.add(DeepLinkEmptyUriEvent.class);
        // Events from the REST communication layer: client communication, response codes,
        // certificate changes and gateway timeouts.
        EVENT_LIST.add(RestClientCommEvent.class);
        EVENT_LIST.add(ResponseCodeEvent.class);
        EVENT_LIST.add(NewCertificateEvent.class);
        EVENT_LIST.add(InvalidCertificateEvent.class);
        EVENT_LIST.add(GatewayTimeOutEvent.class);
        EVENT_LIST.add(ChangedCertificateEvent.class);
        // Checkpoint events, including the two string-matching event types, pack learning, timers,
        // sharing and solving.
        EVENT_LIST.add(StupidFuzzyMatchEvent.class);
        EVENT_LIST.add(PackLearnedEvent.class);
        EVENT_LIST.add(JaroWinklerEvent.class);
        EVENT_LIST.add(CheckpointTimerEvent.class);
        EVENT_LIST.add(CheckpointsShareSeenEvent.class);
        EVENT_LIST.add(CheckpointsShareClickEvent.class);
        EVENT_LIST.add(CheckpointSolvedEvent.class);
        EVENT_LIST.add(CheckpointDataFixEvent.class);
        EVENT_LIST.add(CheckpointFixEvent.class);
        EVENT_LIST.add(CheckpointFixControlEvent.class);
        // Boarding bubble events, followed by the promotion screen and further checkpoint entries.
        EVENT_LIST.add(BubblesUpsyncEvent.class);
        EVENT_LIST.add(BubblesStopEvent.class);
        EVENT_LIST.add(BubblesResetEvent.class);
        EVENT_LIST.add(BubblesMilestoneEvent.class);
        EVENT_LIST.add(BubblesLockscreenEvent.class);
        EVENT_LIST.add(BubblesFlowEvent.class);
        EVENT_LIST.add(MyFreeAppShownEvent.class);
        EVENT_LIST.add(CheckpointSolvedEvent.class);
        EVENT_LIST.add(CheckpointSolvedEvent.class);
        EVENT_LIST.add(CheckpointSolvedEvent.class);
    }
}
