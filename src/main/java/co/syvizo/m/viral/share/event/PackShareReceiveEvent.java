/*
 * Builds a "PackShareReceive" event that carries the received pack id under the "PackId" custom
 * attribute.
 */
package co.syvizo.m.viral.share.event;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class PackShareReceiveEvent extends AnswersEventBase {

    public PackShareReceiveEvent(String packId) {
        super("PackShareReceive");
        putCustomAttribute("PackId", packId);
    }

}
