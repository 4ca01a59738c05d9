// Stand-in for the Play games score buffer (play-services games), which is not served here. It
// holds the scores of one load.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LeaderboardScoreBuffer implements Iterable<LeaderboardScore> {

    private final List<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();

    @Override
    public Iterator<LeaderboardScore> iterator() {
        return scores.iterator();
    }
}
