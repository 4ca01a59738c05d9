/*
 * Writes the predefined Crashlytics keys once and stops free-form keys from clashing with them.
 * initDefaultKeys records the locale language and country. If the database is ready and a REST
 * client key exists, it also records the certificate id and the key count. Only a run that reaches
 * the end sets customKeyInitDone, so a call made while the database is not ready is repeated in
 * full next time. disable blocks all later initDefaultKeys calls but has no effect on setKey.
 */
package co.syvizo.m.application.bugtracking;

import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.log.ConstantsLogging;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;

import com.crashlytics.android.Crashlytics;

import java.sql.SQLException;
import java.util.Locale;

public class FabricCustomKeyUtils
{
    private static boolean customKeyInitDone = false;
    private static boolean isDisabled = false;

    public static void disable()
    {
        isDisabled = true;
    }

    public static void initDefaultKeys() throws SQLException
    {
        if (customKeyInitDone) return;

        if (isDisabled) return;

        try
        {
            Crashlytics.setString(FabricCustomKey.Iso3Lang.name(), Locale.getDefault().getISO3Language());
            Crashlytics.setString(FabricCustomKey.Iso3Country.name(), Locale.getDefault().getISO3Country());
        }
        catch (Exception e)
        {
            // A locale failure records only the exception's simple class name under ExInCustom,
            // and initialisation goes on to the database checks.
            Crashlytics.setString(FabricCustomKey.ExInCustom.name(), e.getClass().getSimpleName());
        }

        if (DbSingleton.isNotReady()) return;

        if (RestClientKeyDao.hasRestClientKey())
        {
            // String concatenation turns whatever tryGetCertificateId returns into text for
            // setString; the key count below is converted the same way.
            String certId = "" + RestClientKeyDao.tryGetCertificateId();
            Crashlytics.setString(FabricCustomKey.Cert.name(), certId);

            String certCount = "" + RestClientKeyDao.countKeys();
            Crashlytics.setString(FabricCustomKey.CertCount.name(), certCount);
        }

        customKeyInitDone = true;
    }

    /**
     * Sets a custom Crashlytics key, unless it is one of the predefined keys
     *
     * @param key Key you can refer to in Crashlytics
     * @param value
     */
    public static void setKey(String key, String value)
    {
        // The check ignores case, so "cert" or "CERT" is refused just like "Cert"; a refused key
        // is only logged as an error and nothing reaches Crashlytics.
        if (FabricCustomKey.contains(key))
        {
            ConstantsLogging.error("You cant use this as key, its used in the set of predefined keys: " + key);
        }
        else
        {
            Crashlytics.setString(key, value);
        }
    }
}
