/*
 * Picks the list of ad providers from the language of the device's default locale. German and
 * every other language are handled in separate branches, but both return a new list holding one
 * InnerActiveProvider. A fresh list and fresh provider instances are made on each call.
 */
package co.syvizo.advertisement.provider;

import co.syvizo.advertisement.exception.NoProviderForThisRegionException;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import co.syvizo.m.application.log.LLogImpl;

public final class ProviderFactory {

    private static final LLog LOG = LLogImpl.getLogger(ProviderFactory.class);

    private ProviderFactory() {
    }

    public static List<AbstractProvider> getProvider() throws NoProviderForThisRegionException {
        String locale = getLocale();
        
        // Locale.GERMAN.getLanguage() is "de", so only the language code is compared and the
        // region is ignored.
        if (locale.equals(Locale.GERMAN.getLanguage())) {
            return generateGermanProviderList();
        } else {
            return generateEnglishProviderList();
        }
    }

    private static List<AbstractProvider> generateGermanProviderList() {
        LOG.d("AbstractFactory uses german provider list.");
        List<AbstractProvider> germanProviderList = new ArrayList<>();
        germanProviderList.add(new InnerActiveProvider());

        return germanProviderList;
    }

    private static List<AbstractProvider> generateEnglishProviderList() {
        LOG.d("AbstractFactory uses english provider list.");
        List<AbstractProvider> englishProviderList = new ArrayList<>();
        englishProviderList.add(new InnerActiveProvider());

        return englishProviderList;
    }
    
    public static String getLocale() {
        // Returns only the language code, such as "de" or "en", without country.
        return Locale.getDefault().getLanguage();
    }
}
