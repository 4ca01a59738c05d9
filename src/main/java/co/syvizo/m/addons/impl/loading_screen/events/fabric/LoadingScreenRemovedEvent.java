/*
 * Builds the LsShortcutRemove analytics event and attaches the item's app, package and class names
 * as attributes. A null item produces the event without any of these attributes.
 */
package co.syvizo.m.addons.impl.loading_screen.events.fabric;

import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItem;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class LoadingScreenRemovedEvent extends AnswersEventBase {
    public LoadingScreenRemovedEvent(LoadingScreenItem loadingScreenItem) {
        super("LsShortcutRemove");

        if(loadingScreenItem != null){
            putCustomAttribute("AppName", loadingScreenItem.getAppName());
            putCustomAttribute("PackageName", loadingScreenItem.getPackageName());
            putCustomAttribute("ClassName", loadingScreenItem.getClassName());
        }
    }
}
