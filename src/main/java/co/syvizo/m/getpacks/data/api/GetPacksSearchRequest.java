/*
 * Runs a free-text pack search against the server and binds the JSON to a GetPacksSearchResponse.
 * The constructor fixes the search URL and a string of the selected languages, read from the
 * database at that moment, so later language changes do not affect a request that is already
 * built. loadDataFromNetwork sends a signed GET and hands the response this request and those
 * languages before returning it.
 */
package co.syvizo.m.getpacks.data.api;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.exceptions.SignConnectionException;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.getpacks.data.api.utils.RoboSpiceRequestHeaderUtils;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.languages.SourceLanguageController;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponseException;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.IOException;

public class GetPacksSearchRequest extends GoogleHttpClientSpiceRequest<GetPacksSearchResponse>
{
    private static final LLog LOG = LLogImpl.getLogger(GetPacksSearchRequest.class, true);
    private final String searchString;
    /**
     * Holds the finished search URL as a string, which is wrapped in a GenericUrl only when the
     * request runs.
     */
    private final String target;
    private final String selectedLanguages;
    private final PackInstallContextBase packInstallContext;

    /**
     * Query a custom search term.
     *
     * @param searchString - search for this custom term
     */
    public GetPacksSearchRequest(String searchString, Context context, PackInstallContextBase packInstallContext) {
        super(GetPacksSearchResponse.class);
        this.searchString = searchString;
        this.target = ConstantsHttp.getSearchUrl(searchString, context);
        this.selectedLanguages = SourceLanguageController.getSelectedLanguagesFromDBAsString(context);
        this.packInstallContext = packInstallContext;
    }

    public String getSearchString() {
        return this.searchString;
    }

    /**
     * Returns "NULL" for a missing URL so tracking output never holds null. Calling toString on a
     * String returns the string itself.
     */
    public String getUrlForTracking() {
        if (this.target == null) {
            return "NULL";
        } else {
            return this.target.toString();
        }
    }

    public PackInstallContextBase getPackInstallContext() {
        return packInstallContext;
    }

    @Override
    public GetPacksSearchResponse loadDataFromNetwork() throws IOException {
        LOG.i("loadDataFromNetwork() for " + target);

        try {
            HttpRequest request = getHttpRequestFactory().buildGetRequest(new GenericUrl(target));
            RoboSpiceRequestHeaderUtils.setDefaults(request);
            RoboSpiceRequestHeaderUtils.signPostIfPossible(request);

            ObjectMapper mapper = new ObjectMapper();
            mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
            mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);

            JsonFactory jsonFactory = mapper.getFactory();
            JsonParser jsonParser = jsonFactory.createJsonParser(request.execute().getContent());

            // setRequest and setLanguages are chained, and the value of the last call is returned.
            // The return type therefore requires setLanguages to yield a GetPacksSearchResponse,
            // which becomes the result.
            return jsonParser.readValueAs(getResultType()).setRequest(this).setLanguages(selectedLanguages);
        } catch (HttpResponseException responseExc) {
            LOG.w("URL threw IOException\n" + target);
            ExceptionHandler.logAndSendException(responseExc);
            throw responseExc;
        } catch (IOException ioException) {
            LOG.w("URL threw IOException" + target);
            ExceptionHandler.logAndSendException(ioException);
            throw ioException;
        } catch (SignConnectionException e) {
            ExceptionHandler.logAndSendException(e);
            throw new IOException(e);
        }
    }
}
