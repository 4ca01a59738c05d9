/*
 * Records a failed ad content load as a URL and an exception, without being an exception itself,
 * and renders them as a short summary.
 */
package co.syvizo.modules.advertisement.misc.tracking;

import co.syvizo.modules.advertisement.misc.Util;

public class AdContentLoadError {

    private final String url;
    private final Exception exception;

    public AdContentLoadError(String url, Exception exception) {
        this.url = url;
        this.exception = exception;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(getClass().getSimpleName());

        b.append(" |EX: ");
        if (exception != null) {
            b.append(exception.getClass().getSimpleName());
        } else {
            b.append("NULL");
        }

        // The URL part is left out when the URL is null, whereas a null exception is written as
        // NULL.
        if (url != null) {
            b.append(" |URL: " + Util.md5(url));
        }

        return b.toString();
    }
}
