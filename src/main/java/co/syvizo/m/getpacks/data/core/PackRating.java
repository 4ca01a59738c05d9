/*
 * Holds at most one rating row per pack in pack_rating, because the pack foreign key is unique.
 * The row tracks the sixty-percent notification state, the rating dialog state, the server rating,
 * and the user's rating value and comment. create reuses the row found by findRatingFor and
 * inserts a new one only when none is returned. The setters change only the in-memory object,
 * replacing negative or null input with defaults and reporting it. store then updates the row and
 * fires a PackRatedEvent and a PackRatingEvent. Both states are kept as int ids and mapped back
 * through byId.
 */
package co.syvizo.m.getpacks.data.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.events.bus.PackRatedEvent;
import co.syvizo.m.getpacks.events.fabric.PackRatingEvent;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * Pack Rating model.
 */
@DatabaseTable(tableName = PackRating.TABLE_NAME)
public class PackRating extends SequentialModelParent {

    private static final LLog LOG = LLogImpl.getLogger(PackRating.class, true);

    public static final String TABLE_NAME = "pack_rating";

    public static final String PACK_ID = "packId";

    public static final String SIXTY_PERCENT_NOTIFICATION_STATE = "sixtyPercentNotificationState";

    public static final String RATING_DIALOG_STATE = "ratingDialogState";

    public static final String SERVER_RATING_VALUE = "serverRatingValue";

    public static final String USER_RATING_COMMENT = "userRatingComment";

    public static final String USER_RATING_VALUE = "userRatingValue";

    /**
     * unique together with canBeNull=false ties each row to exactly one pack. foreignAutoRefresh
     * loads the whole Pack whenever a rating is read.
     */
    @DatabaseField(columnName = PACK_ID, foreign = true, foreignAutoRefresh = true, canBeNull = false, unique = true)
    private Pack pack;

    /**
     * Holds the id of a RatingSixtyPercentNotificationState, and 0 is the column default.
     */
    @DatabaseField(columnName = SIXTY_PERCENT_NOTIFICATION_STATE, defaultValue = "0")
    private int notificationState;

    @DatabaseField(columnName = RATING_DIALOG_STATE, defaultValue = "0")
    private int ratingDialogState;

    @DatabaseField(columnName = SERVER_RATING_VALUE, defaultValue = "0.0")
    private double serverRatingValue;

    /**
     * The setter turns null into this same empty-string default.
     */
    @DatabaseField(columnName = USER_RATING_COMMENT, defaultValue = "")
    private String userRatingComment;

    @DatabaseField(columnName = USER_RATING_VALUE, defaultValue = "0")
    private int userRatingValue;

    /**
     * ORMLite constructor
     */
    public PackRating() {

    }

    /**
     * Builds the object only; create is what inserts it.
     */
    public PackRating(Pack pack) {
        this.pack = pack;
    }

    public static PackRating create(Pack pack) {
        LOG.i("create for: " + pack);

        // A null result covers both a missing row and a failed query, and in either case a new row
        // is created.
        PackRating rating = PackRating.findRatingFor(pack);

        if (rating == null) {
            rating = new PackRating(pack);
            PackRating.getDao().create(rating);
        }

        return rating;
    }

    @NonNull
    private static QueryBuilder<PackRating, Integer> createPackRatingQuery(Pack pack) throws SQLException {
        QueryBuilder<PackRating, Integer> qb = PackRating.getDao().queryBuilder();
        // Matches on the pack's id, so the unique column allows at most one result.
        qb.where().eq(PACK_ID, pack.getId());
        return qb;
    }

