/*
 * Runs two of the app's network jobs against a local server that ServerStandIn starts once before
 * all tests and stops after them, and whose root URL it returns. The registration test first
 * checks that the app's API root constant points at that server, then runs the request and checks
 * the key and user it stored. The marketplace test loads the root node through a real
 * NetHttpTransport and compares the page title and button labels the server sends.
 */
package co.syvizo.m.getpacks;

import co.syvizo.ServerStandIn;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.rest.model.RestClientKeyDao;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.getpacks.data.api.GetPacksRequest;
import co.syvizo.m.getpacks.data.api.GetPacksResponse;
import co.syvizo.m.getpacks.data.api.json.Element;
import co.syvizo.m.getpacks.data.api.json.LineButton;
import co.syvizo.m.getpacks.data.api.json.Target;
import co.syvizo.m.synchronization.spice.AnonRegisterSpiceRequest;
import co.syvizo.m.synchronization.spice.AnonRegisterSpiceResponse;

import com.google.api.client.http.javanet.NetHttpTransport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Two jobs of the app against the server stand-in (stubs/server/StubServer.java), which this test
 * starts on a free port (ServerStandIn): the anonymous registration the start schedules, and the marketplace's root
 * page as a user opening the marketplace loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * Root URL of the running server, set once by startServer and read by both tests, so they rely
     * on it having run first.
     */
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = ServerStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerStandIn.stop();
    }

    @Test
    public void anonymousRegistrationStoresTheServersKeyAndTheUser() throws Exception {
        // The registration request builds its URL from this constant rather than from base, so
        // this assertion shows it would reach the started server; a mismatch fails here instead of
        // as a network error later.
        assertEquals(base + "/user-api/v2", ConstantsHttp.ANDROID_API_ROOT_URL);

        AnonRegisterSpiceRequest request = new AnonRegisterSpiceRequest();
        request.setContext(RuntimeEnvironment.getApplication());
        AnonRegisterSpiceResponse response = request.loadDataFromNetwork();

        assertEquals(AnonRegisterSpiceResponse.Type.Success, response.type);
        // After a successful registration the stored key must be valid, have a positive private
        // key id and yield a private key, and the stored user must carry a client id.
        RestClientKey key = RestClientKeyDao.tryGetRestClientKey();
        assertTrue(key.isValid());
        assertTrue(key.getPrivateKeyId() > 0);
        assertNotNull(key.generatePrivateKeyFromRestClientKey());
        assertNotNull(UserDao.tryLoadUser().getClientId());
    }

    @Test
    public void theMarketplaceRootShowsTheServersNodes() throws Exception {
        GetPacksRequest request = new GetPacksRequest(RuntimeEnvironment.getApplication(), Target.getRootNode());
        // This request gets its HTTP request factory set explicitly; a plain NetHttpTransport
        // sends real HTTP to the local server.
        request.setHttpRequestFactory(new NetHttpTransport().createRequestFactory());
        GetPacksResponse page = request.loadDataFromNetwork();

        // The URL is the assertion message so a failure shows what was requested; startsWith
        // allows anything after the node path.
        assertTrue(request.getUrl(), request.getUrl().startsWith(base + "/marketplace-api/v2/nodes/1"));
        assertEquals("All packs", page.getTitle());
        List<String> labels = new ArrayList<>();
        for (Element element : page.getElementsForRendering()) {
            // The cast expects every rendered element of the root page to be a LineButton; any
            // other element fails with a ClassCastException.
            labels.add(((LineButton) element).getLabel());
        }
        // The list comparison also checks the order in which the server sent the nodes.
        assertEquals(List.of("Spanish", "German", "English"), labels);
    }
}
