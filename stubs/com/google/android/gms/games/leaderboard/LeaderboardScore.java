// Stand-in for a Play games leaderboard score (play-services games), which is not served here.
// Only the members the app calls.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.Player;

public interface LeaderboardScore {

    long getRank();

    long getRawScore();

    String getScoreHolderDisplayName();

    Uri getScoreHolderIconImageUri();

    Player getScoreHolder();
}
