/*
 * Splits GetPacks classes into background work (BG) and views (UI), and ALL merges both within one
 * static block. All three fields are declared above the block, so they already exist as empty sets
 * when it runs.
 */
package co.syvizo.modules.log.groups;

import co.syvizo.m.getpacks.data.api.GetPacksRequest;
import co.syvizo.m.getpacks.views.PackRatingView;
import co.syvizo.m.getpacks.views.V500_Button;
import co.syvizo.m.getpacks.views.V501_CustomBlock;
import co.syvizo.m.getpacks.views.V502_HalfButtonView;
import co.syvizo.m.getpacks.views.V503_HeaderView;
import co.syvizo.modules.getpacks.views.V506_PackElement;
import co.syvizo.m.getpacks.views.V520_Loading;
import co.syvizo.modules.log.RouteLogger;

import java.util.HashSet;

/**
 * Tags that are most relevant for GetPacks
 */
public class LogGroupGetPacks {

    public static final HashSet<Class> UI = new HashSet<Class>();
    public static final HashSet<Class> BG = new HashSet<Class>();
    public static final HashSet<Class> ALL = new HashSet<Class>();

    static {
        // RouteLogger is also listed in LogGroupRest.REST, so it belongs to both groups.
        BG.add(RouteLogger.class);
        BG.add(GetPacksRequest.class);
        // This copies BG before UI is filled. That works only because UI gets its own addAll
        // below, once its seven views are in, for a total of 2 + 7 = 9.
        ALL.addAll(BG);

        UI.add(V500_Button.class);
        UI.add(V501_CustomBlock.class);
        UI.add(V502_HalfButtonView.class);
        UI.add(V503_HeaderView.class);
        UI.add(V520_Loading.class);
        UI.add(V506_PackElement.class);
        UI.add(PackRatingView.class);
        ALL.addAll(UI);
    }
}
