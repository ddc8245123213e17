// Stand-in for the music template server (no such server can be had): lists the music templates,
// serves each template's music and takes the music photos the editor saves. A small HTTP server on
// this machine's loopback address, on a free port; the app reaches it through the URL setting of
// UrlConfig. It holds the templates a run or test gives it with addTemplate, refuses app versions
// below the one set with setMinimumVersion (403), and keeps every upload it accepts.
package music.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Okio;

public final class MusicServer {

    /** One saved music photo: the template's id, the photo and the user's own music (or null). */
    public static final class Upload {
        public final String template;
        public final byte[] photo;
        public final byte[] music;

        Upload(String template, byte[] photo, byte[] music) {
            this.template = template;
            this.photo = photo;
            this.music = music;
        }
    }

    private final HttpServer server;
    private final Map<String, String> names = new LinkedHashMap<>();
    private final Map<String, byte[]> music = new LinkedHashMap<>();
    private final List<Upload> uploads = new ArrayList<>();
    private int minimumVersion;

    private MusicServer(HttpServer server) {
        this.server = server;
    }

    public static MusicServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        MusicServer musicServer = new MusicServer(http);
        http.createContext("/", musicServer::handle);
        http.start();
        return musicServer;
    }

    /** The base URL, ending in "/". */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    /** A template; its music may be null, and the music address then answers 404. */
    public synchronized void addTemplate(String id, String name, byte[] musicBytes) {
        names.put(id, name);
        if (musicBytes != null) music.put(id, musicBytes);
    }

    public synchronized void setMinimumVersion(int version) {
        minimumVersion = version;
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        byte[] body = new byte[0];
        String type = "application/json";
        int status = 200;
        try {
            if (path.equals("/templates")) {
                String list = templates(uri.getQuery());
                if (list == null) status = 403;
                else body = list.getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/music/")) {
                byte[] bytes = music(path.substring("/music/".length()));
                if (bytes == null) status = 404;
                else body = bytes;
                type = "audio/mpeg";
            } else if (path.equals("/upload") && exchange.getRequestMethod().equals("POST")) {
                body = upload(exchange).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
            }
        } catch (Exception e) {
            status = 400;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The template list, or null when the asking version is below the minimum. */
    private synchronized String templates(String query) throws Exception {
        int version = 0;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals("version")) version = Integer.parseInt(kv[1]);
        }
        if (version < minimumVersion) return null;
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> template : names.entrySet()) {
            list.put(new JSONObject().put("id", template.getKey()).put("name", template.getValue())
                    .put("musicUrl", url() + "music/" + template.getKey()));
        }
        return new JSONObject().put("templates", list).toString();
    }

    private synchronized byte[] music(String id) {
        return music.get(id);
    }

    /** Takes a form with "template", "photo" and "music"; a photo, and a template or music, are needed. */
    private String upload(HttpExchange exchange) throws Exception {
        String boundary = MediaType.get(exchange.getRequestHeaders().getFirst("Content-Type")).parameter("boundary");
        String template = null;
        byte[] photo = null;
        byte[] musicBytes = null;
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())), boundary)) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                String disposition = part.headers().get("Content-Disposition");
                byte[] bytes = part.body().readByteArray();
                if (disposition.contains("name=\"template\"")) template = new String(bytes, StandardCharsets.UTF_8);
                if (disposition.contains("name=\"photo\"")) photo = bytes;
                if (disposition.contains("name=\"music\"")) musicBytes = bytes;
            }
        }
        if (photo == null || (template == null && musicBytes == null)) throw new IllegalArgumentException("incomplete upload");
        synchronized (this) {
            uploads.add(new Upload(template, photo, musicBytes));
            return new JSONObject().put("id", String.valueOf(uploads.size())).toString();
        }
    }
}
