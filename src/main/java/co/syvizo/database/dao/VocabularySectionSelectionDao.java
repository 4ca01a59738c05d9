/*
 * Reads and writes per-section selection rows, each holding a sectionId and an isSelected flag. It
 * uses one static SemperDao built through DaoManager, plus raw SQL strings sent to QueryExecutor
 * for bulk updates and insert-or-ignore writes. Reads filter on isSelected or sectionId, and
 * findAllSelectedSections maps each selection row back to its VocabularySection through
 * VocabularySectionDao. Batch methods wrap per-row updates or inserts in callBatchTasks, so a
 * whole list of changes goes through one batch call. Several methods catch SQLException, log and
 * report it, and fall back to an empty list, null or no change, while methods that declare
 * SQLException pass it to the caller.
 */
package co.syvizo.database.dao;

import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.database.model.SectionNode;
import co.syvizo.database.model.VocabularySection;
import co.syvizo.database.model.VocabularySectionSelection;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.util.CastUtils;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

public final class VocabularySectionSelectionDao {

	/**
	 * Created once when the class loads and shared by every static method, so all calls go through
	 * the same DAO instance.
	 */
	private static SemperDao<VocabularySectionSelection> sectionSelectionDao = DaoManager.createUYBModelIntegerDao(VocabularySectionSelection.class);

	private static final LLog LOG = LLogImpl.getLogger(VocabularySectionSelectionDao.class);
	
	private VocabularySectionSelectionDao() {

    }

    @SuppressWarnings("unused")
    public static int countSelectedSections() throws SQLException {
        // The count comes from loading every matching row and taking the list size, so the cost
        // grows with the number of selected rows. Unlike the finders below, an SQLException
        // reaches the caller here.
        QueryBuilder<VocabularySectionSelection, Integer> queryBuilder = sectionSelectionDao.queryBuilder();
        Where<VocabularySectionSelection, Integer> where = queryBuilder.where();
        where.eq("isSelected", true);

        // return count:
        return sectionSelectionDao.query(queryBuilder.prepare()).size();
    }

