/*
 * Holds a bitmap and uploads it to a GL texture target only on the next drawFrame after it
 * changes. setBitmap records the size and raises the dirty flag, and drawFrame uploads through
 * TextureLoader and then clears the flag, so later frames skip the upload until a new bitmap
 * arrives. ALPHA_8 bitmaps are first copied to ARGB_8888 before the upload.
 */
package app.gl.filter;

import android.graphics.Bitmap;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.gl.render.texture.util.TextureLoader;

// Az ALPHA_8 formátumú bitmapet ARGB_8888 formátumra konvertálja
public class BitmapInputFilter extends AdTypeHolder {

    /**
     * Set by setBitmap and read by drawFrame; a new non-null bitmap here triggers a single upload.
     */
    public Bitmap bitmap;

    public boolean dirty;

    public String tag = BitmapInputFilter.class.getSimpleName();

    public int width, height;

    /**
     * 32 bytes hold 8 floats, which is four 2D texture coordinates.
     */
    public FloatBuffer texCoordBuffer = ByteBuffer.allocateDirect(32)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();


    public void setBitmap(Bitmap bmp) {

        // A null bitmap is stored, but the width, height and dirty flag keep their previous
        // values.
        if (null == bmp) {

            if (isDebugLogging()) Log.e(logTag(), logTag() + " " + getTag() + " bmp == null");

            bitmap = bmp;
        }else {
            // A recycled bitmap is rejected, leaving the previous bitmap and dirty state
            // unchanged.
            if (bmp.isRecycled()){
                if (isDebugLogging()) Log.e(logTag(), logTag() + " " + getTag() + " bmp is recycled");
                return;
            }
            setWidth(bmp.getWidth());

            setHeight(bmp.getHeight());

            if (isDebugLogging())   Log.e(logTag(), logTag() + " " + getTag()+ " bitmap0 = " + getWidth() + "," + getHeight());



            bitmap = bmp;

            setDirty(true);
        }

    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void setTexCoordBuffer(FloatBuffer texCoordBuffer) {
        this.texCoordBuffer = texCoordBuffer;
    }

    @Override
    public FloatBuffer getTexCoordBuffer() {
        return texCoordBuffer;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    public Bitmap getBitmap() {
        return bitmap;
    }


    @Override
    public void drawFrame(final int targetBuffer) {

        if (isDirty()){

            Bitmap bitmap = getBitmap();
            if (null!=bitmap) {

                if (Bitmap.Config.ALPHA_8 == bitmap.getConfig()) { // az ALPHA_8-at ARGB_8888-ra konvertáljuk
                    drawArgbCopy(targetBuffer,bitmap);
                }else{
                    TextureLoader.loadTexture(TextureLoader.INSTANCE, targetBuffer, bitmap, false, 4, null);
                }
            }
            // Cleared even when the bitmap is null, so nothing is uploaded again until setBitmap
            // is called with a valid bitmap.
            setDirty(false);
        }

    }


    public final void drawArgbCopy(int  targetBuffer,Bitmap bitmap){

        // A new ARGB_8888 copy is made on every dirty upload of an ALPHA_8 source.
        Bitmap rgbaBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);

        TextureLoader.loadTexture(TextureLoader.INSTANCE, targetBuffer, rgbaBitmap, false, 4, null);

    }

    public int getWidth() {
        return width;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public String getTag() {
        return tag;
    }
}
