/*
 * Writes custom keys to Crashlytics. setKey takes keys from callers and refuses names that match a
 * predefined FabricCustomKey. initDefaultKeys sets the predefined language, country and
 * certificate keys. The done flag is set only once the database is ready, so calls made before
 * that rewrite the locale keys and retry the rest on a later call.
 */
package co.syvizo.a.bugtracking;

import co.syvizo.a.log.ConstantsLogging;
import co.syvizo.m.database.DbSingleton;
import co.syvizo.m.rest.model.RestClientKeyDao;

import com.crashlytics.android.Crashlytics;

import java.sql.SQLException;
import java.util.Locale;

public class FabricCustomKeyUtils
{
    private static boolean customKeyInitDone = false;

    /* **************************************************
     * Custom Keys
     * ************************************************** */

    /**
     * Sets the key only if it is not used in the set of predefined keys
     */
    public static void setKey(String key, String value)
    {
        // The match ignores case, so "cert" is refused as well as "Cert".
        if(FabricCustomKey.contains(key))
        {
            ConstantsLogging.error("You cant use this as key, its used in the set of predefined keys: " + key);
        }
        else
        {
            Crashlytics.getInstance().core.setString(key, value);
        }
    }

    public static void initDefaultKeys() throws SQLException
    {
        if(customKeyInitDone == false)
        {
            try
            {
                Crashlytics.getInstance().core.setString(FabricCustomKey.Iso3Lang.name(), Locale.getDefault().getISO3Language());
                Crashlytics.getInstance().core.setString(FabricCustomKey.Iso3Country.name(), Locale.getDefault().getISO3Country());
            }
            catch (Exception e)
            {
                // A failure in either locale lookup is recorded under ExInCustom by exception
                // class name instead of propagating. If the language lookup throws, the country
                // key is not set.
                Crashlytics.getInstance().core.setString(FabricCustomKey.ExInCustom.name(), e.getClass().getSimpleName());
            }

            if (DbSingleton.isNotReady() == false)
            {
                if (RestClientKeyDao.hasRestClientKey()) {

                    // Concatenating with an empty string turns the returned value into the text
                    // that setString requires.
                    String certIdAsString = "" + RestClientKeyDao.tryGetCertificateId();
                    Crashlytics.getInstance().core.setString(FabricCustomKey.Cert.name(), certIdAsString);

                    String certCountAsString = "" + RestClientKeyDao.countKeys();
                    Crashlytics.getInstance().core.setString(FabricCustomKey.CertCount.name(), certCountAsString);
                }

                customKeyInitDone = true;
            }
        }
    }


}
