/*
 * Supplies fixed sample URLs as strings or objects, built once in the constructor, with a valid
 * and an invalid form for plain pages, images and packs. The getValidOrInvalid methods choose
 * between the two forms with a fair coin from one Random instance.
 */
package co.syvizo.a.util;

import android.net.Uri;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

import java.net.URL;
import java.util.Random;

public class UrlSamples {
    private static final LLog LOG = LLogImpl.getLogger(UrlSamples.class);

    private URL defaultURI;
    private URL validImageURI;
    private URL invalidImageURL;
    private URL validPackUrl;
    private URL invalidPackUrl;
    private static final String defaultString = "NO_VALID_URL";
    private Random random = new Random();

    public UrlSamples() {
        // If a URL fails to parse, the error is only logged; that field and every one after it
        // stay null, and their getters then throw NullPointerException.
        try {
            defaultURI = new URL("http://app.example");

            validImageURI = new URL("http://images.example/packs/sample.png");
            invalidImageURL = new URL("http://invalid-host.example/");

            validPackUrl = new URL("http://data.example/test-latest/1379.sqlite");
            invalidPackUrl = new URL("http://packs.example/static/999999999999.sqlite");

        } catch (Exception e) {
            LOG.e("One of the example URLs is invalid. Like seriously. Come on...");
        }
    }


    public String getValidOrInvalid() {
        return random.nextBoolean() ? getInvalid() : getValid();
    }

    /**
     * The invalid page and image strings are the same non-URL text, while getInvalidPack returns a
     * well-formed URL.
     */
    public String getInvalid() {
        return defaultString;
    }

    public String getValid() {
        return defaultURI.toString();
    }

    public String getValidOrInvalidPng() {
        return random.nextBoolean() ? getInvalidPng() : getValidPng();
    }

    public String getInvalidPng() {
        return defaultString;
    }

    public String getValidPng() {
        return validImageURI.toString();
    }

    public URL getValidPackURL() {
        return validPackUrl;
    }

    public String getValidOrInvalidPack() {
        return (random.nextBoolean()) ? getValidPack() : getInvalidPack();
    }

    public String getValidPack() {
        return validPackUrl.toString();
    }

    public String getInvalidPack() {
        return invalidPackUrl.toString();
    }

    /**
     * Converts the stored URL to an android.net.Uri through its string form.
     */
    public Uri getValidImageUri() {
        return Uri.parse(getValidImageURL().toString());
    }

    public URL getValidImageURL() {
        return validImageURI;
    }

    public URL getInvalidImageURL() {
        return invalidImageURL;
    }
}
