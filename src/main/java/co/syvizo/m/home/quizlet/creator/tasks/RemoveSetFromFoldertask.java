/*
 * Runs RemoveSetFromFolderLogic for a section title and pack id off the UI thread. The logic is
 * built in the constructor, and its remove() is called once per execution.
 */
package co.syvizo.m.home.quizlet.creator.tasks;

import android.os.AsyncTask;

import co.syvizo.m.home.quizlet.creator.tasks.logic.RemoveSetFromFolderLogic;

public class RemoveSetFromFoldertask extends AsyncTask<Void, Void, Void> {

    private final RemoveSetFromFolderLogic logic;

    public RemoveSetFromFoldertask(String sectionTitle, int packId) {
        logic = new RemoveSetFromFolderLogic(sectionTitle, packId);
    }

    @Override
    protected Void doInBackground(Void... params) {
        logic.remove();
        return null;
    }
}
