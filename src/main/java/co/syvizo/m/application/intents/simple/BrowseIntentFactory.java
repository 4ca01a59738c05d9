/*
 * Builds Android intents for browsing content. create, createForClass, createForSection and
 * createForNode all lead to createForNewPack, which returns the marketplace intent from
 * QuizletMarketPlaceActivity.createMarketIntent. The createExternalViewIntent overloads instead
 * build an ACTION_VIEW intent for an outside link. The class keeps no state and cannot be
 * instantiated.
 */
package co.syvizo.m.application.intents.simple;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.activities.BubblesBrowsingActivity;
import co.syvizo.m.getpacks.activities.BrowsingActivity;
import co.syvizo.m.getpacks.data.api.json.Target;
import co.syvizo.m.getpacks.data.packcontext.SectionInstallContext;
import co.syvizo.m.home.quizlet.marketplace.QuizletMarketPlaceActivity;

import com.google.api.client.http.GenericUrl;

public final class BrowseIntentFactory {

    private static final LLog LOG = LLogImpl.getLogger(BrowseIntentFactory.class, true);

    private BrowseIntentFactory() {}

    public static Intent create(Target requestedTarget, Context context) {
        Intent intent = doCreate(requestedTarget, context);
        return intent;
    }

    public static Intent createForClass(Context context, int classId) {
        return createForNewPack(context);
    }

    public static Intent createForSection(Context context, int sectionId) {
        // The section is attached by binding its install context to the root target before the
        // target is passed on to doCreate.
        Target target = Target.getRootNode();
        target.bind(SectionInstallContext.forId(sectionId));
        return doCreate(target, context);
    }

    private static Intent doCreate(Target requestedTarget, Context context) {
        return createForNewPack(context);
    }

    private static Class getTargetClass() {
        if (BubblesPreferences.isBubblesRunning()) {
            return BubblesBrowsingActivity.class;
        } else {
            return BrowsingActivity.class;
        }
    }

    public static Intent createForNewPack(Context context) {
        return QuizletMarketPlaceActivity.createMarketIntent(context);
    }

    public static Intent createForNode(long nodeId, Context context) {
        return createForNewPack(context);
    }

    /**
     * Takes the URL's string form and defers to the String overload.
     */
    public static Intent createExternalViewIntent(GenericUrl genericUrl) {
        return createExternalViewIntent(genericUrl.toString());
    }

    /**
     * Uri.parse does not validate its input, so even a malformed link yields an intent; a missing
     * handler only shows up when the intent is started.
     */
    public static Intent createExternalViewIntent(String link) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse(link));
        return marketIntent;
    }
}
