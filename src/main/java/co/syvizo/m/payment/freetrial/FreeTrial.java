/*
 * Stores one free-trial row per payment feature in the "free_trial" table through ORMLite and
 * works out the trial state from that row. getFor looks the row up by feature id and creates it on
 * first access, so callers never see a missing record; more than one row for a feature makes the
 * lookup throw. activate stamps the start and end times and writes the row back. getStatus reports
 * an Active row whose end time has passed as Expired without changing the stored value.
 */
package co.syvizo.m.payment.freetrial;

import android.support.annotation.NonNull;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.payment.PaymentFeature;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(tableName = "free_trial")
public class FreeTrial extends SequentialModelParent
{
    private static final LLog LOG = LLogImpl.getLogger(FreeTrial.class, true);
    /**
     * Index of the only row getByFeature can return.
     */
    private static final int FIRST = 0;

    /**
     * Column names, also used by the query in getByFeature.
     */
    public static final String TRIAL_EXPIRATION_DATE  = "expirationDate";
    public static final String TRIAL_STATUS           = "trialStatus";
    public static final String PAYMENT_FEATURE_ID     = "paymentFeatureId";
    public static final String ACTIVE_SINCE           = "activeSince";

    /**
     * End of an active trial in millis; -1 until activate runs.
     */
    @DatabaseField(columnName = TRIAL_EXPIRATION_DATE)
    private long expirationDate;

    /**
     * @see FreeTrialStatus#id
     */
    @DatabaseField(columnName = TRIAL_STATUS, canBeNull = false)
    private int status;

    /**
     * @see PaymentFeature
     */
    @DatabaseField(columnName = PAYMENT_FEATURE_ID, canBeNull = false, unique = true)
    private int featureId;

    /**
     * Activation timestamp in millis, -1 if the trial was never activated.
     */
    @DatabaseField(columnName = ACTIVE_SINCE)
    private long activeSince;


    public FreeTrial()
    {
        /* ORMLite */
    }

    /**
     * Builds the row for a feature that is not yet stored. Features without a trial start as
     * NotAvailable, and activate later refuses them.
     */
    public FreeTrial(PaymentFeature feature)
    {
        this.featureId = feature.getId();
        this.status = feature.hasFreeTrial() ? FreeTrialStatus.Inactive.id : FreeTrialStatus.NotAvailable.id;

        this.expirationDate = -1;
        this.activeSince = -1;
    }

    /**
     * @return -> All FreeTrial Objects stored for the given feature (at most one).
     * @param feature is the feature for what we are searching
     */
    @NonNull
    private static List<FreeTrial> getByFeature(@NonNull PaymentFeature feature) throws SQLException
    {
        LOG.v("getByFeature()");

        // The column is unique, so more than one match is unexpected; the check below throws in
        // that case rather than picking one row.
        List<FreeTrial> itemList = getDao().queryBuilder().where().eq(PAYMENT_FEATURE_ID, feature.getId()).query();
        if(itemList.size() > 1)
        {
            throw new MultipleFreeTrialDBObjectsException(feature, itemList.size());
            // ----------------------------------------------------->
        }

        return itemList;
    }

    private static SemperDao<FreeTrial> getDao()
    {
       return DaoManager.getFreeTrialDao();
    }

    @NonNull
    public static FreeTrial getFor(@NonNull PaymentFeature feature) throws SQLException
    {
        LOG.v("getFor(" + feature.name() + ")");

        // NONE is rejected before any query, so no row is ever created for it.
        if(feature.equals(PaymentFeature.NONE))
        {
            throw new IllegalArgumentException("Can't get FreeTrial for " + PaymentFeature.class.getSimpleName() + "." + PaymentFeature.NONE);
        }

        List<FreeTrial> freeTrialList = FreeTrial.getByFeature(feature);
        FreeTrial freeTrialResult = null;

        // First access for a feature inserts a fresh row, so later calls and activate work on a
        // stored record.
        if(freeTrialList.isEmpty())
        {
            LOG.i("No FreeTrial stored in DB for: " + feature.name() + ". Create now.");
            freeTrialResult = new FreeTrial(feature);
            getDao().create(freeTrialResult);
        }
        else
        {
            // The list holds exactly one item here, because getByFeature throws on more.
            freeTrialResult = freeTrialList.get(FIRST);
        }

        return freeTrialResult;
    }

    public static FreeTrialStatus getStatusFor(@NonNull PaymentFeature feature) throws SQLException
    {
        LOG.v("getStatusFor(" + feature.name() + ")");

        // Goes through getStatus, so an Active trial whose time has run out comes back as Expired.
        return getFor(feature).getStatus();
    }

    /**
     * Checks if FreeTrial was in the usable state or not so far
     * @param feature in question
     * @return true if the trial has ever been activated (activeSince timestamp is set)
     */
    public static boolean wasActive(PaymentFeature feature)
    {
        LOG.d("wasActive()");

        try
        {
            // activeSince stays -1 until activate, so a value above 0 means it was activated once;
            // this also holds for expired trials. A database failure is reported and treated as
            // never active.
            return FreeTrial.getFor(feature).getActiveSince() > 0;
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        return false;
    }

    public void activate()
    {
        LOG.i("activate()");

        PaymentFeature feature = this.getFeature();
        // A feature without a trial is reported through ExceptionHandler instead of thrown, and
        // the row is left unchanged.
        if(!feature.hasFreeTrial())
        {
            ExceptionHandler.logAndSendException(new FeatureNotActivatableException(feature));
            // ----------------------------------------------------->
            return;
        }

        this.activeSince = System.currentTimeMillis();
        // For example, activation at 1000 with a duration of 500 gives an expirationDate of 1500.
        // Nothing checks the current status, so calling activate again restarts the trial from
        // now.
        this.expirationDate = this.activeSince + feature.getFreeTrialDuration();
        this.status = FreeTrialStatus.Active.id;

        // Without this update the new state exists only in this object.
        getDao().update(this);
    }

    public long getActiveSince()
    {
        LOG.v("getActiveSince()");
        return this.activeSince;
    }

    public long getExpirationDate()
    {
        LOG.v("getExpirationDate()");
        return this.expirationDate;
    }

    @NonNull
    public PaymentFeature getFeature()
    {
        return PaymentFeature.fromId(this.featureId);
    }

    @NonNull
    public FreeTrialStatus getStatus()
    {
        LOG.v("getStatus()");

        // Any stored id that no constant has maps to None.
        FreeTrialStatus status = FreeTrialStatus.fromId(this.status);
        LOG.d("Status == " + status.name());

        /** Additional Check: Is FreeTrial still running? */
        if(status.equals(FreeTrialStatus.Active))
        {
            LOG.d("Check if still active");
            // Expiry is worked out only when read; the stored status stays Active. With
            // expirationDate 1500, a read at 1600 gives Expired, and a read at exactly 1500 is
            // still Active.
            if(this.getExpirationDate() < System.currentTimeMillis())
            {
               LOG.i("FreeTrial for " + this.getFeature().name() + " expired!");
               status = FreeTrialStatus.Expired;
            }
            else
            {
                LOG.i("Free trial still active for " + (this.getExpirationDate() - System.currentTimeMillis())  + "ms.");
            }
        }

        return status;
    }

    public boolean isActive()
    {
        LOG.v("isActive()");
        // Both checks go through getStatus, so an Active trial past its end counts as neither
        // active nor inactive.
        return this.getStatus().equals(FreeTrialStatus.Active);
    }

    public boolean isInactive()
    {
        LOG.v("isInactive()");
        return this.getStatus().equals(FreeTrialStatus.Inactive);
    }
}
