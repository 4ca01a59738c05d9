/*
 * Feeds fixed JSON pages to GetPacksRequest through a MockHttpTransport, so no network is touched,
 * and checks what GetPacksResponse makes of them. load builds a request for node 5 whose transport
 * answers with the given body as JSON. One test checks the raw elements and the filtering
 * getElementsForRendering applies to them; the other checks that a page with no elements, or an
 * empty list of them, counts as empty. Each test starts after FreshStart.run.
 */
package co.syvizo.m.getpacks.data.api;

import co.syvizo.m.application.init.FreshStart;
import co.syvizo.m.constants.ConstantsGetPacks;
import co.syvizo.m.getpacks.data.api.json.Element;
import co.syvizo.m.getpacks.data.api.json.Header;
import co.syvizo.m.getpacks.data.api.json.LineButton;
import co.syvizo.m.getpacks.data.api.json.PackElement;
import co.syvizo.m.getpacks.data.api.json.Target;

import com.google.api.client.testing.http.MockHttpTransport;
import com.google.api.client.testing.http.MockLowLevelHttpResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A marketplace page as the server sends it, read by the app's own request and response classes.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketplaceResponseTest {

    /**
     * Five elements: a header, pack 7 complete, pack 8 with an empty title, pack 9 without a
     * target, and a line button without a target; the unknown top-level field must not break
     * parsing. Only the header, pack 7 and the button are expected to be shown.
     */
    private static final String PAGE = "{\"title\":\"Languages\",\"elements\":["
            + "{\"header\":{\"text\":\"Popular packs\"}},"
            + "{\"pack\":{\"id\":7,\"title\":\"Spanish basics\",\"author\":\"Ana\",\"image\":\"http://img/7.png\",\"rating\":4.5,"
            + "\"target\":{\"target\":\"http://market/packs/7\",\"type\":\"query\"}}},"
            + "{\"pack\":{\"id\":8,\"title\":\"\",\"author\":\"Bo\",\"image\":\"http://img/8.png\","
            + "\"target\":{\"target\":\"http://market/packs/8\",\"type\":\"query\"}}},"
            + "{\"pack\":{\"id\":9,\"title\":\"French\",\"author\":\"Cy\",\"image\":\"http://img/9.png\"}},"
            + "{\"lineButton\":{\"label\":\"All packs\"}}"
            + "],\"unknownField\":1}";

    @Before
    public void startApp() throws Exception {
        FreshStart.run();
    }

    private static GetPacksResponse load(String json) throws Exception {
        // Node id 5 only shapes the request URL; the mock answers with the same body whatever the
        // URL.
        GetPacksRequest request = new GetPacksRequest(RuntimeEnvironment.getApplication(), Target.forNodeId(5));
        // Every request made through this factory gets this one response; the JSON content type
        // lets the body be parsed as JSON.
        request.setHttpRequestFactory(new MockHttpTransport.Builder()
                .setLowLevelHttpResponse(new MockLowLevelHttpResponse().setContentType("application/json").setContent(json))
                .build().createRequestFactory());
        return request.loadDataFromNetwork();
    }

    @Test
    public void aMarketplacePageIsReadIntoItsElements() throws Exception {
        GetPacksResponse page = load(PAGE);

        assertEquals("Languages", page.getTitle());
        List<Class<?>> types = new ArrayList<>();
        for (Element element : page.getElements()) {
            types.add(element.getClass());
        }
        // getElements keeps all five parsed elements, including the ones rendering later drops, in
        // the order of the JSON.
        assertEquals(5, types.size());
        assertEquals(Header.class, types.get(0));
        assertEquals(PackElement.class, types.get(1));

        // packs without a title or a target are not shown; a button without a target opens the root node
        List<Element> shown = page.getElementsForRendering();
        // Three remain: header, pack 7 and the button; pack 8 goes for its empty title and pack 9
        // for its missing target.
        assertEquals(3, shown.size());
        // Index 1 because the header still comes first in the rendered list.
        PackElement spanish = (PackElement) shown.get(1);
        assertEquals(7, spanish.getId());
        assertEquals("Spanish basics", spanish.getTitle());
        assertEquals("Ana", spanish.getAuthor());
        assertEquals(LineButton.class, shown.get(2).getClass());
        // The trailing space pins the whole root node value, so a root of 1 is not matched by a
        // target of 12.
        assertTrue(shown.get(2).toString().contains("Target: " + ConstantsGetPacks.getRootNode() + " "));
    }

    @Test
    public void aPageWithoutElementsIsEmpty() throws Exception {
        // A missing elements field and an empty elements array must both give an empty page.
        assertTrue(load("{\"title\":\"Nothing here\"}").isEmpty());
        assertTrue(load("{\"title\":\"Nothing here\",\"elements\":[]}").isEmpty());
    }
}
