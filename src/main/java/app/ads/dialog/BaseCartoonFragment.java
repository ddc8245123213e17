/*
 * Abstract fragment base that turns an input image into a result bitmap off the main thread and
 * runs a rewarded ad around it. readArguments fills the shared fields from the Bundle, and
 * initEngine picks the ad key and warms up CartoonEngine. process builds the bitmaps on a bolts
 * background thread, then calls onResult on the UI thread, which hands the result to subclass
 * hooks or leaves the screen. showAd forwards ad events to abstract callbacks. release cancels
 * pending work, recycles both bitmaps and drops the activity, so no bitmap field may be used after
 * it.
 */
package app.ads.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import bolts.Continuation;
import bolts.Task;

import com.adnetwork.android.mediation.ads.AdLoadError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.dialog.listener.CartoonTask;
import app.ads.dialog.listener.LoadingDialog;
import app.ads.dialog.listener.RewardAdLoader;

import app.ui.base.BaseFragment;

import kotlin.Unit;

public abstract class BaseCartoonFragment extends BaseFragment {

   public Activity activity;

   public String formSource;

   public boolean isYounger;

   public String keyStr;

   public String extraType = "";

   public String extraId = "";

   public boolean extraArg1;

   public boolean hasCate;

   public String imagePath = "";

   public Bitmap bitmap;

   public RewardAdLoader adHelper;

   public LoadingDialog progressDialog;

   public boolean extraArg3;

   public CartoonTask cartoonTask;

   public Bitmap resultBitmap;

   public String age = "";

   public int faceCount = 1;

   public boolean exchangeGender;

   public boolean extraArg2;

   /**
    * Default reward key; initEngine overwrites it with the engine's key for extraType and
    * isYounger.
    */
   public String rewardKey = "PICKU2_CARTOON_FACE_Reward_VC8";

   public Handler handler = new Handler(Looper.getMainLooper());

   public AtomicBoolean running = new AtomicBoolean(false);

   public String increase = "0";

   public abstract void onProcessSuccess();

   public abstract void setResultBitmap(Bitmap bitmap);

   public abstract boolean onShowAd(boolean success);

   public abstract void onAdClicked();

   public abstract void onAdClose();

   public abstract void onAdFailed();

   public abstract void onAdImpression();

   /**
    * Returns without doing any work when no Activity is attached. The background callable fills
    * bitmap and resultBitmap, and the continuation runs on Task.UI_THREAD_EXECUTOR so that
    * onResult can touch views.
    */
   public final void process() {
      Activity activity = this.activity;
      if (activity == null) {
         return;
      }
      Task.callInBackground(new Callable<Boolean>() {
         @Override
         public Boolean call() {
            return process$lambda$0(BaseCartoonFragment.this, activity);
         }
      }).continueWith(new Continuation<Boolean, Unit>() {
         @Override
         public Unit then(Task<Boolean> task) {
            return process$lambda$1(BaseCartoonFragment.this, task);
         }
      }, Task.UI_THREAD_EXECUTOR);
   }

   /**
    * Blocks the calling thread until Glide has decoded imagePath. Glide refuses this get on the
    * main thread, so only the background step calls it.
    */
   public final Bitmap loadSourceBitmap() throws InterruptedException, ExecutionException {
      // Integer.MIN_VALUE for both sizes equals Glide's Target.SIZE_ORIGINAL, so the image is
      // decoded at its own dimensions rather than scaled.
      FutureTarget<Bitmap> futureTarget =
              Glide.with(this)
                      .asBitmap()
                      .load(this.imagePath)
                      .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);