    @SuppressWarnings("unused")
    public static List<VocabularySection> findAllSelectedSections() {
        // The result has one entry per selected row, in the order the query returns them. On
        // SQLException the error is logged and reported and an empty list is returned, so a caller
        // cannot tell a failure from having no selections.
        QueryBuilder<VocabularySectionSelection, Integer> queryBuilder = sectionSelectionDao.queryBuilder();
        Where<VocabularySectionSelection, Integer> where = queryBuilder.where();

        try {
            where.eq("isSelected", true);
            List<VocabularySectionSelection> sectionSelections = sectionSelectionDao.query(queryBuilder.prepare());
            List<VocabularySection> resultSections = getSectionsFromSectionSelections(sectionSelections);
            return resultSections;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return new ArrayList<VocabularySection>();
    }

    private static List<VocabularySection> getSectionsFromSectionSelections(List<VocabularySectionSelection> sectionSelections) {
        // get list of section based on section selections:
        List<VocabularySection> sections = new ArrayList<VocabularySection>();
        for(VocabularySectionSelection sectionSelection : sectionSelections) {
            // One lookup per selection row, and whatever findSectionById returns is added as is,
            // so the result list always has the same size as the input list.
            VocabularySection section = VocabularySectionDao.findSectionById(sectionSelection.getSectionId());
            sections.add(section);
        }
        LOG.d("sections from sectionSelections: " + sections.size());
        return sections;
    }

    /**
     * Set all vocabulary_section_selections.isSelected for all sections to 0 (false)
     */
    @SuppressWarnings("unused")
    public static void clearSectionSelections() {

        // No where clause is set, so the single update call changes the flag on every row of the
        // table.
        UpdateBuilder<VocabularySectionSelection, Integer> update = sectionSelectionDao.updateBuilder();
        try {
            update.updateColumnValue("isSelected", false);
            update.update();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Returns the first row whose sectionId matches, or null when there is none or the query
     * failed. A failure is only logged here, not sent, and if several rows share the sectionId the
     * others are ignored.
     */
    public static VocabularySectionSelection findSectionSelectionBySectionId(int sectionId) {
        List<VocabularySectionSelection> sectionSelections = null;
        QueryBuilder<VocabularySectionSelection, Integer> queryBuilder = sectionSelectionDao.queryBuilder();
        try {
            Where<VocabularySectionSelection, Integer> where = queryBuilder.where();
            where.eq("sectionId", sectionId);

            PreparedQuery<VocabularySectionSelection> preparedQuery = queryBuilder.prepare();
            sectionSelections = sectionSelectionDao.query(preparedQuery);

        } catch (SQLException e) {
            LOG.e(ExceptionHandler.getStackTrace(e));
        }

        if(sectionSelections == null || sectionSelections.size() == 0) {
            return null;
        } else {
            return sectionSelections.get(0);
        }
    }

    public static boolean isSectionPreviouslySelected(int vocabularySectionId) {
        VocabularySectionSelection selection = findSectionSelectionBySectionId(vocabularySectionId);
        // False both when the section has no selection row at all and when its row exists with the
        // flag off.
        return (selection != null && selection.isSelected());
    }
    
    /**
     * Collects the section ids into an IN filter. Rows come back in query order rather than the
     * order of the sections list, sections without a row are simply absent, and a query error
     * leaves the empty list.
     */
    public static List<VocabularySectionSelection> findSectionSelections(List<VocabularySection> sections) {

        List<VocabularySectionSelection> selections = new ArrayList<VocabularySectionSelection>();
    	List<Integer> sectionIds = new ArrayList<Integer>();
    	
    	for (VocabularySection section : sections) {
    		sectionIds.add(section.getId());
    	}
    	
    	try {
    		// make query:
            QueryBuilder<VocabularySectionSelection, Integer> query = sectionSelectionDao.queryBuilder();
            query.where().in("sectionId", sectionIds);
            selections = sectionSelectionDao.query(query.prepare());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    	
    	return selections;
    }

    /**
     * Update section selection, where _id = selection.id
     */
    public static void updateSectionSelection(VocabularySectionSelection selection) {
		sectionSelectionDao.update(selection);
	}

    public static void updateSectionSelections(final List<VocabularySectionSelection> sectionSelections) {
        // Each selection is updated by its own id inside a single callBatchTasks call.
        sectionSelectionDao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() {
                for (VocabularySectionSelection selection : sectionSelections) {
                    sectionSelectionDao.update(selection);
                }
                return null;
            }
        });
    }

    /**
     * Each value is handed to updateSectionSelection(int, boolean), which matches on the sectionId
     * column, so the values in this list act as section ids, not row ids.
     */
    public static void updateSectionSelections(final List<Integer> sectionSelectionIds, final boolean isSelected) throws SQLException{

    	sectionSelectionDao.callBatchTasks(new Callable<Void>() {
			
			@Override
			public Void call() throws SQLException {

                for (Integer selectionId : sectionSelectionIds)
				updateSectionSelection(selectionId, isSelected);
				return null;
			}
		});
    }
    
    public static void updateSectionSelection(int sectionSelectionId, boolean isSelected) throws SQLException {
        // The integer form of the flag is spliced directly into the SQL text.
        int isSelectedValue = CastUtils.booleanToInt(isSelected);

    	// The WHERE clause compares the parameter with sectionId, not _id. Because both values are
    	// ints, concatenation can only produce numeric literals, e.g. id 7 and true give "... SET
    	// isSelected = <int> WHERE sectionId = 7".
    	String update  = "UPDATE vocabulary_section_selections SET isSelected = " + isSelectedValue + " WHERE sectionId = " + sectionSelectionId ;
        QueryExecutor.executeWritingStatement(update);
    }
    
    public static void updateAllSectionSelections(boolean isSelected) throws SQLException {
        int isSelectedValue = CastUtils.booleanToInt(isSelected);

        // There is no WHERE clause, so every row receives the same value.
        String update  = "UPDATE vocabulary_section_selections SET isSelected = " + isSelectedValue ;
        QueryExecutor.executeWritingStatement(update);
    }

    /**
     * Keys are treated as section ids, through updateSectionSelection(int, boolean), and values as
     * the new flag. A null Boolean value would throw on unboxing inside the batch.
     */
    public static void updateSectionSelections(final Map<Integer, Boolean> sectionSelectionMap) {
        sectionSelectionDao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                for (Integer selectionId : sectionSelectionMap.keySet())
                    updateSectionSelection(selectionId, sectionSelectionMap.get(selectionId));
                return null;
            }
        });
    }

	public static void updateSectionSelectionsBySectionList(final List<SectionNode> selectedSections) {
		 // One UpdateBuilder is reused for every node, and each pass sets the value and the
		 // sectionId filter before issuing its own UPDATE. A failure for one node is logged and
		 // reported, and the loop carries on with the next.
		 UpdateBuilder<VocabularySectionSelection, Integer> update = sectionSelectionDao.updateBuilder();
	        for (SectionNode sectionElement : selectedSections) {
	            try {
	                update.updateColumnValue("isSelected", sectionElement.isSelected());
	                update.where().eq("sectionId", sectionElement.getId());
	                update.update();
	            } catch (SQLException e) {
	                ExceptionHandler.logAndSendException(e);
	            }
	        }
		
	}
	
	/**
	 * Makes sure that a VocabularySectionSelection exists for the given vocabularySection
	 * @param vocabularySectionId Id of the vocabularySection that needs VocabularySectionSelection.
	 * @throws SQLException 
	 */
	public static void createOrIgnoreSectionSelection(int vocabularySectionId) throws SQLException {
		// One timestamp is used for both the created and updated columns, so a new row starts with
		// the two equal.
		long currentTime = System.currentTimeMillis();
		
		// INSERT OR IGNORE skips the row when it would violate a table constraint, so an existing
		// row keeps its isSelected value. A newly inserted row starts unselected (0).
		String statement = "INSERT OR IGNORE INTO vocabulary_section_selections (createdAt_device, updatedAt_device, sectionId, isSelected) " +
                "VALUES (" +
                currentTime + ", " +
                currentTime + ", " +
                vocabularySectionId + ", " +
                "0" + ")";

        QueryExecutor.executeWritingStatement(statement);
	}

	/**
	 * createOrIgnoreSectionSelection for each section in List
	 * @param sections Vocabular Sections that need a SectionSelection entry. 
	 */
	public static void createOrIgnoreSectionSelections(final List<VocabularySection> sections) throws SQLException {
		
		// All inserts run inside one callBatchTasks call, and an SQLException from any insert
		// leaves the loop.
		sectionSelectionDao.callBatchTasks(new Callable<Void>() {
			@Override
			public Void call() throws SQLException {
				
				for (VocabularySection section : sections) {
                    createOrIgnoreSectionSelection(section.getId());
	            }
				
				return null;
			}
		});
		
	}

}
