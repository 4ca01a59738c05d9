/*
 * Receives clicks from the own-pack options menu for a single pack, keeping the context and pack
 * it was built with so an option can act on that pack.
 */
package co.syvizo.m.creator.own.menu;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;

public class OwnPackMenuAdapter implements OwnPackMenuOption.ClickListener {
    private static final LLog LOG = LLogImpl.getLogger(OwnPackMenuAdapter.class);
    private final Context context;
    private final Pack pack;

    /**
     * Both values are kept for the whole life of the adapter, so the adapter belongs to exactly
     * one pack.
     */
    public OwnPackMenuAdapter(Context context, Pack pack) {
        this.context = context;
        this.pack = pack;
    }

    @Override
    public void onOptionClicked(OwnPackMenuOption option) {
        // No option has an action yet
        switch (option){
            case DELETE:
                break;

            case EDIT:
                break;

            case UPLOAD:
                break;

        }
    }
}
