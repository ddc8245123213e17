/*
 * Runs a two-photo baby prediction: each picked photo is checked for a valid face, the two are
 * drawn side by side and saved, faces are detected on that image, and the left-half and right-half
 * faces are cropped and sent for generated images, which are downloaded and cached. Blocking work
 * runs in bolts background tasks, and results return on the UI thread, where onPrepareFinished
 * turns the numeric outcome of prepareFaces into tips, errors or the result screen. The fields
 * carry progress between uploads: state records how far the last run got, so a retry can reuse
 * faceResult, photoPath or featureList.
 */
package app.feature.core.prediction.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import bolts.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.filter.camera.common.pref.CommonSharedPrefs;
import com.talleno.cameraaccts.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

import app.media.core.common.image.BitmapDecoder;
import app.feature.core.prediction.PredictView;
import app.view.cache.fade.ScreenSizes;
import app.config.FeatureConfig;
import app.lib.core.module.photo.core.PhotoValidator;
import app.ads.dialog.FaceScore;
import app.lib.core.module.face.ModelVersion;
import app.ads.dialog.ChangeFaceApi;
import app.ads.dialog.ChangeFaceItem;
import app.core.faceapp.net.request.FaceApiException;
import app.lib.core.module.analytics.FaceEventLog;
import app.lib.core.module.storage.cache.ImageCache;
import app.lib.core.ui.mvp.BaseView;
import app.lib.core.ui.mvp.module.Presenter;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.text.StringsKt;

import solsaTia.ModuleKeys;

public final class BabyPresenter extends Presenter implements PredictPresenter {

    /**
     * Filled by cacheFaces with two entries per generated image: the item index mapped to its
     * cached file path, and that cached path mapped to the item key. On success onPrepareFinished
     * adds "tPath" and "bPath" before handing the map to the view.
     */
    public final HashMap<String, String> cacheMap = new HashMap<>();
    /**
     * Set by onSecondDetectFinished and drawn on the left half by combineBitmaps; picking a
     * different photo resets state to 1.
     */
    public String firstPath;
    /**
     * Set by onDetectFinished, the callback of onFirstPicked, and drawn on the right half of the
     * combined image.
     */
    public String secondPath;
    /**
     * Progress marker read by prepareFaces: 4 or more with features kept skips to downloading, 3
     * or more reuses faceResult or photoPath, and anything lower rebuilds from the two photos.
     * Only onPrepareFinished and the detect callbacks assign it.
     */
    public int state;
    /**
     * Generated items from the last successful extractFeatures call, kept so a retry at state 4
     * only downloads again.
     */
    public List<ChangeFaceItem> featureList;
    public String errorMessage = "";
    public int errorCode;
    public String photoPath;
    /**
     * Left-half and right-half faces from the last successful detection, reused by prepareFaces
     * when state is 3 or more.
     */
    public Pair<FaceScore, FaceScore> faceResult;
    /**
     * Cached face crop paths under "tPath" and "bPath", written by cropAndCache and read by
     * onPrepareFinished on success.
     */
    public HashMap<String, String> pathMap = new HashMap<>();
    /**
     * Token of the left face from the last extractFeatures call, passed to the view together with
     * the results.
     */
    public String faceToken = "";

