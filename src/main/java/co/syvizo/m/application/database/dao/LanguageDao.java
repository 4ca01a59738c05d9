/*
 * Wraps ORMLite access to Language rows behind static methods that share one SemperDao, fetched
 * from DaoManager when the class loads. Listing the languages or looking one up by id never
 * touches the database: both are built from the LanguageMapping enum. Create, refresh, the pruning
 * delete and the update check do go to the table.
 */
package co.syvizo.m.application.database.dao;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.quizlet.creator.LanguageMapping;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Access {@link co.syvizo.m.application.database.model.Language} objects in DB
 * 
 */
public final class LanguageDao {
    
    private static final LLog LOG = LLogImpl.getLogger(LanguageDao.class);
    private static SemperDao<Language> languageDao = DaoManager.getVocabularyLanguageDao();
    private static long lastInc;

    private LanguageDao() {
        // no instance
    }

    public static void create(Language language) {
        languageDao.createOrUpdate(language);
    }

    /**
     * Each element goes through createOrUpdate on its own, so an entry whose id already exists
     * overwrites that row instead of failing.
     */
    public static void create(List<Language> fresh) {
        for (Language language : fresh) {
            create(language);
        }
    }

    /**
     * Deletes every row whose _id matches none of the given languages and returns ORMLite's count
     * of deleted rows. If the delete raises an SQLException, it is reported and the method returns
     * -1.
     */
    public static int deleteNotInList(List<Language> langs) {
        try {
            List<Integer> idList = new ArrayList<Integer>(langs.size());
            for (Language l : langs) {
                idList.add(l.getId());
            }
            DeleteBuilder<Language, Integer> db = languageDao.deleteBuilder();
            db.where().notIn("_id", idList);
            return db.delete();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return -1;
    }

    public static List<Language> getAllLanguages() {
        List<Language> result = new ArrayList<Language>();

        for (LanguageMapping mapping : LanguageMapping.values()) {
            // Other is left out, so the result holds one Language for each remaining mapping
            // constant, in enum order.
            if(!mapping.equals(LanguageMapping.Other)) {
                result.add(mapping.toLanguage());
            }
        }

        return  result;
    }

    public static Language getLanguageById(int languageId) {
        LanguageMapping languageMapping = LanguageMapping.getById(languageId);
        return languageMapping == null ? null : languageMapping.toLanguage();

    }

    public static void refresh(Language data) {
        languageDao.refresh(data);
    }

    public static boolean requiresUpdate() {
        try {
            // Returns true when no row has a non-null iso3166_1; for example, an empty table gives
            // a count of 0 and so true. Any failure returns false, which callers cannot tell apart
            // from a table that needs no update.
            return !(languageDao.queryBuilder().where()
                    .isNotNull("iso3166_1").countOf() > 0);
        }

        catch (Exception e) {
            return false;
        }
    }
}
