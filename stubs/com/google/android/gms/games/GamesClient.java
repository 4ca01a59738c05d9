// Stand-in for the old Play games client (play-services games), which is not served here. Only
// the members the app calls. It is never connected: there is no player or account, scores are
// dropped and score loads report no data.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;

public class GamesClient {

    public GamesClient(Context context) {
    }

    public String getCurrentPlayerId() {
        return null;
    }

    public Player getCurrentPlayer() {
        return null;
    }

    public String getCurrentAccountName() {
        return null;
    }

    public void submitScore(String leaderboardId, long score) {
    }

    public void loadPlayerCenteredScores(OnLeaderboardScoresLoadedListener listener, String leaderboardId, int span, int leaderboardCollection, int maxResults) {
    }
}
