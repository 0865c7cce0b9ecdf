/*
 * Checks DataConfig.loadConfig and ConfigEntity against a local TestServer. A reply with state 1
 * replaces the shared ConfigEntity with one built from its data object. A reply with state 0, a
 * reply that is not JSON, or a refused connection leaves the previous entity in place and makes an
 * Api_Config_Get listener see onFail. The last test checks the key-to-field mapping directly.
 */
package com.galrolor.baselibrary.constant;

import static com.galrolor.baselibrary.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrolor.baselibrary.TestServer;
import com.galrolor.baselibrary.entity.ConfigEntity;
import com.galrolor.baselibrary.net.Api_Config_Get;

import interfaces.INetConnection;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.Result;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataConfigTest {

    private TestServer server;

    @After
    public void tearDown() {
        // Only the tests that start a server set this field, so configEntityMapsKeysToFields
        // leaves it null.
        if (server != null) {
            server.server.stop(0);
        }
    }

    @Test
    public void loadConfigReplacesConfigFromServer() throws Exception {
        server = new TestServer();
        server.serve("/config", 200, "{\"state\":1,\"data\":{\"10010\":\"a\",\"13050\":7,\"99999\":\"x\"}}"
                .getBytes(StandardCharsets.UTF_8));
        ConfigEntity previous = ConfigEntity.getConfigEntity();

        DataConfig.loadConfig(server.url("/config"));

        // loadConfig returns before the reply arrives, so the test waits until getConfigEntity
        // hands back a different object.
        waitFor(() -> ConfigEntity.getConfigEntity() != previous);
        String request = server.requests.toString();
        assertTrue(request, request.startsWith("POST "));
        assertTrue(request, request.contains("unique=system_config"));
        // The form body is expected to carry both of these pairs, alongside any others.
        assertTrue(request, request.contains("ist=true"));
        assertEquals("a", ConfigEntity.getConfigEntity().c10010);
        // The number 7 in the reply reaches the field as the text 7.
        assertEquals("7", ConfigEntity.getConfigEntity().c13050);
    }

    @Test
    public void failedLoadsKeepPreviousConfig() throws Exception {
        server = new TestServer();
        server.serve("/state0", 200, "{\"state\":0,\"data\":{\"10010\":\"b\"}}".getBytes(StandardCharsets.UTF_8));
        server.serve("/html", 200, "<html>down</html>".getBytes(StandardCharsets.UTF_8));
        int freePort;
        // Binding port 0 picks a free port, and closing the socket releases it, so a connection to
        // that port is expected to be refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        ConfigEntity previous = new ConfigEntity();
        previous.c10010 = "old";
        ConfigEntity.setConfigEntity(previous);

        for (String url : new String[]{server.url("/state0"), server.url("/html"),
                "http://127.0.0.1:" + freePort + "/config"}) {
            final List<String> calls = new ArrayList<>();
            DataConfig.loadConfig(url);
            // Nothing calls execute here, so the test relies on the constructor starting the
            // request; the listener records each call in order.
            new Api_Config_Get(url, new INetConnection.iConnectListener() {
                @Override
                public void onStart() {
                    calls.add("onStart");
                }

                @Override
                public void onFinish() {
                    calls.add("onFinish");
                }

                @Override
                public void onSuccess(Result result) {
                    calls.add("onSuccess");
                }

                @Override
                public void onFail(Result result) {
                    calls.add("onFail");
                }
            });
            waitFor(() -> calls.contains("onFinish"));
            // Gives the request started by loadConfig time to finish, and its main-looper posts
            // time to run, before the config is checked.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();

            // A refused connection makes NetConnection catch an IOException and build an empty
            // Result, whose null status leads to onFail; the state-0 and HTML replies are expected
            // to fail the same way.
            assertEquals(url, "[onStart, onFail, onFinish]", calls.toString());
            assertSame(url, previous, ConfigEntity.getConfigEntity());
            assertEquals("old", ConfigEntity.getConfigEntity().c10010);
        }
    }

    @Test
    public void configEntityMapsKeysToFields() throws Exception {
        // Key 10010 fills c10010 and the number 5 becomes the text 5; with 10020 absent, c10020
        // stays null, and the extra key 99999 must not cause an error.
        ConfigEntity.setConfigEntity(new JSONObject("{\"10010\":\"a\",\"20020\":5,\"99999\":\"x\"}"));
        assertEquals("a", ConfigEntity.getConfigEntity().c10010);
        assertEquals("5", ConfigEntity.getConfigEntity().c20020);
        assertNull(ConfigEntity.getConfigEntity().c10020);

        ConfigEntity other = new ConfigEntity();
        ConfigEntity.setConfigEntity(other);
        assertSame(other, ConfigEntity.getConfigEntity());
    }
}
