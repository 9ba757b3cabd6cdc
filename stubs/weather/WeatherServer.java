// Stand-in for the weather service (api.weatherapi.com, GET /v1/current.json?key=..&q=..) and the
// public IP lookup (api.ipify.org, GET / answers the IP as plain text), which can't be had here.
// JDK HttpServer on 127.0.0.1, answering from stubs/weather/weather.json: the lookup answers its
// "ip"; the weather answers the place whose ips or name match q, as {"location", "current"}.
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherServer {
    public HttpServer server;
    public JSONObject data;
    public String url;

    public static WeatherServer start() throws Exception {
        WeatherServer ws = new WeatherServer();
        ws.data = new JSONObject(new String(Files.readAllBytes(new File("stubs/weather/weather.json").toPath()), StandardCharsets.UTF_8));
        ws.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ws.server.createContext("/", ws::handle);
        ws.server.start();
        ws.url = "http://127.0.0.1:" + ws.server.getAddress().getPort();
        return ws;
    }

    public void handle(HttpExchange ex) throws IOException {
        try {
            if (ex.getRequestURI().getPath().equals("/v1/current.json")) {
                current(ex);
            } else {
                // Any path other than the weather one answers the fixed "ip" from the data file,
                // where the real lookup answers the caller's own address.
                send(ex, 200, data.getString("ip"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public void current(HttpExchange ex) throws IOException, JSONException {
        String q = "";
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            // Only q is read and the key parameter is ignored, where the real service refuses a
            // missing or unknown key.
            if (pair.startsWith("q=")) q = URLDecoder.decode(pair.substring(2), "UTF-8").trim();
        }
        JSONArray places = data.getJSONArray("places");
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            JSONObject location = place.getJSONObject("location");
            if (place.getJSONArray("ips").toString().contains("\"" + q + "\"") || location.getString("name").equalsIgnoreCase(q)) {
                send(ex, 200, new JSONObject().put("location", location).put("current", place.getJSONObject("current")).toString());
                return;
            }
        }
        send(ex, 400, "{\"error\":{\"code\":1006,\"message\":\"No matching location found.\"}}");
    }

    public static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
