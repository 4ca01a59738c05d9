/*
 * Keeps the stored IssueDevice entries for each IssueLevel and supplies built-in entries when the
 * store has none. getIssueDevices filters the table on issueLevel and swaps in the built-in list
 * for that level when the result is empty or the query throws SQLException; the swapped-in list is
 * returned but never written back. saveIssueApps deletes every stored row regardless of level,
 * then inserts the given devices. All methods share one static DAO created at class load, and the
 * built-in BLACK list is the only non-empty built-in list here.
 */
package co.syvizo.database.dao;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.ccc.mint.MintCompatibilityEventDevice;
import co.syvizo.modules.environment.compability.IssueDevice;
import co.syvizo.m.application.environment.compability.IssueLevel;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

/**
 * Holds only static members, so all callers share the same DAO and there is no instance state to
 * set up.
 */
public class IssueDeviceDao {

   private static final LLog LOG = LLogImpl.getLogger(IssueDeviceDao.class);

   /**
    * Created during class initialization, so a failure here surfaces when the class is first used,
    * not inside any one method call.
    */
   private static SemperDao<IssueDevice> dao = DaoManager.createUYBModelIntegerDao(IssueDevice.class);

   /**
    * Total number of stored rows over all levels; it does not include the built-in entries, so it
    * can be zero while getIssueDevices still returns a non-empty BLACK list.
    */
   public static long count()
   {
      return dao.countOf();
   }

   /**
    * Loads the persisted list of {@link IssueDevice}s for the given level,
    * falling back to the hardcoded list if none are stored or the query fails.
    * @param issueLevel the level to load
    * @return the matching issue devices, which can be empty
    */
   public static List<IssueDevice> getIssueDevices(IssueLevel issueLevel)
   {
      QueryBuilder<IssueDevice, Integer> qb = dao.queryBuilder();
      // Assigned on every path below, either from the query or from the built-in fallback, so it
      // is never returned unset.
      List<IssueDevice> issueDevices;

      try {
         // The column name has to match the field mapped on IssueDevice; if the builder rejects it
         // with SQLException, the catch below hands back the built-in list, so the caller sees no
         // error.
         qb.where().eq("issueLevel", issueLevel);
         // Returns only rows stored with this level; rows of other levels stay out of the result.
         issueDevices = qb.query();

         // Example: a table holding only GREY rows, asked for BLACK, yields nothing here, so the
         // built-in BLACK list is returned; asked for GREY, it returns the stored rows unchanged.
         if (issueDevices.isEmpty())
         {
            // Stored and built-in rows are never merged: the caller gets either the stored rows or
            // the built-in list.
            issueDevices = getHardCodedIssueDevices(issueLevel);
            // Logged at debug level only, because an empty result for a level is expected until
            // entries have been saved.
            LOG.d("issue_devices table is empty for level: " + issueLevel + ". Returning hardcoded list!");
         }
      } catch (SQLException e) {
         // Reported through the shared exception handler, then the same fallback as for an empty
         // result is used, so the return value alone cannot tell a failed query from an empty
         // table.
         ExceptionHandler.logAndSendException(e);
         issueDevices = getHardCodedIssueDevices(issueLevel);
      }

      return issueDevices;
   }

   /**
    * Chooses the built-in list by level; each branch builds a new list on every call.
    */
   private static List<IssueDevice> getHardCodedIssueDevices(IssueLevel issueLevel)
   {
      switch (issueLevel)
      {
         case GREY:
            return getHardcodedGreyList();
         case BLACK:
            return getHardcodedBlackList();
         // Any level constant besides GREY and BLACK lands here and yields an empty list plus an
         // error log; a null level instead throws NullPointerException at the switch.
         default:
            LOG.e("Missing case for IssueLevel in IssueDeviceDao!");
            return new ArrayList<>();
      }
   }

