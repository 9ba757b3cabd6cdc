// Stand-in for the movie details service (a TMDB-like lookup by movie name), which can't be had
// here. JDK HttpServer on 127.0.0.1; answers /movie?name=<name> from stubs/details/details.json:
// the movie's details object (images.logos[].file_path, backdrop_path, runtime, release_date) or
// the text null for an unknown name. Any other path answers the service's HTML home page.
package details;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class DetailsServer {
    public HttpServer server;
    public JSONObject movies;

    public String start() throws Exception {
        movies = new JSONObject(new String(Files.readAllBytes(new File("stubs/details/details.json").toPath()), "UTF-8"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/movie", this::movie);
        server.createContext("/", exchange -> answer(exchange, "text/html", "<!doctype html><html><body>Movie details</body></html>"));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void movie(HttpExchange exchange) throws java.io.IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String name = query == null ? "" : URLDecoder.decode(query.replaceFirst("^name=", ""), "UTF-8");
        JSONObject details = movies.optJSONObject(name);
        answer(exchange, "application/json", details == null ? "null" : details.toString());
    }

    void answer(HttpExchange exchange, String type, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
