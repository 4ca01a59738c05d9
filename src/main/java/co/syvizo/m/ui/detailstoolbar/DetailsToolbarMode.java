package co.syvizo.m.ui.detailstoolbar;

/**
 * Used to control and react to the mode change inside {@link DetailsToolbarViewBase}
 */
public enum DetailsToolbarMode {
    /**
     * The mode every toolbar starts in.
     */
    VIEW,
    EDIT
}
