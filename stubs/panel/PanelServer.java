package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for an Xtream Codes IPTV panel, the server a playlist's URL points at (it can't be had
 * here). Answers from stubs/panel/panel.json (one account, live/movie/series categories and
 * streams, series seasons and episodes): player_api.php (POST form or GET query: username,
 * password, action; no action = user_info + server_info; wrong account = {"user_info":{"auth":0}};
 * get_live_categories, get_live_streams, get_vod_categories, get_vod_streams,
 * get_series_categories, get_series (these three with an optional category_id), get_series_info
 * with series_id), get.php (the M3U of the same data) and the stream URLs /live/, /movie/,
 * /series/ (a few bytes). Use: PanelServer server = PanelServer.start(); server.url(),
 * server.username, server.password; server.stop().
 */
public final class PanelServer {
    public final HttpServer server;
    public final JSONObject data;
    public final String username;
    public final String password;

    public static PanelServer start() throws Exception {
        return new PanelServer(new File("stubs/panel/panel.json"));
    }

    public PanelServer(File file) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        username = data.getJSONObject("account").getString("username");
        password = data.getJSONObject("account").getString("password");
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
            Map<String, String> params = new HashMap<>();
            read(exchange.getRequestURI().getRawQuery(), params);
            read(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), params);
            boolean auth = username.equals(params.get("username")) && password.equals(params.get("password"));
            String[] parts = path.split("/");
            if (path.equals("/player_api.php")) {
                send(exchange, 200, auth ? api(params) : "{\"user_info\":{\"auth\":0}}");
            } else if (path.equals("/get.php")) {
                // The type and output parameters are ignored, so the list is always built the same
                // way with live streams ending in .ts, where a real panel shapes the list by them.
                send(exchange, auth ? 200 : 401, auth ? m3u() : "");
            } else if (parts.length == 5 && path.matches("/(live|movie|series)/.*") && username.equals(parts[2]) && password.equals(parts[3])) {
                // Any stream path with the right account answers a short text naming the requested
                // file, where a real panel sends the media itself.
                send(exchange, 200, "stream " + parts[4]);
            } else {
                send(exchange, 404, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void read(String form, Map<String, String> params) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    public static void send(HttpExchange exchange, int code, String body) throws Exception {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public String api(Map<String, String> params) throws Exception {
        String action = params.containsKey("action") ? params.get("action") : "";
        String categoryId = params.get("category_id");
        switch (action) {
            case "":
                JSONObject userInfo = new JSONObject(data.getJSONObject("account").toString());
                userInfo.put("auth", 1);
                userInfo.put("active_cons", "0");
                JSONObject serverInfo = new JSONObject();
                // The server info uses fixed values (this host and port, http, UTC), not the
                // values a real panel reports from its own setup.
                serverInfo.put("url", "127.0.0.1");
                serverInfo.put("port", "" + server.getAddress().getPort());
                serverInfo.put("server_protocol", "http");
                serverInfo.put("timezone", "UTC");
                serverInfo.put("timestamp_now", System.currentTimeMillis() / 1000);
                return new JSONObject().put("user_info", userInfo).put("server_info", serverInfo).toString();
            case "get_live_categories":
                return data.getJSONArray("live_categories").toString();
            case "get_vod_categories":
                return data.getJSONArray("vod_categories").toString();
            case "get_series_categories":
                return data.getJSONArray("series_categories").toString();
            case "get_live_streams":
                return select("live_streams", categoryId).toString();
            case "get_vod_streams":
                return select("vod_streams", categoryId).toString();
            case "get_series":
                return select("series", categoryId).toString();
            case "get_series_info":
                for (int i = 0; i < data.getJSONArray("series").length(); i++) {
                    JSONObject series = data.getJSONArray("series").getJSONObject(i);
                    if (series.getString("series_id").equals(params.get("series_id"))) {
                        JSONArray seasons = new JSONArray();
                        for (Iterator<String> keys = series.getJSONObject("episodes").keys(); keys.hasNext(); ) {
                            String season = keys.next();
                            seasons.put(new JSONObject().put("season_number", Integer.parseInt(season)).put("name", "Season " + season));
                        }
                        JSONObject info = new JSONObject(series.toString());
                        info.remove("episodes");
                        return new JSONObject().put("seasons", seasons).put("info", info).put("episodes", series.getJSONObject("episodes")).toString();
                    }
                }
                return "[]";
            default:
                return "[]";
        }
    }

    /** The streams of one list, of one category when asked; series without their episodes. */
    public JSONArray select(String list, String categoryId) throws Exception {
        JSONArray result = new JSONArray();
        JSONArray all = data.getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = new JSONObject(all.getJSONObject(i).toString());
            item.remove("episodes");
            if (categoryId == null || categoryId.equals(item.getString("category_id"))) {
                result.put(item);
            }
        }
        return result;
    }

    public String m3u() throws Exception {
        StringBuilder m3u = new StringBuilder("#EXTM3U\n");
        entries(m3u, "live_streams", "live_categories", "live", "ts");
        entries(m3u, "vod_streams", "vod_categories", "movie", null);
        JSONArray series = data.getJSONArray("series");
        for (int i = 0; i < series.length(); i++) {
            JSONObject item = series.getJSONObject(i);
            JSONObject episodes = item.getJSONObject("episodes");
            for (Iterator<String> keys = episodes.keys(); keys.hasNext(); ) {
                JSONArray season = episodes.getJSONArray(keys.next());
                for (int j = 0; j < season.length(); j++) {
                    JSONObject episode = season.getJSONObject(j);
                    m3u.append("#EXTINF:-1 tvg-name=\"").append(episode.getString("title")).append("\" tvg-logo=\"").append(item.getString("cover"))
                            .append("\" group-title=\"").append(group("series_categories", item)).append("\",").append(episode.getString("title")).append('\n')
                            .append(url()).append("/series/").append(username).append('/').append(password).append('/')
                            .append(episode.getString("id")).append('.').append(episode.getString("container_extension")).append('\n');
                }
            }
        }
        return m3u.toString();
    }

    public void entries(StringBuilder m3u, String list, String categories, String kind, String extension) throws Exception {
        JSONArray all = data.getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            m3u.append("#EXTINF:-1 tvg-id=\"").append(item.optString("epg_channel_id")).append("\" tvg-name=\"").append(item.getString("name"))
                    .append("\" tvg-logo=\"").append(item.getString("stream_icon")).append("\" group-title=\"").append(group(categories, item))
                    .append("\",").append(item.getString("name")).append('\n')
                    .append(url()).append('/').append(kind).append('/').append(username).append('/').append(password).append('/')
                    .append(item.getString("stream_id")).append('.').append(extension != null ? extension : item.getString("container_extension")).append('\n');
        }
    }

    public String group(String categories, JSONObject item) throws Exception {
        JSONArray all = data.getJSONArray(categories);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("category_id").equals(item.getString("category_id"))) {
                return all.getJSONObject(i).getString("category_name");
            }
        }
        return "";
    }
}
