/*
 * Analytics event marking that a step reached a given label, with a fixed send probability of 100.
 * The constructor first adds the step attributes, then an attribute named from the step short
 * name, an underscore and the label name, set to 1.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class BubblesFlowEvent extends BubblesEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(BubblesFlowEvent.class, true);

    public BubblesFlowEvent(BubblesEventStep step, EventLabel eventLabel)
    {
        super(BubblesFlowEvent.class);
        this.addStep(step);
        this.addFlowTracking(step, eventLabel);
    }

    private void addFlowTracking(BubblesEventStep step, EventLabel eventLabel)
    {
        // A null step or label is reported through the exception handler instead of being thrown,
        // and no combined attribute is added.
        if (null == step || null == eventLabel)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return;
        }

        // For example, a step short name "Intro" with label Done gives "Intro_Done".
        String attrName = step.getShortName() + "_" + eventLabel.name();
        this.putCustomAttribute(attrName, 1);
        LOG.i("Detected: " + attrName);
    }

    @Override
    public int getSendProbability()
    {
        return 100;
    }
}
