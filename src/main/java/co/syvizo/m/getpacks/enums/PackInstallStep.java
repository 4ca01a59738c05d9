/*
 * Names the stages of a pack installation; PackInstallTimings uses these values as keys when it
 * records how long each stage took.
 */
package co.syvizo.m.getpacks.enums;

public enum PackInstallStep
{
    ASSERT_INTEGRITY,

    /** Start transaction */
    TRANSACTION_STARTED,

    /** End Transaction */
    TRANSACTION_FINISHED,

    TRANSFER_VOCAB_ITEMS,

    TRANSFER_ITEM_INFO,

    TRANSFER_OPTIONS,

    TRANSFER_PACK_ITEMS,

    CREATE_ITEM_SELECTION,

    ITEM_EDITS_APPLY,

    INIT_VOCAB_KNOWLEDGE,

    DOWNLOAD_OR_LOAD_PACK,

    DOWNLOAD_FILE
}