   /**
    * Replaces all stored devices with the given list. The delete covers every level, so saving a
    * list that holds only BLACK devices also removes stored GREY rows, and a later GREY read then
    * falls back to the built-in GREY list, which is empty.
    */
   public static void saveIssueApps(List<IssueDevice> issueDevices)
   {
      // A null list is logged and ignored, leaving the table as it was.
      if (issueDevices == null) {
         LOG.e("Can't persist issue devices. List must not be null!");
         return;
      }

      // An empty list leaves the stored entries untouched
      if (issueDevices.isEmpty())
      {
         // Returning here, before the delete, is what keeps an empty list from clearing the table.
         return;
      }

      // Reads every row of every level, not only the levels present in the new list.
      List<IssueDevice> oldList = dao.queryForAll();
      // The delete is skipped when there is nothing stored, so a first save on an empty table goes
      // straight to the inserts.
      if (oldList != null && !oldList.isEmpty()) {
         // Deleting first keeps devices that are missing from the new list from staying in the
         // table.
         dao.delete(oldList);
      }

      // Devices are inserted in list order, one DAO call per device.
      for (IssueDevice issueDevice : issueDevices) {
         dao.createIfNotExists(issueDevice);
      }
   }

   /**
    * Empty, so a GREY read that finds no stored GREY rows, or whose query fails, gives an empty
    * list.
    */
   private static List<IssueDevice> getHardcodedGreyList() {
      return  new ArrayList<>();
   }

