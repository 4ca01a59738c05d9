/*
 * TAG_MANAGER lists the app's Tag Manager wrapper, data layer and function callbacks, together
 * with the Google Play services TagManager class. There is no ALL here; LogGroupExperiments and
 * LogGroupHomeWidget copy this set into theirs.
 */
package co.syvizo.modules.log.groups;

import co.syvizo.modules.analytics.misc.ContainerWrapper;
import co.syvizo.m.analytics.tags.DataLayerSingleton;
import co.syvizo.m.analytics.tags.UybTagManager;
import co.syvizo.m.analytics.tags.UybTagManagerFunctionCallbacks;

import com.google.android.gms.tagmanager.TagManager;

import java.util.HashSet;

/**
 * These tags are for the TagManager
 */
public class LogGroupTagManager {


    public static final HashSet<Class> TAG_MANAGER = new HashSet<Class>();

    static {
        TAG_MANAGER.add(DataLayerSingleton.class);
        TAG_MANAGER.add(ContainerWrapper.class);

        // This is the library class from com.google.android.gms.tagmanager, not one of the app's
        // own classes.
        TAG_MANAGER.add(TagManager.class);

        TAG_MANAGER.add(UybTagManager.class);
        TAG_MANAGER.add(UybTagManagerFunctionCallbacks.class);
    }
}
