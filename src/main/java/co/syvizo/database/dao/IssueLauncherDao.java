/*
 * Reads and replaces the stored IssueLauncher entries for each IssueLevel through one static DAO
 * that every method shares. A read filters on the issueLevel column and returns the built-in list
 * for that level when nothing matches or the query throws SQLException; that list is not written
 * back. A save deletes every stored row of every level, then inserts the given launchers. Only the
 * built-in GREY list has entries.
 */
package co.syvizo.database.dao;

import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.ccc.mint.MintCompatibilityEventLauncher;
import co.syvizo.modules.environment.compability.IssueLauncher;
import co.syvizo.modules.environment.compability.IssueLevel;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class IssueLauncherDao {

   private static final LLog LOG = LLog.getLogger(IssueLauncherDao.class);

   private static SemperDaoWrapper<IssueLauncher, Integer> dao = DaoManager.getIssueLauncherDao();

   /**
    * Counts stored rows over all levels; the built-in entries are not included.
    */
   public static long count()
   {
      return dao.countOf();
   }

   /**
    * Loads the persisted list of {@link IssueLauncher}s for the given level,
    * falling back to the hardcoded list if none are stored or the query fails.
    * @param issueLevel the level to load
    * @return the matching issue launchers, which can be empty
    */
   public static List<IssueLauncher> getIssueLauncher(IssueLevel issueLevel)
   {
      QueryBuilder<IssueLauncher, Integer> qb = dao.queryBuilder();
      List<IssueLauncher> issueLaunchers;
      try {
         // Only rows stored with exactly this level match; an empty result triggers the built-in
         // fallback below.
         qb.where().eq("issueLevel", issueLevel);
         issueLaunchers =  qb.query();

         if (issueLaunchers.isEmpty())
         {
            issueLaunchers = getHardCodedIssueLauncher(issueLevel);
            LOG.d("issue_apps table is empty for level: " + issueLevel + ". Returning hardcoded list!");
         }
      } catch (SQLException e) {
         // After reporting, the caller gets the same built-in list as for an empty table, so no
         // SQLException leaves this method.
         ExceptionHandler.logAndSendException(e);
         issueLaunchers = getHardCodedIssueLauncher(issueLevel);
      }

      return issueLaunchers;
   }

   private static List<IssueLauncher> getHardCodedIssueLauncher(IssueLevel issueLevel)
   {
      switch (issueLevel)
      {
         case GREY:
            return getHardcodedGreyList();
         case BLACK:
            return getHardcodedBlackList();
         default:
            // Reached by any level constant other than GREY and BLACK; a null level throws
            // NullPointerException at the switch instead.
            LOG.e("Missing case for IssueLevel in IssueLauncherDao!");
            return new ArrayList<>();
      }
   }

   /**
    * Because queryForAll returns rows of every level, saving only GREY launchers also removes any
    * stored BLACK rows.
    */
   public static void saveIssueLauncher(List<IssueLauncher> issueLaunchers)
   {
      if (issueLaunchers == null)
      {
         LOG.e("Can't persist issue launcher. List must not be null!");
         return;
      }

      // An empty list leaves the stored entries untouched
      if (issueLaunchers.isEmpty())
      {
         return;
      }

      List<IssueLauncher> oldList = dao.queryForAll();
      if (oldList != null && !oldList.isEmpty()) {
         dao.delete(oldList);
      }

      for (IssueLauncher issueLauncher : issueLaunchers) {
         dao.createIfNotExists(issueLauncher);
      }
   }

   /**
    * Public, so callers can read the built-in GREY entries directly; each entry pairs a launcher
    * class name with an event constant and IssueLevel.GREY.
    */
   public static List<IssueLauncher> getHardcodedGreyList()
   {
      List<IssueLauncher> issueLaunchers = new ArrayList<>();

      // MIUI Launcher
      issueLaunchers.add(new IssueLauncher(
            "com.miui.home.launcher.Launcher",
            MintCompatibilityEventLauncher.GL001,
            IssueLevel.GREY
      ));

      // Samsung Launcher
      issueLaunchers.add(new IssueLauncher(
            "com.sec.android.app.launcher",
            MintCompatibilityEventLauncher.GL002,
            IssueLevel.GREY
      ));

      return issueLaunchers;
   }

   /**
    * Empty, so a BLACK read with no stored rows, or a failed query, returns an empty list.
    */
   public static List<IssueLauncher> getHardcodedBlackList() {
      return new ArrayList<>();
   }

}
