/*
 * Stores add-on settings as string values in AddOnProperty rows keyed by add-on id and property
 * name, and exposes typed views through nested helper classes. getValue reads the first matching
 * row, setValue updates that row or creates one when absent, and getUpdateAtDeviceForValue reports
 * the row's latest timestamp. PriorityProperty keeps an integer, InteractionProperty keeps one
 * timestamp per AddOnInteraction type, and ActivationProperty keeps a boolean whose row timestamp
 * also serves as the activation time.
 */
package co.syvizo.database.dao;

import co.syvizo.database.model.AddOnProperty;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.addons.data.AddOnIdentifier;
import co.syvizo.modules.addons.data.AddOnInteraction;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class AddOnPropertyDao {
    private static final LLog LOG = LLog.getLogger(AddOnPropertyDao.class);

    private AddOnPropertyDao() {

    }

    /**
     * Returns the empty string when no row exists, when its value is null, or on SQLException.
     * Callers treat an empty string as unset.
     */
    private static String getValue(AddOnIdentifier addOnIdentifier, String propertyName) {
        try {
            SemperDaoWrapper<AddOnProperty, Integer> dao = DaoManager.getAddOnPropertyDao();
            QueryBuilder<AddOnProperty, Integer> q = dao.queryBuilder();
            q.where()
                    .eq("addOnId", addOnIdentifier.getId())
                    .and()
                    .eq("propertyName", propertyName);

            AddOnProperty a = q.queryForFirst();
            if (a != null && a.getStringValue() != null) {
                return a.getStringValue();
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return "";
    }

    /**
     * Picks the later of the row's update and create times: created 100 and updated 250 gives 250,
     * and updated 0 falls back to 100. It returns 0 when no row matches or the query fails.
     */
    public static long getUpdateAtDeviceForValue(AddOnIdentifier addOnIdentifier, String propertyName) {
        try {
            SemperDaoWrapper<AddOnProperty, Integer> dao = DaoManager.getAddOnPropertyDao();
            QueryBuilder<AddOnProperty, Integer> q = dao.queryBuilder();
            q.where()
                    .eq("addOnId", addOnIdentifier.getId())
                    .and()
                    .eq("propertyName", propertyName);
            AddOnProperty a = q.queryForFirst();
            if (a != null) {
                if (a.getUpdatedAtDevice() > a.getCreatedAtDevice()) {
                    return a.getUpdatedAtDevice();
                } else {
                    return a.getCreatedAtDevice();
                }
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return 0;
    }



    private static void setValue(AddOnIdentifier addOnIdentifier, String propertyName, String newValue) {
        try {
            SemperDaoWrapper<AddOnProperty, Integer> dap = DaoManager.getAddOnPropertyDao();
            QueryBuilder<AddOnProperty, Integer> q = dap.queryBuilder();

            q.where()
                    .eq("addOnId", addOnIdentifier.getId())
                    .and()
                    .eq("propertyName", propertyName);

            // Only the first matching row is read and updated, so the pair of addOnId and
            // propertyName acts as the key for this upsert.
            AddOnProperty a = q.queryForFirst();

            if (a != null) {
                a.setStringValue(newValue);
                dap.update(a);

                LOG.d("Update addOnProperty to database:" + a);
            } else {
                AddOnProperty addOnProperty = new AddOnProperty();
                addOnProperty.setAddOnId(addOnIdentifier.getId());
                addOnProperty.setPropertyName(propertyName);
                addOnProperty.setStringValue(newValue);
                dap.create(addOnProperty);
                LOG.d("Create addOnProperty to database:" + addOnProperty);
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /* *************************************************************** */
    /* ** Shorthands/Helpers for functional access to different values */
    /* *************************************************************** */

    /**
     * Get/Save priorities for AddOns
     */
    public static final class PriorityProperty {
        public static final int NO_PRIORITY = 0;
        public static final int HAS_PRIORITY = 1;
        private static final String PROPERTY_NAME = "priority";

        public static void setPriority(AddOnIdentifier addOnIdentifier, int newPriority) {
            setValue(addOnIdentifier, PROPERTY_NAME, String.valueOf(newPriority));
        }

        /**
         * An unset priority yields -1, which is distinct from NO_PRIORITY and HAS_PRIORITY.
         */
        public static int getPriority(AddOnIdentifier addOnIdentifier) {
            String s = getValue(addOnIdentifier, PROPERTY_NAME);

            if(!s.isEmpty()) {
                return Integer.valueOf(s);
            }else {
                return -1;
            }
        }
    }

    public static final class InteractionProperty {

        private static final String PROPERTY_NAME_BASE = "interaction";

        /**
         * Each interaction type gets its own row, named "interaction_" followed by the type's
         * value.
         */
        private static String getPropertyName(AddOnInteraction type){
            return PROPERTY_NAME_BASE +"_"+ type.getValue();
        }

        public static void saveInteraction(AddOnIdentifier addOnIdentifier, AddOnInteraction type){
            // Stores the current epoch-millisecond time as a decimal string, which
            // getLastInteraction later parses back with Long.valueOf.
            setValue(addOnIdentifier, getPropertyName(type), String.valueOf(System.currentTimeMillis()));
        }

        public static long getLastInteraction(AddOnIdentifier addOnIdentifier, AddOnInteraction type){
            String s = AddOnPropertyDao.getValue(addOnIdentifier, getPropertyName(type));
            if(!s.isEmpty()) {
                return Long.valueOf(s);
            }else {
                return -1;
            }
        }

        public static long getLastInteraction(AddOnIdentifier addOnIdentifier){
            // Starts at -1 and keeps the maximum over all AddOnInteraction values. The result is
            // the most recent interaction of any type, or -1 when none has been saved.
            long l = -1;
            for(AddOnInteraction type : AddOnInteraction.values()){
                long t = getLastInteraction(addOnIdentifier, type);
                if(t > l){
                    l = t;
                }
            }
            return l;
        }

        public static long getElapsedTimeSinceLastInteraction(AddOnIdentifier addOnIdentifier){
            long now = System.currentTimeMillis();
            long last = getLastInteraction(addOnIdentifier);
            // Unset (-1) or non-positive timestamps map to Long.MAX_VALUE, so a caller comparing
            // against a threshold sees the longest possible gap. Otherwise the gap is the
            // difference: now 5000 and last 1000 gives 4000 ms.
            return (last > 0) ? now-last : Long.MAX_VALUE;
        }

        public static long getElapsedTimeSinceLastInteraction(AddOnIdentifier addOnIdentifier, AddOnInteraction type){
            long now = System.currentTimeMillis();
            long last = getLastInteraction(addOnIdentifier, type);
            // Applies the same rule as the overload above, restricted to one interaction type.
            return (last > 0) ? now-last : Long.MAX_VALUE;
        }

    }

    /**
     * Handler for the activation variable
     */
    public static final class ActivationProperty {

        private static final String PROPERTY_NAME = "active";

        public static boolean isAddOnActive(AddOnIdentifier addOnIdentifier) {
            // Boolean.valueOf is true only for "true", ignoring case, so a missing or empty
            // property reads as inactive.
            return Boolean.valueOf(getValue(addOnIdentifier, PROPERTY_NAME));
        }

        public static long addOnActiveSince(AddOnIdentifier addOnIdentifier) {
            // Uses the later of the row's create and update times regardless of the stored value,
            // so the result is not reset when the add-on is set inactive. It is 0 if the property
            // was never set.
            return getUpdateAtDeviceForValue(addOnIdentifier, PROPERTY_NAME);
        }


        public static void setAddonActive(AddOnIdentifier addOnIdentifier, boolean isActive) {
            setValue(addOnIdentifier, PROPERTY_NAME, String.valueOf(isActive));
        }
    }

}
