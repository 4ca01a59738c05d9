/*
 * Reads and replaces the stored IssueApp entries for each IssueLevel through one static DAO that
 * every method shares. A read filters the table on the issueLevel column. When that finds nothing
 * or throws SQLException, it returns a list built in code for that level instead, without writing
 * that list to the table. A save deletes every stored row, whatever its level, and then inserts
 * the given entries one at a time.
 */
package co.syvizo.database.dao;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.ccc.mint.MintCompatibilityEventApp;
import co.syvizo.modules.environment.compability.IssueApp;
import co.syvizo.m.application.environment.compability.IssueLevel;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

public class IssueAppDao {

   private static final LLog LOG = LLogImpl.getLogger(IssueAppDao.class);

   /**
    * Created once, when the class is first loaded, and shared by all static methods; its query
    * builder is typed with an Integer id.
    */
   private static SemperDao<IssueApp> dao = DaoManager.createUYBModelIntegerDao(IssueApp.class);

   /**
    * Counts stored rows across all levels, so it can be zero while getIssueApps still returns the
    * built-in entries.
    */
   public static long count()
   {
      return dao.countOf();
   }

   /**
    * Loads the persisted list of {@link IssueApp}s for the given level,
    * falling back to the hardcoded list if none are stored or the query fails.
    * @param issueLevel the level to load
    * @return the matching issue apps, which can be empty
    */
   public static List<IssueApp> getIssueApps(IssueLevel issueLevel)
   {
      QueryBuilder<IssueApp, Integer> qb = dao.queryBuilder();
      List<IssueApp> issueApps;

      try {
         // Only rows stored with exactly this enum value match; the isEmpty check below assumes
         // the query returns a list rather than null.
         qb.where().eq("issueLevel", issueLevel);
         issueApps =  qb.query();

         // Example: with only BLACK rows stored, a GREY request finds none here and returns the
         // ten built-in GREY entries instead.
         if (issueApps.isEmpty())
         {
            issueApps = getHardCodedIssueApps(issueLevel);
            LOG.d("issue_apps table is empty for level: " + issueLevel + ". Returning hardcoded list!");
         }
      } catch (SQLException e) {
         // The failure is reported and the caller still gets the built-in list, so no SQLException
         // leaves this method.
         ExceptionHandler.logAndSendException(e);
         issueApps = getHardCodedIssueApps(issueLevel);
      }

      return issueApps;
   }

   /**
    * Each branch builds a new list on every call, so callers can modify the result without
    * affecting later calls.
    */
   private static List<IssueApp> getHardCodedIssueApps(IssueLevel issueLevel)
   {
      switch (issueLevel)
      {
         case GREY:
            return getHardcodedGreyList();
         case BLACK:
            return getHardcodedBlackList();
         // Reached by any IssueLevel constant other than GREY and BLACK; a null level throws
         // NullPointerException at the switch before getting here.
         default:
            LOG.e("Missing case for IssueLevel in IssueAppDao!");
            return new ArrayList<>();
      }
   }

   /**
    * Replaces the whole table with the given entries. Because the old rows come from queryForAll,
    * saving only GREY entries also removes every stored BLACK entry, and a later BLACK read then
    * falls back to the built-in list.
    */
   public static void saveIssueApps(List<IssueApp> issueApps)
   {
      if (issueApps == null)
      {
         LOG.e("Can't persist issue apps. List must not be null!");
         return;
      }

      // An empty list leaves the stored entries untouched
      if (issueApps.isEmpty())
      {
         return;
      }

      // Old rows are removed before the inserts so that entries left out of the new list do not
      // stay in the table.
      List<IssueApp> oldList = dao.queryForAll();
      if (oldList != null && !oldList.isEmpty()) {
         dao.delete(oldList);
      }

      for (IssueApp issueApp : issueApps) {
         dao.createIfNotExists(issueApp);
      }
   }

   /**
    * Public, so callers can read the built-in GREY entries directly; every entry carries
    * IssueLevel.GREY, and all but the last are typed ALARM.
    */
   public static List<IssueApp> getHardcodedGreyList() {

      List<IssueApp> issueApps = new ArrayList<>();

      issueApps.add(new IssueApp(
          "com.alarmclock.xtreme.free",
          IssueApp.TypeOfAppIssue.ALARM,
          MintCompatibilityEventApp.GA001,
          IssueLevel.GREY
      ));
      issueApps.add(new IssueApp(
            "com.vp.alarmClockPlusDock",
            IssueApp.TypeOfAppIssue.ALARM,
            MintCompatibilityEventApp.Ga002,
            IssueLevel.GREY
      ));
      issueApps.add(new IssueApp(
            "de.omoco.waketube",
            IssueApp.TypeOfAppIssue.ALARM,
            MintCompatibilityEventApp.GA003,
            IssueLevel.GREY
      ));
      issueApps.add(new IssueApp(
            "com.mindful_app.alarm.natural",
            IssueApp.TypeOfAppIssue.ALARM,
            MintCompatibilityEventApp.GA004,
            IssueLevel.GREY
      ));
      issueApps.add(new IssueApp(
            "com.zdworks.android.zdclock",
            IssueApp.TypeOfAppIssue.ALARM,
            MintCompatibilityEventApp.GA005,
            IssueLevel.GREY
      ));
      issueApps.add(new IssueApp(
            "com.zdworks.android.pad.zdclock",
            IssueApp.TypeOfAppIssue.ALARM,
            MintCompatibilityEventApp.GA006,
            IssueLevel.GREY
      ));
      issueApps.add(new IssueApp(
            "com.adnfxmobile.wakevoice.like",
            IssueApp.TypeOfAppIssue.ALARM,
            MintCompatibilityEventApp.GA007,
            IssueLevel.GREY
      ));
      issueApps.add(new IssueApp(
            "zte.com.cn.alarmclock",
            IssueApp.TypeOfAppIssue.ALARM,
            MintCompatibilityEventApp.GA008,
            IssueLevel.GREY
      ));
      issueApps.add(new IssueApp(
            "org.balau.fakedawn",
            IssueApp.TypeOfAppIssue.ALARM,
            MintCompatibilityEventApp.GA009,
            IssueLevel.GREY
      ));
      issueApps.add(new IssueApp(
            "com.northcube.sleepcycle",
            IssueApp.TypeOfAppIssue.OTHER,
            MintCompatibilityEventApp.GA010,
            IssueLevel.GREY
      ));

      return issueApps;
   }

   /**
    * Empty, so a BLACK read that finds no stored rows, or whose query fails, returns an empty
    * list.
    */
   public static List<IssueApp> getHardcodedBlackList() {
      return new ArrayList<>();
   }

}
