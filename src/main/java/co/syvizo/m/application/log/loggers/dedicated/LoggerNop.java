/*
 * Gives every LLog method, the key/object forms and warn_develop included, an empty body, so calls
 * through this instance produce no output and do no string joining. Any text the caller builds
 * before the call is still computed.
 */
package co.syvizo.m.application.log.loggers.dedicated;

import co.syvizo.m.application.log.loggers.LLog;

public class LoggerNop implements LLog {

    @Override
    public void warn_develop(String msg) {
        // Nop
    }

    @Override
    public void d(String msg) {
        // Nop
    }

    @Override
    public void d(String key, Object o) {
        // Nop
    }

    @Override
    public void e(String msg) {
        // Nop
    }

    @Override
    public void i(String msg) {
        // Nop
    }

    @Override
    public void i(String key, Object o) {
        // Nop
    }

    @Override
    public void v(String msg) {
        // Nop
    }

    @Override
    public void v(String key, Object o) {
        // Nop
    }


    @Override
    public void w(String msg) {
        // Nop
    }

}
