/*
 * Replays the stored vocabulary item edits for one pack and then notes that the ITEM_EDITS_APPLY
 * step has finished. Any SQLException from loading, refreshing or applying an edit is rethrown as
 * a PackDownloadJobException with ITEM_EDITS_APPLY_FAILED.
 */
package co.syvizo.m.getpacks.tasks.pack;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.editor.data.VocabularyItemEdit;
import co.syvizo.m.editor.data.VocabularyItemEditDao;
import co.syvizo.m.getpacks.enums.PackInstallError;
import co.syvizo.m.getpacks.enums.PackInstallStep;
import co.syvizo.m.getpacks.exceptions.PackDownloadJobException;
import co.syvizo.m.getpacks.tasks.base.PackInstallTimings;

import java.sql.SQLException;
import java.util.List;

public class ItemEditsApplyTask {

    public void execute(int packId) throws PackDownloadJobException {
        try {
            List<VocabularyItemEdit> edits = VocabularyItemEditDao.getEditsForPackId(packId);
            for (VocabularyItemEdit edit : edits) {
                // The item and the pack are refreshed through their DAOs before apply, so each
                // edit works on their current state after the pack data was installed.
                VocabularyItemDao.refresh(edit.getItem());
                PackDao.refresh(edit.getPack());
                edit.apply();
            }

            PackInstallTimings.noteFinishOf(PackInstallStep.ITEM_EDITS_APPLY);
        } catch (SQLException e) {
            throw new PackDownloadJobException(PackInstallError.ITEM_EDITS_APPLY_FAILED, e);
        }
    }

}
