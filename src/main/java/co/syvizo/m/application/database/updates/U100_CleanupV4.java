/*
 * Removes a fixed list of tables by name, then makes sure the table for each listed model class
 * exists. onUpdate runs the drop list through the raw SQLite database first and the model list
 * through the OrmLite connection source second. Because the drops run first, a model's table that
 * is also named in the drop list loses its rows and is built again from the model, since creation
 * only adds tables that are missing.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.addons.data.AddOnProperty;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItem;
import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.database.model.AnalyticsEntry;
import co.syvizo.m.application.database.model.DatabaseSynchronization;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.database.model.LanguageSelection;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.data.HintLog;

import java.sql.SQLException;
import java.util.ArrayList;

public class U100_CleanupV4 implements UpdateExecutor {

    /**
     * Each class goes, in list order, to the create-if-absent helper; a table that still exists
     * after the drop step is left as it is, so only dropped or never-created tables are built
     * here.
     */
    private ArrayList<Class<? extends AbstractModelParent>> getTablesToCreate() {
        ArrayList<Class<? extends AbstractModelParent>> result = new ArrayList<Class<? extends AbstractModelParent>>();

        // models
        result.add(DatabaseSynchronization.class);
        result.add(HintLog.class);
        result.add(AnalyticsEntry.class);
        result.add(Section.class);
        result.add(LanguageSelection.class);
        result.add(Quicklaunch.class);
        result.add(Pack.class);
        result.add(Language.class);
        result.add(AddOnProperty.class);
        result.add(PackSelection.class);
        result.add(LoadingScreenItem.class);

        return result;
    }

    /**
     * Tables are named by plain strings, so tables without any model class can still be removed.
     */
    private ArrayList<String> getTablesToDrop() {
        ArrayList<String> result = new ArrayList<String>();
        // legacy tables


        result.add("active_medals");
        result.add("advertisement_statistics");

        result.add("vocabulary_sections");
        result.add("vocabulary_section_etags");
        result.add("invitations");
        result.add("purchase_histories");

        result.add("invitations");
        result.add("advertisement_statistics");
        result.add("advertisement_downloads");
        result.add("sub_categories");
        result.add("main_categories");

        result.add("details_categories");
        result.add("detail_categories");
        result.add("location_moments");
        result.add("location_options");
        result.add("location_positions");
        result.add("pre_apps");
        result.add("pack_etags");
        result.add("survey_answers");
        result.add("survey_questions");
        result.add("idown_images");
        result.add("image_infos");
        result.add("sensor_events");
        result.add("pack_ratings");
        result.add("notification_items");
        result.add("database_synchronizations");
        result.add("custom_flags");
        result.add("hint_log");
        result.add("analytics");
        result.add("sections");
        result.add("language_selections");
        result.add("mopub_native_response");
        result.add("advertisement_open_x");
        result.add("quick_launches");
        result.add("purchased_items");
        result.add("packs");
        result.add("activity_profile_pack_selection");
        result.add("languages");
        result.add("addon_property");
        result.add("pack_selection");
        result.add("activity_profiles");

        return result;
    }

    @Override
    public void onUpdate(OrmLiteStorage target) throws SQLException {

        // All drops finish before any create, so a table named in both lists comes back with the
        // model's current schema instead of keeping its old columns and rows.
        for (String tableName : getTablesToDrop()) {
            TableUtilsWrapper.dropTableIfExists(tableName, target.sqLiteDatabase);
        }

        // Tables are built from the model classes through the connection source, not from raw SQL.
        for (Class<? extends AbstractModelParent> modelClass :  getTablesToCreate()) {
            TableUtilsWrapper.createTableIfNotExists(target.connectionSource, modelClass);
        }
    }
}
