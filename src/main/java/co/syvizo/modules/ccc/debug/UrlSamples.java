/*
 * Supplies fixed sample links for debug code, all built once in the constructor. The
 * getValidOrInvalid methods flip a shared Random to return either a working sample or a failing
 * one. The other getters return single samples as String, URL or Android Uri.
 */
package co.syvizo.modules.ccc.debug;

import android.net.Uri;

import co.syvizo.modules.log.LLog;

import java.net.URL;
import java.util.Random;

/**
 * Supplies sample link instances
 */
public class UrlSamples
{
    private static final LLog LOG = LLog.getLogger(UrlSamples.class);

    /**
     * Returned as both the invalid plain link and the invalid image. It has no scheme or host, so
     * it does not parse as a URL at all.
     */
    private static final String defaultString = "NO_VALID_URL";

    private URL defaultURI;
    private URL validImageURI;
    private URL invalidImageURL;
    private URL validPackUrl;
    private URL invalidPackUrl;


    private Random random = new Random();


    public UrlSamples()
    {
        // Fields are assigned in order. If one constructor call throws, that field and every later
        // one stay null, and the error is only logged.
        try
        {
            this.defaultURI = new URL("http://brainapp.example");
            this.validImageURI = new URL("http://images.sample-storage.example/packs/btn_gs1_sample.png");
            this.invalidImageURL = new URL("http://invalid-host.example/");

            this.validPackUrl = new URL("http://data.sample-storage.example/test-latest/1379.sqlite");

            this.invalidPackUrl = new URL("http://data-mirror.example/static/999999999999.sqlite");
        }
        catch (Exception e)
        {
            LOG.e("One of the example URLs is invalid. Like seriously. Come on...");
        }
    }

    public String getValidOrInvalid()
    {
        // Here true yields the invalid value. getValidOrInvalidPack reverses this, and there true
        // gives the valid pack.
        return random.nextBoolean() ? getInvalid() : getValid();
    }

    public String getInvalid()
    {
        return defaultString;
    }

    public String getValid()
    {
        return defaultURI.toString();
    }



    public String getValidOrInvalidPng()
    {
        return random.nextBoolean() ? getInvalidPng() : getValidPng();
    }

    public String getInvalidPng()
    {
        return defaultString;
    }

    public String getValidPng()
    {
        return validImageURI.toString();
    }



    public String getValidPack()
    {
        return validPackUrl.toString();
    }

    public URL getValidPackURL()
    {
        return validPackUrl;
    }

    public String getValidOrInvalidPack()
    {
        return random.nextBoolean() ? getValidPack() : getInvalidPack();
    }

    public String getInvalidPack()
    {
        return invalidPackUrl.toString();
    }

    public URL getValidImageURL()
    {
        return validImageURI;
    }

    public Uri getValidImageUri()
    {
        // Converts java.net.URL into android.net.Uri by way of its string form.
        return Uri.parse(getValidImageURL().toString());
    }

    public URL getInvalidImageURL()
    {
        return invalidImageURL;
    }
}
