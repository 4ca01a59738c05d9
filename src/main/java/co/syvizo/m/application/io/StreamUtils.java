package co.syvizo.m.application.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Helpers for streams.
 */
public class StreamUtils {

    /**
     * Closes the stream, if any, and ignores a failure to close it.
     */
    public static void closeStreamQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
                // nothing left to do with a stream that fails to close
            }
        }
    }
}
