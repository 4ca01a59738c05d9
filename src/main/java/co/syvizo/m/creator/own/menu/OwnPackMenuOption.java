/*
 * Names the three pack menu actions and their click callback.
 */
package co.syvizo.m.creator.own.menu;

public enum OwnPackMenuOption {
    UPLOAD, DELETE, EDIT;

    public interface ClickListener {
        void onOptionClicked(OwnPackMenuOption option);
    }
}
