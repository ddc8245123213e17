package app.core.editor.feature.image.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blur on the bitmap's pixels (no RenderScript): a box blur run three times, close to a Gaussian,
 * and the focus blends that keep the photo sharp inside a circle or a band and blurred outside, with
 * a soft edge.
 */
public final class BlurUtils {
    private BlurUtils() {
    }

    /** A blurred copy; radius in pixels (below 1 gives a plain copy). */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius >= 1) {
            int[] tmp = new int[w * h];
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, tmp, w, h, radius, true);
                boxBlur(tmp, pixels, w, h, radius, false);
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** One pass along rows (horizontal) or columns, each channel averaged over 2·radius+1 pixels. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            long a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[index(line, clamp(i, length), w, horizontal)];
                a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = (int) (a / window) << 24 | (int) (r / window) << 16
                        | (int) (g / window) << 8 | (int) (b / window);
                int add = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
                int drop = in[index(line, clamp(i - radius, length), w, horizontal)];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xFF) - ((drop >> 16) & 0xFF);
                g += ((add >> 8) & 0xFF) - ((drop >> 8) & 0xFF);
                b += (add & 0xFF) - (drop & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : Math.min(i, length - 1);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    /** Sharp within `radius` of (cx, cy), blurred beyond it, blending over a fifth of the radius. */
    public static Bitmap circleBlur(Context context, Bitmap source, Bitmap blurred, float radius, float cx, float cy) {
        float edge = Math.max(1f, radius / 5f);
        return blend(source, blurred, (x, y) -> sharpness((float) Math.hypot(x - cx, y - cy), radius, edge));
    }

    /**
     * Sharp within half of `height` of the line through (cx, cy) at `angle` degrees, blurred beyond.
     */
    public static Bitmap lineBlur(Context context, Bitmap source, Bitmap blurred, float height, float angle, float cx, float cy) {
        double rad = Math.toRadians(angle);
        float nx = (float) -Math.sin(rad);
        float ny = (float) Math.cos(rad);
        float half = height / 2f;
        float edge = Math.max(1f, half / 5f);
        return blend(source, blurred, (x, y) -> sharpness(Math.abs((x - cx) * nx + (y - cy) * ny), half, edge));
    }

    /** 1 inside `limit`, 0 beyond `limit + edge`, linear between. */
    private static float sharpness(float distance, float limit, float edge) {
        if (distance <= limit) return 1f;
        if (distance >= limit + edge) return 0f;
        return 1f - (distance - limit) / edge;
    }

    private interface Weight {
        float at(int x, int y);
    }

    private static Bitmap blend(Bitmap source, Bitmap blurred, Weight weight) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] sharp = new int[w * h];
        int[] soft = new int[w * h];
        source.getPixels(sharp, 0, w, 0, 0, w, h);
        blurred.getPixels(soft, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                float k = weight.at(x, y);
                if (k < 1f) {
                    sharp[i] = mix(soft[i], sharp[i], k);
                }
            }
        }
        return Bitmap.createBitmap(sharp, w, h, Bitmap.Config.ARGB_8888);
    }

    /** `from` moved toward `to` by k (0..1), channel by channel. */
    public static int mix(int from, int to, float k) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xFF;
            int b = (to >>> shift) & 0xFF;
            out |= Math.round(a + (b - a) * k) << shift;
        }
        return out;
    }
}
