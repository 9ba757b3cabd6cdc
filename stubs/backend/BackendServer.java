package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;

import crypto.CryptoUtils;

/**
 * Stand-in for the app's own backend, the licence server of device activation and playlist
 * management (it can't be had here). It ALWAYS refuses the licence: every expire_date it gives is
 * a month before today. Requests and answers are {"data", "signature"}, data encrypted with the
 * app's payload cipher (crypto.CryptoUtils) under the key the app ends up with (""); signatures
 * are neither checked nor made. Its store starts from stubs/backend/backend.json (devices by MAC,
 * each with device_key, is_trial and its playlists "urls") and lives in memory:
 * /api/<any>/android/playlist_information (mac_address; a new MAC gets a generated key, kept),
 * /api/<any>/manage/add_playlist|update_playlist|delete_playlist (the fields SettingsActivity
 * sends) and GET /api/app/domain_Url ({"url": this server}).
 * Use: BackendServer backend = BackendServer.start(); backend.url();
 * backend.addPlaylist / updatePlaylist(mac, [id,] name, url, username, password, type) (what
 * add_playlist / update_playlist do, for a start or test that points a device at the panel
 * stand-in); backend.stop().
 */
public final class BackendServer {
    public static final String KEY = "";
    public final HttpServer server;
    public final JSONObject devices;

    public static BackendServer start() throws Exception {
        return new BackendServer(new File("stubs/backend/backend.json"));
    }

    public BackendServer(File file) throws Exception {
        devices = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8")).getJSONObject("devices");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/api/app/domain_Url")) {
                send(exchange, 200, new JSONObject().put("url", url()).toString());
                return;
            }
            JSONObject request = new JSONObject(CryptoUtils.decrypt(KEY,
                    new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getString("data")));
            String mac = request.getString("mac_address");
            JSONObject answer = new JSONObject().put("status", "success");
            if (path.matches("/api/[^/]+/android/playlist_information")) {
                JSONObject device = device(mac);
                answer = new JSONObject().put("device_key", device.getString("device_key"))
                        .put("expire_date", LocalDate.now().minusMonths(1).toString())
                        .put("is_trial", device.getString("is_trial")).put("urls", device.getJSONArray("urls"));
            } else if (path.matches("/api/[^/]+/manage/add_playlist")) {
                addPlaylist(mac, request.optString("playListName"), request.optString("playListURL"),
                        request.optString("username"), request.optString("password"), request.optString("playlist_type"));
            } else if (path.matches("/api/[^/]+/manage/update_playlist")) {
                updatePlaylist(mac, request.getString("playlistId"), request.optString("playListName"), request.optString("playListURL"),
                        request.optString("username"), request.optString("password"), request.optString("playlist_type"));
            } else if (path.matches("/api/[^/]+/manage/delete_playlist")) {
                JSONArray urls = device(mac).getJSONArray("urls");
                synchronized (this) {
                    urls.remove(index(urls, request.getString("playlistId")));
                }
            } else {
                send(exchange, 404, "");
                return;
            }
            send(exchange, 200, new JSONObject().put("data", CryptoUtils.encrypt(KEY, answer.toString())).put("signature", "").toString());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 400, "");
            } catch (Exception ignored) {
            }
        }
    }

    /** The device of a MAC; a new MAC gets a generated key and no playlists, and is kept. */
    public synchronized JSONObject device(String mac) throws Exception {
        if (!devices.has(mac)) {
            devices.put(mac, new JSONObject().put("device_key", String.valueOf(100000 + new SecureRandom().nextInt(900000)))
                    .put("is_trial", "1").put("urls", new JSONArray()));
        }
        return devices.getJSONObject(mac);
    }

    public synchronized JSONObject addPlaylist(String mac, String name, String url, String username, String password, String type) throws Exception {
        JSONArray urls = device(mac).getJSONArray("urls");
        int id = 0;
        for (int i = 0; i < urls.length(); i++) {
            id = Math.max(id, Integer.parseInt(urls.getJSONObject(i).getString("id")));
        }
        JSONObject playlist = new JSONObject().put("id", String.valueOf(id + 1));
        urls.put(playlist);
        return updatePlaylist(mac, playlist.getString("id"), name, url, username, password, type);
    }

    public synchronized JSONObject updatePlaylist(String mac, String id, String name, String url, String username, String password, String type) throws Exception {
        JSONArray urls = device(mac).getJSONArray("urls");
        return urls.getJSONObject(index(urls, id)).put("playlist_name", name).put("url", url)
                .put("username", username).put("password", password).put("playlist_type", type);
    }

    public static int index(JSONArray urls, String id) throws Exception {
        for (int i = 0; i < urls.length(); i++) {
            if (urls.getJSONObject(i).getString("id").equals(id)) {
                return i;
            }
        }
        throw new Exception("no playlist " + id);
    }

    public static void send(HttpExchange exchange, int code, String body) throws Exception {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
