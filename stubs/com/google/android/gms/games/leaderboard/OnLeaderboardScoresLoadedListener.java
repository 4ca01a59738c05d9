// Stand-in for the old Play games score callback (play-services games), which is not served here.
package com.google.android.gms.games.leaderboard;

public interface OnLeaderboardScoresLoadedListener {

    void onLeaderboardScoresLoaded(int statusCode, LeaderboardBuffer leaderboards, LeaderboardScoreBuffer scores);
}
