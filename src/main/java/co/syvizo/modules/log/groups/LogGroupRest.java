/*
 * REST lists the route logger and the REST client, and ALL copies it. LogGroupSync.ALL merges this
 * ALL in turn.
 */
package co.syvizo.modules.log.groups;

import co.syvizo.modules.log.RouteLogger;
import co.syvizo.m.application.rest.RestClientImp;

import java.util.HashSet;

/**
 * Tags for Server communication, and monitoring of the communication
 */
public class LogGroupRest {

    /**
     * RouteLogger also appears in LogGroupGetPacks.BG, so enabling either group covers it.
     */
    public static final HashSet<Class> REST = new HashSet<Class>();
    static {
        REST.add(RouteLogger.class);
        REST.add(RestClientImp.class);
    }



    public static final HashSet<Class> ALL = new HashSet<Class>();
    static {
        ALL.addAll(REST);
    }
}
