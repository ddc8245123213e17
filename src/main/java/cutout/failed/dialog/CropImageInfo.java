package cutout.failed.dialog;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.base.editor.module.cutout.cache.BitmapCache;
import app.drawing.layers.Layer;

public class CropImageInfo {



    public String originalPath;
    public String thumbPath;
    public String path;
    public Rect rect;

    public Bitmap backing;
    /**
     * 返回抠图的Bitmap，没有缓存时按path加载，path为空则返回null
     */
    public Bitmap getBitmap(){
        // The loaded bitmap is kept in backing. A null result is not kept, so the next call asks
        // BitmapCache again.
        if(backing != null){
            return backing;
        }else if(!TextUtils.isEmpty(path)){
            backing = BitmapCache.getInstance().getBitmap(path);
            return backing;
        }else {
            return null;
        }
    }

    /**
     * 获取原图的bitmap，如果没有，那就返回null
     */
    public Bitmap loadOriginBitmap() {
        // Not stored on the instance, so each call goes to BitmapCache.
        if(!TextUtils.isEmpty(originalPath)){
            return BitmapCache.getInstance().getBitmap(originalPath);
        }else {
            return null;
        }
    }

    public CropImageInfo() {
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * 获取缩略图的bitmap
     */
    @Nullable
    public Bitmap loadThumbBitmap() {
        if(!TextUtils.isEmpty(thumbPath)){
            return BitmapCache.getInstance().getBitmap(thumbPath);
        }else {
            return null;
        }
    }

    public CropImageInfo copy() {
        // 创建一个新的CropImageInfo对象
        CropImageInfo copyInfo = new CropImageInfo();

        // 复制各个成员变量
        copyInfo.originalPath = originalPath;
        copyInfo.thumbPath = thumbPath;
        copyInfo.path = path;
        // Strings and the bitmap are shared with the copy. Only rect gets its own Rect, so
        // changing one leaves the other alone.
        copyInfo.backing = backing;

        // 如果rect不为null，则创建它的备份
        if (rect != null) {
            copyInfo.rect = new Rect(rect);
        }

        // 返回新创建的对象副本
        return copyInfo;
    }

    /**
     * 用图层的图片路径和位图初始化
     */
    public CropImageInfo(Layer layer) {
        // Both paths point to the layer image. thumbPath and rect stay null, and backing is
        // preset so getBitmap skips the cache.
        originalPath = layer.path;
        path = layer.path;
        backing = layer.getBitmap();
    }
}
