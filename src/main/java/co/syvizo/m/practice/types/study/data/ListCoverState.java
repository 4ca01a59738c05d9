package co.syvizo.m.practice.types.study.data;

/**
 * The cover state of the whole list, as computed by CoverHelper.getListCoverState.
 */
public enum  ListCoverState
{
    /**
     * Cover all items
     */
    ALL_COVERED,

    /**
     * The list has some covered and some not covered items
     */
    SOME_UNCOVERED,

    /**
     * Uncover all items
     */
    ALL_UNCOVERED;
}
