/*
 * Contract for screens that can reload their leaderboard and refresh the images of a single entry.
 */
package co.syvizo.view;

import co.syvizo.database.model.LeaderboardListElement;

public interface LeaderboardFragment {

    public void updateLeaderboard();

    public void updateImages(LeaderboardListElement leaderboardListElement);


}
