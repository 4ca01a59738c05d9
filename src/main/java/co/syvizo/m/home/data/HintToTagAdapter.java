/*
 * Looks up a node reference for a learned state in the tag manager container and wraps it as hint
 * data for the Learned or NotLearned hint. When the container is missing or holds no value for the
 * state's key, the matching hint is hidden for a while and a hint update is scheduled. An empty
 * NoHint result is then returned instead.
 */
package co.syvizo.m.home.data;

import co.syvizo.m.analytics.tags.UybTagManager;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.HintUpdateRequest;
import co.syvizo.m.home.hints.data.HintData;
import co.syvizo.m.home.hints.data.HintData_Node;

import com.google.android.gms.tagmanager.Container;

/**
 * Maps a learned state to hint data using the node reference from the tag manager container
 */
public class HintToTagAdapter {
    private static final LLog LOG = LLogImpl.getLogger(HintToTagAdapter.class, true);

    public static HintData getNodeRefData(LearnedState learnedState) {


        Container container = UybTagManager.tryGetContainer();

        if (container != null) {
            LOG.d("container.isDefault: " + container.isDefault());
            String prefix = learnedState.getPrefix();

            // The key is the state's prefix followed by a fixed suffix, so each state reads its
            // own container value.
            String nodeRef = container.getString(prefix + "2031");

            if (!nodeRef.isEmpty()) {
                switch (learnedState) {
                    case Anything:
                        return new HintData_Node(HintIdentifier.Learned, nodeRef);


                    case Nothing:
                        return new HintData_Node(HintIdentifier.NotLearned, nodeRef);

                    // A state other than Anything or Nothing is reported, then carries on into the
                    // hide-and-schedule path below.
                    default:
                        ExceptionHandler.logAndSendException(new MissedCaseException(learnedState.name()));
                        break;
                }
            } else {
                LOG.i("container has no node ref for: " + prefix + "2031");
            }
        } else {
            LOG.e("container is null");
        }

        // no node ref available: hide the hint for an hour
        switch (learnedState) {
            case Anything:
                HintIdentifier.Learned.hideFor(3600000L);
                break;

            case Nothing:
                HintIdentifier.NotLearned.hideFor(3600000L);
                break;

            default:
                ExceptionHandler.logAndSendException(new MissedCaseException(learnedState.name()));
                break;
        }

        // This runs on every fallback path, including the case where the container is missing.
        HintUpdateRequest.schedule();


        return HintIdentifier.NoHint.createHintData();
    }
}
