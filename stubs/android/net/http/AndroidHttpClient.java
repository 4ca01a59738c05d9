// Stand-in for android.net.http.AndroidHttpClient, which Android dropped from the platform (it lived
// in org.apache.http.legacy) and which Robolectric's android-all does not hold. Only the members the
// app calls; it sends the requests through Apache HttpClient 4.5, honouring the request's params.
package android.net.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

import java.io.IOException;

public final class AndroidHttpClient {

    private final CloseableHttpClient client;

    private AndroidHttpClient(String userAgent) {
        HttpClientBuilder builder = HttpClientBuilder.create().disableRedirectHandling();
        if (userAgent != null) {
            builder.setUserAgent(userAgent);
        }
        client = builder.build();
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() {
        try {
            client.close();
        } catch (IOException ignored) {
        }
    }
}
