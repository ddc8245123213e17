// Stand-in for the cut-out (person segmentation) server, which cannot be had: a small HTTP server on
// this machine's loopback address, on a free port, that the app reaches through the URL setting of
// UrlConfig. POST /cutout with a PNG photo answers the person mask as a PNG of the photo's size. No
// trained model is here: the mask is a plain derived one, every pixel whose colour is far from the
// mean colour of the photo's border counts as the person. A photo with no such pixel has no person:
// the answer is 422 with {"code":1,"msg":"no person"}.
package cutout.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public final class CutoutServer {

    /** Colour distance (sum over red, green, blue) from the border's mean above which a pixel is the person. */
    public static final int THRESHOLD = 96;

    private final HttpServer server;
    private int requests;

    private CutoutServer(HttpServer server) {
        this.server = server;
    }

    public static CutoutServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        CutoutServer cutout = new CutoutServer(http);
        http.createContext("/cutout", cutout::handle);
        http.start();
        return cutout;
    }

    /** The base URL, ending in "/". */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public synchronized int requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        synchronized (this) {
            requests++;
        }
        BufferedImage photo = "POST".equals(exchange.getRequestMethod())
                ? ImageIO.read(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes())) : null;
        if (photo == null) {
            send(exchange, 400, "application/json", "{\"code\":2,\"msg\":\"no image\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage mask = mask(photo);
        if (mask == null) {
            send(exchange, 422, "application/json", "{\"code\":1,\"msg\":\"no person\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(mask, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    /** White, opaque where the person is and clear elsewhere; null when no pixel is the person. */
    static BufferedImage mask(BufferedImage photo) {
        int w = photo.getWidth();
        int h = photo.getHeight();
        long r = 0, g = 0, b = 0, n = 0;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                    int c = photo.getRGB(x, y);
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
            }
        }
        BufferedImage mask = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        boolean person = false;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int c = photo.getRGB(x, y);
                long d = Math.abs(((c >> 16) & 0xFF) - r / n) + Math.abs(((c >> 8) & 0xFF) - g / n) + Math.abs((c & 0xFF) - b / n);
                if (d > THRESHOLD) {
                    mask.setRGB(x, y, 0xFFFFFFFF);
                    person = true;
                }
            }
        }
        return person ? mask : null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
