// Stand-in for the face effects server (no such server can be had): a small HTTP server on this machine's loopback
// address, on a free port, reached through the URL setting UrlConfig.FACE_SERVER_URL. It answers the calls of
// app.ads.dialog.ChangeFaceApi in the JSON shapes its parsers read ({"code":0,"data":…}). What only a trained model
// could compute comes back as a plain image derived from the photo: a gender change is the photo mirrored, an age
// change (or age fusion) the photo in grey, a magic face (or fusion) the photo's colours inverted, a repaired photo
// the photo at twice its size, a predicted baby the crop of one parent's face box; the photo is the one sent, else
// the one scored earlier under the request's checksum, else the server's own image the request's url names; face detection reports one face box in the middle of
// each half of a wide photo (two parents side by side), else one in the middle of the photo.
package face.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Okio;

public final class FaceServer {
    private static final String BASE = "/v2/camera/changeface/";

    private final HttpServer server;
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, BufferedImage> photos = new HashMap<>();
    private final Map<String, Integer> polls = new HashMap<>();
    private final List<String> calls = new ArrayList<>();
    private int pendingPolls;
    private int failStatus;
    private int nextId;

    private FaceServer(HttpServer server) {
        this.server = server;
    }

    public static FaceServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        FaceServer face = new FaceServer(http);
        http.createContext("/", face::handle);
        http.start();
        return face;
    }

    /** The base URL, ending in "/". */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** How many result polls answer "not ready yet" (no images) before a job's result is given. */
    public synchronized void setPendingPolls(int count) {
        pendingPolls = count;
    }

    /** Every call answers this HTTP status (0: none) until set back. */
    public synchronized void failWith(int status) {
        failStatus = status;
    }

    /** The paths called so far, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        int status = 200;
        try {
            synchronized (this) {
                calls.add(path);
                if (failStatus != 0) throw new Failure(failStatus);
            }
            if (path.startsWith("/images/")) {
                body = image(path.substring("/images/".length()));
                type = "image/jpeg";
            } else if (path.equals(BASE + "record/result")) {
                body = ok(result(query(exchange.getRequestURI().getRawQuery()).get("id")));
            } else if (exchange.getRequestMethod().equals("POST")) {
                Map<String, Object> form = form(exchange);
                if (path.equals("/v1/camera/changeface/appearance/score")) body = ok(score(form));
                else if (path.equals("/v1/camera/changeface/baby")) body = ok(baby(form));
                else if (path.equals("/v1/camera/changeface/age_fusion")) body = ok(faceImages(form, "age"));
                else if (path.equals("/v1/camera/changeface/fusion")) body = ok(faceImages(form, "fusion"));
                else if (path.startsWith(BASE)) body = ok(job(path.substring(BASE.length()), form));
                else throw new Failure(404);
            } else {
                throw new Failure(404);
            }
        } catch (Failure f) {
            status = f.status;
            body = ("{\"code\":" + f.status + ",\"message\":\"" + f.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            body = ("{\"code\":400,\"message\":\"bad request\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 0).put("message", "ok").put("data", data).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** An effect job on the sent photo: its result is made at once and given by record/result. */
    private JSONObject job(String effect, Map<String, Object> form) throws Exception {
        String id = store(derive(effect, source(form)));
        synchronized (this) {
            polls.put(id, 0);
        }
        return new JSONObject().put("id", id);
    }

    /** The effect on a photo: gender mirrors it, age (and age fusion) greys it, repair doubles it, the rest invert it. */
    private static BufferedImage derive(String effect, BufferedImage photo) throws Failure {
        BufferedImage out;
        switch (effect) {
            case "gender":
                out = new BufferedImage(photo.getWidth(), photo.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < photo.getWidth(); x++)
                    for (int y = 0; y < photo.getHeight(); y++) out.setRGB(photo.getWidth() - 1 - x, y, photo.getRGB(x, y));
                break;
            case "age":
            case "age_fusion":
                out = new BufferedImage(photo.getWidth(), photo.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
                out.getGraphics().drawImage(photo, 0, 0, null);
                break;
            case "img_repair":
                out = new BufferedImage(photo.getWidth() * 2, photo.getHeight() * 2, BufferedImage.TYPE_INT_RGB);
                out.getGraphics().drawImage(photo, 0, 0, out.getWidth(), out.getHeight(), null);
                break;
            case "fusion":
            case "magicface":
            case "3D_magicface":
            case "portrait_magicface":
                out = new BufferedImage(photo.getWidth(), photo.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < photo.getWidth(); x++)
                    for (int y = 0; y < photo.getHeight(); y++) out.setRGB(x, y, ~photo.getRGB(x, y));
                break;
            default:
                throw new Failure(404);
        }
        return out;
    }

    /** The sent photo, else the one scored under the checksum, else the image the url names. */
    private BufferedImage source(Map<String, Object> form) throws Exception {
        if (form.get("file") != null) return photo(form);
        BufferedImage photo;
        synchronized (this) {
            photo = photos.get(String.valueOf(form.get("checksum")));
        }
        String url = (String) form.get("url");
        if (photo == null && url != null) {
            byte[] bytes = image(url.substring(url.lastIndexOf('/') + 1));
            photo = ImageIO.read(new ByteArrayInputStream(bytes));
        }
        if (photo == null) throw new Failure(404);
        return photo;
    }

    /** The age or fusion effect on the face box of the photo scored under the checksum. */
    private JSONObject faceImages(Map<String, Object> form, String effect) throws Exception {
        BufferedImage photo = source(form);
        BufferedImage face = crop(photo, new JSONArray((String) form.get("face_locations")).getJSONObject(0));
        String url = url() + "images/" + store(derive(effect, face));
        JSONObject image = new JSONObject().put("url", url).put("mid", form.get("material_id"))
                .put("coeff", form.containsKey("coeff") ? Integer.parseInt(((String) form.get("coeff")).split(",")[0].trim()) : 0);
        return new JSONObject().put("changeImages", new JSONArray().put(image)).put("id", form.get("checksum"));
    }

    private static BufferedImage crop(BufferedImage photo, JSONObject box) throws Exception {
        int x1 = Math.max(0, box.getInt("x1")), y1 = Math.max(0, box.getInt("y1"));
        int x2 = Math.min(photo.getWidth(), box.getInt("x2")), y2 = Math.min(photo.getHeight(), box.getInt("y2"));
        BufferedImage crop = new BufferedImage(x2 - x1, y2 - y1, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = crop.createGraphics();
        g.drawImage(photo.getSubimage(x1, y1, x2 - x1, y2 - y1), 0, 0, null);
        g.dispose();
        return crop;
    }

    /** A job's result: no images while it is pending, 410 for an id never given. */
    private synchronized JSONObject result(String id) throws Exception {
        Integer count = id == null ? null : polls.get(id);
        if (count == null) throw new Failure(410);
        polls.put(id, count + 1);
        JSONArray list = new JSONArray();
        if (count >= pendingPolls) list.put(new JSONObject().put("url", url() + "images/" + id).put("coeff", 0));
        return new JSONObject().put("changeImages", list).put("id", id);
    }

    private JSONObject score(Map<String, Object> form) throws Exception {
        byte[] bytes = (byte[]) form.get("file");
        BufferedImage photo = photo(form);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) hex.append(String.format("%02x", b));
        String checksum = hex.toString();
        synchronized (this) {
            photos.put(checksum, photo);
        }
        int w = photo.getWidth(), h = photo.getHeight();
        int parts = w * 2 >= h * 3 ? 2 : 1;
        JSONArray scores = new JSONArray();
        for (int i = 0; i < parts; i++) {
            int pw = w / parts, left = pw * i;
            JSONObject location = new JSONObject().put("x1", left + pw / 5).put("y1", h / 5)
                    .put("x2", left + pw * 4 / 5).put("y2", h * 4 / 5);
            scores.put(new JSONObject().put("id", i).put("location", location).put("gender", "")
                    .put("age", 0).put("real_age", 0).put("score", 0).put("desc", "").put("rate", ""));
        }
        return new JSONObject().put("scores", scores).put("checksum", checksum).put("id", checksum)
                .put("originSize", new JSONObject().put("width", w).put("height", h));
    }

    /** One image per coefficient: -1 gives the first face's crop, any other the second's. */
    private JSONObject baby(Map<String, Object> form) throws Exception {
        BufferedImage photo;
        synchronized (this) {
            photo = photos.get((String) form.get("checksum"));
        }
        if (photo == null) throw new Failure(404);
        JSONArray faces = new JSONArray((String) form.get("face_locations"));
        JSONArray list = new JSONArray();
        for (String c : ((String) form.get("coeff")).split(",")) {
            int coeff = Integer.parseInt(c.trim());
            BufferedImage crop = crop(photo, faces.getJSONObject(coeff < 0 || faces.length() < 2 ? 0 : 1));
            list.put(new JSONObject().put("url", url() + "images/" + store(crop)).put("coeff", coeff));
        }
        return new JSONObject().put("changeImages", list).put("id", form.get("checksum"));
    }

    private static BufferedImage photo(Map<String, Object> form) throws Exception {
        byte[] bytes = (byte[]) form.get("file");
        BufferedImage photo = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        if (photo == null) throw new Failure(415);
        return photo;
    }

    private synchronized String store(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.getGraphics().drawImage(image, 0, 0, null);
        ImageIO.write(rgb, "jpg", out);
        String id = "r" + (++nextId);
        images.put(id, out.toByteArray());
        return id;
    }

    private synchronized byte[] image(String id) throws Failure {
        byte[] bytes = images.get(id);
        if (bytes == null) throw new Failure(404);
        return bytes;
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    /** The form's fields as strings, its "file" as bytes. */
    private static Map<String, Object> form(HttpExchange exchange) throws Exception {
        String boundary = MediaType.get(exchange.getRequestHeaders().getFirst("Content-Type")).parameter("boundary");
        Map<String, Object> form = new HashMap<>();
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())), boundary)) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                String disposition = part.headers().get("Content-Disposition");
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("(^|;)\\s*name=\"([^\"]*)\"").matcher(disposition);
                String name = m.find() ? m.group(2) : "";
                byte[] bytes = part.body().readByteArray();
                form.put(name, name.equals("file") ? bytes : new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static final class Failure extends Exception {
        final int status;

        Failure(int status) {
            super("status " + status);
            this.status = status;
        }
    }
}
