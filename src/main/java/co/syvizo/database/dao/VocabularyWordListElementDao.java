/*
 * Builds word-list entries by running hand-written SQLite joins through QueryExecutor and turning
 * each cursor row into a VocabularyItem wrapped in a WordListElement. The per-section query joins
 * items, section items and item selections, and takes the selected flag from the data. The
 * all-items query joins only items and section items, groups by item id and marks every entry
 * selected. Both order rows by teachingOrder, fetch each item's progress from
 * VocabularyKnowledgeDao and close the cursor in finally. On SQLException they log and report it
 * and return whatever entries were gathered before the failure.
 */
package co.syvizo.database.dao;

import android.database.Cursor;

import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.modules.getpacks.data.WordListElement;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;

public final class VocabularyWordListElementDao {

    private VocabularyWordListElementDao() {

    }

    /**
     * Returns the words of one section in teachingOrder, each carrying its stored selection flag
     * and knowledge progress.
     */
    public static List<WordListElement> findWordListElementsBySectionId(int sectionId) {
        List<WordListElement> wordList = new ArrayList<WordListElement>();
        String statement = getSelectStatementForSection(sectionId);
        Cursor solutionCursor = null;
        try {

            solutionCursor = QueryExecutor.executeReadingStatement(statement);
            // The cursor is moved to the first row before reading. Its return value is ignored
            // because an empty result is caught by the row count check below.
            solutionCursor.moveToFirst();

            // fetch column indices
            int columnId = solutionCursor.getColumnIndex("_id");

            int columnAnswer = solutionCursor.getColumnIndex("answer");
            int columnAnswerPrefix = solutionCursor.getColumnIndex("answerPrefix");
            int columnAnswerPostfix = solutionCursor.getColumnIndex("answerPostfix");

            int columnQuestion = solutionCursor.getColumnIndex("question");
            int columnQuestionPrefix = solutionCursor.getColumnIndex("questionPrefix");
            int columnQuestionPostfix = solutionCursor.getColumnIndex("questionPostfix");

            int columnDefinitionId = solutionCursor.getColumnIndex("definitionId");

            int columnIsFlippable = solutionCursor.getColumnIndex("isFlippable");

            int columnQuestionLanguageId = solutionCursor.getColumnIndex("questionLanguageId");
            int columnAnswerLanguageId = solutionCursor.getColumnIndex("answerLanguageId");

            int columnIsSelected = solutionCursor.getColumnIndex("isSelected");

            int columnTeachingOrder = solutionCursor.getColumnIndex("teachingOrder");


            int rowCount = solutionCursor.getCount();
            // A do-while is used because the cursor already sits on the first row. The count check
            // keeps the loop from reading an empty cursor.
            if (rowCount > 0) {
                do {
                    VocabularyItem item = new VocabularyItem();
                    item.setId(solutionCursor.getInt(columnId));
                    item.setAnswer(solutionCursor.getString(columnAnswer));
                    item.setAnswerPrefix(solutionCursor.getString(columnAnswerPrefix));
                    item.setAnswerPostfix(solutionCursor.getString(columnAnswerPostfix));
                    item.setQuestion(solutionCursor.getString(columnQuestion));
                    item.setQuestionPrefix(solutionCursor.getString(columnQuestionPrefix));
                    item.setQuestionPostfix(solutionCursor.getString(columnQuestionPostfix));
                    item.setDefinitionId(solutionCursor.getInt(columnDefinitionId));

                    int flippable = solutionCursor.getInt(columnIsFlippable);
                    // Any positive stored value counts as flippable, and 0 or a negative value
                    // does not.
                    boolean isFlippable = (flippable > 0);// Parse int to boolean
                    item.setFlippable(isFlippable);

                    item.setQuestionLanguageId(solutionCursor.getInt(columnQuestionLanguageId));
                    item.setAnswerLanguageId(solutionCursor.getInt(columnAnswerLanguageId));

                    int isSelected = solutionCursor.getInt(columnIsSelected);
                    // The selection flag comes from the joined vocabulary_itemselections row, with
                    // positive meaning selected.
                    WordListElement word = new WordListElement(item, isSelected > 0); // parse int to boolean
                    // One knowledge lookup is made per row, so large sections issue one extra
                    // query for each word.
                    word.setProgress(VocabularyKnowledgeDao.findKnowledge(item).getKnowledgeIndex());
                    word.setTeachingOrder(solutionCursor.getInt(columnTeachingOrder));

                    wordList.add(word);
                } while (solutionCursor.moveToNext());
            }
        } catch (SQLException e) {
            // Rows read before the failure stay in wordList and are still returned.
            ExceptionHandler.logAndSendException(e);
        } finally {

            // The cursor is null only when executeReadingStatement threw before returning one.
            if (solutionCursor != null) {

                solutionCursor.close();
            }


        }

        return wordList;
    }

