package co.syvizo.m.comm;

import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.comm.rest.api.BasicResponse;
import co.syvizo.m.comm.rest.api.base.RegisterResponse;
import co.syvizo.m.comm.rest.api.register.request.AnonRegisterRequest;
import co.syvizo.m.comm.rest.exceptions.ResponseCodeException;
import co.syvizo.m.comm.rest.exceptions.RestClientNotModifiedException;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClientFactory;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;
import co.syvizo.m.comm.rest.misc.SigningUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The REST client of m.comm against a small HTTP server on localhost: request body and headers,
 * the reply mapping, signing with a stored key, and each failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    private HttpServer server;
    private String url;
    private volatile int status;
    private volatile String reply;
    private volatile boolean chunked;
    private volatile String receivedBody;
    private volatile HttpExchange received;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/register", exchange -> {
            received = exchange;
            receivedBody = read(exchange.getRequestBody());
            byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, chunked ? 0 : bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/register";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private RegisterResponse send() throws RestClientSendException {
        return RestClientFactory.<RegisterResponse>getRestClient(url)
                .sendPostRequest(new AnonRegisterRequest(new User("client-1")), RegisterResponse.class);
    }

    @Test
    public void anonymousRegistrationSendsItsBodyAndReadsTheKey() throws Exception {
        status = 201;
        reply = "{\"id\":42,\"privateKey\":\"KEY\"}";

        RegisterResponse response = send();

        assertTrue(response.wasSuccess());
        assertEquals(42, response.getId());
        assertEquals("KEY", response.getPrivateKey());
        JsonNode body = new ObjectMapper().readTree(receivedBody);
        assertEquals("client-1", body.get("clientId").asText());
        assertEquals(2031, body.get("softwareVersion").asInt());
        assertFalse(body.get("anonymId").asText().isEmpty());
        assertEquals(SigningUtils.generateMD5Hash(receivedBody), received.getRequestHeaders().getFirst("Content-MD5"));
        assertEquals("POST " + url, received.getRequestHeaders().getFirst("X-URL"));
        // no key stored yet: the request goes out unsigned
        assertEquals(null, received.getRequestHeaders().getFirst("Authorization"));
    }

    @Test
    public void aChunkedReplyOfUnknownLengthIsReadToo() throws Exception {
        status = 201;
        chunked = true;
        reply = "{\"id\":42,\"privateKey\":\"KEY\"}";

        RegisterResponse response = send();

        assertEquals(42, response.getId());
        assertEquals("KEY", response.getPrivateKey());
    }

    @Test
    public void withAStoredKeyTheHeadersAreSignedSoTheServerCanVerifyThem() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keyPair = generator.generateKeyPair();
        String pem = "-----BEGIN PRIVATE KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(keyPair.getPrivate().getEncoded())
                + "\n-----END PRIVATE KEY-----";
        RestClientKeyDao.createOrUpdate(new RestClientKey(pem, 7));
        status = 201;
        reply = "{\"id\":7,\"privateKey\":\"KEY\"}";

        send();

        String authorization = received.getRequestHeaders().getFirst("Authorization");
        Matcher m = Pattern.compile("Signature keyId=\"7\",algorithm=\"rsa-sha256\",headers=\"([^\"]+)\",signature=\"([^\"]+)\"").matcher(authorization);
        assertTrue(authorization, m.matches());
        StringBuilder signed = new StringBuilder();
        for (String name : m.group(1).split(" ")) {
            if (signed.length() > 0) {
                signed.append("\n");
            }
            signed.append(name).append(": ").append(received.getRequestHeaders().getFirst(name));
        }
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(keyPair.getPublic());
        verifier.update(signed.toString().getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.getDecoder().decode(m.group(2))));
    }

    @Test
    public void forbiddenWithAnErrorBodyReachesTheCallerAsAServerError() throws Exception {
        status = 403;
        reply = "{\"error\":{\"code\":1,\"message\":\"not authorized\"}}";

        BasicResponse response = send();

        assertTrue(response.hasError());
        assertEquals(403, response.getServerStatusCode());
        assertEquals(1, response.getError().getCode());
    }

    @Test
    public void otherStatusCodesAndAMissingServerAreThrown() throws Exception {
        status = 500;
        reply = "oops";
        try {
            send();
            fail();
        } catch (RestClientSendException e) {
            assertTrue(e.getCause() instanceof ResponseCodeException);
        }

        status = 304;
        reply = null;
        try {
            send();
            fail();
        } catch (RestClientNotModifiedException expected) {
            assertNotNull(expected);
        }

        server.stop(0);
        try {
            send();
            fail();
        } catch (RestClientSendException e) {
            assertTrue(e.getCause() instanceof java.net.ConnectException);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
