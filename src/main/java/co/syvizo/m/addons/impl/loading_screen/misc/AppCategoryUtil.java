/*
 * Classifies a package name by whether it appears in one of two string-array resources, the games
 * list or the social media list, both read once when the object is constructed.
 */
package co.syvizo.m.addons.impl.loading_screen.misc;

import android.content.Context;

import co.syvizo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppCategoryUtil {

    private List<String> games = new ArrayList<>();
    private List<String> social = new ArrayList<>();

    public AppCategoryUtil(Context context) {
        Collections.addAll(games, context.getResources().getStringArray(R.array.semper_app_games_list));
        Collections.addAll(social, context.getResources().getStringArray(R.array.semper_app_social_media_list));
    }

    public AppCategory getCategory(String packageName) {
        // Games is checked first, so a package listed in both arrays is GAMES, and a package
        // listed in neither is UNKNOWN.
        if (games.contains(packageName)) {
            return AppCategory.GAMES;
        } else if (social.contains(packageName)) {
            return AppCategory.SOCIAL;
        } else {
            return AppCategory.UNKNOWN;
        }
    }
}