    @Nullable
    public static PackRating findRatingFor(Pack pack) {
        LOG.i("findRatingFor");

        try {
            QueryBuilder<PackRating, Integer> qb = createPackRatingQuery(pack);
            // queryForFirst returns null when no row matches.
            PackRating packRating = qb.queryForFirst();
            return packRating;
        } catch (SQLException e) {
            // The error is reported and then falls through to the null return.
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    private static SemperDao<PackRating> getDao() {
        return DaoManager.getPackRatingDao();
    }

    public RatingSixtyPercentNotificationState getNotificationState() {
        LOG.v("getNotificationState");
        return RatingSixtyPercentNotificationState.byId(this.notificationState);
    }

    public Pack getPack() {
        LOG.v("getPack");
        return this.pack;
    }

    public RatingDialogState getRatingDialogState() {
        LOG.v("getRatingDialogState");
        return RatingDialogState.byId(this.ratingDialogState);
    }

    public double getServerRatingValue() {
        LOG.v("getServerRatingValue");
        return this.serverRatingValue;
    }

    public String getUserRatingComment() {
        LOG.v("getUserRatingComment");
        return this.userRatingComment;
    }

    public int getUserRatingValue() {
        LOG.v("getUserRatingValue");
        return this.userRatingValue;
    }

    public boolean isUserRated() {
        LOG.v("isUserRated");
        // 0 is the stored default, so it counts as unrated. For example, a value of 0 gives false
        // and a value of 3 gives true.
        boolean isUserRated = getUserRatingValue() >= 1;
        LOG.v("isUserRated() == " + isUserRated);
        return isUserRated;
    }

    public boolean isValidForSixtyPercentRatingNotification() {
        LOG.v("isValidForSixtyPercentRatingNotification");

        // The check reads the database, not this object's fields, so state changed by setters does
        // not count until store has run.
        try {
            QueryBuilder<PackRating, Integer> qb = DaoManager.getPackRatingDao().queryBuilder();
            Where<PackRating, Integer> where = qb.where();
            where.eq(PACK_ID, this.pack.getId());
            where.and().ne(SIXTY_PERCENT_NOTIFICATION_STATE, RatingSixtyPercentNotificationState.CANCELED.id);
            where.and().ne(SIXTY_PERCENT_NOTIFICATION_STATE, RatingSixtyPercentNotificationState.DISMISSED.id);
            where.and().ne(SIXTY_PERCENT_NOTIFICATION_STATE, RatingSixtyPercentNotificationState.RATED.id);
            where.and().ne(RATING_DIALOG_STATE, RatingDialogState.RATED.id);

            // Counts this pack's rows whose states match none of the excluded values. The method
            // is true only when such a row exists, and any exception yields false.
            boolean isValid = qb.countOf() > 0;
            return isValid;

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return false;
    }

    public void setNotificationState(RatingSixtyPercentNotificationState state) {
        LOG.v("setNotificationState");
        this.notificationState = state.id;
    }

    public void setRatingDialogState(RatingDialogState state) {
        LOG.v("setRatingDialogState");
        this.ratingDialogState = state.id;
    }

    public void setServerRatingValue(double serverRatingValue) {
        LOG.d("setServerRatingValue : " + serverRatingValue);
        // Zero is accepted, and anything below it is stored as 0.0 and reported. For example, -1.5
        // becomes 0.0.
        if (serverRatingValue >= 0.0) {
            this.serverRatingValue = serverRatingValue;
        } else {
            this.serverRatingValue = 0.0;
            ExceptionHandler.logAndSendException(new IllegalArgumentException("setServerRatingValue < 0"));
        }
    }

    public void setUserRatingComment(String userRatingComment) {
        LOG.d("setUserRatingComment : " + userRatingComment);
        if (userRatingComment != null) {
            this.userRatingComment = userRatingComment;
        } else {
            this.userRatingComment = "";
            ExceptionHandler.logAndSendException(new IllegalArgumentException("setUserRatingComment == null"));
        }
    }

    public void setUserRatingValue(int userRatingValue) {
        LOG.d("setUserRatingValue : " + userRatingValue);
        // 0 is kept and reads as unrated in isUserRated. A negative value such as -2 is stored as
        // 0 and reported.
        if (userRatingValue >= 0) {
            this.userRatingValue = userRatingValue;
        } else {
            this.userRatingValue = 0;
            ExceptionHandler.logAndSendException(new IllegalArgumentException("setUserRatingValue < 0"));
        }
    }

    public void store() {
        LOG.i("store");
        // update writes an existing row, so this instance should be one returned by create or
        // findRatingFor.
        PackRating.getDao().update(this);

        // Both events fire after the update, so anything they trigger that reloads the rating sees
        // the stored values.
        PackRatedEvent.raise(this.pack);

        PackRatingEvent event = new PackRatingEvent(this.pack);
        event.send();
    }
}
