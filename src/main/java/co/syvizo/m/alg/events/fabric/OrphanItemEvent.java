/*
 * Builds an analytics event that describes a vocabulary item and tags it with certificate and
 * device identifiers read when the event is constructed.
 */
package co.syvizo.m.alg.events.fabric;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;

public class OrphanItemEvent extends AnswersEventBase {

    public OrphanItemEvent(VocabularyItem item) {
        super(OrphanItemEvent.class);

        // A null item is tolerated: the item attributes are left out, but the identifiers are
        // still added.
        if (item != null) {
            super.putCustomAttribute("itemId", item.getId());
            super.putCustomAttribute("answer", ensureStringLenForCustomAttribute(item.getAnswer()));
        }

        // Both identifiers are read before either is stored, so if either lookup throws, neither
        // one is added; the failure is logged and reported, and the event is still built.
        try {
            int certificationId = RestClientKeyDao.tryGetCertificateId();
            String androidId = DeviceController.tryGetAndroidId();

            super.putCustomAttribute("certId", "" + certificationId);
            super.putCustomAttribute("androidId", androidId);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }
}
