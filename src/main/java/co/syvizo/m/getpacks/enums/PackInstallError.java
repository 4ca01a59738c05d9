package co.syvizo.m.getpacks.enums;

import co.syvizo.m.math.MathUtils;

public enum PackInstallError {

    NO_NETWORK,
    DEBUG_EXCEPTION,
    EXCEPTION,
    IO_EXCEPTION,
    MALFORMED_URL,
    RESPONSE_INVALID,
    METADATA_INVALID,
    METADATA_ID_MISSING,
    METADATA_INVALID_URL,
    SQLITE_ID_MISSING,
    SQLITE_ID_READ,
    SQLITE_CORRUPT,
    SQLITE_FAILED_QUICK_CHECK,
    SQLITE_INTEGRITY,
    ID_MISMATCH,
    DB_ATTACH_FAILED,
    SQLITE_NOT_FOUND_LOCALLY,
    APP_SECTION_INIT_FAILED,
    APP_VOCAB_ITEM_SELECTION,
    CONTENT_TABLE_TRANSFER,
    KNOWLEDGE_TRANSFER,
    ITEM_EDITS_APPLY_FAILED,
    CONTENT_LENGTH_ZERO,
    ;

    /**
     * Indicating if an exception should be send to the Server or not.
     *
     * @return False for errors that are never sent, a random result for sampled errors, True otherwise.
     */
    public boolean shouldSendException() {

        // NO_NETWORK is never sent. EXCEPTION and SQLITE_ID_MISSING are sampled through randomTrue
        // with 1 and 5.
        switch (this) {
            case NO_NETWORK:
                return false;
            case EXCEPTION:
                return MathUtils.randomTrue(1);
            case SQLITE_ID_MISSING:
                return MathUtils.randomTrue(5);

        }

        // Every other error, including any constant added later without a case, is always sent.
        return true;
    }

}
