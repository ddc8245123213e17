/*
 * Contract a cartoon backend implements: cartoonize into an image view, look up styles, style
 * text, save a bitmap and return a string, detect faces, supply limits and ad keys, and show ads.
 * CartoonManager stores one implementation statically.
 */
package app.ads.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;

import app.webview.bootstrap.view.CartoonImageView;

public interface CartoonProcessor {

   public void cartoonize(Context context,
                          String styleName,
                          String cacheKey,
                          CartoonImageView imageView,
                          String familyArg);

   public CartoonStyle getStyle(String key);

   public void applyText(Context context, TextView textView);

   public String saveImage(Context context, Bitmap bitmap, boolean recycle);

   public boolean hasFace(Bitmap bitmap);

   public int getMaxFaces();

   public String getAdKey(boolean flag);

   public int getStyleCount();

   public void showAd(Activity activity, int adType, boolean reward);

}
