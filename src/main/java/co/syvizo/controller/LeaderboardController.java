/*
 * Holds the leaderboard entries that a LeaderboardFragment shows and pushes changes to it.
 * setNewContent replaces the list, marks it as updated and asks the fragment to redraw, while
 * updateImageForUserById passes one entry to the fragment's image update. The update flag can also
 * be changed through setToUpdated.
 */
package co.syvizo.controller;

import co.syvizo.database.model.LeaderboardListElement;
import co.syvizo.view.LeaderboardFragment;

import java.util.ArrayList;
import java.util.List;

// view controller that contains the whole data
public class LeaderboardController {

    private List<LeaderboardListElement> leaderboardList = new ArrayList<>();
    private boolean isToUpdated;
    private LeaderboardFragment leaderboardFragment;


    public LeaderboardController(LeaderboardFragment leaderboardController) {
        this.leaderboardFragment = leaderboardController;
    }

    public void setToUpdated(boolean isToUpdated) {
        this.isToUpdated = isToUpdated;
    }

    public boolean isToUpdated() {
        return isToUpdated;
    }

    public List<LeaderboardListElement> getLeaderboard() {
        return leaderboardList;
    }

    public void setNewContent(List<LeaderboardListElement> listAsArray) {
        this.isToUpdated = true;
        // The given list is stored as is, not copied, so later changes by the caller show up in
        // getLeaderboard.
        this.leaderboardList = listAsArray;

        leaderboardFragment.updateLeaderboard();
    }

    public void updateImageForUserById(LeaderboardListElement element) {
        leaderboardFragment.updateImages(element);
    }
}