    /**
     * Same mapping as the per-section method, but it reads every item that belongs to at least one
     * section and has no isSelected column.
     */
    public static List<WordListElement> findAllWordListElements() {
        List<WordListElement> wordList = new ArrayList<WordListElement>();
        String statement = getSelectStatementForAll();
        Cursor solutionCursor = null;


        try {

            solutionCursor = QueryExecutor.executeReadingStatement(statement);

            solutionCursor.moveToFirst();

            // fetch column indices
            int columnId = solutionCursor.getColumnIndex("_id");

            int columnAnswer = solutionCursor.getColumnIndex("answer");
            int columnAnswerPrefix = solutionCursor.getColumnIndex("answerPrefix");
            int columnAnswerPostfix = solutionCursor.getColumnIndex("answerPostfix");

            int columnQuestion = solutionCursor.getColumnIndex("question");
            int columnQuestionPrefix = solutionCursor.getColumnIndex("questionPrefix");
            int columnQuestionPostfix = solutionCursor.getColumnIndex("questionPostfix");

            int columnDefinitionId = solutionCursor.getColumnIndex("definitionId");

            int columnIsFlippable = solutionCursor.getColumnIndex("isFlippable");

            int columnQuestionLanguageId = solutionCursor.getColumnIndex("questionLanguageId");
            int columnAnswerLanguageId = solutionCursor.getColumnIndex("answerLanguageId");

            int columnTeachingOrder = solutionCursor.getColumnIndex("teachingOrder");


            int rowCount = solutionCursor.getCount();
            if (rowCount > 0) {
                do {

                    VocabularyItem item = new VocabularyItem();
                    item.setId(solutionCursor.getInt(columnId));
                    item.setAnswer(solutionCursor.getString(columnAnswer));
                    item.setAnswerPrefix(solutionCursor.getString(columnAnswerPrefix));
                    item.setAnswerPostfix(solutionCursor.getString(columnAnswerPostfix));
                    item.setQuestion(solutionCursor.getString(columnQuestion));
                    item.setQuestionPrefix(solutionCursor.getString(columnQuestionPrefix));
                    item.setQuestionPostfix(solutionCursor.getString(columnQuestionPostfix));
                    item.setDefinitionId(solutionCursor.getInt(columnDefinitionId));

                    int flippable = solutionCursor.getInt(columnIsFlippable);
                    boolean isFlippable = (flippable > 0);// Parse int to boolean
                    item.setFlippable(isFlippable);

                    item.setQuestionLanguageId(solutionCursor.getInt(columnQuestionLanguageId));
                    item.setAnswerLanguageId(solutionCursor.getInt(columnAnswerLanguageId));

                    // The query joins no selection table, so every entry is marked selected.
                    WordListElement word = new WordListElement(item, true);

                    word.setProgress(VocabularyKnowledgeDao.findKnowledge(item).getKnowledgeIndex());
                    word.setTeachingOrder(solutionCursor.getInt(columnTeachingOrder));

                    wordList.add(word);
                } while (solutionCursor.moveToNext());
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        } finally {

            if (solutionCursor != null) {

                solutionCursor.close();

            }
        }

        return wordList;
    }

    /**
     * Assembles the join text, for example sectionId 12 yields "... WHERE si.sectionId =12 AND
     * si.itemId = vi._id AND s.itemId = vi._id ORDER BY teachingOrder ASC".
     */
    private static String getSelectStatementForSection(int sectionId) {

        // Separator placed between column names so that each following column gets the vi. alias.
        final String tableAsVocabularyItem = ", vi.";

        String statement = "SELECT vi." + "_id" + tableAsVocabularyItem
                + "answer" + tableAsVocabularyItem
                + "answerPrefix" + tableAsVocabularyItem
                + "answerPostfix" + tableAsVocabularyItem
                + "question" + tableAsVocabularyItem
                + "questionPrefix" + tableAsVocabularyItem
                + "questionPostfix" + tableAsVocabularyItem
                + "definitionId" + tableAsVocabularyItem
                + "isFlippable" + tableAsVocabularyItem
                + "questionLanguageId" + tableAsVocabularyItem
                + "answerLanguageId" + ", "
                + "s." + "isSelected" + ", si." + "teachingOrder" + " "
                + "FROM "
                + "vocabulary_items" + " AS vi, "
                + "vocabulary_sectionitems" + " AS si, "
                + "vocabulary_itemselections" + " AS s  "
                + "WHERE si." + "sectionId" + " =" + Integer.toString(sectionId) + " "
                + "AND si." + "itemId" + " = vi._id "
                + "AND s." + "itemId" + " = vi._id "
                + "ORDER BY " + "teachingOrder" + " ASC";

        return statement;
    }

    /**
     * With no section filter, GROUP BY vi._id keeps one row per item even when it sits in several
     * sections. For such an item SQLite picks which section row supplies teachingOrder, so its
     * position in the order may vary.
     */
    private static String getSelectStatementForAll() {

        final String tableAsVocabularyItem = ", vi.";

        String statement = "SELECT vi." + "_id" + tableAsVocabularyItem
                + "answer" + tableAsVocabularyItem
                + "answerPrefix" + tableAsVocabularyItem
                + "answerPostfix" + tableAsVocabularyItem
                + "question" + tableAsVocabularyItem
                + "questionPrefix" + tableAsVocabularyItem
                + "questionPostfix" + tableAsVocabularyItem
                + "definitionId" + tableAsVocabularyItem
                + "isFlippable" + tableAsVocabularyItem
                + "questionLanguageId" + tableAsVocabularyItem
                + "answerLanguageId" + ", "
                + "s." + "teachingOrder" + " "
                + "FROM "
                + "vocabulary_items" + " AS vi, "
                + "vocabulary_sectionitems" + " AS s  "
                + "WHERE s." + "itemId" + " = vi._id "
                + "GROUP BY vi." + "_id" + " "
                + "ORDER BY s." + "teachingOrder" + " ASC";

        return statement;
    }
}
