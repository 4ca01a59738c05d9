/*
 * Opens A09_BrowsingActivity on a parcelable Target and recovers that Target on arrival. Every
 * constructor stores a Target under a single key. A null target, or the no-argument form, falls
 * back to a Target at ConstantsHttp.getRootNode(). The section-id form attaches a
 * MarketplaceBundle to such a root Target. tryExtractFromBundle rebuilds the intent from the
 * received Target, and getTarget hands it to the activity.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import co.syvizo.constants.ConstantsHttp;
import co.syvizo.modules.getpacks.activities.A09_BrowsingActivity;
import co.syvizo.modules.getpacks.data.MarketplaceBundle;
import co.syvizo.modules.getpacks.data.api.json.Target;
import co.syvizo.modules.log.LLog;

public class Show_A09_BrowsingFullscreenIntent extends Intent {
    
    private static final LLog LOG = LLog.getLogger(Show_A09_BrowsingFullscreenIntent.class);
    
    /**
     * A single class-prefixed key holds the whole Target parcelable.
     */
    private static final String key = Show_A09_BrowsingFullscreenIntent.class.getName() + "_key";
    
    public Show_A09_BrowsingFullscreenIntent(Context c) {
        // Delegates with a null target, so browsing starts at the root node.
        this(null, c);
    }

    public Show_A09_BrowsingFullscreenIntent(@Nullable Target target, Context c) {
        super(c, A09_BrowsingActivity.class);
        // Ensures the extra always holds a Target, so getTarget on a freshly built intent is not
        // null.
        if (target == null) {
            this.putExtra(key, new Target().setTarget(ConstantsHttp.getRootNode()));
        } else {
            this.putExtra(key, target);
        }
    }

    public Show_A09_BrowsingFullscreenIntent(int sectionId, Context c) {
        super(c, A09_BrowsingActivity.class);
        // Starts from the root node, like the null-target case, but the attached bundle carries
        // the section id along with the Target.
        final Target t = new Target().setTarget(ConstantsHttp.getRootNode());
        final MarketplaceBundle withBundle = new MarketplaceBundle();
        withBundle.setSectionId(sectionId);
        t.attachMarketplaceBundle(withBundle);
        this.putExtra(key, t);
    }

    /**
     * @return The target to browse
     */
    public Target getTarget() {
        // The Target type is inferred from the return type, so the stored extra must be a Target
        // parcelable.
        return getParcelableExtra(key);
    }

    /**
     * Extracts a Show_A09_BrowsingFullscreenIntent from current activity bundle.
     * @param activity The current activity instance.
     * @return The extracted Show_A09_BrowsingFullscreenIntent
     */
    public static Show_A09_BrowsingFullscreenIntent tryExtractFromBundle(Activity activity) {
        Show_A09_BrowsingFullscreenIntent browsingIntent = null;
        
        // Each link is checked in turn. A null activity, intent or extras gives null without any
        // logging, unlike the other extraction methods.
        if (activity != null && activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            // Extras without this key also give null.
            if (activity.getIntent().hasExtra(key)) {
                final Target t = activity.getIntent().getParcelableExtra(key);
                // If the stored Target is null, the constructor substitutes the root-node Target.
                browsingIntent = new Show_A09_BrowsingFullscreenIntent(t, activity.getApplicationContext());
            }
        }
        
        return browsingIntent;
    }
    
}
