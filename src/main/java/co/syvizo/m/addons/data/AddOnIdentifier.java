/*
 * Names the add-ons and gives each a fixed numeric id, which AddOnPropertyDao uses as the addOnId
 * key. Install state is read and written through its ActivationProperty, and a constant can travel
 * in an Intent via IntentPackableHelper.
 */
package co.syvizo.m.addons.data;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum AddOnIdentifier implements IntentPackable {
    /**
     * Stored rows are keyed by these ids, not by ordinal, so reordering the constants leaves rows
     * matched, while changing an id detaches its existing rows.
     */
    LOCK        (1),
    PLACES      (2),
    LOAD        (3),
    REVIEW      (4),
    TTS         (5);

    private static final LLog LOG = LLogImpl.getLogger(AddOnIdentifier.class, true);

    private final int id;
    private AddOnIdentifier(int id) {
        this.id = id;
    }

    public static AddOnIdentifier extractFrom(Intent intent) {

        IntentPackable.Factory<AddOnIdentifier> factory= new IntentPackable.Factory<AddOnIdentifier>() {
            @Override
            public AddOnIdentifier extractFrom(Intent intent) {
                return IntentPackableHelper.extractFrom(intent, AddOnIdentifier.class);
            }
        };

        return factory.extractFrom(intent);
    }

    public int getId() {
        return id;
    }

    public boolean isNotInstalled() {
        return ! isInstalled();
    }

    /**
     * Because of the fallbacks in AddOnPropertyDao.getValue, a missing row reads as false, while a
     * failed database read reads as true.
     */
    public boolean isInstalled() {
        return AddOnPropertyDao.ActivationProperty.isAddOnActive(this);
    }

    public void setInstalled() {
        AddOnPropertyDao.ActivationProperty.setAddonActive(this, true);
    }

    public void setUninstalled() {
        AddOnPropertyDao.ActivationProperty.setAddonActive(this, false);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }


}
