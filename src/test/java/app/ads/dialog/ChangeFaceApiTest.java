/*
 * Checks ChangeFaceApi's photo preparation: a large photo is compressed into a "_c" JPEG copy, a
 * small one is passed on unchanged, and the sample sizes for the 2000 and 1024 targets are powers
 * of two.
 */
package app.ads.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The photo preparation the face calls rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeFaceApiTest {

    /**
     * Writes a blank ARGB bitmap of the given size as a quality-90 JPEG into the app's files
     * directory.
     */
    private static File jpeg(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void largePhotoIsCompressedToAJpegCopyWithinTheLimitSmallOneIsSentAsItIs() throws Exception {
        File large = jpeg("large.jpg", 3000, 1500);
        String copy = ChangeFaceApi.INSTANCE.compressImage(large.getPath());
        assertEquals(large.getPath().replace(".jpg", "_c.jpg"), copy);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(copy, options);
        // A 3000×1500 photo ends up 750 wide, a quarter, and the copy must stay within 1 MiB.
        assertEquals(750, options.outWidth);
        assertTrue(new File(copy).length() <= 1024 * 1024);

        File small = jpeg("small.jpg", 400, 300);
        assertEquals(small.getPath(), ChangeFaceApi.INSTANCE.compressFaceImage(small.getPath()));
    }

    @Test
    public void sampleSizesArePowersOfTwoThatBringTheLongerSideWithinTheTarget() {
        // 2000 already fits, so the size is 1. 4001 needs 4, since 4001/2 is still over 2000.
        // 200000/64 is 3125 but 200000/128 is 1562.5, hence 128. For the 1024 target, 100000/64 is
        // 1562.5 but 100000/128 is 781.25, also 128.
        assertEquals(1, ChangeFaceApi.INSTANCE.calculateSampleSize2000(2000, 1000));
        assertEquals(4, ChangeFaceApi.INSTANCE.calculateSampleSize2000(1000, 4001));
        assertEquals(128, ChangeFaceApi.INSTANCE.calculateSampleSize2000(200000, 100));
        assertEquals(128, ChangeFaceApi.INSTANCE.calculateSampleSize1024(100000, 100));
    }
}
