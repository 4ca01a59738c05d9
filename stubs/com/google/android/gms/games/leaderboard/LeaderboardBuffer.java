// Stand-in for the Play games leaderboard buffer (play-services games), which is not served here.
package com.google.android.gms.games.leaderboard;

public class LeaderboardBuffer {
}
