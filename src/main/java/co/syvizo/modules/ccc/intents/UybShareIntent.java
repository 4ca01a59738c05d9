/*
 * Base intent that records which ShareIntentType it belongs to. It can wrap itself in a system
 * chooser, titled either from a resource or by the caller.
 */
package co.syvizo.modules.ccc.intents;

import android.content.Context;
import android.content.Intent;

import co.syvizo.R;

/**
 * This class bundles the common features of share intents.
 */
public class UybShareIntent extends Intent {

    private final ShareIntentType type;

    protected UybShareIntent(ShareIntentType type) {
        this.type = type;
    }

    protected UybShareIntent(String action, ShareIntentType type) {
        super(action);
        this.type = type;
    }

    public ShareIntentType getShareIntentType() {
        return type;
    }

    /**
     * Uses the share string resource as the chooser title.
     */
    public Intent getChooser(final Context context) {
        return this.getChooser(context.getString(R.string.s704_share));
    }

    public Intent getChooser(final String chooserTitle) {
        return Intent.createChooser(this, chooserTitle);
    }
}
