/*
 * Applies stored edits for one pack during install. Each edit for the pack id is loaded, its item
 * and pack are refreshed from the database, and then the edit is applied, with a trace timing the
 * run. A SQLException stops the remaining edits and is rethrown with ITEM_EDITS_APPLY_FAILED.
 */
package co.syvizo.m.getpacks.install;

import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.editor.data.VocabularyItemEdit;
import co.syvizo.m.editor.data.VocabularyItemEditDao;
import co.syvizo.m.getpacks.enums.PackInstallError;
import co.syvizo.m.getpacks.exceptions.PackDownloadJobException;

import java.sql.SQLException;
import java.util.List;

public class ItemEditsUtil {

    /**
     * The private constructor stops instantiation; the class offers only a static method.
     */
    private ItemEditsUtil() {}

    public static void execute(int packId) throws PackDownloadJobException {
        try {
            SimpleTrace.PACK_ITEM_EDITS_APPLY.startOrRestart();

            List<VocabularyItemEdit> edits = VocabularyItemEditDao.getEditsForPackId(packId);

            for (VocabularyItemEdit vocabularyItemEdit : edits) {
                // reload item and pack from the db before applying the edit
                VocabularyItemDao.refresh(vocabularyItemEdit.getItem());
                PackDao.refresh(vocabularyItemEdit.getPack());
                vocabularyItemEdit.apply();
            }
            // Reached only when every edit has been applied; on SQLException the trace is left
            // unfinished.
            SimpleTrace.PACK_ITEM_EDITS_APPLY.finishMultiple();
        } catch (SQLException e) {
            throw new PackDownloadJobException(PackInstallError.ITEM_EDITS_APPLY_FAILED, e);
        }
    }
}