    // Draws both picked photos side by side, each scaled to half of the screen width.
    public final Bitmap combineBitmaps(Context ctx) {
        // Both photos are decoded with a target width of half the screen, and the taller one sets
        // the canvas height, so rows below the shorter photo stay transparent. For a 1080 px
        // screen the second photo is drawn starting at x = 540.
        int halfWidth = (int) (ScreenSizes.screenWidth(ctx) / 2);
        try {
            String path = firstPath;
            Bitmap tBitmap = BitmapDecoder.INSTANCE.decodeBitmap(ctx, path, halfWidth, 0);
            if (tBitmap == null) {
                return null;
            }
            Bitmap bBitmap = BitmapDecoder.INSTANCE.decodeBitmap(ctx, secondPath, halfWidth, 0);
            if (bBitmap == null) {
                return null;
            }
            int maxHeight = Math.max(tBitmap.getHeight(), bBitmap.getHeight());
            Bitmap combined = Bitmap.createBitmap((int) ScreenSizes.screenWidth(ctx), maxHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combined);
            canvas.drawBitmap(tBitmap, 0, 0, null);
            canvas.drawBitmap(bBitmap, halfWidth, 0, null);
            return combined;
        }catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the bitmap into the image cache and returns its path, or null on any exception, which
     * makes prepareFaces return 1.
     */
    public final String saveBitmap(Context ctx, Bitmap bitmap) {
        try {
            return ImageCache.saveToCache(ctx, bitmap, false);
        }catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends the saved image path to the appearance-score service and, when faces come back, splits
     * them into a left and right pair with findPair, which also caches the face crops. Returns
     * null on any failure, leaving the cause in errorCode and errorMessage for onPrepareFinished.
     */
    public final Pair<FaceScore, FaceScore> predictFaces(Context ctx, String path, Bitmap bitmap) {
        List<FaceScore> list;
        try {
            list = ChangeFaceApi.INSTANCE.requestAppearanceScore(path, null, false, ModuleKeys.INSTANCE.forModule("baby_prediction")).getResult();
            if (list.isEmpty()) {
                // -1 stands for no face or an unexpected failure, and onPrepareFinished shows the
                // no-face tip for it. errorCode and errorMessage are not reset per run, so a
                // message from an earlier FaceApiException error can remain.
                errorCode = -1;
                return null;
            }
            return findPair(ctx, bitmap, list);
        }catch (FaceApiException ex) {
            errorCode = ex.getCode();
            String message = ex.getErrorMessage();
            if (message == null) {
                message = "";
            }
            errorMessage = message;
        }catch (Exception e) {
            errorCode = -1;
        }
        return null;
    }

    /**
     * Requests generated images for the pair, sending both face bounds as a JSON array and the
     * left face's token. A null or empty reply and a failure both return null, which prepareFaces
     * reports as 4; only failures set errorCode.
     */
    public final List<ChangeFaceItem> extractFeatures(Pair<FaceScore, FaceScore> pair) {
        if (pair == null) {
            return null;
        }
        // Recorded before the request, so it holds the new token even when the request fails.
        faceToken = pair.getFirst().getToken();
        try {
            JSONArray groupFaces = new JSONArray();
            Object pos0 = pair.getFirst().getBounds().toJson();
            Object pos1 = pair.getSecond().getBounds().toJson();
            groupFaces.put(pos0);
            groupFaces.put(pos1);

            List<ChangeFaceItem> featureItems = ChangeFaceApi.INSTANCE.requestBaby("-1,1", String.valueOf(ModelVersion.getVersion()),
                    pair.getFirst().getToken(), groupFaces, ModuleKeys.INSTANCE.forModule("baby_prediction")).getResult();
            boolean isEmpty = featureItems == null || featureItems.isEmpty();
            if (isEmpty) {
                return null;
            }
            return featureItems;
        }catch (FaceApiException ex) {
            errorCode = ex.getCode();
            String message = ex.getErrorMessage();
            if (message == null) {
                message = "";
            }
            errorMessage = message;
        }catch (Exception e) {
            errorCode = -1;
        }
        return null;
    }

    // Square crop around the face, scaled from detection coordinates to the bitmap.
    public final RectF computeCropRect(int tWidth, int tHeight, float ratio, FaceScore faceScore) {
        // Detection bounds may come in either order, so sizes use abs and centres start from the
        // smaller coordinate. Halving is integer division: a box 101 wide and 80 high gives a
        // radius of 50.
        int width = Math.abs(faceScore.getBounds().right() - faceScore.getBounds().left()),
                height = Math.abs(faceScore.getBounds().bottom() - faceScore.getBounds().top());
        float radius = Math.max(width, height) / 2;
        float centerX = Math.min(faceScore.getBounds().left(),
                faceScore.getBounds().right()) + width / 2;
        centerX *= ratio;
        float centerY = Math.min(faceScore.getBounds().top(),
                faceScore.getBounds().bottom()) + height / 2;
        centerY *= ratio;

        radius *= ratio;

        // Example: bounds 100..200 by 50..170 give radius 60 and centre (150, 110); with ratio 2
        // that becomes centre (300, 220) and radius 120, and on a 1080 by 800 bitmap findScale
        // keeps 1.5, so the rect is left 120, top 40, right 480, bottom 400.
        float scale = findScale(tWidth, tHeight, radius, centerX, centerY);

        radius *= scale;

        RectF cropRect = new RectF();
        // Left and top are clamped to 1, right and bottom to the bitmap's edges, so the rect stays
        // inside the bitmap; a clamped side makes it narrower or shorter than it is tall.
        cropRect.left = (centerX - radius) < 0 ? 1 : centerX - radius;
        cropRect.right = (centerX + radius) > tWidth ? tWidth : centerX + radius;

        cropRect.top = (centerY - radius) < 0 ? 1 : centerY - radius;
        cropRect.bottom = (centerY + radius) > tHeight ? tHeight : centerY + radius;

        return cropRect;
    }

    // Largest scale from 1.5 down to 1.0 that keeps the enlarged crop inside the bitmap.
    public final float findScale(int tWidth, int tHeight, float radius, float centerX, float centerY) {
        // Steps down by 0.1 from 1.5; once a step falls below 1.1 the scale becomes 1.0 and the
        // loop ends, so 1.0 is returned without testing whether the unenlarged crop fits, and
        // computeCropRect's clamping then keeps it inside.
        float scale = 1.5f;
        while (scale > 1.0f) {
            float r = radius * scale;
            // The enlarged crop must fit both horizontally and vertically.
            if ((centerX - r) > 0 && (centerX + r) < tWidth && (centerY - r) > 0 && (centerY + r) < tHeight) {
                break;
            }
            scale -= 0.1f;
            if (scale < 1.1f) {
                scale = 1.0f;
            }
        }
        return scale;
    }

    /**
     * The ratio passed to computeCropRect converts detection coordinates to bitmap pixels, using
     * getRatio() as the width of the detection image's coordinate space.
     */
    public final void cropAndCache(Context ctx, Bitmap bitmap, FaceScore faceA, FaceScore faceB) {
        // Crops of an earlier run go, so a failed crop falls back to the picked photo.
        pathMap.clear();
        // An exception skips the remaining steps, so a failure after the left crop leaves only
        // "tPath" set; nothing is reported and prediction carries on.
        try {
            RectF rectA = computeCropRect(bitmap.getWidth(), bitmap.getHeight(), bitmap.getWidth() * 1.0f / faceA.getRatio(), faceA);
            Bitmap aBitmap = Bitmap.createBitmap(bitmap, (int) rectA.left, (int) rectA.top, (int) rectA.width(), (int) rectA.height());
            String cachePathLeft = ImageCache.saveToCache(ctx, aBitmap, false);
            pathMap.put("tPath", cachePathLeft);
            RectF rectB = computeCropRect(bitmap.getWidth(), bitmap.getHeight(), bitmap.getWidth() * 1.0f / faceB.getRatio(), faceB);
            Bitmap bBitmap = Bitmap.createBitmap(bitmap, (int) rectB.left, (int) rectB.top, (int) rectB.width(), (int) rectB.height());
            String cachePathRight = ImageCache.saveToCache(ctx, bBitmap, false);
            pathMap.put("bPath", cachePathRight);
        }catch (Exception ignore) {

        }
    }

    /**
     * Returns whichever face has the wider detection box; on a tie faceA, the slot's current face
     * in findPair, is kept.
     */
    public final FaceScore chooseCloser(FaceScore faceA, FaceScore faceB) {
        float detectAVal = Math.abs(faceA.getBounds().right() - faceA.getBounds().left());
        float detectBVal = Math.abs(faceB.getBounds().right() - faceB.getBounds().left());
        return detectAVal < detectBVal ? faceB : faceA;
    }

    // Splits the detected faces into the left and the right half of the combined image.
    public final Pair<FaceScore, FaceScore> findPair(Context ctx, Bitmap bitmap, List<FaceScore> faceList) {
        // Both slots start as the first detected face. With a single face both halves hold it. If
        // all faces lie on one side, the other slot keeps the first face even though it is on the
        // wrong side. Each slot keeps the widest face of its half.
        FaceScore t = faceList.get(0), b = faceList.get(0);
        // A face whose left edge lies before the middle of the detection width counts as
        // left-half; an edge exactly on the middle counts as right-half. Example: with getRatio()
        // 1080, a face at left 539 is left-half and one at 540 is right-half.
        for (FaceScore face : faceList) {
            if (face.getBounds().left() < face.getRatio() / 2) {
                // A slot still holding the first face from the other half is replaced outright;
                // once it holds a face of its own half, the wider one is kept.
                t = t.getBounds().left() < t.getRatio() / 2 ? chooseCloser(t, face) : face;
            }else {
                b = b.getBounds().left() >= b.getRatio() / 2 ? chooseCloser(b, face) : face;
            }
        }
        // Crops are cached here, before extractFeatures runs, so pathMap is ready by the time the
        // result is shown.
        cropAndCache(ctx, bitmap, t, b);
        return new Pair<>(t, b);
    }

    /**
     * Returns true only when FeatureConfig.isNotBlocked() holds and the stored privacy flag is
     * false or unset; onUpload then hides the tip and stops without starting prediction.
     */
    public final boolean isPrivacyAccepted(Context context) {
        if (!FeatureConfig.isNotBlocked()) {
            return false;
        }
        boolean b = CommonSharedPrefs.getBoolean("sp_play_game_name", context, "key_user_privacy", false);
        return !b;
    }

    /**
     * UI-thread callbacks check this first, so results arriving after the screen closed are
     * dropped; a missing view and a context that is not an Activity also count as gone.
     */
    public final boolean isActivityGone() {
        BaseView view = getView();
        Context ctx = view == null ? null : view.getContext();
        if (ctx == null) {
            return true;
        }
        Activity activity = ctx instanceof Activity ? (Activity) ctx : null;
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public final void logSuccess() {
        FaceEventLog.logEvent("fun_request", "remote_generate", "ok");
    }

    /**
     * Downloads each result image with Picasso's blocking get, so it runs inside prepareFaces on
     * the background thread, and caches it; items with blank URLs are skipped. Returns 3 when at
     * least one image was stored and 5 when none was.
     */
    public final int cacheFaces(Context ctx, List<ChangeFaceItem> items) {
        try {
            // Only this run's images count.
            cacheMap.clear();
            if (items != null) {
                for (ChangeFaceItem item : items) {
                    String url = item.getImageUrl();
                    boolean isEmpty = StringsKt.isBlank(url);
                    if (!isEmpty) {
                        Bitmap bitmap = Picasso.with(ctx).load(url).get();
                        String cachePath = ImageCache.saveToCache(ctx, bitmap, false);
                        // Each image adds two entries, so before tPath and bPath are added the map
                        // holds twice as many entries as cached images.
                        cacheMap.put(String.valueOf(item.getIndex()), cachePath);
                        cacheMap.put(cachePath, item.getKey());
                    }
                }
            }
            boolean isEmpty = cacheMap.isEmpty();
            // Any exception yields 5, even when some images were already cached.
            return isEmpty ? 5 : 3;
        }catch (Exception ignore) {

        }
        return 5;
    }

    /**
     * Logs the current errorCode as the event value, which is -1 after the image-preparation
     * failure branch of onPrepareFinished.
     */
    public final void logErrorCode() {
        FaceEventLog.logEvent("fun_request", "remote_generate", errorCode + "");
    }

    /**
     * Loads the photo at full size with Glide and blocks until it is ready, so it is called inside
     * Task.callInBackground; a load failure counts as no valid face.
     */
    public static final Boolean detectFace(Context ctx, String path) {
        Bitmap bitmap;
        try {
            bitmap = Glide.with(ctx).asBitmap().load(path).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            return PhotoValidator.isValid(bitmap);
        }catch (Exception ignore) {

        }
        return false;
    }

    // Result codes: 1 image preparation failed, 2 face detection failed,
    // 3 success, 4 feature extraction failed, 5 caching failed.
    public static final Integer prepareFaces(BabyPresenter holder, Context ctx) {
        // Resumes from the furthest step the last run reached. Example: a feature request failing
        // with code 500 leaves state 3 through onPrepareFinished, so the next upload reuses
        // faceResult and repeats only extractFeatures and the downloads.
        boolean hasFeatures = holder.state >= 4 &&
                !(holder.featureList == null || holder.featureList.isEmpty());
        if (hasFeatures) {
            return holder.cacheFaces(ctx, holder.featureList);
        }
        // State 3 without faceResult falls through to the photoPath branch, which repeats
        // detection on the saved combined image without redrawing it.
        if (holder.state >= 3) {
            Pair<FaceScore, FaceScore> pair = holder.faceResult;
            if (pair != null) {
                List<ChangeFaceItem> changeFaces = holder.extractFeatures(pair);
                if (changeFaces == null) {
                    return 4;
                }
                holder.featureList = changeFaces;
                return holder.cacheFaces(ctx, changeFaces);
            }
        }
        boolean hasPhotoPath = holder.state >= 3 && !(holder.photoPath == null ||
                StringsKt.isBlank(holder.photoPath));
        if (hasPhotoPath) {
            String photoPath = holder.photoPath;
            if (photoPath == null) {
                return 1;
            }
            // The combined bitmap of the earlier run is not kept, so the saved image is decoded
            // again for cropping.
            Bitmap bitmap =
                    BitmapDecoder.INSTANCE.decodeBitmap(ctx, photoPath, (int) ScreenSizes.screenWidth(ctx), 0);
            if (bitmap == null) {
                return 1;
            }
            Pair<FaceScore, FaceScore> pair = holder.predictFaces(ctx, photoPath, bitmap);
            if (pair == null) {
                return 2;
            }else {
                holder.faceResult = pair;

                List<ChangeFaceItem> changeFaces = holder.extractFeatures(pair);
                if (changeFaces == null) {
                    return 4;
                }
                holder.featureList = changeFaces;
                return holder.cacheFaces(ctx, changeFaces);
            }
        }
        // Full run: the combined image is saved first so detection can be sent a file path, and
        // photoPath is stored even when saving fails, as null.
        Bitmap bitmap =
                holder.combineBitmaps(ctx);
        if (bitmap == null) {
            return 1;
        }
        String photoPath =
                holder.saveBitmap(ctx, bitmap);
        holder.photoPath = photoPath;
        if (photoPath == null) {
            return 1;
        }

        Pair<FaceScore, FaceScore> result =
                holder.predictFaces(ctx, photoPath, bitmap);
        if (result == null) {
            return 2;
        }
        holder.faceResult = result;

        List<ChangeFaceItem> list =
                holder.extractFeatures(result);
        if (list == null) {
            return 4;
        }
        holder.featureList = list;
        return holder.cacheFaces(ctx, list);
    }

    /**
     * Validates the photo in the background and hands the outcome to onDetectFinished on the UI
     * thread; blank paths and a missing view or context are ignored.
     */
    @Override
    public void onFirstPicked(String path) {
        boolean isEmptyPath = path == null || StringsKt.isBlank(path);
        if (isEmptyPath) {
            return;
        }
        BaseView view = getView();
        Context ctx = view == null ? null : view.getContext();
        if (ctx == null) {
            return;
        }
        Task.callInBackground(() -> detectFace(ctx, path))
                .continueWith(task -> onDetectFinished(this, path, ctx, task), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Same flow as onFirstPicked but with onSecondDetectFinished, which stores the photo in
     * firstPath.
     */
    @Override
    public void onSecondPicked(String path) {
        boolean isEmptyPath = (path == null) || StringsKt.isBlank(path);
        if (isEmptyPath) {
            return;
        }
        BaseView view = getView();
        Context ctx = view == null ? null : view.getContext();
        if (ctx == null) {
            return;
        }
        Task.callInBackground(() -> detectFaceFromPath(ctx, path))
                .continueWith(task -> onSecondDetectFinished(this, path, ctx, task), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Same blocking Glide check as detectFace, used for the second picker.
     */
    public static final Boolean detectFaceFromPath(Context ctx, String path) {
        Bitmap bitmap;
        try {
            bitmap = Glide.with(ctx).asBitmap().load(path).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            return PhotoValidator.isValid(bitmap);
        }catch (Exception ignore) {

        }
        return false;
    }

    /**
     * On a valid face the path becomes secondPath and is shown; a different photo resets state to
     * 1 so the next upload rebuilds everything, while the same photo keeps progress. An invalid
     * photo only shows the select-picture tip and keeps the earlier path.
     */
    public static final Unit onDetectFinished(BabyPresenter holder, String path, Context ctx, Task<Boolean> task) {
        if (holder.isActivityGone()) {
            return Unit.INSTANCE;
        }
        boolean result = task.getResult();
        PredictView view;
        if (result) {
            if (!Objects.equals(path, holder.secondPath)) {
                holder.state = 1;
            }
            holder.secondPath = path;
            Object raw = holder.getView();
            view = raw instanceof PredictView ? (PredictView) raw : null;
            if (view != null) {
                view.showPath(holder.secondPath);
            }
        }else {
            Object raw = holder.getView();
            view = raw instanceof PredictView ? (PredictView) raw : null;
            if (view != null) {
                String s = ctx.getString(R.string.indicate_baby_select_pic);
                view.showTip(s);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Mirror of onDetectFinished for firstPath, shown through showSuccess instead of showPath.
     */
    public static final Unit onSecondDetectFinished(BabyPresenter holder, String path, Context ctx, Task<Boolean> task) {
        if (holder.isActivityGone()) {
            return Unit.INSTANCE;
        }
        boolean result = task.getResult();
        PredictView view;
        if (result) {
            if (!Objects.equals(path, holder.firstPath)) {
                holder.state = 1;
            }
            holder.firstPath = path;
            Object raw = holder.getView();
            view = raw instanceof PredictView ? (PredictView) raw : null;
            if (view != null) {
                view.showSuccess(holder.firstPath);
            }
        }else {
            Object raw = holder.getView();
            view = raw instanceof PredictView ? (PredictView) raw : null;
            if (view != null) {
                String s = ctx.getString(R.string.indicate_baby_select_pic);
                view.showTip(s);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Maps the code from prepareFaces to the next state and message: 1 restarts with the no-face
     * tip and error, 2 shows a detection error, 3 shows the results, 4 a feature-request error, 5
     * a download failure; any other value, including the null result of a failed task, restarts
     * and reports the stored error.
     */
    public static final Unit onPrepareFinished(BabyPresenter holder, Context ctx, Task<Integer> task) {
        if (holder.isActivityGone()) {
            return Unit.INSTANCE;
        }
        {
            Object raw = holder.getView();
            PredictView pr = raw instanceof PredictView ? (PredictView) raw : null;
            if (pr != null) {
                pr.hideProgress();
            }
        }
        Integer type = task.getResult();
        PredictView view;
        if (type == null || type != 1) {
            if (type != null && type == 2) {
                int code = holder.errorCode;
                // States 1 and 2 both make prepareFaces start over from combining the photos; 407
                // and 409 are split out only to set 1.
                holder.state = code == 407 || code == 409 ? 1 : 2;
                // A code above 1 with text shows the server's message, -1 or lower shows the
                // no-face tip, and any other combination shows no tip.
                if (holder.errorCode > 1 && holder.errorMessage.length() > 0) {
                    Object raw = holder.getView();
                    view = raw instanceof PredictView ? (PredictView) raw : null;
                    if (view != null) {
                        view.showTip(holder.errorMessage);
                    }
                    return Unit.INSTANCE;
                }
                if (holder.errorCode <= -1) {
                    Object raw = holder.getView();
                    view = raw instanceof PredictView ? (PredictView) raw : null;
                    if (view != null) {
                        String s = ctx.getString(R.string.no_face_tip);
                        view.showTip(s);
                    }
                }
                return Unit.INSTANCE;
            }
            if (type == null || type != 4) {
                if (type == null || type != 5) {
                    if (type == null || type != 3) {
                        // Reached for a null or unrecognised code.
                        holder.state = 1;
                        if (holder.errorCode > 1 && holder.errorMessage.length() > 0) {
                            Object raw = holder.getView();
                            view = raw instanceof PredictView ? (PredictView) raw : null;
                            if (view != null) {
                                view.showTip(holder.errorMessage);
                            }
                        }else if (holder.errorCode <= -1) {
                            Object raw = holder.getView();
                            view = raw instanceof PredictView ? (PredictView) raw : null;
                            if (view != null) {
                                String s = ctx.getString(R.string.no_face_tip);
                                view.showTip(s);
                            }
                        }
                        holder.logErrorCode();
                        {
                            Object raw = holder.getView();
                            view = raw instanceof PredictView ? (PredictView) raw : null;
                            if (view != null) {
                                view.showError(holder.errorCode);
                            }
                        }
                    }else {
                        // State 0 is below every resume threshold, so uploading again after a
                        // result repeats the whole run.
                        holder.state = 0;
                        holder.logSuccess();
                        // Fall back to the picked photos when no face crop was cached.
                        String tPath = holder.pathMap.get("tPath");
                        if (tPath == null) {
                            tPath = holder.firstPath;
                            if (tPath == null) {
                                tPath = "";
                            }
                        }
                        holder.cacheMap.put("tPath", tPath);
                        String bPath = holder.pathMap.get("bPath");
                        if (bPath == null) {
                            bPath = holder.secondPath;
                            if (bPath == null) {
                                bPath = "";
                            }
                        }
                        holder.cacheMap.put("bPath", bPath);
                        {
                            Object raw = holder.getView();
                            view = raw instanceof PredictView ? (PredictView) raw : null;
                            if (view != null) {
                                view.showResult(holder.faceToken, holder.cacheMap);
                            }
                        }
                    }
                }else {
                    // Features stay at state 4, so a retry only repeats the downloads.
                    holder.state = 4;
                    Object raw = holder.getView();
                    view = raw instanceof PredictView ? (PredictView) raw : null;
                    if (view != null) {
                        String s = ctx.getString(R.string.indicate_predict_failed);
                        view.showTip(s);
                    }
                }
            }else {
                // Codes 407, 409, 412, 413 and 414 restart from the photos; any other code, 50000
                // included, keeps state 3 so the retry reuses the detected faces.
                int code = holder.errorCode;
                int newState = 3;
                if (code != 407 && code != 409) {
                    if (code != 50000) {
                        switch (code) {
                            case 412:
                            case 413:
                            case 414:
                                newState = 1;
                                break;
                            default:
                                break;
                        }
                    }
                }else {
                    newState = 1;
                }
                holder.state = newState;
                if (holder.errorCode > 1 && holder.errorMessage.length() > 0) {
                    Object raw = holder.getView();
                    view = raw instanceof PredictView ? (PredictView) raw : null;
                    if (view != null) {
                        view.showTip(holder.errorMessage);
                    }
                }else if (holder.errorCode <= -1) {
                    Object raw = holder.getView();
                    view = raw instanceof PredictView ? (PredictView) raw : null;
                    if (view != null) {
                        String s = ctx.getString(R.string.no_face_tip);
                        view.showTip(s);
                    }
                }
            }
        }else {
            // Image preparation failed, so errorCode is forced to -1 before it is logged and
            // shown.
            holder.state = 1;
            holder.errorCode = -1;
            holder.logErrorCode();
            {
                Object raw = holder.getView();
                PredictView pr = raw instanceof PredictView ? (PredictView) raw : null;
                if (pr != null) {
                    String s = ctx.getString(R.string.no_face_tip);
                    pr.showTip(s);
                }
            }
            {
                Object raw = holder.getView();
                view = raw instanceof PredictView ? (PredictView) raw : null;
            }
            if (view != null) {
                view.showError(holder.errorCode);
            }

        }
        return Unit.INSTANCE;
    }

    /**
     * Both photos must be set, and the privacy check can end the flow; otherwise progress is shown
     * and prepareFaces runs in the background, with onPrepareFinished applying its code on the UI
     * thread.
     */
    @Override
    public void onUpload() {
        BaseView baseView = getView();
        Context ctx = baseView == null ? null : baseView.getContext();
        if (ctx == null) {
            return;
        }
        PredictView view;
        boolean isLackFiles = ((firstPath == null || StringsKt.isBlank(firstPath)) ||
                (secondPath == null || StringsKt.isBlank(secondPath)));
        if (isLackFiles) {
            Object raw = getView();
            view = raw instanceof PredictView ? (PredictView) raw : null;
            if (view != null) {
                String s = ctx.getString(R.string.indicate_upload_pic);
                view.showTip(s);
            }
            return;
        }
        boolean okToActivateFunc = isPrivacyAccepted(ctx);
        if (okToActivateFunc) {
            Object raw = getView();
            view = raw instanceof PredictView ? (PredictView) raw : null;
            if (view != null) {
                view.hideTip();
            }
            return;
        }
        {
            Object raw = getView();
            view = raw instanceof PredictView ? (PredictView) raw : null;
        }
        if (view != null) {
            view.showProgress();
        }
        // prepareFaces updates the presenter's fields on the background thread, and
        // onPrepareFinished reads them after it finishes, on the UI thread.
        Task.callInBackground(() -> prepareFaces(this, ctx))
                .continueWith(task -> onPrepareFinished(this, ctx, task), Task.UI_THREAD_EXECUTOR);
    }
}
