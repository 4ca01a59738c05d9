/*
 * Maps a shoutbar item type to a callback that runs that item's action on the given
 * LockScreenController. Each callback is typed Void and ignores its argument, so callers pass
 * null.
 */
package co.syvizo.util;

import co.syvizo.controller.LockScreenController;
import co.syvizo.view.shoutbar.SHOUTBAR_ITEM_TYPE;

public final class StartActionHelper {

    private StartActionHelper(){}

    /**
     * The controller is final so the anonymous callbacks can capture it. A null type throws from
     * the switch.
     */
    public static StartActionCallback<?> getStartActionShoutbar(final LockScreenController lockScreenController,SHOUTBAR_ITEM_TYPE type){
        StartActionCallback<?> startActionCallback;
        switch(type){
            case SHOUTBAR_NEW_AWARD:
                startActionCallback = new StartActionCallback<Void>() {
                    @Override
                    public void startAction(Void param2) {
                        lockScreenController.startVocabularyStatistics();
                    }
                };
                break;
            case SHOUTBAR_SHARE_APP:
                startActionCallback = new StartActionCallback<Void>() {
                    @Override
                    public void startAction(Void param2) {
                        lockScreenController.openShareApps();
                    }
                };
                break;
            // Feedback and every unlisted type get a callback whose startAction does nothing, so
            // the result is never null.
            case SHOUTBAR_FEEDBACK:
                startActionCallback = new StartActionCallback<Void>() {
                    @Override
                    public void startAction(Void param2) {
                    }
                };
                break;
            default:
                startActionCallback = new StartActionCallback<Void>() {
                    @Override
                    public void startAction(Void param) {

                    }
                };
                break;
        }
        return  startActionCallback;
    }

}
