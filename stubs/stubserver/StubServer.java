/*
 * Stand-in for the servers the app talks to, which can't be had here: the wallpaper backend
 * (https://wallpapers.example/app/) and the ad-config host (https://ads-config.example). One HTTPS
 * server on port 443 of this machine plays both; the JVM is pointed at it by a hosts file
 * (-Djdk.net.hosts.file=stubs/hosts) and trusts its certificate (-Djavax.net.ssl.trustStore).
 *
 * It serves the folder named by the system property stub.data, read anew on every request:
 *   /wallpaper/config.json                  the ad config
 *   /app/upload/<file>, /app/upload/thumbs/<file>   wallpaper files
 *   /app/api/api.php?action=get_settings    settings.json
 *   /app/api/api.php?action=get_wallpapers  wallpapers.json, {"result":[...]}
 *   /app/api/api.php?action=view_count&id=N, action=download_count&id=N
 *       raise that wallpaper's views or downloads in wallpapers.json and answer {"result":[it]}
 * Anything else, or a file that is missing, answers 404.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Security;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** Starts the server once for this JVM, with the certificate in the given JKS key store. */
    public static synchronized void start(String keyStore) throws Exception {
        if (System.getProperty("stub.started") != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("JKS");
        try (FileInputStream input = new FileInputStream(keyStore)) {
            store.load(input, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("PKIX");
        keys.init(store, password);
        // Under Robolectric, Conscrypt is the first provider, and the JDK's own TLS fails beside it.
        SSLContext ssl = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.setProperty("stub.started", "true");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        File data = new File(System.getProperty("stub.data"));
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        String query = exchange.getRequestURI().getQuery();
        byte[] body = null;
        try {
            if (path.equals("/app/api/api.php") && query != null) {
                body = api(data, query);
            } else {
                File file = new File(data, path.startsWith("/app/") ? path.substring(5) : path.substring(1));
                if (file.isFile() && file.getCanonicalPath().startsWith(data.getCanonicalPath())) {
                    body = Files.readAllBytes(file.toPath());
                }
            }
        } catch (JSONException e) {
            body = null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream output = exchange.getResponseBody()) {
                output.write(body);
            }
        }
        exchange.close();
    }

    private static synchronized byte[] api(File data, String query) throws IOException, JSONException {
        String action = parameter(query, "action");
        if ("get_settings".equals(action)) {
            return read(new File(data, "settings.json"));
        }
        File list = new File(data, "wallpapers.json");
        if ("get_wallpapers".equals(action)) {
            return read(list);
        }
        String field = "view_count".equals(action) ? "views" : "download_count".equals(action) ? "downloads" : null;
        byte[] json = read(list);
        if (field == null || json == null) {
            return null;
        }
        JSONObject all = new JSONObject(new String(json, StandardCharsets.UTF_8));
        JSONArray result = all.getJSONArray("result");
        for (int i = 0; i < result.length(); i++) {
            JSONObject wallpaper = result.getJSONObject(i);
            if (wallpaper.getString("image_id").equals(parameter(query, "id"))) {
                wallpaper.put(field, wallpaper.getLong(field) + 1);
                Files.write(list.toPath(), all.toString(2).getBytes(StandardCharsets.UTF_8));
                return new JSONObject().put("result", new JSONArray().put(wallpaper)).toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static byte[] read(File file) throws IOException {
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private static String parameter(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }
}
