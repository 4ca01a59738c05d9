package co.syvizo.exceptions;

import co.syvizo.database.model.NativeResponseMopub;
import co.syvizo.database.model.NativeResponseOpenX;

/**
 * Thrown when a native ad response could not be stored
 */
public class AdStorageException extends Exception
{

    /**
     * A null item still produces an exception, with the message "NULL" instead of the item's text.
     */
    public AdStorageException(NativeResponseOpenX item)
    {
        super((item != null) ? item.toString() : "NULL");
    }

    public AdStorageException(NativeResponseMopub item) {
        super((item != null) ? item.toString() : "NULL");
    }
}
