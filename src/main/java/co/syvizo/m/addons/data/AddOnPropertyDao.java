/*
 * Key-value store over addon_property. Private getValue finds the row for an add-on id and
 * property name, and setValue updates that row or creates one. Three nested views give the keys
 * typed meaning: ActivationProperty stores "active" as true or false, InteractionProperty stores a
 * millisecond timestamp per interaction kind, and PriorityProperty stores an integer. Every call
 * fetches the DAO from DaoManager and queries again, with no caching. SQL errors are reported
 * through ExceptionHandler and not thrown, so callers receive fallback values.
 */
package co.syvizo.m.addons.data;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Locale;

public class AddOnPropertyDao {

    private static final LLog LOG = LLogImpl.getLogger(AddOnPropertyDao.class, true);

    private AddOnPropertyDao() { }

    /**
     * Returns the later of the row's updated and created device times; for example, created 1000
     * and updated 0 gives 1000. No row or an SQLException gives 0.
     */
    public static long getUpdateAtDeviceForValue(AddOnIdentifier addOnIdentifier, String propertyName){
        try {
            SemperDao<AddOnProperty> dao = DaoManager.getAddOnPropertyDao();

            QueryBuilder<AddOnProperty, Integer> builder = dao.queryBuilder();
            Where<AddOnProperty, Integer> where = builder.where();
            where.eq(AddOnProperty.COLUMN_ADDON_ID, addOnIdentifier.getId())
                    .and().eq(AddOnProperty.COLUMN_PROPERTY_NAME, propertyName);

            // queryForFirst uses only one match, so if duplicate rows exist for a key only one of
            // them is read.
            AddOnProperty addOnProperty = builder.queryForFirst();
            if(addOnProperty != null){
                long updatedAt = addOnProperty.getUpdatedAtDevice();
                long createdAt = addOnProperty.getCreatedAtDevice();

                return updatedAt > createdAt ? updatedAt : createdAt;
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return 0;
    }



    //################   PRIVATE   ################//

    private static String getValue(int addOnId, String propertyName) {
        try {
            SemperDao<AddOnProperty> addOnPropertyDao = DaoManager.getAddOnPropertyDao();

            QueryBuilder<AddOnProperty, Integer> builder = addOnPropertyDao.queryBuilder();
            Where<AddOnProperty, Integer> where = builder.where();
            where.eq(AddOnProperty.COLUMN_ADDON_ID, addOnId).and().eq(AddOnProperty.COLUMN_PROPERTY_NAME, propertyName);

            AddOnProperty source = builder.queryForFirst();

            // A missing row or a null value yields "false": Boolean parsing then gives false, and
            // the numeric parsers hit NumberFormatException and return -1.
            if (source == null || source.getStringValue() == null) {
                return "false";
            }
            else {
                return source.getStringValue();
            }
        } catch (Exception e) {
            // Both branches report the exception; a Turkish default locale only adds a warning log
            // first.
            if ("tr".equals(Locale.getDefault().getISO3Country()))
            {
                LOG.w("TR bug");
                ExceptionHandler.logAndSendException(e);
            }
            else {
                ExceptionHandler.logAndSendException(e);
            }
        }

        // Reached only after an exception, so a failed read returns "true", which isAddOnActive
        // turns into active.
        return "true";
    }

    private static String getValue(AddOnIdentifier addOnIdentifier, String propertyName) {
        return getValue(addOnIdentifier.getId(), propertyName);
    }

    /**
     * Looks up the row for the key, then updates its value or creates a new row with the key and
     * value. A failure is reported and swallowed, so the caller cannot tell whether the write
     * happened.
     */
    private static void setValue(int addOnId, String propertyName, String value) {
        try {
            SemperDao<AddOnProperty> addOnPropertyDao = DaoManager.getAddOnPropertyDao();
            QueryBuilder<AddOnProperty, Integer> builder = addOnPropertyDao.queryBuilder();
            Where<AddOnProperty, Integer> where = builder.where();
            where.eq(AddOnProperty.COLUMN_ADDON_ID, addOnId).and().eq(AddOnProperty.COLUMN_PROPERTY_NAME, propertyName);

            AddOnProperty source = builder.queryForFirst();

            if (source != null) {
                source.setStringValue(value);
                addOnPropertyDao.update(source);
                LOG.d("Update addOnProperty to database:" + source);
            } else {
                AddOnProperty newProperty = new AddOnProperty();
                newProperty.setAddOnId(addOnId);
                newProperty.setPropertyName(propertyName);
                newProperty.setStringValue(value);


                addOnPropertyDao.create(newProperty);
                LOG.d("Create addOnProperty to database:" + newProperty);
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

    }

    private static void setValue(AddOnIdentifier addOnIdentifier, String propertyName, String value) {
        setValue(addOnIdentifier.getId(), propertyName, value);
    }


    //################   ACTIVATION PROPERTY   ################//

    public static final class ActivationProperty {

        private static final String PROPERTY_NAME = "active";

        /**
         * Boolean.valueOf is true only for "true" in any letter case, so any other stored text
         * reads as inactive.
         */
        public static boolean isAddOnActive(int addOnId) {
            String value = AddOnPropertyDao.getValue(addOnId, ActivationProperty.PROPERTY_NAME);
            return Boolean.valueOf(value);
        }

        public static boolean isAddOnActive(AddOnIdentifier addOnIdentifier) {
            return isAddOnActive(addOnIdentifier.getId());
        }

        /**
         * Stores "true" or "false" through String.valueOf, the two values isAddOnActive expects.
         */
        public static void setAddonActive(int addOnId, boolean active) {
            AddOnPropertyDao.setValue(addOnId, ActivationProperty.PROPERTY_NAME, String.valueOf(active));
        }

        public static void setAddonActive(AddOnIdentifier addOnIdentifier, boolean active) {
            AddOnPropertyDao.setValue(addOnIdentifier, ActivationProperty.PROPERTY_NAME, String.valueOf(active));
        }

        /**
         * Uses the times of the "active" row. setAddonActive writes that row for true and for
         * false alike, so the result does not tell which value was set; it is 0 if the row is
         * missing.
         */
        public static long addOnActiveSince(AddOnIdentifier addOnIdentifier) {
            return AddOnPropertyDao.getUpdateAtDeviceForValue(addOnIdentifier, PROPERTY_NAME);
        }

    }

    //################   INTERACTION PROPERTY   ################//

    public static final class InteractionProperty {

        private static final String PROPERTY_NAME_BASE = "interaction";

        /**
         * Overwrites the previous timestamp for this kind, so only the latest Installed, Seen or
         * Uninstalled time per add-on is kept.
         */
        public static void saveInteraction(AddOnIdentifier identifier, AddOnInteraction interaction) {
            setValue(identifier, getPropertyName(interaction), String.valueOf(System.currentTimeMillis()));
        }

        public static long getLastInteraction(AddOnIdentifier identifier, AddOnInteraction interaction) {
            String value = getValue(identifier, getPropertyName(interaction));
            // The value is never null here, since getValue substitutes strings; a stored empty
            // string also ends at -1.
            if (!value.isEmpty()) {
                // missing or unreadable entries come back as "false"/"true"
                try {
                    return Long.valueOf(value);
                } catch (NumberFormatException e) {
                    return -1;
                }
            } else {
                return -1;
            }
        }

        private static String getPropertyName(AddOnInteraction interaction) {
            return PROPERTY_NAME_BASE + "_" + interaction.getEnumId();
        }

        /**
         * Takes the maximum over all three kinds, starting from -1, so an add-on with no recorded
         * interaction returns -1.
         */
        public static long getLastInteraction(AddOnIdentifier identifier) {
            long peek = -1;

            for (AddOnInteraction interaction : AddOnInteraction.values()) {
                long last = getLastInteraction(identifier, interaction);
                if (last > peek) {
                    peek = last;
                }
            }

            return peek;
        }

        /**
         * @return Long.MAX_VALUE if there is no Interaction yet
         */
        public static long getElapsedTimeSinceLastInteraction(AddOnIdentifier identifier, AddOnInteraction interaction) {
            long now = System.currentTimeMillis();

            long last = getLastInteraction(identifier, interaction);
            // A value of 0 or less, including the -1 sentinel, counts as no interaction; for
            // example, last 1000 and now 5000 gives 4000.
            if (last > 0) {
                return now - last;
            }
            else {
                return Long.MAX_VALUE;
            }
        }

        /**
         * @return Long.MAX_VALUE if there is no Interaction yet
         */
        public static long getElapsedTimeSinceLastInteraction(AddOnIdentifier identifier) {
            long now = System.currentTimeMillis();

            long last = getLastInteraction(identifier);
            // Same rule as above, applied to the latest interaction of any kind.
            if (last > 0) {
                return now - last;
            }
            else {
                return Long.MAX_VALUE;
            }
        }


    }

    //################   PRIORITY PROPERTY   ################//

    public static final class PriorityProperty {
        /**
         * getPriority returns -1, not NO_PRIORITY, when no priority has been stored or the stored
         * value does not parse.
         */
        public static final int NO_PRIORITY = 0;
        /**
         * flag that the add-on should be handled as high priority
         */
        public static final int HAS_PRIORITY = 1;


        //my key for the database
        private static final String PROPERTY_NAME = "priority";


        public static int getPriority(AddOnIdentifier identifier) {
            String value = AddOnPropertyDao.getValue(identifier, PROPERTY_NAME);

            if (! value.isEmpty()) {
                // missing or unreadable entries come back as "false"/"true"
                try {
                    return Integer.valueOf(value);
                } catch (NumberFormatException e) {
                    return -1;
                }
            } else {
                return -1;
            }
        }

        /**
         * Stored as decimal text and read back by Integer.valueOf in getPriority.
         */
        public static void setPriority(AddOnIdentifier identifier, int priority) {
            AddOnPropertyDao.setValue(identifier, PROPERTY_NAME, String.valueOf(priority));
        }


    }

}
