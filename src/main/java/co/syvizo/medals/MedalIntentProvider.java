/*
 * Builds the PendingIntent that opens the medal view from a notification. WelcomeActivity is
 * placed beneath VocabularyStatisticsActivity, so pressing back returns to the welcome screen. The
 * statistics screen receives fragment index 0 and the medal title for its initial dialog.
 */
package co.syvizo.medals;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import co.syvizo.activity.VocabularyStatisticsActivity;
import co.syvizo.m.home.activities.WelcomeActivity;

public final class MedalIntentProvider {

    private MedalIntentProvider() {

    }

    public static PendingIntent getPendingIntent(Context context, String medalTitle) {
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        Intent welcomeActivityIntent = new Intent(context, WelcomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing WelcomeActivity.
        welcomeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        taskStackBuilder.addNextIntent(welcomeActivityIntent);

        Intent medalActivityIntent = new Intent(context, VocabularyStatisticsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("start_statistic_with_fragment", 0);
        bundle.putString("title_for_initial_medal_dialog", medalTitle);
        medalActivityIntent.putExtras(bundle);
        taskStackBuilder.addNextIntent(medalActivityIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls, so each
        // call overwrites the extras with the newest medal title.
        return taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }


}
