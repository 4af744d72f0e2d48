/*
 * Runs wowServiceHandler against a local JDK HttpServer whose echo handler replies with the
 * request method, raw query and body joined by spaces. The expected strings therefore show exactly
 * how the parameters were encoded and where they went. A new server is started before each test
 * and stopped after it.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** Job 11: GET sends the params as a query string, POST as a form body. */
public class wowServiceHandlerTest {

    private final List<NameValuePair> params = Arrays.<NameValuePair>asList(
            new BasicNameValuePair("name", "Anna Lee"), new BasicNameValuePair("id", "7"));
    private HttpServer server;
    private String url;

    @Before
    public void startEchoServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", (HttpExchange exchange) -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
                    + " " + body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void stopEchoServer() {
        server.stop(0);
    }

    @Test
    public void getSendsTheParamsAsAQueryString() {
        // A space in a value becomes + in the query, and the body is empty, which leaves the
        // trailing space.
        assertEquals("GET name=Anna+Lee&id=7 ",
                new wowServiceHandler().makeServiceCall(url, wowServiceHandler.GET, params));
    }

    @Test
    public void postSendsTheParamsAsAFormBody() {
        // A POST has no query, so getRawQuery returns null and the concatenation prints null; the
        // parameters arrive form-encoded in the body.
        assertEquals("POST null name=Anna+Lee&id=7",
                new wowServiceHandler().makeServiceCall(url, wowServiceHandler.POST, params));
    }

    @Test
    public void aFailedCallReturnsNullAndNotAnEarlierBody() {
        // The first call succeeds; with the server stopped, the second call must return null and
        // not the first call's reply.
        new wowServiceHandler().makeServiceCall(url, wowServiceHandler.GET);
        server.stop(0);
        assertNull(new wowServiceHandler().makeServiceCall(url, wowServiceHandler.GET));
    }
}
