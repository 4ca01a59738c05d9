/*
 * Resets a large part of the schema: it drops a fixed list of tables by name, then creates tables
 * for a fixed list of model classes. Dropping comes first, so each created table is built from the
 * current model class and any rows in a dropped table are lost. Both lists are plain ArrayLists,
 * so the drop and create statements run in the order the names and classes are added.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.TableUtilsWrapper;
import co.syvizo.database.model.AbstractModelParent;
import co.syvizo.database.model.ActivityPackSelection;
import co.syvizo.database.model.ActivityProfile;
import co.syvizo.database.model.AddOnProperty;
import co.syvizo.database.model.AnalyticsEntry;
import co.syvizo.database.model.CustomFlag;
import co.syvizo.database.model.DatabaseSynchronization;
import co.syvizo.database.model.HintLog;
import co.syvizo.database.model.Language;
import co.syvizo.database.model.LanguageSelection;
import co.syvizo.database.model.LocationPackSelection;
import co.syvizo.database.model.LocationProfile;
import co.syvizo.database.model.NativeResponseMopub;
import co.syvizo.database.model.NativeResponseOpenX;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.PackSelection;
import co.syvizo.database.model.PreAppItem;
import co.syvizo.database.model.PurchasedItem;
import co.syvizo.database.model.Quicklaunch;
import co.syvizo.database.model.Section;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;

public class U100_CleanupV4 implements DatabaseUpdatable {

    private static final LLog LOG = LLog.getLogger(U100_CleanupV4.class);

    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {
        LOG.v("Dropping tables");
        // Tables are dropped by their string name through the raw SQLiteDatabase, so a table can
        // be removed without a model class for it.
        for(String table : getTablesToDrop()) {
            LOG.v("Dropping " + table);
            TableUtilsWrapper.dropTable(connectionSource, table, sqLiteDatabase);
        }
        // Creation goes through the ConnectionSource, so each table takes its name and columns
        // from the class's ORM mapping rather than from a string.
        for(Class<? extends AbstractModelParent> table : getTablesToCreate()) {
            LOG.v("Creating " + table);
            TableUtilsWrapper.createTableIfNotExists(connectionSource, table);
        }
    }

    /**
     * Holds the names of the tables to remove, returned as a new list on each call. Adding a name
     * here deletes that table and its rows on upgrade, and the order of the list only sets the
     * order of the drop statements.
     */
    private ArrayList<String> getTablesToDrop() {
        ArrayList<String> tables = new ArrayList<String>();
        tables.add("active_medals");
        tables.add("advertisement_statistics");
        tables.add("vocabulary_sections");
        tables.add("vocabulary_section_etags");
        tables.add("invitations");
        tables.add("purchase_histories");
        tables.add("invitations");
        tables.add("advertisement_statistics");
        tables.add("advertisement_downloads");
        tables.add("sub_categories");
        tables.add("main_categories");
        tables.add("details_categories");
        tables.add("detail_categories");
        tables.add("location_moments");
        tables.add("location_options");
        tables.add("location_positions");
        tables.add("pre_apps");
        tables.add("pack_etags");
        tables.add("survey_answers");
        tables.add("survey_questions");
        tables.add("idown_images");
        tables.add("image_infos");
        tables.add("sensor_events");
        tables.add("pack_ratings");
        tables.add("notification_items");
        tables.add("database_synchronizations");
        tables.add("custom_flags");
        tables.add("hint_log");
        tables.add("analytics");
        tables.add("sections");
        tables.add("language_selections");
        tables.add("mopub_native_response");
        tables.add("advertisement_open_x");
        tables.add("quick_launches");
        tables.add("purchased_items");
        tables.add("packs");
        tables.add("activity_profile_pack_selection");
        tables.add("location_profiles");
        tables.add("languages");
        tables.add("location_profile_pack_selection");
        tables.add("addon_property");
        tables.add("pack_selection");
        tables.add("activity_profiles");

        return tables;
    }

    /**
     * Holds the model classes whose tables are created after the drops; the generic bound makes
     * each one extend AbstractModelParent at compile time. A dropped table comes back, empty, only
     * when a class listed here maps to its name.
     */
    private ArrayList<Class<? extends AbstractModelParent>> getTablesToCreate() {
        ArrayList<Class<? extends AbstractModelParent>> tables = new ArrayList<Class<? extends AbstractModelParent>>();
        tables.add(DatabaseSynchronization.class);
        tables.add(CustomFlag.class);
        tables.add(HintLog.class);
        tables.add(AnalyticsEntry.class);
        tables.add(Section.class);
        tables.add(LanguageSelection.class);
        tables.add(NativeResponseMopub.class);
        tables.add(NativeResponseOpenX.class);
        tables.add(Quicklaunch.class);
        tables.add(PurchasedItem.class);
        tables.add(Pack.class);
        tables.add(ActivityPackSelection.class);
        tables.add(LocationProfile.class);
        tables.add(Language.class);
        tables.add(LocationPackSelection.class);
        tables.add(AddOnProperty.class);
        tables.add(PackSelection.class);
        tables.add(ActivityProfile.class);
        tables.add(PreAppItem.class);

        return tables;

    }
}
