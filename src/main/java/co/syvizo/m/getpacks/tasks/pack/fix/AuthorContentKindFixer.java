/*
 * Fills in authorKind and contentKind on vocabulary items and options that still hold 0, copying
 * the value from the pack they belong to. Each step is one SQL UPDATE whose new value is a
 * correlated subquery built with ORMLite: packs joined to the section-item link rows, limited to
 * the link whose itemID matches the row being updated. fix() runs four such updates, items before
 * options and author before content, keeps each updated-row count in a public field and returns
 * their sum.
 */
package co.syvizo.m.getpacks.tasks.pack.fix;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.getpacks.data.core.Pack;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class AuthorContentKindFixer {

    private static final LLog LOG = LLogImpl.getLogger(AuthorContentKindFixer.class);

    /**
     * Row counts from the last fix() call, readable after it returns.
     */
    public int itemsAuthorUpdates;
    public int itemsContentUpdates;
    public int optionsAuthorUpdates;
    public int optionsContentUpdates;

    public int fix() throws SQLException {

        itemsAuthorUpdates = updateItemsWithAuthor();
        FixTimings itemsAuthorTiming = FixTimings.ITEMS_AUTHOR;

        itemsContentUpdates = updateItemsWithContent();
        FixTimings itemsContentTiming = FixTimings.ITEMS_CONTENT;

        optionsAuthorUpdates = updateOptionsWithAuthor();
        FixTimings optionsAuthorTiming = FixTimings.OPTIONS_AUTHOR;

        optionsContentUpdates = updateOptionsWithContent();
        FixTimings optionsContentTiming = FixTimings.OPTIONS_CONTENT;

        return itemsAuthorUpdates + itemsContentUpdates + optionsAuthorUpdates + optionsContentUpdates;
    }


    private int updateItemsWithContent() throws SQLException {
        return updateItemsWith("contentKind", "contentKind");
    }

    private int updateItemsWithAuthor() throws SQLException {
        return updateItemsWith("authorKind", "authorKind");
    }

    /**
     * The subquery's WHERE refers to the outer vocabulary_items table by name, so this only works
     * while the update targets that table.
     */
    private int updateItemsWith(String packColumnName, String itemColumnName) throws SQLException {

        // Sets the item column from its pack for every item where the column is still 0

        UpdateBuilder<VocabularyItem, Integer> itemUpdate = DaoManager.getVocabularyItemDao().updateBuilder();

        QueryBuilder<Pack, Integer> packQuery = DaoManager.getPackDao().queryBuilder();
        QueryBuilder<VocabularyPackItem, Integer> packitemQuery = DaoManager.getVocabularyPackItemDao().queryBuilder();

        // Raw SQL with hard-coded table names, which must match the tables behind the DAOs.
        packitemQuery.where().raw("vocabulary_sectionitems.itemID = vocabulary_items._id");
        packQuery.join(packitemQuery);
        // Selecting only the pack column turns the joined query into a single-value subquery.
        packQuery.selectRaw(packColumnName);

        String statement = packQuery.prepareStatementString();

        // Wrapping in parentheses makes SQLite evaluate the subquery per row; an item with no link
        // row gets NULL, since an empty scalar subquery yields NULL.
        itemUpdate.updateColumnExpression(itemColumnName, "(" + statement + ")");
        // Only rows still at 0 are changed, so a rerun leaves already-set values alone.
        itemUpdate.where().eq(itemColumnName, 0);

        return  itemUpdate.update();
    }

    private int updateOptionsWithAuthor() throws SQLException {
        return updateOptionsWith("authorKind", "authorKind");
    }

    private int updateOptionsWithContent() throws SQLException {
        return updateOptionsWith("contentKind", "contentKind");
    }

    private int updateOptionsWith(String packColumn, String optionsColumn) throws SQLException {
        // Sets the option column from the pack of its item for every option where the column is still 0

        UpdateBuilder<VocabularyOption, Integer> optionUpdate = DaoManager.getVocabularyOptionDao().updateBuilder();

        QueryBuilder<Pack, Integer> packQuery = DaoManager.getPackDao().queryBuilder();
        QueryBuilder<VocabularyPackItem, Integer> packitemQuery = DaoManager.getVocabularyPackItemDao().queryBuilder();
        // Options are matched to packs through the item they belong to, forItemId.
        packitemQuery.where().raw("vocabulary_sectionitems.itemID = vocabulary_options.forItemId");
        packQuery.join(packitemQuery);
        packQuery.selectRaw(packColumn);

        String statement = packQuery.prepareStatementString();

        optionUpdate.updateColumnExpression(optionsColumn, "(" + statement + ")");
        optionUpdate.where().eq(optionsColumn, 0);

        return  optionUpdate.update();
    }
}
