/*
 * Drives pack creation. It loads, exposes the page fragments and takes the title, description,
 * language and store permission, then stores and reports a CreatorStoreResult to the listener.
 */
package co.syvizo.m.creator;

import android.support.v4.app.Fragment;

import java.util.List;

public interface PAckCreatorController {

    void load();
    List<Fragment> getFragments();

    void setTitle(String title);
    void setDescription(String description);
    void setPackLanguage(int id);
    void setCanStore(boolean canStore);

    void store(OnStoreDoneListener listener);


    public static interface OnStoreDoneListener {

        void onStore(CreatorStoreResult result);

    }


}