      return futureTarget.get();
   }

   public final boolean isActivityGone() {
      Activity activity = this.activity;
      if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
         return true;
      }
      return false;
   }

   /**
    * True only while the activity is live and the fragment reports itself alive. onResult and
    * showResultDialog check it so they never touch a finished screen.
    */
   public final boolean canShowAd() {
      boolean activityGone = isActivityGone();
      if (!activityGone && isAlive()) {
         return true;
      }
      return false;
   }

   /**
    * The dialog is created once and reused on later calls. Because release sets it to null, a call
    * after release builds a new one.
    */
   public final void showProgress(int num) {
      Activity activity = this.activity;
      if (activity == null) return;
      LoadingDialog dialog = this.progressDialog;
      if (dialog == null) {
         dialog = new LoadingDialog();
         this.progressDialog = dialog;
      }
      dialog.show(activity, num, false);
   }

   /**
    * Reads extraType and isYounger, so calling it before readArguments works with their initial
    * field values.
    */
   public final void initEngine() {
      this.rewardKey =
              CartoonEngine.INSTANCE.getAdKey(this.extraType, this.isYounger);
      CartoonEngine.INSTANCE.preload(this.extraType);
      CartoonEngine.INSTANCE.loadAd(this.extraType);
   }

   /**
    * On success, the blurred resultBitmap goes to setResultBitmap before onProcessSuccess runs. On
    * failure, the activity's back handling closes the screen; for example, a null renderer leads
    * here with false and triggers onBackPressed.
    */
   public final void onResult(boolean ok) {
      if (!canShowAd()) return;
      if (ok) {
         Bitmap resultBitmap = this.resultBitmap;
         if (resultBitmap != null) {
            setResultBitmap(resultBitmap);
         }
         onProcessSuccess();
         return;
      }
      Activity activity = this.activity;
      if (activity != null) {
         activity.onBackPressed();
      }
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // A non-Activity context leaves activity null, which makes process, showProgress and showAd
      // return early.
      this.activity = context instanceof Activity ? (Activity) context : null;
   }

   /**
    * Missing string extras become empty strings, except formSource and keyStr, which can stay
    * null. faceCount defaults to 1, increase to "0", and absent booleans read as false.
    */
   public void readArguments() {
      Bundle arguments = getArguments();
      if (arguments != null) {
         this.formSource = arguments.getString("form_source");
         this.keyStr = arguments.getString("key_str");
         String type = arguments.getString("extra_type");
         this.extraType = type == null ? "" : type;
         this.extraArg1 = arguments.getBoolean("extra_arg1");
         this.extraArg2 = arguments.getBoolean("extra_arg2");
         String id = arguments.getString("extra_id");
         this.extraId = id == null ? "" : id;
         String path = arguments.getString("image_path");
         this.imagePath = path == null ? "" : path;
         this.extraArg3 = arguments.getBoolean("extra_arg3");
         this.hasCate = arguments.getBoolean("hasCate");
         this.exchangeGender = arguments.getBoolean("exchange_gender");
         this.faceCount = arguments.getInt("face_count", 1);
         this.age = arguments.getString("extra_age", "");
         this.increase = arguments.getString("extra_increase", "0");
         this.isYounger = arguments.getBoolean("is_younger");
      }
   }

   public final void showAd() {
      Activity activity = this.activity;
      if (activity == null) return;

      // An existing helper is reused. Otherwise a new one is stored through setAdHelper, so later
      // calls and getAdHelper see the same instance.
      RewardAdLoader helper = this.adHelper;
      if (helper == null) {
         helper = new RewardAdLoader();
      }
      setAdHelper(helper);

      // Each ad event is forwarded to the matching abstract hook. A load error maps to onAdFailed,
      // and its AdLoadError details are dropped.
      helper.showAd(activity, new RewardAdLoader.AdListener() {
         @Override
         public void onAdImpression() {
            BaseCartoonFragment.this.onAdImpression();
         }
         @Override
         public void onAdClicked() {
            BaseCartoonFragment.this.onAdClicked();
         }
         @Override
         public void onAdClosed() {
            BaseCartoonFragment.this.onAdClose();
         }
         @Override
         public void onAdError(AdLoadError info) {
            BaseCartoonFragment.this.onAdFailed();
         }
      });

      helper.setKey(this.rewardKey);
   }

   public final void showResultDialog(int num) {
      if (!canShowAd()) {
         return;
      }
      Activity activity = this.activity;
      if (activity == null) {
         return;
      }
      LoadingDialog.showInActivity(activity, num);
   }

   @Override
   public void release() {
      super.release();
      CartoonTask task = this.cartoonTask;
      if (task != null) {
         task.cancel();
      }
      LoadingDialog progressDialog = this.progressDialog;
      if (progressDialog != null) {
         progressDialog.setListener(null);
      }
      this.progressDialog = null;
      this.handler.removeCallbacksAndMessages(null);
      this.running.set(false);
      // Clearing the engine listener and callback stops the shared CartoonEngine singleton from
      // calling back into this fragment once it is gone.
      CartoonEngine.INSTANCE.setListener(null);
      CartoonEngine.INSTANCE.setCallback(null);
      Bitmap bitmap = this.bitmap;
      // Recycling frees the pixel memory, so subclasses must not keep drawing bitmap or
      // resultBitmap after release.
      if (bitmap != null) {
         bitmap.recycle();
      }
      this.bitmap = null;
      Bitmap resultBitmap = this.resultBitmap;
      if (resultBitmap != null) {
         resultBitmap.recycle();
      }
      this.resultBitmap = null;
      this.activity = null;
   }

   public final void setAdHelper(RewardAdLoader listener) {
      this.adHelper = listener;
   }

   public final RewardAdLoader getAdHelper() {
      return this.adHelper;
   }

   // Background step: builds the cartoon bitmap and its blurred copy.
   public static final Boolean process$lambda$0(
      BaseCartoonFragment fragment,
      Activity activity
   ) {
      try {
         Bitmap blurred = null;
         Bitmap created;
         // extraArg3 selects the source. True decodes the image at imagePath and normalizes it;
         // false asks the engine's renderer to render keyStr, and with no renderer the bitmap
         // stays null.
         if (fragment.extraArg3) {
            Bitmap src = fragment.loadSourceBitmap();
            created = BitmapTools.INSTANCE.normalize(src);
         } else {
            CartoonRenderer renderer = CartoonEngine.INSTANCE.getRenderer();
            created = renderer == null ? null
                    : renderer.render(activity, fragment.keyStr);
         }
         fragment.bitmap = created;
         CartoonRenderer renderer = CartoonEngine.INSTANCE.getRenderer();
         if (renderer != null) {
            blurred = renderer.blur(activity, fragment.bitmap, 25);
         }
         fragment.resultBitmap = blurred;
         // Success needs both bitmaps; for example, a null renderer gives null and null, so the
         // result is false. Any exception, including an interrupted Glide load, also yields false.
         return fragment.bitmap != null && blurred != null;
      } catch (Exception ignore) {
         return Boolean.FALSE;
      }
   }

   // UI-thread step: hands the background result to onResult.
   public static final Unit process$lambda$1(
      BaseCartoonFragment fragment,
      Task task
   ) {
      // The background step returns a Boolean on every path it handles, including caught
      // exceptions, so this cast reads that value.
      Object result = task.getResult();
      Boolean ok = (Boolean) result;
      fragment.onResult(ok);
      return Unit.INSTANCE;
   }
}
