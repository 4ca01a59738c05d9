/*
 * Exposes static hooks named after query, create, update and delete operations on
 * AbstractModelParent subtypes, id lookups and raw strings. Beside them sit two private LLog
 * instances, READ and WRITE.
 */
package co.syvizo.m.application.log.loggers;

import co.syvizo.m.application.database.model.AbstractModelParent;

public class LoggerDatabase
{
    /**
     * Every method of this LLog ignores its arguments, so anything sent through READ prints
     * nothing. That includes the default fCall helpers, which end in v.
     */
    private static final LLog READ = new LLog()
    {
        @Override
        public void i(String message)
        {

        }

        @Override
        public void i(String message, Object value)
        {

        }

        @Override
        public void w(String message)
        {

        }

        @Override
        public void warn_develop(String message)
        {

        }

        @Override
        public void e(String message)
        {

        }

        @Override
        public void d(String message)
        {

        }

        @Override
        public void d(String message, Object value)
        {

        }

        @Override
        public void v(String message)
        {

        }

        @Override
        public void v(String message, Object value)
        {

        }
    };

    /**
     * Like READ, each override has an empty body, so logging through WRITE has no effect.
     */
    private static final LLog WRITE = new LLog()
    {
        @Override
        public void i(String message)
        {

        }

        @Override
        public void i(String message, Object value)
        {

        }

        @Override
        public void w(String message)
        {

        }

        @Override
        public void warn_develop(String message)
        {

        }

        @Override
        public void e(String message)
        {

        }

        @Override
        public void d(String message)
        {

        }

        @Override
        public void d(String message, Object value)
        {

        }

        @Override
        public void v(String message)
        {

        }

        @Override
        public void v(String message, Object value)
        {

        }
    };

    /**
     * Private nested class with no members.
     */
    private static class Read
    {

    }

    private static class Write
    {

    }

    /**
     * The bound T extends AbstractModelParent lets callers pass any model subtype without casting.
     */
    public static <T extends AbstractModelParent> void queryForIdResult(T result)
    {

    }

    public static void queryForId(Integer key, String param)
    {

    }

    public static void queryRaw(String rawIn)
    {

    }

    public static void executeRaw(String rawWrite)
    {

    }

    public static <T extends AbstractModelParent> void create(T data)
    {

    }

    public static <T extends AbstractModelParent> void createOrUpdate(T data)
    {

    }

    public static <T extends AbstractModelParent> void update(T data)
    {

    }

    public static <T extends AbstractModelParent> void delete(T data)
    {

    }

}
