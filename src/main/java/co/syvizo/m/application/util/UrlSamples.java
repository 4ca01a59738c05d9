/*
 * Holds a fixed set of sample URLs and the string "NO_VALID_URL" as an invalid value. Callers can
 * request a valid value, an invalid value, or a random pick between the two for generic, image and
 * pack addresses. The URLs are built once in the constructor and handed out as URL, String or Uri.
 */
package co.syvizo.m.application.util;

import android.net.Uri;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.net.URL;
import java.util.Random;

public class UrlSamples
{
    private static final LLog LOG = LLogImpl.getLogger(UrlSamples.class);
    private static final String defaultString = "NO_VALID_URL";

    private URL defaultURI;
    private URL validImageURI;
    private URL invalidImageURL;

    private URL validPackUrl;
    private URL invalidPackUrl;

    private Random random = new Random();

    public UrlSamples()
    {
        // The URLs are built in order, so if one fails to parse, that field and every later one
        // stay null and only an error is logged.
        try
        {
            defaultURI = new URL("http://learning-app.example");
            validImageURI = new URL("http://images.learning-app.example/packs/btn_gs1.png");
            invalidImageURL = new URL("http://tihsisnointerwebz.de/");

            validPackUrl = new URL("http://data.learning-app.example/test-latest/1379.sqlite");
            invalidPackUrl = new URL("http://data-static.learning-app.example/static/999999999999.sqlite");

        }
        catch (Exception e)
        {
            LOG.e("One of the example URLs is invalid. Like seriously. Come on...");
        }
    }

    public String getValidOrInvalid()
    {
        // The "invalid" generic and PNG values are the plain string "NO_VALID_URL", not a URL, so
        // they cannot be parsed as one.
        return this.random.nextBoolean() ? getInvalid() : getValid();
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
        return this.random.nextBoolean() ? getInvalidPng() : getValidPng();
    }

    public String getInvalidPng()
    {
        return defaultString;
    }

    public String getValidPng()
    {
        return validImageURI.toString();
    }

    public URL getValidPackURL()
    {
        return this.validPackUrl;
    }
    public String getValidOrInvalidPack ()
    {
        // Unlike the generic and PNG pickers, the invalid pack value is a well-formed URL, which
        // lets callers test a failing download rather than a parse failure.
        return this.random.nextBoolean() ? getValidPack() : getInvalidPack();
    }

    public String getValidPack()
    {
        return this.validPackUrl.toString();
    }

    public String getInvalidPack()
    {
        return this.invalidPackUrl.toString();
    }

    public Uri getValidImageUri()
    {
        // The Uri is parsed from the string form of the same image URL returned by
        // getValidImageURL.
        return Uri.parse(getValidImageURL().toString());
    }


    public URL getValidImageURL()
    {
        return this.validImageURI;
    }

    public URL getInvalidImageURL()
    {
        return this.invalidImageURL;
    }
}
