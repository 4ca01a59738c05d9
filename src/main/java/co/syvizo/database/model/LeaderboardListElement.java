/*
 * Holds one leaderboard entry with name, id, progress, avatar, rank and icon URI, and orders
 * entries by progress. The two constructors set isUser differently: the no-arg one compares the
 * current user's Google account name from UserDao with the name field, while the four-argument one
 * leaves it false until setUser is called. Rank is not computed here; it is only stored through
 * setRank.
 */
package co.syvizo.database.model;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import co.syvizo.m.application.database.dao.UserDao;

/**
 * Model of on Leaderboard ListElements
 */
public class LeaderboardListElement implements Comparable<LeaderboardListElement> {

    private boolean isUser;
    private String name;
    private String id;
    private int progress;
    private BitmapDrawable avatar;
    private int rank;
    private Uri iconImageUri;

    public LeaderboardListElement() {

        if (UserDao.findUser().getGoogleAccountName().equals(name)){
            isUser = true;
        }
    }

    public LeaderboardListElement(String id, int progress, BitmapDrawable avatar, String name) {
        this.id = id;
        this.progress = progress;
        this.avatar = avatar;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public BitmapDrawable getAvatar() {
        return avatar;
    }

    public boolean isUser() {
        return isUser;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setAvatar(BitmapDrawable avatar) {
        this.avatar = avatar;
    }

    public void setUser(boolean isUser) {
        this.isUser = isUser;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sorts higher progress first: 80 against 50 returns -1, 50 against 80 returns 1, and equal
     * progress returns 0 through equals.
     */
    @Override
    public int compareTo(LeaderboardListElement another) {

        if (this.progress < another.progress)
            return 1;
        if (this.equals(another))
            return 0;
        else
            return -1;
    }

    /**
     * Two entries with the same progress are equal whatever their names or ids, so a HashSet or a
     * map keyed on entries keeps only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        LeaderboardListElement other = (LeaderboardListElement) o;
        if (progress != other.progress) {
            return false;
        }
        return true;
    }

    /**
     * Built from progress alone, matching equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + progress;
        return result;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setIconImageUri(Uri scoreHolderIconImageUri) {
        this.iconImageUri = scoreHolderIconImageUri;
    }

    public Uri getIconImageUri() {
        return iconImageUri;
    }
}
