/*
 * Checks that the ApiService from Retrofits fetches the URL it is given and returns the JSON body
 * as nested maps, using a local MockWebServer.
 */
package config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class RetrofitsTest {

    @Test
    public void loadJsonReadsTheJsonTheServerGives() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"msg\":\"ok\",\"data\":{\"count\":3}}"));
        server.start();
        try {
            // blockingFirst waits for the first item the call emits.
            Object json = Retrofits.getInstance().create(ApiService.class)
                    .LoadJson(server.url("/list.json").toString())
                    .blockingFirst();

            Map<?, ?> map = (Map<?, ?>) json;
            assertEquals("ok", map.get("msg"));
            // The JSON number 3 comes back as the double 3.0.
            assertEquals(3.0, ((Map<?, ?>) map.get("data")).get("count"));
            assertEquals("/list.json", server.takeRequest().getPath());
        } finally {
            // Shutting the server down in finally frees its port even when an assertion fails.
            server.shutdown();
        }
    }
}
