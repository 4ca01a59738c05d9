package co.syvizo.advertisement.provider.request;

import android.app.Application;
import android.net.Uri;

import java.net.URI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MadsJSONBuilderUtilityTest {

    /** The request JSON goes into the query encoded: the URL is a valid URI whose json parameter reads back as the request. */
    @Test
    public void theRequestUrlIsAValidUriCarryingTheJson() throws Exception {
        String url = MadsJSONBuilderUtility.getRequestInlinetest();

        new URI(url);
        JSONObject request = new JSONObject(Uri.parse(url).getQueryParameter("json"));
        assertEquals("JSON", request.getJSONObject("response").getString("type"));
    }
}
