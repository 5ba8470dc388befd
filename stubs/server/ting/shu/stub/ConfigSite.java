package ting.shu.stub;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import ting.shu.reader.utils.SKUtils;

/**
 * Stand-in for the app's config server: serves config.json (beside this file) at /config/1 and
 * /config/2, the two config sources, encoded with the app's own codec (SKUtils).
 */
public class ConfigSite {

    public static void register(StubServer server) {
        server.handle("/config/", exchange -> {
            String json;
            try (InputStream in = ConfigSite.class.getResourceAsStream("config.json")) {
                json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            StubServer.send(exchange, 200, "text/plain; charset=utf-8", SKUtils.encryptData(json).getBytes(StandardCharsets.UTF_8));
        });
    }
}
