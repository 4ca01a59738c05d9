/*
 * Creates the pack_section link table and fills it with rows for non-deleted packs, linking each
 * pack to a section. onUpdate makes sure the table exists and checks which legacy columns packs
 * still has. It seeds sections from pack titles when sections is empty, then runs one of two
 * INSERT ... SELECT statements. Both statements stamp each row with the current device time and
 * the device's current UTC offset, and set updatedAt_device and synchronizedAt to 0.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.getpacks.data.core.Pack_Section;

import java.sql.SQLException;
import java.util.Calendar;

public class U178_AddPackSectionTableAndMerge implements UpdateExecutor {


    /**
     * Used when packs lacks the legacy columns. It finds the section whose title equals the pack's
     * title and writes that same section id as both section and orderId.
     */
    private String createInsertStatementWithoutParentSection() {
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        // Offset in milliseconds is DST_OFFSET + ZONE_OFFSET. For example, UTC+1 in summer gives
        // 3600000 + 3600000 = 7200000.
        long deviceTimeOfffset = calendar.get(Calendar.DST_OFFSET) + calendar.get(Calendar.ZONE_OFFSET);

        return
                "INSERT INTO pack_section (pack, section, orderId, createdAt_device, updatedAt_device, synchronizedAt, localTimeOffset) " +
                "SELECT DISTINCT " +
                "p._id, (SELECT s._id FROM sections as s, packs as p2 WHERE p2._id = p._id AND p2.title = s.title), " +
                "(SELECT s._id FROM sections as s, packs as p2 WHERE p2._id = p._id AND p2.title = s.title),"
                + now + ", 0, 0, " + deviceTimeOfffset + " FROM packs as p WHERE p.isDeleted = 0";
    }

    /**
     * Used when both legacy columns exist. It copies each pack's parentSection and
     * sectionOrderIndex straight into the link row.
     */
    private String createAndMergeValuesStatement() {
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        long deviceTimeOfffset = calendar.get(Calendar.DST_OFFSET) + calendar.get(Calendar.ZONE_OFFSET);

        return
                "INSERT INTO pack_section (pack, section, orderId, createdAt_device, updatedAt_device, synchronizedAt, localTimeOffset) " +
                "SELECT DISTINCT packs._id, packs.parentSection, packs.sectionOrderIndex, "
                + now + ", 0, 0, " + deviceTimeOfffset + " FROM packs WHERE packs.isDeleted = 0";
    }

    @Override
    public void onUpdate(OrmLiteStorage ormLiteStorage) throws SQLException {
        TableUtilsWrapper.createTableIfNotExists(ormLiteStorage.connectionSource, Pack_Section.class);
        boolean has_PackTableColumn_ParentSection = TableUtilsWrapper
                .existsColumn(ormLiteStorage.sqLiteDatabase, "packs", "parentSection");

        boolean has_PackTableColumn_SectionOrderIndex = TableUtilsWrapper
                .existsColumn(ormLiteStorage.sqLiteDatabase, "packs", "sectionOrderIndex");

        // The merge statement reads both columns, so a missing parentSection forces the
        // title-matching statement even if sectionOrderIndex exists.
        if(!has_PackTableColumn_ParentSection) has_PackTableColumn_SectionOrderIndex = false;

        // Seeding one section per pack title gives the title-matching subqueries rows to find. It
        // runs before the pack_section insert for that reason.
        if (TableUtilsWrapper.isTableEmpty(ormLiteStorage.sqLiteDatabase, "sections")) {
            //We need to initialize sections
            String sectionInsertSql = "INSERT INTO sections(title) SELECT title FROM packs";
            ormLiteStorage.sqLiteDatabase.execSQL(sectionInsertSql);

        }


        String packSectionInsertSql;
        if(has_PackTableColumn_SectionOrderIndex) {
            packSectionInsertSql = createAndMergeValuesStatement();
        } else {
            packSectionInsertSql = createInsertStatementWithoutParentSection();
        }
        ormLiteStorage.sqLiteDatabase.execSQL(packSectionInsertSql);
    }
}
