/*
 * Opens A09_BrowsingActivity at a browsing Target written into the extras, with the root node as
 * the default. A null target is reported through ExceptionHandler and replaced by the root node
 * instead of throwing. The section-aware forms attach a TargetInstallSection to the target before
 * storing it, and the int form builds that section from an id.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.alg.TargetInstallSection;
import co.syvizo.m.getpacks.activities.A09_BrowsingActivity;
import co.syvizo.m.getpacks.data.api.json.Target;

public class Show_A09_BrowsingFullscreenIntent extends Intent {

    public Show_A09_BrowsingFullscreenIntent(Context context) {
        this(Target.getRootNode(), context);
    }

    public Show_A09_BrowsingFullscreenIntent(Target target, Context c) {
        super(c, A09_BrowsingActivity.class);
        if (target != null) {
            target.putInto(this);
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("target can not be null"));
            Target.getRootNode().putInto(this);
        }
    }

    public Show_A09_BrowsingFullscreenIntent(Target target, TargetInstallSection targetInstallSection, Context context) {
        super(context, A09_BrowsingActivity.class);

        if (target != null) {
            // The section is attached before putInto, so it is written together with the target.
            target.attachSection(targetInstallSection);
            target.putInto(this);
        } else {
            // In this fallback the given install section is not attached to the root node.
            ExceptionHandler.logAndSendException(new IllegalArgumentException("target can not be null"));
            Target.getRootNode().putInto(this);
        }
    }

    public Show_A09_BrowsingFullscreenIntent(int sectionId, Context context) {
        this(Target.getRootNode(), TargetInstallSection.forId(sectionId), context);
    }
}
