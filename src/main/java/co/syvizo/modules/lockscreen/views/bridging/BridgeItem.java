/*
 * Holds what one bridge entry shows (ghost icon, main icon, text, an optional tint and an optional
 * pack recommendation) together with its type, and passes activation on to a listener.
 * BridgingItemView reads the getters in attachBridgeItem and calls execute once a slide completes.
 * If no listener has been set by then, the activation is only logged as an error.
 */
package co.syvizo.modules.lockscreen.views.bridging;

import android.graphics.drawable.Drawable;

import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class BridgeItem {

    private static final LLog LOG = LLogImpl.getLogger(BridgeItem.class);

    private Drawable ghostIcon;
    private Drawable bridgeIcon;
    private String bridgeItemText;

    private BridgeItemType itemType;
    /**
     * A separate flag is needed because any int, 0 included, is a valid color, so bridgeIconColor
     * alone cannot tell an unset color from a set one. Only setBridgeIconColor turns it on, and
     * nothing turns it off.
     */
    private boolean bridgeColorSet;
    private int bridgeIconColor;
    private BridgeItemExecuteListener bridgeItemExecuteListener;
    /**
     * Optional. When it is non-null, BridgingItemView shows it in place of bridgeIcon.
     */
    private PackRecommendation packToShow;

    public BridgeItem(Drawable ghostIcon, Drawable bridgeIcon, String bridgeItemText, BridgeItemType itemType) {
        this.ghostIcon = ghostIcon;
        this.bridgeIcon = bridgeIcon;
        this.bridgeItemText = bridgeItemText;
        this.itemType = itemType;
    }

    public void setRecommendation(PackRecommendation pack) {
        this.packToShow = pack;
    }

    public PackRecommendation getPackRecommendation() {
        return packToShow;
    }

    public Drawable getGhostIcon() {
        return ghostIcon;
    }

    public Drawable getBridgeIcon() {
        return bridgeIcon;
    }

    public void setBridgeIconColor(int bridgeIconColor) {
        this.bridgeColorSet = true;
        this.bridgeIconColor = bridgeIconColor;
    }

    public int getBridgeIconColor() {
        return bridgeIconColor;
    }

    public boolean hasBridgeIconColor() {
        return bridgeColorSet;
    }

    public String getBridgeItemText() {
        return bridgeItemText;
    }

    public BridgeItemType getItemType() {
        return itemType;
    }

    public void setBridgeItemExecuteListener(BridgeItemExecuteListener bridgeItemExecuteListener) {
        this.bridgeItemExecuteListener = bridgeItemExecuteListener;
    }

    public void execute() {
        if(this.bridgeItemExecuteListener != null) {
            this.bridgeItemExecuteListener.onExecute(this);
        } else {
            LOG.e("No execution listener!");
        }
    }

    public interface BridgeItemExecuteListener {
        void onExecute(BridgeItem bridgeItem);
    }
}
