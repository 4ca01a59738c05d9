/*
 * Wraps a Tag Manager container so that each string lookup is logged, with a warning when a key
 * yields a null or empty value.
 */
package co.syvizo.modules.analytics.misc;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;

import com.google.android.gms.tagmanager.Container;

public class ContainerWrapper {

    private final static LLog LOG = LLogImpl.getLogger(ContainerWrapper.class);
    private final Container container;

    /**
     * A null container is reported through ExceptionHandler but still stored, so construction does
     * not fail.
     */
    public ContainerWrapper(Container container) {
        this.container = container;
        if(container == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Do not pass a NULL container !!!"));
        }
    }

    /**
     * Returns the container's value unchanged, including null or empty; logging is the only added
     * behaviour.
     */
    public String getString(String key) {
        String value = container.getString(key);

        if(StringUtils.nullOrEmpty(value)) {
            LOG.w("Container returned NULL or empty string for key: " + key);
        } else {
            LOG.v("Container returned for key: " + key + " | String: " + value);
        }

        return value;
    }

}