   /**
    * Built-in BLACK entries. Each one is made of two strings, an event constant and
    * IssueLevel.BLACK. The same second string recurs with different first strings, as with XT910,
    * so each pairing needs its own entry.
    */
   private static List<IssueDevice> getHardcodedBlackList() {

      // A new list on every call, so callers can change the result without changing what later
      // calls return.
      List<IssueDevice> blacklistDevices = new ArrayList<>();

      //Sony Ericsson X8
      blacklistDevices.add(new IssueDevice(
            "SE",
            "X8",
            MintCompatibilityEventDevice.BD001,
            IssueLevel.BLACK
      ));
      //Sony Ericsson X8
      blacklistDevices.add(new IssueDevice(
            "Sony-Ericsson",
            "X8",
            MintCompatibilityEventDevice.BD002,
            IssueLevel.BLACK
      ));
      //alps x806
      blacklistDevices.add(new IssueDevice(
            "alps",
            "x806",
            MintCompatibilityEventDevice.BD003,
            IssueLevel.BLACK
      ));
      //OPPO X903
      blacklistDevices.add(new IssueDevice(
            "OPPO",
            "X903",
            MintCompatibilityEventDevice.BD004,
            IssueLevel.BLACK
      ));
      //OPPO X907
      blacklistDevices.add(new IssueDevice(
            "OPPO",
            "X907",
            MintCompatibilityEventDevice.BD005,
            IssueLevel.BLACK
      ));
      //Sony Xperia Acro S
      blacklistDevices.add(new IssueDevice(
            "Sony",
            "Xperia Acro S",
            MintCompatibilityEventDevice.BD005,
            IssueLevel.BLACK
      ));
      //Sony Ericsson Xperia Arc S
      blacklistDevices.add(new IssueDevice(
            "SEMC",
            "Xperia Arc S",
            MintCompatibilityEventDevice.BD006,
            IssueLevel.BLACK
      ));
      //Sony Xperia Go
      blacklistDevices.add(new IssueDevice(
            "Sony",
            "Xperia Go",
            MintCompatibilityEventDevice.BD007,
            IssueLevel.BLACK
      ));
      //Sony Xperia J
      blacklistDevices.add(new IssueDevice(
            "Sony",
            "Xperia J",
            MintCompatibilityEventDevice.BD008,
            IssueLevel.BLACK
      ));
      //Sony Ericsson Xperia Live with Walkman
      blacklistDevices.add(new IssueDevice(
            "SEMC",
            "Xperia Live with Walkman",
            MintCompatibilityEventDevice.BD009,
            IssueLevel.BLACK
      ));
      //Sony Ericsson Xperia Mini
      blacklistDevices.add(new IssueDevice(
            "SEMC",
            "Xperia Mini",
            MintCompatibilityEventDevice.BD010,
            IssueLevel.BLACK
      ));
      //Sony Ericsson Xperia Mini Pro
      blacklistDevices.add(new IssueDevice(
            "SEMC",
            "Xperia Mini Pro",
            MintCompatibilityEventDevice.BD011,
            IssueLevel.BLACK
      ));
      //Sony Ericsson Xperia neo
      blacklistDevices.add(new IssueDevice(
            "SEMC",
            "Xperia Neo",
            MintCompatibilityEventDevice.BD012,
            IssueLevel.BLACK
      ));
      //Sony Ericsson Xperia neo V
      blacklistDevices.add(new IssueDevice(
            "SEMC",
            "Xperia Neo V",
            MintCompatibilityEventDevice.BD013,
            IssueLevel.BLACK
      ));
      //Sony Xperia neo V
      blacklistDevices.add(new IssueDevice(
            "Sony",
            "Xperia Neo V",
            MintCompatibilityEventDevice.BD014,
            IssueLevel.BLACK
      ));
      //Sony Ericsson Xperia ray
      blacklistDevices.add(new IssueDevice(
            "SEMC",
            "Xperia Ray",
            MintCompatibilityEventDevice.BD015,
            IssueLevel.BLACK
      ));
      //Sony Xperia S
      blacklistDevices.add(new IssueDevice(
            "Sony",
            "Xperia S",
            MintCompatibilityEventDevice.BD016,
            IssueLevel.BLACK
      ));
      //Sony Xperia sola
      blacklistDevices.add(new IssueDevice(
            "Sony",
            "Xperia Sola",
            MintCompatibilityEventDevice.BD017,
            IssueLevel.BLACK
      ));
      //Sony Xperia T
      blacklistDevices.add(new IssueDevice(
            "Sony",
            "Xperia T",
            MintCompatibilityEventDevice.BD018,
            IssueLevel.BLACK
      ));
      //Sony Xperia Tipo
      blacklistDevices.add(new IssueDevice(
            "Sony",
            "Xperia Tipo",
            MintCompatibilityEventDevice.BD019,
            IssueLevel.BLACK
      ));
      //Sony Xperia Tipo
      blacklistDevices.add(new IssueDevice(
            "Sony",
            "Xperia Tipo",
            MintCompatibilityEventDevice.BD019,
            IssueLevel.BLACK
      ));
      //Sony Xperia U
      blacklistDevices.add(new IssueDevice(
            "Sony",
            "Xperia U",
            MintCompatibilityEventDevice.BD020,
            IssueLevel.BLACK
      ));
      //Sony Ericsson Xperia X10
      blacklistDevices.add(new IssueDevice(
            "SEMC",
            "Xperia X10",
            MintCompatibilityEventDevice.BD021,
            IssueLevel.BLACK
      ));
      //Sony Ericsson Xperia X10
      blacklistDevices.add(new IssueDevice(
            "Sony Ericsson",
            "Xperia X10",
            MintCompatibilityEventDevice.BD022,
            IssueLevel.BLACK
      ));
      //Sony Ericsson Xperia X8
      blacklistDevices.add(new IssueDevice(
            "SEMC",
            "Xperia X8",
            MintCompatibilityEventDevice.BD023,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "RTDACH",
            "XT910",
            MintCompatibilityEventDevice.BD024,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "RTFR",
            "XT910",
            MintCompatibilityEventDevice.BD025,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "motorola",
            "XT910",
            MintCompatibilityEventDevice.BD026,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "RTGB",
            "XT910",
            MintCompatibilityEventDevice.BD027,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "VFFR",
            "XT910",
            MintCompatibilityEventDevice.BD028,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "MOTO",
            "XT910",
            MintCompatibilityEventDevice.BD029,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "AMXMX",
            "XT910",
            MintCompatibilityEventDevice.BD030,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "RETBR",
            "XT910",
            MintCompatibilityEventDevice.BD031,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "RTAE",
            "XT910",
            MintCompatibilityEventDevice.BD032,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "O2DE",
            "XT910",
            MintCompatibilityEventDevice.BD033,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "TIMIT",
            "XT910",
            MintCompatibilityEventDevice.BD034,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "RTCEE",
            "XT910",
            MintCompatibilityEventDevice.BD035,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "RTIT",
            "XT910",
            MintCompatibilityEventDevice.BD036,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "TEFBR",
            "XT910",
            MintCompatibilityEventDevice.BD037,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "RTVFDE",
            "XT910",
            MintCompatibilityEventDevice.BD038,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "RTNORD",
            "XT910",
            MintCompatibilityEventDevice.BD039,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "AMXLA",
            "XT910",
            MintCompatibilityEventDevice.BD040,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "TIMBR",
            "XT910",
            MintCompatibilityEventDevice.BD041,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "AMXBR",
            "XT910",
            MintCompatibilityEventDevice.BD042,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "RTSEAOP",
            "XT910",
            MintCompatibilityEventDevice.BD043,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "PERAR",
            "XT910",
            MintCompatibilityEventDevice.BD044,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "RTIRD",
            "XT910",
            MintCompatibilityEventDevice.BD045,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "RTTR",
            "XT910",
            MintCompatibilityEventDevice.BD046,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "YOIES",
            "XT910",
            MintCompatibilityEventDevice.BD047,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "FDOCA",
            "XT910",
            MintCompatibilityEventDevice.BD048,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "O2GB",
            "XT910",
            MintCompatibilityEventDevice.BD049,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "OPTUS",
            "XT910",
            MintCompatibilityEventDevice.BD050,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "RGSCA",
            "XT910",
            MintCompatibilityEventDevice.BD051,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "rom_miuigermany",
            "XT910",
            MintCompatibilityEventDevice.BD052,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "RTSAF",
            "XT910",
            MintCompatibilityEventDevice.BD053,
            IssueLevel.BLACK
      ));
      //Motorola XT910
      blacklistDevices.add(new IssueDevice(
            "TEFLA",
            "XT910",
            MintCompatibilityEventDevice.BD054,
            IssueLevel.BLACK
      ));
      //Sony Ericsson Arc S
      blacklistDevices.add(new IssueDevice(
            "Sony",
            "Arc S",
            MintCompatibilityEventDevice.BD055,
            IssueLevel.BLACK
      ));
      //Sony Ericsson Xperia arc
      blacklistDevices.add(new IssueDevice(
            "SEMC",
            "LT18",
            MintCompatibilityEventDevice.BD056,
            IssueLevel.BLACK
      ));
      //Sony Ericsson Xperia arc
      blacklistDevices.add(new IssueDevice(
            "SEMC",
            "LT18a",
            MintCompatibilityEventDevice.BD057,
            IssueLevel.BLACK
      ));
      // Sony Ericsson Xperia Arc S
      blacklistDevices.add(new IssueDevice(
            "SEMC",
            "LT18i",
            MintCompatibilityEventDevice.BD058,
            IssueLevel.BLACK
      ));
      // Sony Ericsson Xperia Arc S
      blacklistDevices.add(new IssueDevice(
            "Sony Ericsson",
            "LT18i",
            MintCompatibilityEventDevice.BD059,
            IssueLevel.BLACK
      ));
      // Sony Ericsson Xperia Ion
      blacklistDevices.add(new IssueDevice(
            "SEMC",
            "LT28i",
            MintCompatibilityEventDevice.BD060,
            IssueLevel.BLACK
      ));
      // Sony Ericsson Xperia Ion
      blacklistDevices.add(new IssueDevice(
            "SEMC",
            "LT28at",
            MintCompatibilityEventDevice.BD061,
            IssueLevel.BLACK
      ));
      // Sony Ericsson Xperia Ion
      blacklistDevices.add(new IssueDevice(
            "SEMC",
            "LT28h",
            MintCompatibilityEventDevice.BD062,
            IssueLevel.BLACK
      ));
      // Samsung GT-S7562
      blacklistDevices.add(new IssueDevice(
            "samsung",
            "GT-S7562",
            MintCompatibilityEventDevice.BD063,
            IssueLevel.BLACK
      ));
      // LG E410i
      blacklistDevices.add(new IssueDevice(
            "lge",
            "LG-E410i",
            MintCompatibilityEventDevice.BD064,
            IssueLevel.BLACK
      ));

      // Returned in the order the entries were added, which is the order getIssueDevices hands
      // back on fallback; none of these entries is stored unless a caller passes them to
      // saveIssueApps.
      return blacklistDevices;


   }

}
